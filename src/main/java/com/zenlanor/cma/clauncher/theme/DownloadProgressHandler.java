/*
 * Turns download-status messages into updates of the preview activity's launch button, progress
 * bar and button visibility, reaching the activity through the holder's field. Each message
 * carries the status in arg1 and the percentage in arg2. The status is saved on the activity
 * first, then a switch picks how the bottom controls look.
 */
package com.zenlanor.cma.clauncher.theme;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlanor.cma.clauncher.download.DownloadService;
import com.zenlanor.cma.clauncher.theme.themepack.R;

final class DownloadProgressHandler extends Handler {

    final PreviewActivityHolder owner;

    DownloadProgressHandler(PreviewActivityHolder previewActivityHolder) {
        owner = previewActivityHolder;
    }

    @Override
    public final void handleMessage(Message message) {
        // Stored before the switch so other activity code reading mDownloadState sees the same
        // status the UI now shows.
        owner.activity.mDownloadState = message.arg1;
        int downloadProgress = message.arg2;

        switch (owner.activity.mDownloadState) {
            case DownloadService.STATUS_NONE:
                ThemePreviewActivity.updateLaunchButton(owner.activity);
                break;
            case DownloadService.STATUS_DOWNLOADING:
                // For example, arg2 = 42 shows "Download 42%" and sets the bar to 42.
                owner.activity.mLaunchButton.setText("Download " + downloadProgress + "%");
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.brown));
                owner.activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);
                owner.activity.mDownloadProgressBar.setProgress(downloadProgress);
                // While downloading, the first of the three controls is hidden and the other two
                // are shown; paused and failed below show all three.
                owner.activity.setButtonsVisibility(View.INVISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case DownloadService.STATUS_PAUSED:
            case DownloadService.STATUS_FAILED:
                owner.activity.mLaunchButton.setText("Download " + downloadProgress + "%");
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.brown));
                owner.activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);
                owner.activity.mDownloadProgressBar.setProgress(downloadProgress);
                owner.activity.setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);
                break;
            case DownloadService.STATUS_DONE:
                owner.activity.mLaunchButton.setText(owner.activity.getString(R.string.bottom_btn_text_apply));
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.white));
                // Done swaps the framed background for a plain blue colour and hides all three
                // controls, leaving only the apply text.
                owner.activity.mLaunchButton.setBackgroundColor(owner.activity.getResources().getColor(R.color.blue));

                owner.activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
            case DownloadService.STATUS_INSTALL:
                ThemePreviewActivity.installDownloadedApk(owner.activity);
                break;
            // Any status not matched above falls back to the plain download label with the extra
            // controls hidden.
            default:
                owner.activity.mLaunchButton.setText(owner.activity.getString(R.string.bottom_btn_text_download));
                owner.activity.mLaunchButton.setTextColor(owner.activity.getResources().getColor(R.color.light_green));
                owner.activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);

                owner.activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
                break;
        }
    }
}
