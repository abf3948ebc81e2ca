/*
 * Wires MainComponent from an AppComponent. One provider fetches BookApi from it, a factory builds
 * MainActivityPresenter on that provider, and MainActivity_MembersInjector stores the presenter in
 * the activity. The builder needs an AppComponent before build, and the constructor runs
 * initialize, so the chain exists before inject is called.
 */
package com.lorrebex.freereader.component;

import android.support.v7.app.AppCompatActivity;

import com.lorrebex.freereader.MainActivity;
import com.lorrebex.freereader.MainActivity_MembersInjector;
import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.ui.presenter.MainActivityPresenter;
import com.lorrebex.freereader.ui.presenter.MainActivityPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger component for MainComponent, built on MainActivityPresenter_Factory.
 */
public final class DaggerMainComponent implements MainComponent {
  private Provider<BookApi> getReaderApiProvider;
  private Provider<MainActivityPresenter> mainActivityPresenterProvider;
  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private DaggerMainComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Asks the AppComponent on every get() and turns a null BookApi into a NullPointerException
    // instead of injecting null.
    this.getReaderApiProvider = new Factory<BookApi>() {
      private final AppComponent appComponent = builder.appComponent;
      @Override public BookApi get() {
        BookApi provided = appComponent.getReaderApi();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.mainActivityPresenterProvider = MainActivityPresenter_Factory.create(
        MembersInjectors.<MainActivityPresenter>noOp(), getReaderApiProvider);
    // The supertype here is AppCompatActivity, not BaseActivity, and its injector is a no-op, so
    // only mPresenter is written.
    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(
        MembersInjectors.<AppCompatActivity>noOp(), mainActivityPresenterProvider);
  }

  @Override
  public MainActivity inject(MainActivity activity) {
    // Returns the same instance after its field is filled.
    mainActivityMembersInjector.injectMembers(activity);
    return activity;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public MainComponent build() {
      // A missing component fails here with IllegalStateException; a null argument to appComponent
      // fails earlier with NullPointerException.
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
