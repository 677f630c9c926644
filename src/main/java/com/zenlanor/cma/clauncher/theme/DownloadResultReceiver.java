/*
 * Handles the reply to a download request. A good reply either installs a matching local APK or
 * starts a fresh download; any other reply shows a toast chosen from the HTTP and server codes.
 */
package com.zenlanor.cma.clauncher.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.download.DownloadHelper;
import com.zenlanor.cma.clauncher.theme.themepack.R;
import com.zenlanor.cma.clauncher.util.BitmapLoader;

import java.io.File;

final class DownloadResultReceiver extends BroadcastReceiver {

	final ThemePreviewActivity activity;

	DownloadResultReceiver(ThemePreviewActivity previewActivity) {
		activity = previewActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		// Missing extras read as 0, which fails the 2xx check and lands in the HTTP error branch.
		int httpCode = intent.getIntExtra("http_status_code", 0);
		int serverCode = intent.getIntExtra("server_code", 0);

		String tips = "";
		// Integer division maps any code from 200 to 299 to 2, so 204 passes while 304 does not;
		// server code 100 is the only success value.
		if (httpCode / 100 == 2
				&& serverCode == 100) {
			String url = intent.getStringExtra("url");
			String originMd5 = intent.getStringExtra("md5");
			int size = intent.getIntExtra("size", 0);
			boolean validParam = !TextUtils.isEmpty(url) && size > 0
					&& !TextUtils.isEmpty(originMd5);
			if (!validParam) {
				Toast.makeText(activity, R.string.tip_server_response_error,
						Toast.LENGTH_LONG).show();
				return;
			}

			String fileName = DownloadHelper.getFileName(url);
			File apkFile = BitmapLoader.getFile(context, "Download", fileName);
			// A file already present is installed only if its MD5 matches; a mismatched file older
			// than two seconds is deleted and downloaded again.
			if (apkFile != null && apkFile.exists()) {
				if (DownloadHelper.checkMd5(apkFile, originMd5)) {
					activity.mInstalling = true;
					BitmapLoader.installApk(
							activity.getApplicationContext(), apkFile);
				} else {
					// a file modified less than two seconds ago is kept
					if (System.currentTimeMillis() - apkFile.lastModified() >= 2 * 1000) {
						apkFile.delete();
						ThemePreviewActivity.startDownload(activity, originMd5, size, url);
					}
				}
			} else {
				ThemePreviewActivity.startDownload(activity, originMd5, size, url);
			}
		} else {
			// An HTTP failure takes priority; only with a 2xx reply is the server code mapped, 101
			// and 102 to their own tips and anything else to the generic error.
			if (httpCode / 100 != 2) {
				tips = activity.getString(R.string.tip_http_request_abnormal);
			} else {
				switch (serverCode) {
				case 101:
					tips = activity.getString(R.string.tip_upgrade_system_version);
					break;
				case 102:
					tips = activity.getString(R.string.tip_request_params_error);
					break;
				default:
					tips = activity.getString(R.string.tip_server_response_error);
					break;
				}
			}
			Toast.makeText(activity, tips, Toast.LENGTH_LONG).show();
		}
	}
}
