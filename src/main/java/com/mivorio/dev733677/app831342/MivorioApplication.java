package com.mivorio.dev733677.app831342;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its context for code that runs without one, such as a provider's error
 * messages.
 */
public class MivorioApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
