/*
 * Dagger component interface exposing the app-wide Context and BookApi, both supplied by
 * AppModule.
 */
package com.lorrebex.freereader.component;

import android.content.Context;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.module.AppModule;

import dagger.Component;

@Component(modules = {AppModule.class})
public interface AppComponent {

    Context getContext();

    BookApi getReaderApi();
}
