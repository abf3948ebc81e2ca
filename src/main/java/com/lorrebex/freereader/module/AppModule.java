package com.lorrebex.freereader.module;

import android.content.Context;

import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.api.BookApi;

import dagger.Module;
import dagger.Provides;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {
    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    /**
     * Built each time from the server address in the settings, so screens opened after a change use the new address
     */
    @Provides
    public BookApi provideBookApi() {
        return new Retrofit.Builder()
                .baseUrl(ReaderApplication.getServerUrl() + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BookApi.class);
    }
}
