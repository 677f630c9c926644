/*
 * Adds nothing to CancelInstallListener, so a click only dismisses the activity's loading dialog.
 */
package com.zenlanor.cma.clauncher.theme;

final class DownloadDialogCancelListener extends CancelInstallListener {

    DownloadDialogCancelListener(ThemePreviewActivity activity) {
        super(activity);
    }
}
