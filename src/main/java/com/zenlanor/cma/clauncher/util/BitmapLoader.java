package com.zenlanor.cma.clauncher.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zenlanor.cma.clauncher.download.DownloadHelper;
import com.zenlanor.cma.clauncher.model.LauncherInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Assets, files, packages and links that the preview screen works with.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * An image from the assets, or null when it is missing.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                // decodeStream gives null for data it cannot decode, so callers see null then too.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A file in the folder dir of the app's external files (internal when there are none).
     */
    public static File getFile(Context context, String dir, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why the
        // internal folder is used as a fallback.
        File folder = context.getExternalFilesDir(dir);
        if (folder == null) {
            folder = new File(context.getFilesDir(), dir);
        }
        // The result is ignored because mkdirs returns false when the folder already exists.
        folder.mkdirs();
        return new File(folder, name);
    }

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Starting an activity from a context that is not an activity needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isLauncherInstalled(Context context, int type) {
        // A version code of -1 means the package is not installed.
        return DownloadHelper.getVersionCode(context, getLauncherPackageName(context, type)) != -1;
    }

    /**
     * Type 1 is ULauncher; any other type is CLauncher.
     */
    public static String getLauncherPackageName(Context context, int type) {
        return type == 1 ? "com.phone.launcher.android" : "com.zenlanor.cma.clauncher";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The theme's id on the server: the hex id that ends the package name after a "v", or "".
     */
    public static String getObjectId(Context context) {
        String packageName = context.getPackageName();
        // With no dot, lastIndexOf gives -1 and the whole name is tested. For example, a name
        // ending in ".v5428f57b0ab1ab542c39ad29" gives "5428f57b0ab1ab542c39ad29". Only lowercase
        // hex matches, and a bare "v" does not.
        String last = packageName.substring(packageName.lastIndexOf('.') + 1);
        return last.matches("v[0-9a-f]+") ? last.substring(1) : "";
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The file names in the assets' preview folder.
     */
    public static String[] getPreviewNames(Context context) {
        try {
            return context.getAssets().list("preview");
        } catch (IOException e) {
            // A read error gives an empty array, never null.
            return new String[0];
        }
    }

    /**
     * Arguments of the final page: a notice page, not an image.
     */
    public static Bundle getLastPageArguments(Context context) {
        Bundle args = new Bundle();
        args.putString("type", "notice");
        return args;
    }

    public static boolean isUriResolvable(Context context, String uri) {
        // Check this before openUri, because startActivity throws when no activity can open the
        // link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .resolveActivity(context.getPackageManager()) != null;
    }

    public static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isGooglePlayInstalled(Context context) {
        // Google Play counts as installed when its version code is not -1.
        return DownloadHelper.getVersionCode(context, "com.android.vending") != -1;
    }

    public static List<LauncherInfo> parseLaunchers(String json) {
        // Arrays.asList returns a fixed-size list, so add and remove throw.
        return Arrays.asList(new Gson().fromJson(json, LauncherInfo[].class));
    }

    /**
     * Opens the launcher's link in a new task.
     */
    public static void downloadLauncher(Context context, String link, String previousPackage,
            boolean newTask, int type) {
        openUri(context, link);
    }
}
