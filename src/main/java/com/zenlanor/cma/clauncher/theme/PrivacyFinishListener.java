/*
 * Click handler that finishes the UlauncherPrivacy activity, closing the privacy page.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

final class PrivacyFinishListener implements View.OnClickListener {

    final UlauncherPrivacy activity;

    PrivacyFinishListener(UlauncherPrivacy activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
