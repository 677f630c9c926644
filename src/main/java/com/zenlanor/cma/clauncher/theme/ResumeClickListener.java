/*
 * Click handler that passes the resume request to the activity's restartDownload, which decides
 * how the download is restarted.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

/**
 * Goes on with a paused or failed download.
 */
final class ResumeClickListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    ResumeClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThemePreviewActivity.restartDownload(activity);
    }
}
