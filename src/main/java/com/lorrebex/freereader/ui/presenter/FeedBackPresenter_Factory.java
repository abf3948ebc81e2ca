/*
 * Produces FeedBackPresenter instances for Dagger, combining constructor injection of a BookApi
 * with a members-injection pass over each new object.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedBackPresenter_Factory implements Factory<FeedBackPresenter> {
  private final MembersInjector<FeedBackPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public FeedBackPresenter_Factory(
      MembersInjector<FeedBackPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // These checks are effective only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public FeedBackPresenter get() {
    // Construction precedes injectMembers because members can only be set on an existing object.
    // Each call creates a new presenter.
    FeedBackPresenter instance = new FeedBackPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Returns the new factory typed as Factory.
   */
  public static Factory<FeedBackPresenter> create(
      MembersInjector<FeedBackPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new FeedBackPresenter_Factory(membersInjector, bookApiProvider);
  }
}
