/*
 * Broadcast receiver that, on a successful detail answer, stores the new name in ThemeApplication
 * and shows it in the activity's top bar title.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.ThemeApplication;
import com.zenlanor.cma.clauncher.theme.themepack.R;

/**
 * Shows the theme's name from the server's detail answer; an error answer changes nothing.
 */
final class DetailCallbackReceiver extends BroadcastReceiver {

    final ThemePreviewActivity activity;

    DetailCallbackReceiver(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both tests must pass. HTTP 200 with server code 100 updates the name, while 404, or 200
        // with another server code, leaves the old name. A missing extra reads as 0 and fails.
        if (intent.getIntExtra("http_status_code", 0) / 100 == 2
                && intent.getIntExtra("server_code", 0) == 100) {
            ThemeApplication.getInstance().themeName = intent.getStringExtra("name");
            TextView title = (TextView) activity.findViewById(R.id.topbar_title);
            title.setText(ThemeApplication.getInstance().themeName);
        }
    }
}
