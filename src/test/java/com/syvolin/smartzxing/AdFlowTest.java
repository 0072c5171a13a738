/*
 * Drives the app's ad SDK end to end under Robolectric against a local NanoHTTPD server. The
 * server answers /app/noticText.txt with the static sConfig and counts every request in sHits.
 * serve() starts the server and points ZxingADSDK.HOST at it before each test, and stop() restores
 * the host and resets the GDT flag and VIP state so state does not carry into the next test.
 * Helpers set the config, clear or set the debuggable flag to act as a release build, and wait for
 * started screens. The tests check the stored fields, which ad screen each adType picks, the
 * launcher flow, and that tools draw ads only for non-VIP users.
 */
package com.syvolin.smartzxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.GridView;

import com.syvolin.smartzxing.AD.*;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Util.DataUtil;
import com.syvolin.smartzxing.Util.RandomUtil;
import com.syvolin.smartzxing.wxapi.YYPaySDK;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import static com.syvolin.smartzxing.StartFlowTest.*;
import static com.syvolin.smartzxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ad flows on their stand-ins; the remote config comes from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /**
     * Read on the server's own thread for each request, hence volatile; tests set it before the
     * call that fetches.
     */
    static volatile String sConfig; // null: 404
    /**
     * Counts every request, whatever its path or answer; ads() resets it and reads it.
     */
    static final AtomicInteger sHits = new AtomicInteger();
    private NanoHTTPD mServer;
    private String mHost;
    private final StringBuilder mSeen = new StringBuilder();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which getListeningPort reads back.
        mServer = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession s) {
                sHits.incrementAndGet();
                // Only the exact config path is answered, so a request to any other path also gets
                // a 404.
                return sConfig != null && s.getUri().equals("/app/noticText.txt") ? newFixedLengthResponse(sConfig)
                        : newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            }
        };
        mServer.start();
        // Kept so that stop() can restore the host the test application set.
        mHost = ZxingADSDK.HOST;
        ZxingADSDK.HOST = "http://127.0.0.1:" + mServer.getListeningPort() + "/app";
    }

    @After
    public void stop() {
        mServer.stop();
        ZxingADSDK.HOST = mHost;
        ZxingADSDK.mIsGDT = false;
        YYPaySDK.setVip(false);
    }

    /**
     * Builds the smallest config; for example, config(2, "V1") serves
     * {"adType":2,"uploadVersion":"V1"}.
     */
    static void config(int adType, String version) {
        sConfig = "{\"adType\":" + adType + ",\"uploadVersion\":\"" + version + "\"}";
    }

    static void release(boolean on) {
        ApplicationInfo info = app().getApplicationInfo();
        // Release means the FLAG_DEBUGGABLE bit is cleared; the debug-build test shows that no ad
        // starts while the bit is set.
        info.flags = on ? info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE : info.flags | ApplicationInfo.FLAG_DEBUGGABLE;
    }

    static Intent next() throws Exception {
        Intent[] n = {null};
        // The lambda stores each Intent it finds in the array cell, so the Intent can be returned
        // once waitFor's condition holds.
        waitFor(() -> (n[0] = nextStarted()) != null);
        return n[0];
    }

    /** showAD's result; an ad screen that it starts is run and named in mSeen. */
    String show(boolean splash) throws Exception {
        String[] r = {null};
        Intent[] ad = {null};
        ZxingADSDK.getInstance().showAD(app(), splash, ok -> r[0] = "" + ok);
        // Ends on whichever comes first, the listener answering or an ad screen starting; the ||
        // skips nextStarted once an answer is in.
        waitFor(() -> r[0] != null || (ad[0] = nextStarted()) != null);
        if (ad[0] != null) {
            Activity a = launch(ad[0]);
            // Each ad screen is expected to finish by itself when launched. Its class name is
            // recorded with Zxing, Activity and Video removed; for example,
            // ZxingGdtRewardVideoActivity would give GdtReward.
            assertTrue(a.isFinishing());
            mSeen.append(a.getClass().getSimpleName().replaceAll("Zxing|Activity|Video", "")).append(' ');
        }
        // This is null when an ad screen started before the listener answered.
        return r[0];
    }

    static String fresh() throws Exception {
        String[] r = {null};
        ZxingADSDK.getInstance().freshData(app(), (ok, d) -> r[0] = "" + ok);
        waitFor(() -> r[0] != null);
        return r[0];
    }

    @Test
    public void freshDataStoresEveryServedField() throws Exception {
        List<String> keys = new ArrayList<>();
        for (String p : new String[]{"T_", "G_"}) {
            keys.add(p + "APPID");
            keys.add(p + "SPLASH_ID");
            for (int i = 1; i <= 5; i++) {
                keys.add(p + "REWARD_VIDEO_ID" + i);
            }
        }
        // Each T_ and G_ key gets the value v plus the key name, for example T_APPID maps to
        // vT_APPID, so each getter is checked against its own key.
        StringBuilder json = new StringBuilder("{\"adType\":2,\"uploadVersion\":\"xVV2041\"");
        for (String k : keys) {
            json.append(",\n\"").append(k).append("\":\"v").append(k).append('"');
        }
        sConfig = json + "}";
        assertEquals("true", fresh());
        for (String k : keys) {
            // Each key has a static getter of the same name that takes a Context, called here by
            // reflection.
            assertEquals("v" + k, ZxingADSDK.class.getMethod("get" + k, Context.class).invoke(null, app()));
        }
        assertEquals(2, ZxingADSDK.getADType(app()));
        assertTrue(ZxingADSDK.mIsGDT);
        // A body that is not JSON still counts as a fetched answer, and the adType stored before
        // is kept.
        sConfig = "not json";
        assertEquals("true", fresh());
        assertEquals(2, ZxingADSDK.getADType(app()));
        // Only the 404 makes freshData report false.
        sConfig = null;
        assertEquals("false", fresh());
    }

    @Test
    public void noAdIsStartedInDebugBuildOrWithoutAValidConfig() throws Exception {
        // The first show runs with the debuggable flag still set, so even a valid config gives
        // false.
        config(0, "V1");
        assertEquals("false", show(true));
        release(true);
        // In a release build, version VV204 still gives false, yet it sets mIsGDT.
        config(0, "VV204");
        assertEquals("false", show(true));
        assertTrue(ZxingADSDK.mIsGDT);
        // An empty version, a body that is not JSON and a 404 each give false.
        config(0, "");
        assertEquals("false", show(false));
        sConfig = "not json";
        assertEquals("false", show(false));
        sConfig = null;
        assertEquals("false", show(false));
        config(0, "V1");
        // With no network, a valid config still gives false; mSeen stays empty, so no ad screen
        // started in any of these cases.
        network(null);
        assertEquals("false", show(true));
        assertEquals("", mSeen.toString());
    }

    @Test
    public void adTypeChoosesTheAdScreen() throws Exception {
        release(true);
        for (boolean splash : new boolean[]{true, false}) {
            // Type 2 runs twice, and the expected order shows it giving TouTiao first and Gdt
            // second, while type 0 gives Gdt and type 1 gives TouTiao.
            for (int type : new int[]{0, 1, 2, 2}) {
                config(type, "V1");
                assertEquals("true", show(splash));
            }
        }
        assertEquals("GdtSplash TouTiaoSplash TouTiaoSplash GdtSplash GdtReward TouTiaoReward TouTiaoReward GdtReward ",
                mSeen.toString());
        assertEquals(3, ZxingADSDK.getGDTRewardNum(app()));
    }

    @Test
    public void releaseStartShowsSplashThenMainExitsOnSignature() throws Exception {
        release(true);
        config(0, "V1");
        DataUtil.setHasShowGuide(app(), true);
        Activity launcher = Robolectric.buildActivity(ZxingFirstActivity.class).setup().get();
        Intent ad = next();
        // Wraps the launcher's own listener so the test records what the ad screen reports and the
        // launcher still goes on to the main screen.
        ZxingADSDK.OnADResultListener inner = ZxingADSDK.mOnADResultListener;
        String[] got = {null};
        ZxingADSDK.mOnADResultListener = (has, data) -> {
            got[0] = has + data;
            inner.result(has, data);
        };
        assertTrue(launch(ad).isFinishing());
        // The ad screen's report starts with false, and the main screen opens all the same.
        assertTrue(got[0].startsWith("false"));
        Intent main = nextStarted();
        assertEquals(ZxingMainActivity.class.getName(), name(main));
        assertTrue(launcher.isFinishing());
        Activity[] m = {null};
        // The test expects exit status 0 while the main screen is built, and expects the screen to
        // finish itself.
        assertEquals(0, exitStatus(() -> m[0] = Robolectric.buildActivity(ZxingMainActivity.class, main).setup().get()));
        assertTrue(m[0].isFinishing());
    }

    /** Clicks n times; each click opens one tool. The config requests made (one per ad drawn). */
    static int ads(View v, int n) throws Exception {
        // Reseeds RandomUtil's shared Random by reflection, so the clicks draw the same ad
        // decisions on every run.
        Field random = RandomUtil.class.getDeclaredField("RANDOM");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(1); // the same draws each run
        sHits.set(0);
        for (int i = 0; i < n; i++) {
            v.performClick();
            // Each click must start exactly one tool screen, which next() waits for and takes off
            // the queue.
            next();
        }
        // One config request is made per ad drawn, so 0 means no ad was drawn.
        return sHits.get();
    }

    @Test
    public void toolsDrawAdsOnlyForNonVip() throws Exception {
        config(0, "V1");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = main();
        network(wifi());
        // Tile 2 of the grid and the floating button are the two entry points tried.
        View tile = ((GridView) main.findViewById(R.id.id_gridview)).getChildAt(2);
        for (View v : new View[]{tile, main.findViewById(R.id.id_float_button)}) {
            // Under this seed, ten clicks as a non-VIP user draw at least one ad, and ten clicks
            // as a VIP user draw none.
            assertTrue(ads(v, 10) > 0);
            YYPaySDK.setVip(true);
            assertEquals(0, ads(v, 10));
            YYPaySDK.setVip(false);
        }
        // When offline, the tile shows the toast checked below and starts nothing.
        network(null);
        tile.performClick();
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
