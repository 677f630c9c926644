/*
 * Activity that shows the ULauncher privacy policy page in a WebView and wires a finish image to a
 * listener given this activity.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.theme.themepack.R;

public class UlauncherPrivacy extends Activity {

	private WebView privacyWebView;
	private ImageView finishButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ulauncher_privacy);
		privacyWebView = (WebView) this.findViewById(R.id.privacy_webview);
		finishButton = (ImageView) this.findViewById(R.id.finish);
		// JavaScript is turned on before loadUrl so the setting applies to the page as it loads.
		privacyWebView.getSettings().setJavaScriptEnabled(true);
		privacyWebView.loadUrl("http://policy.example/ulauncher_privacy_policy/privacy.policy.html");
		privacyWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		finishButton.setOnClickListener(new PrivacyFinishListener(this));
	}
}
