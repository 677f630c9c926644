/*
 * Confirm button of the install prompt. After closing the loading dialog, it starts a launcher
 * download from the link of the given list entry, passing on the package and launcher type it was
 * built with.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

import com.zenlanor.cma.clauncher.model.LauncherInfo;
import com.zenlanor.cma.clauncher.util.BitmapLoader;

/**
 * Confirms installing a missing launcher: opens its link from the launcher list.
 */
final class ConfirmInstallListener extends CancelInstallListener {

    final LauncherInfo launcher;
    final String previousPackage;
    final int launcherType;

    ConfirmInstallListener(ThemePreviewActivity activity, LauncherInfo launcher,
            String previousPackage, int launcherType) {
        super(activity);
        this.launcher = launcher;
        this.previousPackage = previousPackage;
        this.launcherType = launcherType;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // With no list entry, the click only closes the dialog.
        if (launcher != null) {
            BitmapLoader.downloadLauncher(activity.getApplicationContext(), launcher.link,
                    previousPackage, true, launcherType);
        }
    }
}
