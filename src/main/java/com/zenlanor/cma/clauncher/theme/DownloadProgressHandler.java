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
        owner.activity.screenIndex = message.arg1;
        int downloadProgress = message.arg2;

        switch (owner.activity.screenIndex) {
            case 0:
                owner.activity.resetDownloadState();
                break;
            case 1:
                owner.activity.launchButton.setText("Download " + downloadProgress + "%");
                owner.activity.launchButton.setTextColor(owner.activity.getResources().getColor(R.color.brown));
                owner.activity.launchButton.setBackgroundResource(R.drawable.customize_button_frame);
                owner.activity.downloadProgressBar.setProgress(downloadProgress);
                owner.activity.setButtonsVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case 2:
            case 5:
                owner.activity.launchButton.setText("Download " + downloadProgress + "%");
                owner.activity.launchButton.setTextColor(owner.activity.getResources().getColor(R.color.brown));
                owner.activity.launchButton.setBackgroundResource(R.drawable.customize_button_frame);
                owner.activity.downloadProgressBar.setProgress(downloadProgress);
                owner.activity.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case 4:
                owner.activity.launchButton.setText(owner.activity.getString(R.string.bottom_btn_text_apply));
                owner.activity.launchButton.setTextColor(owner.activity.getResources().getColor(R.color.white));
                owner.activity.launchButton.setBackgroundColor(owner.activity.getResources().getColor(R.color.blue));

                owner.activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case 6:
                owner.activity.onDownloadFinished();
                break;
            default:
                owner.activity.launchButton.setText(owner.activity.getString(R.string.bottom_btn_text_download));
                owner.activity.launchButton.setTextColor(owner.activity.getResources().getColor(R.color.light_green));
                owner.activity.launchButton.setBackgroundResource(R.drawable.customize_button_frame);

                owner.activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
        }
    }
}
