package com.zenlanor.cma.clauncher.global;

import android.content.Context;

/**
 * The application context, set by ThemeApplication at start.
 */
public final class ContextHolder {

    /**
     * Null until ThemeApplication.onCreate runs; holds the application context, not an activity's.
     */
    public static Context context;

    private ContextHolder() {
    }
}
