/*
 * Dagger factory for PushPresenter: each get() passes a BookApi from the provider into the
 * constructor and then lets the members injector finish the object.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushPresenter_Factory implements Factory<PushPresenter> {
  private final MembersInjector<PushPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public PushPresenter_Factory(
      MembersInjector<PushPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public PushPresenter get() {
    // A fresh instance is made per call, and the provider is asked each time.
    PushPresenter instance = new PushPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the factory typed as Factory.
   */
  public static Factory<PushPresenter> create(
      MembersInjector<PushPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new PushPresenter_Factory(membersInjector, bookApiProvider);
  }
}
