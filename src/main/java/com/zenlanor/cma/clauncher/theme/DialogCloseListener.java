package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

    final ThemePreviewActivity activity;
    final Dialog dialog;

    DialogCloseListener(ThemePreviewActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
