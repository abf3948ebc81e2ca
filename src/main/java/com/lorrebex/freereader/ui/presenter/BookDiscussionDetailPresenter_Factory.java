/*
 * Creates BookDiscussionDetailPresenter objects on request from Dagger: each get() reads one
 * BookApi from the provider, builds the presenter with it, and applies the members injector before
 * returning.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookDiscussionDetailPresenter_Factory
    implements Factory<BookDiscussionDetailPresenter> {
  private final MembersInjector<BookDiscussionDetailPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public BookDiscussionDetailPresenter_Factory(
      MembersInjector<BookDiscussionDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookDiscussionDetailPresenter get() {
    // Constructor injection must finish before members injection, because injectMembers works on
    // an existing object.
    BookDiscussionDetailPresenter instance =
        new BookDiscussionDetailPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps both arguments in a new factory, typed as the Factory interface.
   */
  public static Factory<BookDiscussionDetailPresenter> create(
      MembersInjector<BookDiscussionDetailPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new BookDiscussionDetailPresenter_Factory(membersInjector, bookApiProvider);
  }
}
