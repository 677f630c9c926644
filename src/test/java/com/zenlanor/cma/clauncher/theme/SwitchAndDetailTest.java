package com.zenlanor.cma.clauncher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.theme.pack.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SwitchAndDetailTest {

    static final String THEME_ID = "5428f57b0ab1ab542c39ad29";

    AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    static String text(ThemePreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void serverOffersUlauncherWhenNoneIsInstalled() throws Exception {
        host = new AppHost(0, "en");
        ThemePreviewActivity activity = host.launch();
        assertEquals(1, activity.mLauncherType);
        assertEquals(View.GONE, activity.mLoadingImage.getVisibility());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        assertEquals(activity.getString(R.string.u_preview_notice_text9), text(activity, R.id.tv_notice9));
        activity.mLaunchButton.performClick();
        assertEquals(activity.getString(R.string.u_dialog_download),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals("market://details?id=com.phone.launcher.android",
                shadowOf(host.app).getNextStartedActivity().getDataString());
    }

    @Test
    public void clauncherIsOfferedWhenTheServerSaysSoOrIsDown() throws Exception {
        host = new AppHost(0, "zz");
        assertEquals(0, host.launch().mLauncherType);
        host.server.stop();
        ThemePreviewActivity activity = host.launch();
        assertEquals(0, activity.mLauncherType);
        activity.onClickLastPageLaunch(null);
        assertEquals("market://details?id=com.zenlanor.cma.clauncher",
                shadowOf(host.app).getNextStartedActivity().getDataString());
        activity.mLaunchButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.c_dialog_download),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
        dialog.findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void titleIsTheServersNameForTheTheme() throws Exception {
        host = new AppHost(0);
        host.installPackage(PreviewScreenTest.CLAUNCHER, 60);
        assertEquals("Plain Theme", text(host.launch(), R.id.topbar_title));
        host.server.themeNames.put(THEME_ID, "Ocean Blue");
        assertEquals("Ocean Blue", text(host.launch(), R.id.topbar_title));
    }

    @Test
    public void offlineNoDetailIsAsked() throws Exception {
        host = new AppHost(0);
        host.installPackage(PreviewScreenTest.CLAUNCHER, 60);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.server.themeNames.put(THEME_ID, "Ocean Blue");
        assertEquals("Plain Theme", text(host.launch(), R.id.topbar_title));
        assertEquals(0, host.server.requests.get());
    }
}
