/*
 * Click handler that chooses how to show the privacy policy from the activity's launcher type at
 * the moment of the click.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.Intent;
import android.view.View;

/**
 * ULauncher has its own privacy page; CLauncher's policy is a dialog.
 */
final class PrivacyPolicyClickListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    PrivacyPolicyClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only type 1 opens the separate page; types 0 and 2 both get the dialog.
        if (activity.mLauncherType == 1) {
            activity.startActivity(new Intent(activity, UlauncherPrivacy.class));
        } else {
            new PrivacyPolicyDialog(activity).show();
        }
    }
}
