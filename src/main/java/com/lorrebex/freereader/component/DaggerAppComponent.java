/*
 * Needs an AppModule before build. Each provision call goes straight to that module, so nothing is
 * cached here and every call returns whatever the module gives.
 */
package com.lorrebex.freereader.component;

import android.content.Context;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.module.AppModule;

/**
 * Dagger component for AppComponent: each provision method asks AppModule.
 */
public final class DaggerAppComponent implements AppComponent {
  private final AppModule appModule;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    this.appModule = builder.appModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context getContext() {
    return appModule.provideContext();
  }

  @Override
  public BookApi getReaderApi() {
    return appModule.provideBookApi();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public AppComponent build() {
      // build fails with IllegalStateException if appModule was never called; passing null to
      // appModule fails earlier with NullPointerException.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
