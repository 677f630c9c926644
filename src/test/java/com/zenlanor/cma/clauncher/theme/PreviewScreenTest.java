/*
 * Checks what the preview screen shows and does, using AppHost; launch installs CLauncher at
 * version 60 first unless a test installs packages itself. Assertions read the shadow
 * application's started activities and broadcasts, the latest dialog, logs and the activity's
 * fields. They cover pages and indicator, applying a theme, choosing between two launchers,
 * package add and remove, the notice page, rating, the exit dialog, settings with privacy pages,
 * and the loggers.
 */
package com.zenlanor.cma.clauncher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.theme.pack.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {

    /**
     * Package name BitmapLoader.getLauncherPackageName gives for any type but 1.
     */
    static final String CLAUNCHER = "com.zenlanor.cma.clauncher";
    /**
     * Package name it gives for type 1.
     */
    static final String ULAUNCHER = "com.phone.launcher.android";

    AppHost host;

    @Before
    public void setUp() throws Exception {
        // No chunk delay, since these tests never watch a download in progress.
        host = new AppHost(0);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    ThemePreviewActivity launch() throws Exception {
        // At version 60 the button reads Apply, unlike version 10 in DownloadTest.
        host.installPackage(CLAUNCHER, 60);
        return host.launch();
    }

    Intent nextActivity() {
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void opensWithTitlePagesAndIndicatorThatFollowsSwipes() throws Exception {
        ThemePreviewActivity activity = launch();
        assertEquals("Plain Theme", ((TextView) activity.findViewById(R.id.topbar_title)).getText());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Four pages: the three preview images plus the notice page at index 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, activity.mScreenIndicator.getChildCount());
        pager.setCurrentItem(2);
        assertEquals(2, activity.mScreenIndicator.mCurrentScreen);
    }

    @Test
    public void applySendsThemeToTheInstalledLauncherAndStartsIt() throws Exception {
        ThemePreviewActivity activity = launch();
        assertEquals("Apply", activity.mLaunchButton.getText());
        activity.mLaunchButton.performClick();
        // The first recorded broadcast is the apply request to CLauncher, carrying this theme's
        // package name and its three preview names.
        Intent sent = shadowOf(host.app).getBroadcastIntents().get(0);
        assertEquals("cyou.cma.clauncher.theme.apply.active", sent.getAction());
        assertEquals(CLAUNCHER, sent.getPackage());
        assertEquals(activity.getPackageName(), sent.getStringExtra("package"));
        assertEquals(3, sent.getStringArrayExtra("preview").length);
        // After the broadcast the launcher itself is started.
        assertEquals(CLAUNCHER, nextActivity().getPackage());
    }

    @Test
    public void withBothInstalledTheChooseDialogAppliesToThePickOrCloses() throws Exception {
        host.installPackage(CLAUNCHER, 60);
        host.installPackage(ULAUNCHER, 60);
        ThemePreviewActivity activity = host.launch();
        activity.mLaunchButton.performClick();
        // With both launchers installed, the button opens a chooser dialog instead of applying at
        // once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ulaucher_layout).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ULAUNCHER, nextActivity().getPackage());

        // Reset so the second press is not ignored as coming too soon after the first.
        activity.mLastClickTime = 0;
        activity.mLaunchButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the chooser without starting any launcher.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextActivity());
    }

    @Test
    public void followsLaunchersBeingAddedAndRemoved() throws Exception {
        ThemePreviewActivity activity = launch();
        // Installed in the package manager before the broadcast, so the package is present when
        // the screen handles it.
        host.installPackage(ULAUNCHER, 60);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ULAUNCHER)));
        host.runServices();
        // Type 2 with both installed; type 1 once only ULauncher is left.
        assertEquals(2, activity.mLauncherType);
        shadowOf(host.app.getPackageManager()).removePackage(CLAUNCHER);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CLAUNCHER)));
        host.runServices();
        assertEquals(1, activity.mLauncherType);
    }

    @Test
    public void noticePageFillsTheStarsAfterTheHand() throws Exception {
        ThemePreviewActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Runs services and the looper so the notice page is built.
        host.runServices();
        final TextView notice2 = (TextView) activity.findViewById(R.id.tv_notice2);
        assertEquals(activity.getString(R.string.c_preview_notice_text9),
                ((TextView) activity.findViewById(R.id.tv_notice9)).getText());
        // Polls, with real sleeps, because the notice text appears some time after the page opens.
        host.waitFor(() -> notice2.getVisibility() == View.VISIBLE);
        // The fifth star ends up with the full-star drawable.
        assertEquals(R.drawable.star_full, shadowOf(
                activity.findViewById(R.id.iv_star5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void rateOpensTheStorePageInPlayWhenItIsInstalled() throws Exception {
        ThemePreviewActivity activity = launch();
        // Without the Play package, the rating link is an https page for any browser, with no
        // component set.
        activity.toRate(null);
        Intent intent = nextActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                + "&hl=en", intent.getDataString());
        assertNull(intent.getComponent());
        host.installPackage("com.android.vending", 1);
        activity.toRate(null);
        // With Play installed, the same request is aimed at the Play package.
        assertEquals("com.android.vending", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        ThemePreviewActivity activity = launch();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_get_more_theme).performClick();
        assertEquals("market", nextActivity().getData().getScheme());
        // Back again, because the first choice dismissed the dialog.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShowThePrivacyPolicyForEachLauncher() throws Exception {
        ThemePreviewActivity activity = launch();
        activity.findViewById(R.id.settings_indicator).performClick();
        assertEquals(View.VISIBLE, activity.mSettingsContainer.getVisibility());
        activity.findViewById(R.id.privacy_policy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For the default launcher the policy opens as an in-app dialog.
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());

        // Type 1 switches the policy to a separate ULauncher activity, built here from the started
        // intent.
        activity.mLauncherType = 1;
        activity.findViewById(R.id.privacy_policy).performClick();
        UlauncherPrivacy privacy = Robolectric.buildActivity(UlauncherPrivacy.class, nextActivity())
                .setup().get();
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.privacy_webview))
                .getLastLoadedUrl().endsWith("privacy.policy.html"));
        privacy.findViewById(R.id.finish).performClick();
        assertTrue(privacy.isFinishing());
        activity.findViewById(R.id.settings_indicator).performClick();
        assertEquals(View.GONE, activity.mSettingsContainer.getVisibility());
    }

    @Test
    public void pageResumePauseAndEventsReachTheLoggers() throws Exception {
        host.installPackage(CLAUNCHER, 60);
        // Built directly rather than through AppHost, so no service starts run, and taken through
        // its whole lifecycle.
        Robolectric.buildActivity(ThemePreviewActivity.class).setup().pause().stop().destroy();
        // Two lines go under the analytics tag over the lifecycle; the statistics logger records
        // the homepage event first and the pause third.
        assertEquals(2, ShadowLog.getLogsForTag("AnalyticsStandIn").size());
        assertEquals("event homepage show_clauncher_installed " + host.app.getPackageName(),
                ShadowLog.getLogsForTag("StatisticsLogger").get(0).msg);
        assertEquals("pause ThemePreviewActivity", ShadowLog.getLogsForTag("StatisticsLogger").get(2).msg);
    }
}
