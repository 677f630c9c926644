package com.zenlanor.cma.clauncher.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenlanor.cma.clauncher.device.DigestUtil;
import com.zenlanor.cma.clauncher.theme.themepack.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * The last segment of the URL's path.
     */
    public static String getFileName(String url) {
        // Null when the URL has no path segments.
        return Uri.parse(url).getLastPathSegment();
    }

    public static boolean checkMd5(File file, String md5) {
        try {
            // Any read failure counts as a mismatch; case is ignored, so an uppercase md5 argument
            // still matches.
            return DigestUtil.digest(new FileInputStream(file)).equalsIgnoreCase(md5);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The installed version of a package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * True below the launcher version that this theme needs.
     */
    public static boolean isUpdateRequired(Context context, int verCode) {
        // A verCode equal to min_launcher_version is enough.
        return verCode < context.getResources().getInteger(R.integer.min_launcher_version);
    }

    /**
     * The finished APK of the download record, or "" when there is none.
     */
    public static String getDownloadedFilePath(Context context) {
        SharedPreferences record = context.getSharedPreferences(DownloadService.RECORD,
                Context.MODE_PRIVATE);
        String path = record.getString("dst_file", "");
        // A done record whose file has since been removed also gives "".
        return record.getInt("status", 0) == DownloadService.STATUS_DONE && new File(path).exists()
                ? path : "";
    }
}
