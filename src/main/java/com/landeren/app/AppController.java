/*
 * Application subclass that, before any activity is created, zeroes the pause timestamp, logs the
 * launch and sets up SharedPreferenceHelper with itself.
 */
package com.landeren.app;

import android.app.Application;
import android.util.Log;

import com.landeren.app.utils.SharedPreferenceHelper;

public class AppController extends Application {

    public long mLastPause;

    /*
     * Initialises shared preferences when the application starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mLastPause = 0;
        Log.w("Application", "Launch");

        SharedPreferenceHelper.initialize(this);

    }


}
