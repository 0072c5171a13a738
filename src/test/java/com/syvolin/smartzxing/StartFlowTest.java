/*
 * Robolectric tests of the start flow and the screens next to it: the guide's double back press,
 * the main screen's two tabs, each settings row and its fallback when nothing can handle its
 * intent, the exit dialog, the app's activity list, the overlay permission check, the web page
 * screen and what startInit sets up. main() reaches the main screen through the launcher with the
 * guide marked as shown, and settings() then clicks the settings tab. exitStatus traps System.exit
 * so a confirmed exit can be checked without ending the test JVM. The last test subscribes itself
 * on EventBus to collect the network states posted after connectivity broadcasts.
 */
package com.syvolin.smartzxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.*;
import com.syvolin.smartzxing.Activity.*;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Fragment.*;
import com.syvolin.smartzxing.PcShare.NetStateBean;
import com.syvolin.smartzxing.Util.CheckUtil;
import com.syvolin.smartzxing.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static com.syvolin.smartzxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The guide's back key, the main screen's tabs, settings, web pages and what ZxingMyApp.startInit sets up. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The Application of the current test, which Robolectric builds fresh for each test.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Only changes the shadowed active network, with null meaning no connection. No broadcast is
     * sent, so callers that need a receiver to react send one themselves.
     */
    static void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * getComponent() is null for an intent that names no component, so this is only for explicit
     * intents.
     */
    static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    /** A later run (guide shown, no network): the launcher opens the main screen. */
    static Activity main() throws Exception {
        DataUtil.setHasShowGuide(app(), true);
        network(null);
        // The launcher is set up, then openNext waits for the screen it started and opens that
        // screen.
        Robolectric.buildActivity(ZxingFirstActivity.class).setup();
        return openNext();
    }

    /** Runs r and the work it posts with System.exit turned into an exception; the status asked for, or -1. */
    static int exitStatus(Runnable r) {
        // An array so the anonymous manager can write to it; -1 remains if exit is never
        // requested.
        int[] status = {-1};
        // The empty checkPermission allows every other operation, including resetting the manager
        // in the finally block. checkExit records the status and throws, so System.exit never ends
        // the JVM.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit");
            }
        });
        try {
            r.run();
            // Runs work that r posted to the main looper, where an exit request may come later
            // than the click itself.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The manager is removed even when the SecurityException escapes r or the idle.
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void guideBackTwiceWithinTwoSecondsCloses() throws Exception {
        Robolectric.buildActivity(ZxingFirstActivity.class).setup();
        Activity guide = openNext();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the toast and leaves the guide open.
        guide.dispatchKeyEvent(key);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        // Waits out the two-second window in real time, so the next press counts as a first press
        // again and shows a second toast.
        Thread.sleep(2100);
        guide.dispatchKeyEvent(key);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(guide.isFinishing());
        // A press within two seconds of the previous one finishes the guide.
        guide.dispatchKeyEvent(key);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainTabsSwitchFragmentAndColours() throws Exception {
        FragmentActivity main = (FragmentActivity) main();
        int accent = main.getResources().getColor(R.color.colorAccent), grey = main.getResources().getColor(R.color.detail_color);
        TextView home = main.findViewById(R.id.id_home_tv), setting = main.findViewById(R.id.id_setting_tv);
        // 0 checks the starting state without a click; after that the settings tab is clicked,
        // then home.
        for (int tab : new int[]{0, R.id.id_setting, R.id.id_home}) {
            if (tab != 0) {
                main.findViewById(tab).performClick();
                settle();
            }
            // The selected tab's text is the accent colour and the other tab's is grey, and the
            // frame holds the matching fragment.
            boolean set = tab == R.id.id_setting;
            assertEquals(set ? ZxingSettingFragment.class : ZxingMainFragment.class,
                    main.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout).getClass());
            assertEquals(set ? grey : accent, home.getCurrentTextColor());
            assertEquals(set ? accent : grey, setting.getCurrentTextColor());
        }
    }

    static Activity settings() throws Exception {
        Activity main = main();
        main.findViewById(R.id.id_setting).performClick();
        settle();
        return main;
    }

    @Test
    public void settingsRowsStartTheirIntents() throws Exception {
        Activity main = settings();
        String version = "1.0.0";
        // The update row shows the version in its child tagged "detail".
        assertEquals("当前版本：" + version, ((TextView) main.findViewById(R.id.id_bt_update).findViewWithTag("detail")).getText());
        main.findViewById(R.id.id_bt_quetion).performClick();
        // nextStarted removes each intent as it returns it, so every row's intent is checked in
        // click order.
        Intent mail = nextStarted();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(version));
        // The body must contain the device brand and then the model, each followed by a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*" + Build.BRAND + "\n.*" + Build.MODEL + "\n.*"));
        main.findViewById(R.id.id_bt_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("apkName=com.syvolin.smartzxing"));
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=com.syvolin.smartzxing", nextStarted().getDataString());
        main.findViewById(R.id.id_private).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), name(page));
        // Title and URL are joined so one assert checks both extras.
        assertEquals("《隐私政策》" + ZxingADSDK.HOST + "/private.html", page.getStringExtra("title") + page.getStringExtra("url"));
        main.findViewById(R.id.id_server).performClick();
        page = nextStarted();
        assertEquals("《服务协议》" + ZxingADSDK.HOST + "/server.html", page.getStringExtra("title") + page.getStringExtra("url"));
        // No mail or market app: the warnings.
        shadowOf(app()).checkActivities(true);
        main.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals(main.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.id_bt_update).performClick();
        // The update row's failure toast only appears after posted work has run.
        settle();
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsExitOnlyOnConfirm() throws Exception {
        Activity main = settings();
        main.findViewById(R.id.id_bt_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否要退出APP?", shadowOf(dialog).getMessage());
        // Cancel only closes the dialog; the screen keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.id_bt_exit).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming requests exit status 0, which exitStatus catches and returns.
        assertEquals(0, exitStatus(() -> sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(main.isFinishing());
    }

    /** exit() finishes the screens that live: a destroyed one leaves its list. */
    @Test
    public void destroyedScreenLeavesTheExitList() throws Exception {
        // Reads the private list by reflection on the test's Application, which is therefore a
        // ZxingMyApp.
        Field list = ZxingMyApp.class.getDeclaredField("activityList");
        list.setAccessible(true);
        ActivityController<HistoryAllActivity> c = Robolectric.buildActivity(HistoryAllActivity.class).setup();
        // Set-up alone adds the screen; destroy must remove it.
        assertTrue(((List<?>) list.get(app())).contains(c.get()));
        c.pause().stop().destroy();
        assertFalse(((List<?>) list.get(app())).contains(c.get()));
    }

    @Test
    public void overlayCheckTakesARefusedModeAsRefused() {
        // A refused mode for this app's uid and package must make checkOp report false.
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(24, Binder.getCallingUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(CheckUtil.checkOp(app()));
    }

    @Test
    public void webViewShowsTitleAndLoadsWithDialog() throws Exception {
        settings().findViewById(R.id.id_server).performClick();
        Activity web = openNext();
        // The web screen shows the title it was given in the title bar's child tagged "title".
        assertEquals("《服务协议》", ((TextView) web.findViewById(R.id.id_title_bar).findViewWithTag("title")).getText());
        WebView view = web.findViewById(R.id.webView);
        assertEquals(ZxingADSDK.HOST + "/server.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Robolectric's WebView loads nothing and calls no client callbacks, so the page finish is
        // delivered by hand. settle() then lets the dialog close.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Network states collected by onNet while this test object is registered.
     */
    private final List<NetStateBean.NetType> mNet = new ArrayList<>();

    /**
     * EventBus calls this for every NetStateBean posted while the instance is registered.
     */
    @Subscribe
    public void onNet(NetStateBean bean) {
        mNet.add(bean.getNetType());
    }

    @Test
    public void startInitRunsEveryStepThenReceiverPostsNetState() throws Exception {
        main(); // the launcher ran startInit: the history store is this app's own
        // Adding a record makes the store create its database file.
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(CameraEnum.OCR, "/a.png", null, ""));
        assertTrue(app().getDatabasePath("history.db").isFile());
        // Registered only after main(), so states posted during launch are not counted.
        EventBus.getDefault().register(this);
        network(wifi());
        // The active network is set before each broadcast so the receiver reads the new state.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        network(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // Unregistered before the assert, so later posts cannot change the list.
        EventBus.getDefault().unregister(this);
        // Exactly two states in order: WiFi for the first broadcast, none for the second.
        assertEquals("[WIFI, NONE]", mNet.toString());
    }
}
