/*
 * Creates BookSourcePresenter objects for Dagger, each built around a BookApi obtained from a
 * provider and then finished by the members injector.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookSourcePresenter_Factory implements Factory<BookSourcePresenter> {
  private final MembersInjector<BookSourcePresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookSourcePresenter_Factory(
      MembersInjector<BookSourcePresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // With assertions disabled these checks do nothing, and a null would only fail once get()
    // calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookSourcePresenter get() {
    // Every call gives a separate presenter, and nothing is held between calls.
    BookSourcePresenter instance = new BookSourcePresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookSourcePresenter> create(
      MembersInjector<BookSourcePresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookSourcePresenter_Factory(membersInjector, bookApiProvider);
  }
}
