/*
 * Click listener that shows the activity's update dialog with the cancel-download tip and a
 * launcher name taken from the activity's launcher type.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

import com.zenlanor.cma.clauncher.theme.themepack.R;

final class CancelDownloadListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    CancelDownloadListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Type 1 means ULauncher; every other value, including 0, falls back to CLauncher.
        String launcherName = activity.mLauncherType == 1 ? "ULauncher"
                : "CLauncher";
        String message = activity.getString(R.string.tip_cancel_download);
        ThemePreviewActivity.showUpdateDialog(activity, launcherName, message);
    }
}
