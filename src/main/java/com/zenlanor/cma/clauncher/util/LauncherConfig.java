/*
 * Returns the full UTF-8 text of one asset file for callers to parse.
 */
package com.zenlanor.cma.clauncher.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads the launcher list (name, link and enabled per launcher) from the assets.
 */
public final class LauncherConfig {

    static final String ASSET = "launchers.json";

    private LauncherConfig() {
    }

    public static String load(Context context) {
        try {
            InputStream in = context.getAssets().open(ASSET);
            try {
                // The \\A delimiter makes the whole stream a single token.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields an empty JSON array instead of an error.
            return "[]";
        }
    }
}
