package com.zenlanor.cma.clauncher.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlanor.cma.clauncher.theme.themepack.R;

final class DownloadProgressHandler extends Handler {

    final PreviewActivityHolder owner;

    DownloadProgressHandler(PreviewActivityHolder previewActivityHolder) {
        owner = previewActivityHolder;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.activity.mDownloadState = message.arg1;
        int downloadProgress = message.arg2;

        switch (owner.activity.mDownloadState) {
            case 0:
                ThemePreviewActivity.updateLaunchButton(owner.activity);
                break;
            case 1:
                owner.activity.mLaunchButton.setText("Download " + downloadProgress + "%");
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.brown));
                owner.activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);
                owner.activity.mDownloadProgressBar.setProgress(downloadProgress);
                owner.activity.setButtonsVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case 2:
            case 5:
                owner.activity.mLaunchButton.setText("Download " + downloadProgress + "%");
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.brown));
                owner.activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);
                owner.activity.mDownloadProgressBar.setProgress(downloadProgress);
                owner.activity.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case 4:
                owner.activity.mLaunchButton.setText(owner.activity.getString(R.string.bottom_btn_text_apply));
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.white));
                owner.activity.mLaunchButton.setBackgroundColor(owner.activity.getResources().getColor(R.color.blue));

                owner.activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 6:
                ThemePreviewActivity.installDownloadedApk(owner.activity);
                break;
            default:
                owner.activity.mLaunchButton.setText(owner.activity.getString(R.string.bottom_btn_text_download));
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.light_green));
                owner.activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);

                owner.activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
        }
    }
}
