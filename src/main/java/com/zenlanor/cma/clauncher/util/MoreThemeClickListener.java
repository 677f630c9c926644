/*
 * Closes the dialog, then opens a store search link in a new task from the activity, through
 * BitmapLoader.openUri.
 */
package com.zenlanor.cma.clauncher.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Opens the store's search for more themes.
 */
public final class MoreThemeClickListener implements View.OnClickListener {

    static final String SEARCH_URI = "market://search?q=clauncher%20theme";

    final Dialog dialog;
    final Activity activity;

    public MoreThemeClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog is gone when the user comes back.
        dialog.dismiss();
        BitmapLoader.openUri(activity, SEARCH_URI);
    }
}
