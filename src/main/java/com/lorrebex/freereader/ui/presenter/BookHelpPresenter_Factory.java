/*
 * Creates BookHelpPresenter objects for Dagger, giving each one a BookApi through its constructor
 * and then any remaining injections through the members injector.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookHelpPresenter_Factory implements Factory<BookHelpPresenter> {
  private final MembersInjector<BookHelpPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookHelpPresenter_Factory(
      MembersInjector<BookHelpPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookHelpPresenter get() {
    // Nothing is cached, so every get() builds and returns a separate presenter.
    BookHelpPresenter instance = new BookHelpPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Convenience builder that returns the new factory as a plain Factory.
   */
  public static Factory<BookHelpPresenter> create(
      MembersInjector<BookHelpPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookHelpPresenter_Factory(membersInjector, bookApiProvider);
  }
}
