/*
 * The composite is created on the first addSubscribe. detachView clears mView before it
 * unsubscribes.
 */
package com.lorrebex.freereader.base;

import com.lorrebex.freereader.ui.contract.BaseContract;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the View and the running requests; detachView cancels all of them
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // The composite is kept after unsubscribing. In RxJava, an unsubscribed
        // CompositeSubscription cancels anything added to it later.
        this.mView = null;
        unSubscribe();
    }
}
