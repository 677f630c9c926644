/*
 * Closes the dialog and then finishes the activity it was given, ending that screen.
 */
package com.zenlanor.cma.clauncher.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class QuitClickListener implements View.OnClickListener {

    final Dialog dialog;
    final Activity activity;

    public QuitClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
