/*
 * Supplies BookReviewPresenter objects to Dagger by constructing each one with a BookApi from the
 * provider and then handing it to the members injector.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReviewPresenter_Factory implements Factory<BookReviewPresenter> {
  private final MembersInjector<BookReviewPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookReviewPresenter_Factory(
      MembersInjector<BookReviewPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookReviewPresenter get() {
    // The order matters: injectMembers acts on an already built object, so construction comes
    // first. No instance is reused between calls.
    BookReviewPresenter instance = new BookReviewPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static helper returning the factory through its Factory interface.
   */
  public static Factory<BookReviewPresenter> create(
      MembersInjector<BookReviewPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookReviewPresenter_Factory(membersInjector, bookApiProvider);
  }
}
