/*
 * Runs once the launcher check finishes: stops the loading spinner, records which launcher to
 * offer, reveals the bottom bar, binds the download service and builds the preview pages.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.download.DownloadService;
import com.zenlanor.cma.clauncher.stats.StatisticsLogger;
import com.zenlanor.cma.clauncher.theme.themepack.R;

final class LauncherCheckCallback implements LauncherCheckListener {

    final ThemePreviewActivity activity;

    LauncherCheckCallback(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLauncherChecked(boolean ulauncherOffered) {
        activity.mLoadingAnimation.cancel();
        activity.mLoadingImage.setVisibility(View.GONE);

        // 1 marks ULauncher and 0 CLauncher; the cancel-download dialog reads this value for its
        // name.
        if (ulauncherOffered) {
            activity.mLauncherType = 1;
        } else {
            activity.mLauncherType = 0;
        }

        activity.mLaunchButton.setText(R.string.bottom_btn_text_apply);

        StatisticsLogger.logEvent("homepage", "show_clauncher_not_installed", activity.getPackageName());
        activity.mBottomLayout.setVisibility(View.VISIBLE);

        Intent downloader_intent = new Intent(activity, DownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and the activity's connection
        // receives the binding.
        activity.bindService(downloader_intent, activity.mServiceConnection, Context.BIND_AUTO_CREATE);

        activity.setupPreviewPager();
        activity.setupScreenIndicator();
    }
}
