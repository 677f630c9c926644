package com.zenlanor.cma.clauncher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.zenlanor.cma.clauncher.download.DownloadService;
import com.zenlanor.cma.clauncher.grayswitch.SwitchService;
import com.zenlanor.cma.clauncher.stub.ThemeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the host's part that Android would: points the app's server settings at the stand-in
 * server, gives the bound DownloadService its binder and runs the services that the screen starts.
 */
final class AppHost {

    final Application app = RuntimeEnvironment.getApplication();
    final DownloadService downloadService = Robolectric.setupService(DownloadService.class);
    final ThemeServer server;
    final File apk;
    final List<ActivityController<ThemePreviewActivity>> launched = new ArrayList<>();

    AppHost(int chunkDelayMillis, String... ulauncherLocales) throws IOException {
        apk = new File(app.getCacheDir(), "launcher.apk");
        FileOutputStream out = new FileOutputStream(apk);
        // This writes 20000 bytes of varying content; the tests compare a downloaded file's length
        // with this file's.
        for (int i = 0; i < 20000; i++) {
            out.write(i * 31);
        }
        out.close();
        server = new ThemeServer(apk, 21, chunkDelayMillis, ulauncherLocales);
        // ThemeApiService reads serverRoot on each request, so this must be set before any screen
        // starts.
        ThemeApiService.serverRoot = server.root();
        SwitchService.baseUrl = server.root();
        // Robolectric binds no service on its own, so bindService calls get this DownloadService's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), downloadService.onBind(null));
    }

    /**
     * Starts the preview screen and waits until its bottom bar and download state are shown.
     */
    ThemePreviewActivity launch() throws Exception {
        ActivityController<ThemePreviewActivity> controller =
                Robolectric.buildActivity(ThemePreviewActivity.class).setup();
        launched.add(controller);
        final ThemePreviewActivity activity = controller.get();
        waitFor(() -> activity.mBottomLayout.getVisibility() == View.VISIBLE);
        // This handles the service starts queued while the screen came up.
        runServices();
        return activity;
    }

    /**
     * Closes the screens, whose receivers would otherwise hear the next test's local broadcasts.
     */
    void stop() {
        server.stop();
        for (ActivityController<ThemePreviewActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    void installPackage(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs each service start that the app asked for, then lets the main looper deliver.
     */
    void runServices() {
        // Loops until the queue is empty, so starts issued by a handled service also run.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            if (intent.getComponent().getClassName().equals(ThemeApiService.class.getName())) {
                // Each start gets a fresh ThemeApiService, called directly so its work runs on
                // this thread.
                Robolectric.buildService(ThemeApiService.class).get().onHandleIntent(intent);
            } else {
                // All other starts go to the bound DownloadService, so binding and starting reach
                // the same instance.
                downloadService.onStartCommand(intent, 0, 1);
            }
        }
        // Local broadcasts sent by the services are delivered only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs services and the main looper until the condition holds, for at most ten seconds.
     */
    void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            runServices();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The condition is checked before the deadline, so one that holds on the last round
            // still passes. The sleep gives background work time to progress.
            Thread.sleep(20);
        }
    }
}
