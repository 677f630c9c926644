/*
 * Click handler that dismisses whichever dialog was passed to it.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

    final Dialog dialog;

    DialogCloseListener(ThemePreviewActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
