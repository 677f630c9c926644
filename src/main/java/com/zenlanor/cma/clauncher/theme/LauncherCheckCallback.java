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
    public final void onLauncherChecked(boolean launcherInstalled) {
        activity.loadingAnimation.cancel();
        activity.loadingImage.setVisibility(View.GONE);

        if (launcherInstalled) {
            activity.launcherType = 1;
        } else {
            activity.launcherType = 0;
        }

        activity.launchButton.setText(R.string.bottom_btn_text_apply);

        StatisticsLogger.logEvent("homepage", "show_clauncher_not_installed", activity.getPackageName());
        activity.bottomLayout.setVisibility(View.VISIBLE);

        Intent downloader_intent = new Intent(activity, DownloadService.class);
        activity.bindService(downloader_intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);

        activity.setupPreviewPager();
        activity.setupScreenIndicator();
    }
}
