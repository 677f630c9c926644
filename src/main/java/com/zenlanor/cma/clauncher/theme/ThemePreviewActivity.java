/*
 * Shows a theme's preview pages in a pager and drives the bottom button, which either applies the
 * theme to an installed launcher or first gets a launcher installed. onCreate checks which of the
 * two launcher types is installed. With one or both, it binds DownloadService and builds the pager
 * and page indicator; with neither, it shows a spinner and requests a switch configuration over
 * Retrofit. Button clicks reach handleLauncherAction, which does one of four things: sends a
 * sticky apply broadcast and opens the launcher, installs a finished download, asks
 * ThemeApiService for a version check, or shows a LoadingDialog. Download control goes to
 * DownloadService as integer "action" extras, and the "download_record" preferences carry status
 * and file paths between these steps.
 */
package com.zenlanor.cma.clauncher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.ThemeApplication;
import com.zenlanor.cma.clauncher.adapter.PreviewPagerAdapter;
import com.zenlanor.cma.clauncher.component.LoadingDialog;
import com.zenlanor.cma.clauncher.component.ScreenNumView;
import com.zenlanor.cma.clauncher.device.DeviceInfo;
import com.zenlanor.cma.clauncher.device.DigestUtil;
import com.zenlanor.cma.clauncher.download.DownloadHelper;
import com.zenlanor.cma.clauncher.download.DownloadService;
import com.zenlanor.cma.clauncher.global.ContextHolder;
import com.zenlanor.cma.clauncher.grayswitch.SwitchConfigCallback;
import com.zenlanor.cma.clauncher.grayswitch.SwitchService;
import com.zenlanor.cma.clauncher.model.LauncherInfo;
import com.zenlanor.cma.clauncher.stats.StatisticsLogger;
import com.zenlanor.cma.clauncher.theme.pack.R;
import com.zenlanor.cma.clauncher.util.BitmapLoader;
import com.zenlanor.cma.clauncher.util.LauncherConfig;
import com.zenlanor.cma.clauncher.util.MoreThemeClickListener;
import com.zenlanor.cma.clauncher.util.QuitClickListener;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Receivers registered in onCreate are released in onDestroy. The DownloadService binding is
 * dropped in onStop and restored in onRestart, so the service stays bound only while the activity
 * is visible.
 */
public class ThemePreviewActivity extends FragmentActivity {
    private PackageChangeReceiver mPackageReceiver;
    private DetailCallbackReceiver mDetailReceiver;
    private DownloadResultReceiver mVersionReceiver;
    private boolean mHasClauncher = false;
    private boolean mHasUlauncher = false;

    // 0: CLauncher, 1: ULauncher, 2: both installed
    int mLauncherType = 0;

    /**
     * Only written here in the field initializer; no method shown reads or changes it.
     */
    boolean mInitialized = false;

    private int mInitialPage = 0;

    /**
     * onClickLaunch treats STATUS_DOWNLOADING specially: the button then sends action 3 to
     * DownloadService instead of applying the theme.
     */
    int mDownloadState;
    /**
     * Holds the number of preview images plus one final page. setupPreviewPager sets it, and
     * setupScreenIndicator reads it, so the pager must be built before the indicator.
     */
    int mPageCount;
    /**
     * Holds the time of the last click that onClickLaunch accepted. Ignored clicks do not update
     * it, so the one-second window is measured from the last accepted click.
     */
    long mLastClickTime;

    LinearLayout mBottomLayout;
    ImageView mLoadingImage;
    ProgressBar mDownloadProgressBar;
    Button mLaunchButton;
    ScreenNumView mScreenIndicator;
    private ImageView mResumeButton;
    private ImageView mDeleteButton;
    Animation mLoadingAnimation;
    LoadingDialog mLoadingDialog;

    // customize page
    private TextView mPrivacyPolicy;
    private ImageView mSettingsIndicator;
    LinearLayout mSettingsContainer;

    private LauncherCheckListener mSwitchListener;

    /**
     * Cleared in onStop after unbinding. onRestart binds again only while this is false.
     */
    boolean mServiceBound = false;
    ServiceConnection mServiceConnection = new PreviewActivityHolder(this);
    /**
     * Holds the preview file names. It stays null until setupPreviewPager runs, and that only
     * happens in onCreate when a launcher is installed. handleLauncherAction sends it under the
     * "preview" extra.
     */
    String[] mPreviewNames;

    /**
     * Set to true immediately before each BitmapLoader.installApk call in this class.
     */
    boolean mInstalling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_preview_activity);
        // Package added and removed broadcasts carry "package:" data URIs, so the filter needs the
        // "package" data scheme or it matches none of them.
        mPackageReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);

        // The detail callback and the version callback use in-process LocalBroadcastManager
        // registrations, separate from the system-wide package receiver above.
        mDetailReceiver = new DetailCallbackReceiver(this);
        filter = new IntentFilter();
        filter.addAction("cyou.cma.clauncher.theme.detail.callback");
        LocalBroadcastManager.getInstance(this).registerReceiver(mDetailReceiver, filter);

        mVersionReceiver = new DownloadResultReceiver(this);
        filter = new IntentFilter();
        filter.addAction("cyou.cma.clauncher.theme.version.callback");
        LocalBroadcastManager.getInstance(this).registerReceiver(mVersionReceiver, filter);

        mLoadingImage = (ImageView) findViewById(R.id.img_loading);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        mLaunchButton = (Button) findViewById(R.id.launch_btn);
        mResumeButton = (ImageView) findViewById(R.id.resume_button);
        mDeleteButton = (ImageView) findViewById(R.id.delete_button);
        mDownloadProgressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        mScreenIndicator = (ScreenNumView) findViewById(R.id.screen_indicator);

        // customize page views
        mSettingsContainer = (LinearLayout) findViewById(R.id.settings_container);
        mSettingsIndicator = (ImageView) findViewById(R.id.settings_indicator);
        mPrivacyPolicy = (TextView) findViewById(R.id.privacy_policy);

        mResumeButton.setOnClickListener(new ResumeClickListener(ThemePreviewActivity.this));
        mDeleteButton.setOnClickListener(new CancelDownloadListener(ThemePreviewActivity.this));

        mSwitchListener = new LauncherCheckCallback(this);
        mSettingsIndicator.setOnClickListener(new SettingsClickListener(ThemePreviewActivity.this));
        mPrivacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(ThemePreviewActivity.this));

        // Launcher type 0 and launcher type 1 are checked independently. The pair of results picks
        // mLauncherType: both installed gives 2, only type 0 gives 0, and only type 1 gives 1.
        mHasClauncher = BitmapLoader.isLauncherInstalled(this, 0);
        mHasUlauncher = BitmapLoader.isLauncherInstalled(this, 1);

        if (mHasClauncher || mHasUlauncher) {
            if (mHasUlauncher && mHasClauncher) {
                mLauncherType = 2;
            } else if (mHasClauncher && !mHasUlauncher) {
                mLauncherType = 0;
            } else if (!mHasClauncher && mHasUlauncher) {
                mLauncherType = 1;
            }

            // DownloadService is bound only when at least one launcher is present. onRestart uses
            // the visible bottom layout as the sign that this branch ran.
            final Intent service = new Intent(ThemePreviewActivity.this, DownloadService.class);
            bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);

            mBottomLayout.setVisibility(View.VISIBLE);
            mLaunchButton.setText(R.string.bottom_btn_text_apply);
            StatisticsLogger.logEvent("homepage", "show_clauncher_installed",
                    ThemePreviewActivity.this.getPackageName());

            mBottomLayout.setVisibility(View.VISIBLE);

            // The pager must come first because it sets mPageCount, which setupScreenIndicator
            // clamps against.
            setupPreviewPager();
            setupScreenIndicator();
        } else {
            // no launcher installed: show the loading spinner and ask the switch service
            mLoadingImage.setVisibility(View.VISIBLE);
            // The image spins around its own center. With 10 repeats after the first pass, at 1000
            // ms each, the spin runs 11 times, about 11 seconds, unless something stops it
            // earlier.
            mLoadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLoadingAnimation.setRepeatCount(10);
            mLoadingAnimation.setDuration(1000);
            mLoadingAnimation.setInterpolator(new LinearInterpolator());
            mLoadingImage.setAnimation(mLoadingAnimation);
            mLoadingAnimation.startNow();
            // The listener is put on the shared SwitchService instance before the request is
            // enqueued. The SwitchConfigCallback below is built around that same singleton.
            SwitchService.getInstance().listener = mSwitchListener;
            SwitchService switchService = SwitchService.getInstance();
            SwitchConfigCallback callback = new SwitchConfigCallback(switchService);
            Map<String, String> params = new HashMap<String, String>();
            // The device id is passed through DigestUtil.digest before it is sent, so the raw id
            // is not placed in the request parameters.
            params.put("did", DigestUtil.digest(DeviceInfo.getDeviceId(ContextHolder.context)));
            params.put("lc", Locale.getDefault().toString());
            params.put("pn", "com.zenlanor.cma.clauncher.theme");
            params.put("appvc", DeviceInfo.getVersionCode(ContextHolder.context));
            params.put("appvn", DeviceInfo.getVersionName(ContextHolder.context));
            params.put("os", "android");
            // When the channel equals that one literal, "ofw" is sent instead; every other channel
            // value is sent unchanged.
            params.put("chn",
                    TextUtils.equals(DeviceInfo.getChannel(ContextHolder.context), "10011") ? "ofw"
                    : DeviceInfo.getChannel(ContextHolder.context));
            params.put("avn", String.valueOf(Build.VERSION.SDK_INT));
            // A fresh OkHttpClient and Retrofit instance are built for this single request.
            // Connect, write and read all share SwitchService.TIMEOUT_SECONDS.
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(SwitchService.TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.setWriteTimeout(SwitchService.TIMEOUT_SECONDS, TimeUnit.SECONDS);
            client.setReadTimeout(SwitchService.TIMEOUT_SECONDS, TimeUnit.SECONDS);
            new Retrofit.Builder().baseUrl(SwitchService.baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(SwitchService.SwitchServiceApi.class).getSwitchConfig(params).enqueue(callback);
        }

        // load theme detail info
        if (BitmapLoader.isNetworkAvailable(ThemePreviewActivity.this)) {
            // The detail request runs whether or not a launcher is installed. It is skipped when
            // there is no network or no objectId.
            String objectId = BitmapLoader.getObjectId(ThemePreviewActivity.this);
            if (!TextUtils.isEmpty(objectId)) {
                final Intent intent = new Intent(ThemePreviewActivity.this, ThemeApiService.class);
                intent.setAction("cyou.cma.clauncher.theme.get.detail");
                intent.putExtra("objectId", objectId);
                startService(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is set again on every start, so a themeName changed while the activity was
        // stopped shows up when it returns.
        TextView title = (TextView) findViewById(R.id.topbar_title);
        title.setText(ThemeApplication.getInstance().themeName);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Binds the download service again after onStop unbound it, once a launcher type is set.
        if (!mServiceBound && mBottomLayout.getVisibility() == View.VISIBLE) {
            bindService(new Intent(this, DownloadService.class), mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.b.g.b(ThemePreviewActivity.this);
        // Each resume is reported to StatisticsLogger, paired with the pause report in onPause.
        StatisticsLogger.onActivityResume(ThemePreviewActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.c.b.g.a(ThemePreviewActivity.this);
        StatisticsLogger.onActivityPause(ThemePreviewActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly. It shows an exit dialog whose two buttons are
        // handled by QuitClickListener and MoreThemeClickListener.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(ThemePreviewActivity.this, R.layout.exit_dialog,
                null);
        int width = BitmapLoader.getScreenWidth(this);
        ImageView bg = (ImageView) view.findViewById(R.id.iv_background);
        TextView quit = (TextView) view.findViewById(R.id.bt_quit);
        TextView moreTheme = (TextView) view.findViewById(R.id.bt_get_more_theme);
        // The cast binds before the division. On a 1080 px wide screen, 1080 × 0.97 = 1047.6,
        // which casts to 1047, and integer division by 2 gives a background height of 523.
        bg.getLayoutParams().height = (int) (width * 0.97F) / 2;
        quit.setOnClickListener(new QuitClickListener(dialog, ThemePreviewActivity.this));
        moreTheme.setOnClickListener(new MoreThemeClickListener(dialog,
                ThemePreviewActivity.this));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window is a square of 97% of the screen width, centered. For example, 1047 × 1047 on
        // a 1080 px screen.
        attributes.gravity = Gravity.CENTER;
        attributes.width = (int) (width * 0.97F);
        attributes.height = (int) (width * 0.97F);
        window.setAttributes(attributes);
        dialog.show();
        // setContentView comes after show so the custom view replaces the content the AlertDialog
        // installs when it is first shown.
        dialog.setContentView(view);
        StatisticsLogger.logEvent("more_dialog", "show", getPackageName());
    }

    @Override
    protected void onStop() {
        if (mServiceBound) {
            // Unbinding here, and not in onDestroy, keeps the binding limited to the visible
            // period. onRestart restores it.
            this.unbindService(mServiceConnection);
            mServiceBound = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps that from skipping the later unregistrations or
        // super.onDestroy.
        try {
            if (mPackageReceiver != null) {
                unregisterReceiver(mPackageReceiver);
            }
            if (mDetailReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mDetailReceiver);
            }
            if (mVersionReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mVersionReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    final void setupScreenIndicator() {
        // The initial page is clamped into [0, pageCount − 1]. With 3 previews, pageCount is 4, so
        // an initial page of 5 becomes 3 and −1 becomes 0.
        ScreenNumView indicator = mScreenIndicator;
        int pageCount = mPageCount;
        indicator.mCurrentScreen = mInitialPage;
        if (indicator.mCurrentScreen < 0) {
            indicator.mCurrentScreen = 0;
        }
        if (indicator.mCurrentScreen >= pageCount) {
            indicator.mCurrentScreen = pageCount - 1;
        }
        // Current screen and count are set before the first refresh. Drawables and gap are set
        // afterwards, followed by a second refresh.
        indicator.mScreenCount = pageCount;
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.refresh();

        int gap = getResources().getDimensionPixelSize(R.dimen.screennum_gap);
        ScreenNumView target = mScreenIndicator;
        // Drawables and gap are applied only when the indicator holds a context. Without one, the
        // indicator keeps its existing drawables and gap after the first refresh.
        if (target.mContext != null) {
            target.mOtherIndicator = target.mContext.getResources().getDrawable(R.drawable.ic_other_page_indicator);
            target.mCurrentIndicator = target.mContext.getResources().getDrawable(R.drawable.ic_current_page_indicator);
            target.mGap = gap;
            target.refresh();
        }
    }

    final void setupPreviewPager() {
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        mPreviewNames = BitmapLoader.getPreviewNames(ThemePreviewActivity.this);
        // The extra page is the last page, built from getLastPageArguments. With names ["a.jpg",
        // "b.jpg"], there are 3 pages, and the image paths are "preview/a.jpg" and
        // "preview/b.jpg".
        mPageCount = mPreviewNames.length + 1;
        List<Fragment> fragments = new ArrayList<Fragment>(mPageCount);
        Bundle arg;
        for (String name : mPreviewNames) {
            arg = new Bundle();
            arg.putString("type", "image");
            String filePath = "preview" + File.separator + name;
            arg.putString("path", filePath);
            fragments.add(PreviewFragment.newInstance(arg));
        }
        arg = BitmapLoader.getLastPageArguments(this);
        // The launcher type is added to the last page's arguments under the key "mLaucherType",
        // spelled as shown. A reader of that bundle must use the same key.
        arg.putInt("mLaucherType", mLauncherType);
        fragments.add(PreviewFragment.newInstance(arg));
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager(),
                fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(mInitialPage);
        // The listener receives the same fragment list that the adapter holds, so page indexes
        // line up between them.
        pager.setOnPageChangeListener(new PageChangeListener(this, fragments));
    }

    /**
     * Resolves the package for the given type and reads its installed version code. The version
     * code then selects one of three outcomes: install dialog, download/install handling, or
     * apply.
     */
    final void handleLauncherAction(int launcherType) {
        String packageName = BitmapLoader.getLauncherPackageName(ThemePreviewActivity.this, launcherType);
        int verCode = DownloadHelper.getVersionCode(this, packageName);

        if (DownloadHelper.isUpdateRequired(this, verCode)) {
            // A version code of −1 sends control to the install dialog. Any other value that still
            // needs an update falls through to the downloaded-file checks below.
            if (verCode == -1) {
                StatisticsLogger.logEvent("install_btn", "click_install_btn",
                        ThemePreviewActivity.this.getPackageName());

                // findLauncher may return null here, and the result is passed to
                // ConfirmInstallListener as is.
                LauncherInfo launcher = findLauncher(
                        BitmapLoader.parseLaunchers(LauncherConfig.load(ThemePreviewActivity.this)),
                        launcherType);
                String previousPkg = ThemePreviewActivity.this.getPackageName();
                mLoadingDialog = LoadingDialog.newInstance(ThemePreviewActivity.this);

                // Type 1 gets its own dialog strings; every other type gets the type-0 strings.
                if (launcherType == 1) {
                    LoadingDialog.setTitleText(ThemePreviewActivity.this.getString(R.string.u_dialog_download));
                    LoadingDialog.setMessageText(ThemePreviewActivity.this
                            .getString(R.string.u_dialog_download_text));
                } else {
                    LoadingDialog.setTitleText(ThemePreviewActivity.this.getString(R.string.c_dialog_download));
                    LoadingDialog.setMessageText(ThemePreviewActivity.this
                            .getString(R.string.c_dialog_download_text));
                }

                ConfirmInstallListener confirmInsListener = new ConfirmInstallListener(
                        ThemePreviewActivity.this, launcher, previousPkg, launcherType);
                // Title, message and both listeners are set through static LoadingDialog methods
                // after newInstance and before show. showDownloadDialog and showUpdateDialog use
                // the same order.
                LoadingDialog.setConfirmListener(confirmInsListener);

                CancelInstallListener cancelInsListener = new CancelInstallListener(
                        ThemePreviewActivity.this);
                LoadingDialog.setCancelListener(cancelInsListener);

                mLoadingDialog.show();
                StatisticsLogger.logEvent("install_dialog", "show", previousPkg);
            } else {
                String path = DownloadHelper.getDownloadedFilePath(this);
                boolean exists = true;

                // An empty path means no finished APK. A paused or failed download, with both the
                // tmp and cfg files still on disk, counts as an existing download, and the server
                // is asked for the version instead of a new dialog being shown.
                if (TextUtils.isEmpty(path)) {
                    SharedPreferences prefs = this.getSharedPreferences("download_record",
                            Context.MODE_PRIVATE);
                    // A missing record gives status 0 and empty file names. new File("").exists()
                    // is false, so that case counts as no existing download.
                    int status = prefs.getInt("status", 0);
                    exists = false;
                    if (status == DownloadService.STATUS_PAUSED
                            || status == DownloadService.STATUS_FAILED) {
                        String tmpFile = prefs.getString("tmp_file", "");
                        String cfgFile = prefs.getString("cfg_file", "");
                        if ((new File(tmpFile)).exists() && (new File(cfgFile)).exists()) {
                            exists = true;
                        }
                    }
                    if (exists) {
                        checkThemeVersion(verCode, launcherType);
                        return;
                    }

                    // The ternaries test verCode >= 0 to choose between upgrade and install
                    // wording for the title and message.
                    if (launcherType == 1) {
                        String title =
                                verCode >= 0 ? "Upgrade ULauncher" : "Install ULauncher";
                        int text =
                                verCode >= 0 ? R.string.u_tip_need_update : R.string.u_tip_need_download;
                        // For one specific package, the market page is opened directly, and only
                        // when some app can resolve that URI; otherwise nothing happens. Any other
                        // package gets the download dialog.
                        if (TextUtils.equals("com.phone.launcher.android", packageName)) {
                            if (BitmapLoader.isUriResolvable(ThemePreviewActivity.this,
                                    "market://details?id=com.phone.launcher.android&referrer=channel_id%3Dthemes%26utm_source%3Dthemes%26utm_medium%3Dapply_page%26utm_campaign%3Dapply_page")) {
                                BitmapLoader.openUri(ThemePreviewActivity.this,
                                        "market://details?id=com.phone.launcher.android&referrer=channel_id%3Dthemes%26utm_source%3Dthemes%26utm_medium%3Dapply_page%26utm_campaign%3Dapply_page");
                            }
                        } else {
                            showDownloadDialog(title, this.getString(text), verCode, launcherType);
                        }
                    } else {
                        String title =
                                verCode >= 0 ? "Upgrade CLauncher" : "Install CLauncher";
                        int text =
                                verCode >= 0 ? R.string.c_tip_need_update : R.string.c_tip_need_download;
                        // Same branch shape as the type-1 block above, with the type-0 package,
                        // market URI and strings.
                        if (TextUtils.equals("com.cma.launcher.lite", packageName)) {
                            if (BitmapLoader.isUriResolvable(ThemePreviewActivity.this,
                                    "market://details?id=com.cma.launcher.lite&referrer=channel_id%3Dthemes%26utm_source%3Dthemes%26utm_medium%3Dapply_page%26utm_campaign%3Dapply_page")) {
                                BitmapLoader.openUri(ThemePreviewActivity.this,
                                        "market://details?id=com.cma.launcher.lite&referrer=channel_id%3Dthemes%26utm_source%3Dthemes%26utm_medium%3Dapply_page%26utm_campaign%3Dapply_page");
                            }
                        } else {
                            showDownloadDialog(title, this.getString(text), verCode, launcherType);
                        }
                    }
                } else {
                    // A non-empty path is a finished APK, so it is installed directly without
                    // contacting the server.
                    mInstalling = true;
                    BitmapLoader.installApk(this, new File(path));
                }
            }
        } else {
            // No update needed. A sticky broadcast restricted to the launcher package carries this
            // theme's package, sound file name, properties file and preview names. It stays
            // available to a receiver registered after it is sent. The launcher's main activity is
            // then started.
            Intent i = new Intent();
            i.putExtra("package", getPackageName());
            i.putExtra("filename", "320.amr");
            i.putExtra("property", "customize_theme.properties");
            i.putExtra("preview", mPreviewNames);
            i.setPackage(packageName);
            i.setAction("cyou.cma.clauncher.theme.apply.active");
            sendStickyBroadcast(i);

            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setPackage(packageName);
            // FLAG_ACTIVITY_NEW_TASK with RESET_TASK_IF_NEEDED brings the launcher up in its own
            // task rather than stacking it on this one.
            launch.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
    }

    /**
     * Sends the installed version code, an apkType string chosen from the launcher type, the
     * channel resource and the SDK level to ThemeApiService. Without a network, it only shows a
     * long toast.
     */
    private void checkThemeVersion(int version, int launcherType) {
        if (BitmapLoader.isNetworkAvailable(ThemePreviewActivity.this)) {
            Intent intent = new Intent(ThemePreviewActivity.this, ThemeApiService.class);
            intent.setAction("cyou.cma.clauncher.theme.check.version");
            Bundle bundle = new Bundle();
            bundle.putInt("version", version);

            if (launcherType == 1) {
                bundle.putString("apkType", "ULauncher");
            } else {
                bundle.putString("apkType", "CLauncher");
            }
            bundle.putString("channel", ThemePreviewActivity.this.getString(R.string.channel));
            bundle.putInt("sdkVersion", android.os.Build.VERSION.SDK_INT);

            intent.putExtras(bundle);
            startService(intent);
        } else {
            Toast.makeText(ThemePreviewActivity.this,
                    ThemePreviewActivity.this.getString(R.string.tip_newtwork_unavailable),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A static wrapper around the private checkThemeVersion, so code in the package holding only
     * an activity reference can trigger the check.
     */
    static void requestVersionCheck(ThemePreviewActivity activity, int version, int launcherType) {
        activity.checkThemeVersion(version, launcherType);
    }

    /**
     * DownloadService reads the integer "action" extra. These helpers send 1 with md5, size and
     * url, 2 from cancelDownload, 0 from refreshDownloadState and 4 from restartDownload;
     * onClickLaunch sends 3.
     */
    static void startDownload(ThemePreviewActivity activity, String md5, int size, String url) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 1);
        intent.putExtra("md5", md5);
        intent.putExtra("size", size);
        intent.putExtra("url", url);
        activity.startService(intent);
    }

    static void showUpdateDialog(ThemePreviewActivity activity, String title, String text) {
        // The new dialog is stored on the activity, replacing any earlier mLoadingDialog
        // reference, before the static setters configure it.
        activity.mLoadingDialog = LoadingDialog.newInstance(activity);
        LoadingDialog.setTitleText(title);
        LoadingDialog.setMessageText(text);
        LoadingDialog.setConfirmListener(new UpdateConfirmListener(activity));
        LoadingDialog.setCancelListener(new UpdateCancelListener(activity));
        activity.mLoadingDialog.show();
    }

    static void cancelDownload(ThemePreviewActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 2);
        activity.startService(intent);
    }

    /**
     * Shows the download styling only when an update is needed, no downloaded file exists, and the
     * current type's package is "com.zenlanor.cma.clauncher". The version is checked for type 1 when
     * mLauncherType is 1, and for type 0 otherwise. Resume, delete and progress are always hidden
     * afterwards.
     */
    static void updateLaunchButton(ThemePreviewActivity activity) {
        if (DownloadHelper.isUpdateRequired(activity,
                activity.mLauncherType == 1
                ? DownloadHelper.getVersionCode(activity, BitmapLoader.getLauncherPackageName(activity, 1))
                : DownloadHelper.getVersionCode(activity, BitmapLoader.getLauncherPackageName(activity, 0)))
                && TextUtils.isEmpty(DownloadHelper.getDownloadedFilePath(activity))
                && TextUtils.equals("com.zenlanor.cma.clauncher",
                        BitmapLoader.getLauncherPackageName(activity, activity.mLauncherType))) {
            // The else branch changes only colors, so the button keeps whatever text it already
            // had.
            String text = activity.getString(R.string.bottom_btn_text_download);
            activity.mLaunchButton.setText(text);
            activity.mLaunchButton.setTextColor(activity.getResources().getColor(R.color.light_green));
            activity.mLaunchButton.setBackgroundResource(R.drawable.customize_button_frame);
        } else {
            activity.mLaunchButton.setTextColor(activity.getResources().getColor(R.color.white));
            activity.mLaunchButton.setBackgroundColor(activity.getResources().getColor(R.color.blue));
        }
        activity.setButtonsVisibility(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    static void installDownloadedApk(ThemePreviewActivity activity) {
        // Reads the same "download_record" preferences that handleLauncherAction checks. The empty
        // default for "dst_file" means a missing record installs nothing.
        SharedPreferences prefs = activity.getSharedPreferences("download_record", Context.MODE_PRIVATE);
        int status = prefs.getInt("status", 0);
        String dstFile = prefs.getString("dst_file", "");
        // Installs only when the record says done and names a destination file.
        if (status == DownloadService.STATUS_DONE && !TextUtils.isEmpty(dstFile)) {
            activity.mInstalling = true;
            BitmapLoader.installApk(activity, new File(dstFile));
        }
    }

    static void refreshDownloadState(ThemePreviewActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 0);
        activity.startService(intent);
    }

    static void restartDownload(ThemePreviewActivity activity) {
        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("action", 4);
        activity.startService(intent);
    }

    /**
     * Returns the first enabled entry. For type 1, the entry must also have a name matching
     * "ULauncher" ignoring case; for any other type, the name is not checked. Returns null when no
     * entry qualifies or the list is empty.
     */
    private static LauncherInfo findLauncher(List<LauncherInfo> installedLaunchers,
            int launcherType) {
        if (launcherType == 1) {
            Iterator<LauncherInfo> iterator = installedLaunchers.iterator();
            while (iterator.hasNext()) {
                LauncherInfo info = iterator.next();
                if (info.enabled && "ULauncher".equalsIgnoreCase(info.name)) {
                    return info;
                }
            }
        } else {
            Iterator<LauncherInfo> iterator = installedLaunchers.iterator();
            while (iterator.hasNext()) {
                LauncherInfo info = iterator.next();
                if (info.enabled) {
                    return info;
                }
            }
        }

        return null;
    }

    public void onClickLaunch(View v) {
        // Clicks within 1000 ms of the last accepted click are ignored. Accepted at 5000, a click
        // at 5600 is dropped and 6100 passes. The initial value of 0 lets the first click through.
        if (System.currentTimeMillis() - mLastClickTime < 1000) {
            return;
        } else {
            mLastClickTime = System.currentTimeMillis();
        }

        // While a download is running, the button only sends action 3 and does not apply or
        // install anything.
        if (mDownloadState == DownloadService.STATUS_DOWNLOADING) {
            final Intent intent = new Intent(ThemePreviewActivity.this, DownloadService.class);
            intent.putExtra("action", 3);
            startService(intent);
        } else {
            // With both launchers installed, the user picks one in a chooser dialog.
            // ClauncherClickListener and UlauncherClickListener each receive their icon and the
            // dialog.
            if (mLauncherType == 2) {
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                View view = View.inflate(ThemePreviewActivity.this, R.layout.choose_launcher_dialog,
                        null);
                int width = BitmapLoader.getScreenWidth(this);
                ImageView cancel_button = (ImageView) view.findViewById(R.id.dialog_cancel);
                LinearLayout claucher_layout = (LinearLayout) view.findViewById(R.id.claucher_layout);
                ImageView claucher_icon = (ImageView) view.findViewById(R.id.claucher_icon);
                LinearLayout ulaucher_layout = (LinearLayout) view.findViewById(R.id.ulaucher_layout);
                ImageView ulaucher_icon = (ImageView) view.findViewById(R.id.ulaucher_icon);

                cancel_button.setOnClickListener(new DialogCloseListener(ThemePreviewActivity.this,
                        dialog));
                claucher_layout.setOnClickListener(new ClauncherClickListener(ThemePreviewActivity.this, claucher_icon,
                        dialog));
                ulaucher_layout.setOnClickListener(new UlauncherClickListener(ThemePreviewActivity.this, ulaucher_icon,
                        dialog));

                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                // The same square 97%-of-width sizing and show-then-setContentView order as the
                // exit dialog in onBackPressed.
                attributes.width = (int) (width * 0.97F);
                attributes.height = (int) (width * 0.97F);
                window.setAttributes(attributes);
                dialog.show();
                dialog.setContentView(view);
            } else
                handleLauncherAction(mLauncherType);
        }
    }

    /**
     * Builds the dialog for a missing or outdated launcher. The confirm listener receives the
     * version code and type, so the confirm action knows which launcher and which state it is
     * handling.
     */
    private void showDownloadDialog(String title, String text, int verCode, int type) {
        mLoadingDialog = LoadingDialog.newInstance(ThemePreviewActivity.this);
        LoadingDialog.setTitleText(title);
        LoadingDialog.setMessageText(text);
        LoadingDialog.setCancelListener(new DownloadDialogCancelListener(ThemePreviewActivity.this));
        LoadingDialog.setConfirmListener(new DownloadConfirmListener(ThemePreviewActivity.this, verCode, type));
        mLoadingDialog.show();
    }

    public void onClickLastPageLaunch(View v) {
        StatisticsLogger.logEvent("homepage", "click_install_txt",
                ThemePreviewActivity.this.getPackageName());
        // Uses mLauncherType directly. When it is 2, findLauncher takes its non-type-1 branch and
        // returns the first enabled entry.
        LauncherInfo launcher = findLauncher(
                BitmapLoader.parseLaunchers(LauncherConfig.load(ThemePreviewActivity.this)),
                mLauncherType);
        // Returns silently when no enabled launcher entry matches, so nothing is downloaded and no
        // message is shown.
        if (launcher == null) {
            return;
        }
        BitmapLoader.downloadLauncher(getApplicationContext(), launcher.link,
                ThemePreviewActivity.this.getPackageName(), true, mLauncherType);
    }

    /**
     * The launch button is made visible on every call. Only the resume, delete and progress views
     * take the passed visibility values.
     */
    final void setButtonsVisibility(int resumeVis, int deleteVis, int progressVis) {
        mLaunchButton.setVisibility(View.VISIBLE);
        mResumeButton.setVisibility(resumeVis);
        mDeleteButton.setVisibility(deleteVis);
        mDownloadProgressBar.setVisibility(progressVis);
    }

	public void toRate(View view) {
		String packageName = ThemePreviewActivity.this.getPackageName();
		
		Log.e("packageName",packageName);
		StatisticsLogger.logEvent("homepage", "click_rate_btn", packageName);
		Context context = getApplicationContext();
		if (BitmapLoader.isGooglePlayInstalled(context)) {
			// When the store app is installed, the intent is pinned to its browser activity by
			// explicit class name; otherwise any app that handles the web URL may open it.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+ packageName + "&hl=en"));
			intent.setClassName("com.android.vending","com.android.vending.AssetBrowserActivity");
			// Starting an activity from the application context, rather than an activity, requires
			// FLAG_ACTIVITY_NEW_TASK, so both branches set it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+ packageName + "&hl=en"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

}
