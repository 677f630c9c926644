/*
 * Click handler that only dismisses the PrivacyPolicyDialog it was given.
 */
package com.zenlanor.cma.clauncher.theme;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final PrivacyPolicyDialog dialog;

    BackClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
