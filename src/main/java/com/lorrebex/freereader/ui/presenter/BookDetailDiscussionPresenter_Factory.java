/*
 * Builds BookDetailDiscussionPresenter objects for Dagger: get() pulls a BookApi from its
 * provider, passes it to the constructor, then runs the members injector on the new object.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailDiscussionPresenter_Factory
    implements Factory<BookDetailDiscussionPresenter> {
  private final MembersInjector<BookDetailDiscussionPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookDetailDiscussionPresenter_Factory(
      MembersInjector<BookDetailDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // The asserts only run when Java assertions are enabled. Otherwise a null argument is stored
    // and fails later inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookDetailDiscussionPresenter get() {
    // A fresh presenter is made on every call, since nothing here caches it.
    BookDetailDiscussionPresenter instance =
        new BookDetailDiscussionPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookDetailDiscussionPresenter> create(
      MembersInjector<BookDetailDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookDetailDiscussionPresenter_Factory(membersInjector, bookApiProvider);
  }
}
