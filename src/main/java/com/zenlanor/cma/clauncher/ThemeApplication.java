/*
 * Publishes itself and its application context through static fields when the process starts, then
 * loads themeName from resources.
 */
package com.zenlanor.cma.clauncher;

import android.app.Application;

import com.zenlanor.cma.clauncher.global.ContextHolder;
import com.zenlanor.cma.clauncher.theme.themepack.R;

/**
 * Holds the theme's name, which the server's detail answer may replace.
 */
public class ThemeApplication extends Application {

    private static ThemeApplication sInstance;

    public String themeName;

    public static ThemeApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so callers must not reach it before
        // the application has been created.
        sInstance = this;
        ContextHolder.context = getApplicationContext();
        themeName = getString(R.string.theme_name);
    }
}
