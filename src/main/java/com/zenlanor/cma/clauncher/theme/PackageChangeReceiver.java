/*
 * Broadcast receiver that reacts only to changes in the two launcher packages. It works out again
 * which launchers are present, clears the installing flag and asks the activity to refresh its
 * launch button.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.util.BitmapLoader;

/**
 * Follows a launcher being installed or removed while the screen is open.
 */
final class PackageChangeReceiver extends BroadcastReceiver {

    final ThemePreviewActivity activity;

    PackageChangeReceiver(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the intent's data URI, so "package:name"
        // gives "name". Missing data gives null, which matches neither launcher, so the receiver
        // returns.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (!TextUtils.equals(packageName, BitmapLoader.getLauncherPackageName(context, 0))
                && !TextUtils.equals(packageName, BitmapLoader.getLauncherPackageName(context, 1))) {
            return;
        }
        boolean hasClauncher = BitmapLoader.isLauncherInstalled(context, 0);
        boolean hasUlauncher = BitmapLoader.isLauncherInstalled(context, 1);
        // Same mapping as onCreate; with neither installed the type stays as it is.
        if (hasClauncher || hasUlauncher) {
            // Both installed gives 2, only the index-0 launcher gives 0, and only the index-1
            // launcher gives 1.
            activity.mLauncherType = hasClauncher && hasUlauncher ? 2 : hasClauncher ? 0 : 1;
        }
        activity.mInstalling = false;
        ThemePreviewActivity.updateLaunchButton(activity);
    }
}
