package com.zenlanor.cma.clauncher.stats;

import android.content.Context;
import android.util.Log;

/**
 * Writes events and page visits to the Android log; the analytics backend is not part of the app.
 */
public final class StatisticsLogger {

    static final String TAG = "StatisticsLogger";

    private StatisticsLogger() {
    }

    public static void logEvent(String category, String action, String label) {
        // Null parts print as "null"; nothing is sent elsewhere.
        Log.i(TAG, "event " + category + " " + action + " " + label);
    }

    public static void onActivityResume(Context context) {
        // Logs the context's simple class name, so an activity logs as "resume
        // ThemePreviewActivity".
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onActivityPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
