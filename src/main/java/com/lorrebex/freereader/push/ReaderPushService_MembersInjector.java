/*
 * Injects a ReaderPushService in two steps. The supertype injector first fills the members
 * declared for Service, then the presenter field is set from the provider. The provider is asked
 * for a value on every injection. create() builds the same injector as the constructor does.
 */
package com.lorrebex.freereader.push;

import android.app.Service;
import com.lorrebex.freereader.ui.presenter.PushPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills ReaderPushService's presenter field after the Service members.
 */
public final class ReaderPushService_MembersInjector implements MembersInjector<ReaderPushService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<PushPresenter> mPresenterProvider;

  public ReaderPushService_MembersInjector(
      MembersInjector<Service> supertypeInjector, Provider<PushPresenter> mPresenterProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored
    // without a check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(ReaderPushService instance) {
    // A null instance fails here with a clear message instead of failing later inside the
    // supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<ReaderPushService> create(
      MembersInjector<Service> supertypeInjector, Provider<PushPresenter> mPresenterProvider) {
    return new ReaderPushService_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
