/*
 * Dagger factory for BookHelpDetailPresenter: get() constructs the presenter around a BookApi from
 * the provider, then runs the members injector on it and returns it.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookHelpDetailPresenter_Factory
    implements Factory<BookHelpDetailPresenter> {
  private final MembersInjector<BookHelpDetailPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookHelpDetailPresenter_Factory(
      MembersInjector<BookHelpDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These asserts guard against null only when assertions are enabled at run time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookHelpDetailPresenter get() {
    // Build first, then inject members, because injectMembers needs the finished object. Each call
    // returns a new instance.
    BookHelpDetailPresenter instance = new BookHelpDetailPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookHelpDetailPresenter> create(
      MembersInjector<BookHelpDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookHelpDetailPresenter_Factory(membersInjector, bookApiProvider);
  }
}
