/*
 * Process-wide setup, plus two static flags shared across activities.
 */
package com.zalretec.metronome.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * 0 a normal start, 1 a start from a notification (SplashActivity sets it, MainActivity resets it).
     */
    public static int launchType = 0;
    public static boolean hasUpdate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that Utils.getApp(), which PrefsUtil relies on, returns this application.
        Utils.init(this);
        LitePal.initialize(this);
    }
}
