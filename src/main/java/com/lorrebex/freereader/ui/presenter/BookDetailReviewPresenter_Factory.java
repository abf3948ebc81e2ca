/*
 * Produces BookDetailReviewPresenter objects for Dagger by handing the constructor a BookApi taken
 * from a provider and then letting a members injector finish the object.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDetailReviewPresenter_Factory
    implements Factory<BookDetailReviewPresenter> {
  private final MembersInjector<BookDetailReviewPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookDetailReviewPresenter_Factory(
      MembersInjector<BookDetailReviewPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // Java asserts are skipped unless assertions are enabled, so a null injector or provider would
    // only surface as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookDetailReviewPresenter get() {
    // No instance is cached, so two calls yield two presenters.
    BookDetailReviewPresenter instance = new BookDetailReviewPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookDetailReviewPresenter> create(
      MembersInjector<BookDetailReviewPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookDetailReviewPresenter_Factory(membersInjector, bookApiProvider);
  }
}
