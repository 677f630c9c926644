/*
 * Drives the preview screen's download path on Robolectric. AppHost serves a launcher package with
 * a delay per chunk, an old launcher version is installed, and every click's service starts are
 * run. Helpers press the bottom button, confirm the latest dialog and poll for download state,
 * progress, a ranged request or the package installer. The tests cover a full download with a
 * cached reinstall, pause and resume across a restart, deletion, the store fallback for ULauncher,
 * replacing a wrong local file, and the error toasts.
 */
package com.zenlanor.cma.clauncher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zenlanor.cma.clauncher.theme.pack.R;
import com.zenlanor.cma.clauncher.util.BitmapLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    AppHost host;
    ThemePreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // A 25 ms delay per chunk keeps the download running long enough to see progress and pause
        // it.
        host = new AppHost(25);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    void launchWithClauncher(int versionCode) throws Exception {
        host.installPackage(PreviewScreenTest.CLAUNCHER, versionCode);
        activity = host.launch();
    }

    void press() {
        // Clearing the activity's last click time lets each press register, however soon it
        // follows the previous one.
        activity.mLastClickTime = 0;
        activity.mLaunchButton.performClick();
        host.runServices();
    }

    void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        host.runServices();
    }

    void waitForProgress() throws Exception {
        // Download state 1 with some progress means bytes are arriving.
        host.waitFor(() -> activity.mDownloadState == 1 && activity.mDownloadProgressBar.getProgress() > 0);
    }

    void waitForRange() throws Exception {
        // Waits until the server has seen a ranged request and the state is back at 1.
        host.waitFor(() -> host.server.lastRange != null && activity.mDownloadState == 1);
    }

    Intent waitForInstaller() throws Exception {
        // Peeks so the queued start stays for getNextStartedActivity below; the MIME type is the
        // one BitmapLoader.installApk sets.
        host.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    File record(String key) {
        // Reads a file path the app kept under key in its download_record preferences.
        return new File(activity.getSharedPreferences("download_record", Context.MODE_PRIVATE)
                .getString(key, ""));
    }

    @Test
    public void oldClauncherDownloadsWithProgressThenInstallsAndLaterInstallsStraightAway() throws Exception {
        // Version 10 counts as outdated, so the button offers Download rather than Apply.
        launchWithClauncher(10);
        assertEquals("Download", activity.mLaunchButton.getText());
        press();
        confirm();
        waitForProgress();
        assertTrue(activity.mLaunchButton.getText().toString().matches("Download \\d+%"));
        assertEquals(View.VISIBLE, activity.mDownloadProgressBar.getVisibility());
        File apk = new File(waitForInstaller().getData().getPath());
        // The installed file must match the served package's byte count, which proves the whole
        // body was saved.
        assertEquals(host.apk.length(), apk.length());
        assertEquals("Apply", activity.mLaunchButton.getText());

        // An unchanged request count after the second press proves the saved file is reused.
        int requests = host.server.requests.get();
        press();
        assertEquals(apk.getPath(), waitForInstaller().getData().getPath());
        assertEquals(requests, host.server.requests.get());
    }

    @Test
    public void pausesGoesOnFromWhereItStoppedAndCancels() throws Exception {
        launchWithClauncher(10);
        press();
        confirm();
        waitForProgress();
        // A press during the download pauses it: state 2, the resume button shown, and no ranged
        // request yet.
        press();
        assertEquals(2, activity.mDownloadState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resume_button).getVisibility());
        assertNull(host.server.lastRange);
        // leaving the screen and coming back binds the download service again
        host.launched.get(0).pause().stop().restart().resume();
        host.runServices();
        assertTrue(activity.mServiceBound);

        activity.findViewById(R.id.resume_button).performClick();
        waitForRange();
        press();
        // Cleared so the next wait sees only the ranged request from the second resume.
        host.server.lastRange = null;
        // a partial download makes the button ask the server again and go on
        press();
        waitForRange();
        press();

        // Delete asks for confirmation, then the state, both recorded files and the button label
        // all reset.
        activity.findViewById(R.id.delete_button).performClick();
        confirm();
        assertEquals(0, activity.mDownloadState);
        assertFalse(record("tmp_file").exists());
        assertFalse(record("cfg_file").exists());
        assertEquals("Download", activity.mLaunchButton.getText());
    }

    @Test
    public void oldUlauncherOpensItsStorePageOnlyWhenAStoreResolvesIt() throws Exception {
        host.installPackage(PreviewScreenTest.ULAUNCHER, 10);
        activity = host.launch();
        // With no app resolving the store link, the press starts nothing.
        press();
        assertNull(shadowOf(host.app).getNextStartedActivity());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // The shadow resolves only this exact link, so it must match the one the screen builds.
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.phone.launcher.android&referrer=channel_id%3Dthemes%26utm_source%3Dthemes%26utm_medium%3Dapply_page%26utm_campaign%3Dapply_page")), store);
        press();
        assertEquals("market", shadowOf(host.app).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void aFileWithAnotherMd5IsDownloadedAgain() throws Exception {
        launchWithClauncher(10);
        File stale = BitmapLoader.getFile(activity, "Download", host.apk.getName());
        // An empty file under the package's name, dated a minute back, differs from the served
        // package.
        new FileOutputStream(stale).close();
        stale.setLastModified(System.currentTimeMillis() - 60000);
        press();
        confirm();
        assertEquals(host.apk.length(), new File(waitForInstaller().getData().getPath()).length());
    }

    @Test
    public void errorAnswersAndNoNetworkShowTheirToasts() throws Exception {
        launchWithClauncher(10);
        // Pairs of HTTP status and server code, each sent as if ThemeApiService had answered, with
        // the expected toast at the same index in tips.
        int[][] answers = {{200, 101}, {200, 102}, {200, 107}, {500, 0}, {200, 100}};
        int[] tips = {R.string.tip_upgrade_system_version, R.string.tip_request_params_error,
                R.string.tip_server_response_error, R.string.tip_http_request_abnormal,
                R.string.tip_server_response_error};
        for (int i = 0; i < answers.length; i++) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent("cyou.cma.clauncher.theme.version.callback")
                            .putExtra("http_status_code", answers[i][0])
                            .putExtra("server_code", answers[i][1]));
            host.runServices();
            assertEquals(activity.getString(tips[i]), ShadowToast.getTextOfLatestToast());
        }
        // With no active network, confirming shows the network toast and no service is started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        press();
        confirm();
        assertEquals(activity.getString(R.string.tip_newtwork_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host.app).getNextStartedService());
    }
}
