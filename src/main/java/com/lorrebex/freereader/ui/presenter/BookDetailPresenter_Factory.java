/*
 * Supplies BookDetailPresenter instances to Dagger, combining constructor injection of a BookApi
 * with a later members-injection pass over the built object.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailPresenter_Factory implements Factory<BookDetailPresenter> {
  private final MembersInjector<BookDetailPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookDetailPresenter_Factory(
      MembersInjector<BookDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookDetailPresenter get() {
    // The object must exist before injectMembers can fill its fields, so construction comes first.
    // Each call asks the provider again and returns a new presenter.
    BookDetailPresenter instance = new BookDetailPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the factory under its Factory interface, so callers need not name this class.
   */
  public static Factory<BookDetailPresenter> create(
      MembersInjector<BookDetailPresenter> membersInjector, Provider<BookApi> bookApiProvider) {
    return new BookDetailPresenter_Factory(membersInjector, bookApiProvider);
  }
}
