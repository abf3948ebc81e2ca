/*
 * Wires BookComponent from an AppComponent. initialize builds two providers that fetch BookApi and
 * Context from that component, five presenter factories on top of them, and four members injectors
 * that pass those presenters to the activities and the push service. Every inject method runs its
 * injector and returns the same object. The builder must be given an AppComponent before build,
 * and the constructor runs initialize, so the whole chain exists before any inject call.
 */
package com.lorrebex.freereader.component;

import android.app.Service;
import android.content.Context;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.push.ReaderPushService;
import com.lorrebex.freereader.push.ReaderPushService_MembersInjector;
import com.lorrebex.freereader.ui.activity.BookDetailActivity;
import com.lorrebex.freereader.ui.activity.BookDetailActivity_MembersInjector;
import com.lorrebex.freereader.ui.activity.FeedbackActivity;
import com.lorrebex.freereader.ui.activity.FeedbackActivity_MembersInjector;
import com.lorrebex.freereader.ui.activity.ReadActivity;
import com.lorrebex.freereader.ui.activity.ReadActivity_MembersInjector;
import com.lorrebex.freereader.ui.presenter.BookDetailPresenter;
import com.lorrebex.freereader.ui.presenter.BookDetailPresenter_Factory;
import com.lorrebex.freereader.ui.presenter.BookReadPresenter;
import com.lorrebex.freereader.ui.presenter.BookReadPresenter_Factory;
import com.lorrebex.freereader.ui.presenter.BookSourcePresenter;
import com.lorrebex.freereader.ui.presenter.BookSourcePresenter_Factory;
import com.lorrebex.freereader.ui.presenter.FeedBackPresenter;
import com.lorrebex.freereader.ui.presenter.FeedBackPresenter_Factory;
import com.lorrebex.freereader.ui.presenter.PushPresenter;
import com.lorrebex.freereader.ui.presenter.PushPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger component for BookComponent, built on the presenter factories and members injectors.
 */
public final class DaggerBookComponent implements BookComponent {
  private Provider<BookApi> getReaderApiProvider;
  private Provider<Context> getContextProvider;
  private Provider<BookDetailPresenter> bookDetailPresenterProvider;
  private Provider<BookSourcePresenter> bookSourcePresenterProvider;
  private Provider<BookReadPresenter> bookReadPresenterProvider;
  private Provider<FeedBackPresenter> feedBackPresenterProvider;
  private Provider<PushPresenter> pushPresenterProvider;
  private MembersInjector<BookDetailActivity> bookDetailActivityMembersInjector;
  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
  private MembersInjector<ReadActivity> readActivityMembersInjector;
  private MembersInjector<ReaderPushService> readerPushServiceMembersInjector;

  private DaggerBookComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Each get() asks the AppComponent again instead of caching. A null result fails with
    // NullPointerException because the component method is not marked nullable.
    this.getReaderApiProvider = new Factory<BookApi>() {
      // The component is copied into a field when the provider is created, so later changes to the
      // builder do not affect it.
      private final AppComponent appComponent = builder.appComponent;
      @Override public BookApi get() {
        BookApi provided = appComponent.getReaderApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Same pattern for Context: it is read again on each get(), and null is rejected.
    this.getContextProvider = new Factory<Context>() {
      private final AppComponent appComponent = builder.appComponent;
      @Override public Context get() {
        Context provided = appComponent.getContext();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Presenters have no injected fields of their own, hence the no-op members injector; each
    // factory gets only the providers listed, here BookApi.
    this.bookDetailPresenterProvider = BookDetailPresenter_Factory.create(
        MembersInjectors.<BookDetailPresenter>noOp(), getReaderApiProvider);
    this.bookSourcePresenterProvider = BookSourcePresenter_Factory.create(
        MembersInjectors.<BookSourcePresenter>noOp(), getReaderApiProvider);
    // BookReadPresenter is the only presenter here that also takes the Context provider, passed
    // before the BookApi provider.
    this.bookReadPresenterProvider = BookReadPresenter_Factory.create(
        MembersInjectors.<BookReadPresenter>noOp(), getContextProvider, getReaderApiProvider);
    this.feedBackPresenterProvider = FeedBackPresenter_Factory.create(
        MembersInjectors.<FeedBackPresenter>noOp(), getReaderApiProvider);
    this.pushPresenterProvider = PushPresenter_Factory.create(
        MembersInjectors.<PushPresenter>noOp(), getReaderApiProvider);
    // BookDetailActivity receives three presenters: detail, source and read. The BaseActivity
    // injector is a no-op, so only these subclass fields are filled.
    this.bookDetailActivityMembersInjector = BookDetailActivity_MembersInjector.create(
        MembersInjectors.<BaseActivity>noOp(), bookDetailPresenterProvider,
        bookSourcePresenterProvider, bookReadPresenterProvider);
    this.feedbackActivityMembersInjector = FeedbackActivity_MembersInjector.create(
        MembersInjectors.<BaseActivity>noOp(), feedBackPresenterProvider);
    this.readActivityMembersInjector = ReadActivity_MembersInjector.create(
        MembersInjectors.<BaseActivity>noOp(), bookReadPresenterProvider);
    // The service's supertype is Service, whose injector is also a no-op; only the push presenter
    // field is filled.
    this.readerPushServiceMembersInjector = ReaderPushService_MembersInjector.create(
        MembersInjectors.<Service>noOp(), pushPresenterProvider);
  }

  /**
   * Returns the same activity after its fields are set, so the call can be chained.
   */
  @Override
  public BookDetailActivity inject(BookDetailActivity activity) {
    bookDetailActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public FeedbackActivity inject(FeedbackActivity activity) {
    feedbackActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public ReadActivity inject(ReadActivity activity) {
    readActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public ReaderPushService inject(ReaderPushService service) {
    readerPushServiceMembersInjector.injectMembers(service);
    return service;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public BookComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerBookComponent(this);
    }

    /**
     * Rejects null at once; build fails separately if this was never called.
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
