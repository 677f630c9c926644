package com.zenlanor.cma.clauncher.theme;

import android.view.View;

import com.zenlanor.cma.clauncher.theme.themepack.R;

final class CancelDownloadListener implements View.OnClickListener {

    final ThemePreviewActivity activity;

    CancelDownloadListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String launcherType = activity.mLauncherType == 1 ? "ULauncher"
                : "CLauncher";
        String tag = activity.getString(R.string.tip_cancel_download);
        ThemePreviewActivity.showUpdateDialog(activity, launcherType, tag);
    }
}
