/*
 * Base click handler for the loading dialog. Subclasses call super.onClick first, so the dialog is
 * closed before their own action.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

/**
 * Closes the activity's loading dialog.
 */
class CancelInstallListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    CancelInstallListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mLoadingDialog.dismiss();
    }
}
