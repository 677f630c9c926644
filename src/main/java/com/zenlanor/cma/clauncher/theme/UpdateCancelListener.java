/*
 * Behaves exactly like CancelInstallListener, only passing the activity on.
 */
package com.zenlanor.cma.clauncher.theme;

final class UpdateCancelListener extends CancelInstallListener {

    UpdateCancelListener(ThemePreviewActivity activity) {
        super(activity);
    }
}
