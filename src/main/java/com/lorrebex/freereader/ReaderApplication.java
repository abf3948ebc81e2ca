/*
 * Sets up process-wide state once in onCreate: the settings store, the saved night mode, the
 * app-wide Dagger component and the push alarm. The instance, the component and the configured
 * server address are then exposed through getters.
 */
package com.lorrebex.freereader;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.lorrebex.freereader.component.AppComponent;
import com.lorrebex.freereader.component.DaggerAppComponent;
import com.lorrebex.freereader.module.AppModule;
import com.lorrebex.freereader.push.ReaderPushAlarm;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

public class ReaderApplication extends Application {

    /** Settings key and default value of the book server address */
    public static final String SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "http://203.0.113.10";

    private static ReaderApplication sInstance;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Must come first, because the night-mode read just below and getServerUrl both go through
        // SharedPreferencesUtil.getInstance().
        SharedPreferencesUtil.init(this);
        AppCompatDelegate.setDefaultNightMode(SharedPreferencesUtil.getInstance().getBoolean("isNight", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // Built once here; getAppComponent returns null if it is called before onCreate reaches
        // this line.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        ReaderPushAlarm.init(this);
    }

    public static ReaderApplication getsInstance() {
        return sInstance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public static String getServerUrl() {
        return SharedPreferencesUtil.getInstance().getString(SERVER_URL, DEFAULT_SERVER_URL);
    }
}
