/*
 * Click handler for one launcher choice: it marks the icon selected, closes the dialog, and passes
 * the launcher type to the activity.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

/**
 * A pick in the choose-launcher dialog: marks the icon chosen and applies to that launcher.
 */
class ClauncherClickListener implements View.OnClickListener {

    final ThemePreviewActivity activity;
    final ImageView icon;
    final Dialog dialog;
    final int launcherType;

    ClauncherClickListener(ThemePreviewActivity activity, ImageView icon, Dialog dialog) {
        // Uses launcher type 0; the four-argument constructor picks another type.
        this(activity, icon, dialog, 0);
    }

    ClauncherClickListener(ThemePreviewActivity activity, ImageView icon, Dialog dialog,
            int launcherType) {
        this.activity = activity;
        this.icon = icon;
        this.dialog = dialog;
        this.launcherType = launcherType;
    }

    @Override
    public final void onClick(View view) {
        // Only sets the selected state on this icon; nothing here clears it on the other icons.
        icon.setSelected(true);
        dialog.dismiss();
        activity.handleLauncherAction(launcherType);
    }
}
