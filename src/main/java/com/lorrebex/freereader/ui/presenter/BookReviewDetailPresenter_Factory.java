/*
 * Dagger factory producing BookReviewDetailPresenter: the constructor receives a BookApi pulled
 * from the provider, and the members injector then fills in the rest of the new object.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReviewDetailPresenter_Factory
    implements Factory<BookReviewDetailPresenter> {
  private final MembersInjector<BookReviewDetailPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookReviewDetailPresenter_Factory(
      MembersInjector<BookReviewDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These null checks are assertion-based and have no effect unless assertions are turned on.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookReviewDetailPresenter get() {
    // One new presenter is built per call, and the provider is asked for a BookApi each time.
    BookReviewDetailPresenter instance = new BookReviewDetailPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookReviewDetailPresenter> create(
      MembersInjector<BookReviewDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookReviewDetailPresenter_Factory(membersInjector, bookApiProvider);
  }
}
