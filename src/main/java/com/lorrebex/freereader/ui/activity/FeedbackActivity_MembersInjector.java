/*
 * Injects a FeedbackActivity by running the BaseActivity injector first and then setting the
 * presenter field from the provider. The provider is asked for a value on each injection, and
 * create() is a static factory equal to the constructor.
 */
package com.lorrebex.freereader.ui.activity;

import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.ui.presenter.FeedBackPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills FeedbackActivity's presenter field after the BaseActivity members.
 */
public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<FeedBackPresenter> mPresenterProvider;

  public FeedbackActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, Provider<FeedBackPresenter> mPresenterProvider) {
    // These asserts check only when assertions are enabled; otherwise null providers are stored.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base members go in first, so the subclass presenter field is the last thing set.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get(); whether callers share one presenter depends on the provider's
    // scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<FeedbackActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, Provider<FeedBackPresenter> mPresenterProvider) {
    return new FeedbackActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
