package com.zenlanor.cma.clauncher.theme;

import android.view.View;

/**
 * Confirms the download: the server is asked for the launcher version first.
 */
final class DownloadConfirmListener extends CancelInstallListener {

    final int verCode;
    final int launcherType;

    DownloadConfirmListener(ThemePreviewActivity activity, int verCode, int launcherType) {
        super(activity);
        this.verCode = verCode;
        this.launcherType = launcherType;
    }

    @Override
    public final void onClick(View view) {
        // The loading dialog closes first, then the version check starts with the verCode and
        // launcher type given here.
        super.onClick(view);
        ThemePreviewActivity.requestVersionCheck(activity, verCode, launcherType);
    }
}
