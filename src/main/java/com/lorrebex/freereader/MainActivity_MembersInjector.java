/*
 * Sets the presenter field of a MainActivity. injectMembers runs the AppCompatActivity injector
 * first, so supertype fields are filled before the subclass's own. create is the factory a
 * component calls to build one of these.
 */
package com.lorrebex.freereader;

import android.support.v7.app.AppCompatActivity;
import com.lorrebex.freereader.ui.presenter.MainActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills MainActivity's presenter field after the AppCompatActivity members.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<MainActivityPresenter> mPresenterProvider;

  public MainActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<MainActivityPresenter> mPresenterProvider) {
    // These asserts only check when assertions are enabled; otherwise a null provider shows up
    // later, on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target fails at once, before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // One get() per injection; the field is written directly from this class, so it cannot be
    // private.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, Provider<MainActivityPresenter> mPresenterProvider) {
    return new MainActivity_MembersInjector(supertypeInjector, mPresenterProvider);
  }
}
