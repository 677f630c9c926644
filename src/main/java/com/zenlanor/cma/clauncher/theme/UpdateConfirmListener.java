/*
 * On click it first does whatever CancelInstallListener does, then has the activity cancel its
 * running download.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

/**
 * Confirms cancelling the download.
 */
final class UpdateConfirmListener extends CancelInstallListener {

    UpdateConfirmListener(ThemePreviewActivity activity) {
        super(activity);
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        ThemePreviewActivity.cancelDownload(activity);
    }
}
