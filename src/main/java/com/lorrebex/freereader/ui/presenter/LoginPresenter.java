/*
 * Sends one BookApi request built from DeviceUtils values plus a phone and nick, and reports the
 * outcome to the attached view. The call runs on an IO thread and its result arrives on the
 * Android main thread. The subscription is then handed to the RxPresenter base through
 * addSubscribe.
 */
package com.lorrebex.freereader.ui.presenter;

import android.content.Context;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.Fankui;
import com.lorrebex.freereader.ui.contract.LoginContract;
import com.lorrebex.freereader.utils.DeviceUtils;
import com.lorrebex.freereader.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends RxPresenter<LoginContract.View>
        implements LoginContract.Presenter<LoginContract.View> {

    /**
     * Set once by the injected constructor and used for every request.
     */
    private BookApi bookApi;

    @Inject
    public LoginPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getZhuce(Context mContext,String phone, String nick) {
        // Arguments go in the order BookApi.getZhuce expects: eight DeviceUtils values first, then
        // phone and nick.
        Subscription rxSubscription = bookApi.getZhuce(DeviceUtils.getDeviceSDK(), DeviceUtils.getDeviceName(), DeviceUtils.getIMSI(mContext), DeviceUtils.getIMEI(mContext), DeviceUtils.getPhoneISP(mContext)
                , DeviceUtils.getDisplayInfo(mContext), DeviceUtils.getAvailMemory(mContext), DeviceUtils.getMacAddress(mContext), phone, nick).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Fankui>() {
                    @Override
                    public void onNext(Fankui fankui) {
                        LogUtils.e("info","register"+fankui.detail);
                        // The view may be absent when the response arrives, so it is checked for
                        // null before use.
                        if (mView != null) {
                            mView.doRegister();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and, if a view is attached, turned into a showError
                        // call. In that case doRegister is not called.
                        LogUtils.e(e.toString());
                        if (mView != null) {
                            mView.showError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}
