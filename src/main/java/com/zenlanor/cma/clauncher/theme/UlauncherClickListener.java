/*
 * A ClauncherClickListener fixed to launcher type 1, the type BitmapLoader maps to the ULauncher
 * package.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.widget.ImageView;

final class UlauncherClickListener extends ClauncherClickListener {

    UlauncherClickListener(ThemePreviewActivity activity, ImageView icon, Dialog dialog) {
        super(activity, icon, dialog, 1);
    }
}
