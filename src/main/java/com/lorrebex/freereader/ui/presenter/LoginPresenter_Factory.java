/*
 * Dagger factory for LoginPresenter: get() builds the presenter with a BookApi from the provider,
 * then runs the members injector on it.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
    // These asserts only check for null when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public LoginPresenter get() {
    // A new presenter is returned on every call, and none is kept.
    LoginPresenter instance = new LoginPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static builder returning the factory as a Factory.
   */
  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
    return new LoginPresenter_Factory(membersInjector, bookApiProvider);
  }
}
