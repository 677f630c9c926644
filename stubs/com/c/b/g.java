package com.c.b;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the outside analytics SDK that the preview screen reports its pause (a) and resume
 * (b) to. The SDK is not part of this project; this only writes to the Android log.
 */
public final class g {

    static final String TAG = "AnalyticsStandIn";

    private g() {
    }

    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
