/*
 * Injects a ReadActivity in two steps: the BaseActivity members through the supertype injector,
 * then the presenter field from its provider. Each injection asks the provider again, and create()
 * builds the same injector as the constructor.
 */
package com.lorrebex.freereader.ui.activity;

import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.ui.presenter.BookReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills ReadActivity's presenter field after the BaseActivity members.
 */
public final class ReadActivity_MembersInjector implements MembersInjector<ReadActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BookReadPresenter> mPresenterProvider;

  public ReadActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector, Provider<BookReadPresenter> mPresenterProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ReadActivity instance) {
    if (instance == null) {
      // A null target fails with a clear message before either injector runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection; whether ReadActivity instances share a presenter is up to the
    // provider's scope.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<ReadActivity> create(
      MembersInjector<BaseActivity> supertypeInjector, Provider<BookReadPresenter> mPresenterProvider) {
    return new ReadActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
