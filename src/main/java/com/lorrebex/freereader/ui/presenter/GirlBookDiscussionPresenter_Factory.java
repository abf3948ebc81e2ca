/*
 * Builds GirlBookDiscussionPresenter objects on Dagger's request: the BookApi provider feeds the
 * constructor, and the members injector then finishes each object before it is returned.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GirlBookDiscussionPresenter_Factory
    implements Factory<GirlBookDiscussionPresenter> {
  private final MembersInjector<GirlBookDiscussionPresenter> membersInjector;

  private final Provider<BookApi> bookApiProvider;

  public GirlBookDiscussionPresenter_Factory(
      MembersInjector<GirlBookDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    // The asserts reject null only when Java assertions are enabled. Otherwise null is kept until
    // get() uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
  }

  @Override
  public GirlBookDiscussionPresenter get() {
    // There is no caching here, so each call yields a distinct presenter.
    GirlBookDiscussionPresenter instance = new GirlBookDiscussionPresenter(bookApiProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GirlBookDiscussionPresenter> create(
      MembersInjector<GirlBookDiscussionPresenter> membersInjector,
      Provider<BookApi> bookApiProvider) {
    return new GirlBookDiscussionPresenter_Factory(membersInjector, bookApiProvider);
  }
}
