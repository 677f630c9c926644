/*
 * Dialog in the terms style showing the privacy-policy layout, whose back view gets a click
 * listener that is handed this dialog.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.theme.themepack.R;

public final class PrivacyPolicyDialog extends Dialog {

	private LinearLayout backLayout;
	
	public PrivacyPolicyDialog(Context context) {
		super(context, R.style.terms_dialog);
		setContentView(R.layout.privacy_policy_dialog_layout);
		// The layout must contain a LinearLayout with id back for this cast and the listener to
		// work.
		backLayout = (LinearLayout) this.findViewById(R.id.back);
		backLayout.setOnClickListener(new BackClickListener(this));
	}

}
