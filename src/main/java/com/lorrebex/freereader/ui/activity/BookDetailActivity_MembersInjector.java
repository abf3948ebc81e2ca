/*
 * Fills the injected fields of a BookDetailActivity. The BaseActivity injector runs first, then
 * each of the three presenter fields gets a value from its own Provider. create is the static
 * factory and takes the same four dependencies as the constructor.
 */
package com.lorrebex.freereader.ui.activity;

import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.ui.presenter.BookDetailPresenter;
import com.lorrebex.freereader.ui.presenter.BookReadPresenter;
import com.lorrebex.freereader.ui.presenter.BookSourcePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookDetailActivity_MembersInjector implements MembersInjector<BookDetailActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<BookDetailPresenter> mPresenterProvider;
  private final Provider<BookSourcePresenter> mSourcePresenterProvider;
  private final Provider<BookReadPresenter> mReadPresenterProvider;

  public BookDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BookDetailPresenter> mPresenterProvider,
      Provider<BookSourcePresenter> mSourcePresenterProvider,
      Provider<BookReadPresenter> mReadPresenterProvider) {
    // These asserts check only when Java assertions are enabled, so with them off a null
    // dependency fails later, at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mSourcePresenterProvider != null;
    this.mSourcePresenterProvider = mSourcePresenterProvider;
    assert mReadPresenterProvider != null;
    this.mReadPresenterProvider = mReadPresenterProvider;
  }

  @Override
  public void injectMembers(BookDetailActivity instance) {
    // Fails at once with a message that names the cause, instead of failing on a later field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected before the subclass fields, so BaseActivity members are set when
    // the presenters are assigned.
    supertypeInjector.injectMembers(instance);
    // Whether get returns a new presenter or a shared one depends on the scope of the binding
    // behind each Provider.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSourcePresenter = mSourcePresenterProvider.get();
    instance.mReadPresenter = mReadPresenterProvider.get();
  }

  public static MembersInjector<BookDetailActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<BookDetailPresenter> mPresenterProvider,
      Provider<BookSourcePresenter> mSourcePresenterProvider,
      Provider<BookReadPresenter> mReadPresenterProvider) {
    return new BookDetailActivity_MembersInjector(
        supertypeInjector, mPresenterProvider, mSourcePresenterProvider, mReadPresenterProvider);
  }
}
