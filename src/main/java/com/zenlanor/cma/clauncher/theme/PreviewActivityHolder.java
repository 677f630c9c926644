/*
 * Service connection that, once DownloadService is bound, gives it a new progress handler, marks
 * the activity as bound and pulls the current download state into the screen.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenlanor.cma.clauncher.download.DownloadService;

/**
 * Connection to DownloadService: hands it the handler that shows the download's progress.
 */
final class PreviewActivityHolder implements ServiceConnection {

    final ThemePreviewActivity activity;

    PreviewActivityHolder(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ((DownloadService.DownloadBinder) service).setHandler(new DownloadProgressHandler(this));
        activity.mServiceBound = true;
        // Runs after the handler is installed, so any report the service sends from this point
        // reaches the new handler.
        ThemePreviewActivity.refreshDownloadState(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Called when the connection to the service is lost, not on unbind; the handler already
        // given to the service is left in place.
        activity.mServiceBound = false;
    }
}
