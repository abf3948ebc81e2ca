/*
 * Turns a BookApi provider and a members injector into a Dagger Factory for
 * BookDiscussionPresenter, building one presenter per get() call.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDiscussionPresenter_Factory implements Factory<BookDiscussionPresenter> {
  private final MembersInjector<BookDiscussionPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookDiscussionPresenter_Factory(
      MembersInjector<BookDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // The null checks here are Java asserts, active only with assertions enabled. Without them a
    // null is kept and fails when get() first uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookDiscussionPresenter get() {
    // The provider is queried on every call, and whether it returns the same BookApi is up to the
    // provider.
    BookDiscussionPresenter instance = new BookDiscussionPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookDiscussionPresenter> create(
      MembersInjector<BookDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookDiscussionPresenter_Factory(membersInjector, bookApiProvider);
  }
}
