/*
 * Builds BookReadPresenter objects for Dagger from two providers, one for an Android Context and
 * one for BookApi, then completes each object with the members injector.
 */
package com.lorrebex.freereader.ui.presenter;

import android.content.Context;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookReadPresenter_Factory implements Factory<BookReadPresenter> {
  private final MembersInjector<BookReadPresenter> membersInjector;

  private final Provider<Context> mContextProvider;

  private final Provider<BookApi> bookApiProvider;

  /**
   * Arguments come in the same order create() takes them: injector, Context provider, BookApi
   * provider. The asserts check them only when assertions are enabled.
   */
  public BookReadPresenter_Factory(
      MembersInjector<BookReadPresenter> membersInjector,
      Provider<Context> mContextProvider,
      Provider<BookApi> bookApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public BookReadPresenter get() {
    // Context is passed first and BookApi second, matching the presenter's constructor. Members
    // injection follows once the object exists.
    BookReadPresenter instance =
        new BookReadPresenter(mContextProvider.get(), bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<BookReadPresenter> create(
      MembersInjector<BookReadPresenter> membersInjector,
      Provider<Context> mContextProvider,
      Provider<BookApi> bookApiProvider) {
    return new BookReadPresenter_Factory(membersInjector, mContextProvider, bookApiProvider);
  }
}
