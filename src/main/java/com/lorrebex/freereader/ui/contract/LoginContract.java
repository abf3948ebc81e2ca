/*
 * Pairs the registration screen, whose doRegister handles success, with a presenter asked to
 * register a phone number and nickname.
 */
package com.lorrebex.freereader.ui.contract;

import android.content.Context;

public interface LoginContract {

    interface View extends BaseContract.BaseView {

        void doRegister();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getZhuce(Context mContext, String phone, String nick);
    }
}
