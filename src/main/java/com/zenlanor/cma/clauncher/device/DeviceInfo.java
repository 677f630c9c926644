/*
 * Static helpers that read device and package details and turn each missing value into an empty
 * string instead of null.
 */
package com.zenlanor.cma.clauncher.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zenlanor.cma.clauncher.theme.themepack.R;

public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be absent, so callers get "" rather than null.
        return id == null ? "" : id;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // String.valueOf turns a null versionName into the text "null", unlike the "" returned
        // when the package lookup fails.
        return info == null ? "" : String.valueOf(info.versionName);
    }

    public static String getChannel(Context context) {
        return context.getString(R.string.channel);
    }

    /**
     * Looks up this app's own package; a failed lookup yields null, which both version getters map
     * to "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
