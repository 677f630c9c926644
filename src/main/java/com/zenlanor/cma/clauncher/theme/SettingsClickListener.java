/*
 * Toggles the settings container on each click, reading its current visibility from the activity's
 * field.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

/**
 * Shows or hides the customize part.
 */
final class SettingsClickListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    SettingsClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Anything other than VISIBLE, including INVISIBLE, counts as hidden.
        activity.mSettingsContainer.setVisibility(
                activity.mSettingsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
