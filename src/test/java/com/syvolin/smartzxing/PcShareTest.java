/*
 * Robolectric tests that reach the PC transfer screen through the main screen's PhoneToPC tile and
 * check two things. The first checks the HTTP server the screen runs on Constants.HTTP_PORT: it
 * lists Constants.DIR, serves a listed file, stores an upload there, updates the screen's list and
 * frees the port once the screen is destroyed. The second checks that the address text follows
 * connectivity broadcasts. open() walks the real navigation, network() changes the shadowed
 * connection and broadcasts it, and get()/read() make plain HTTP requests to 127.0.0.1.
 */
package com.syvolin.smartzxing;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.PcShare.Constants;
import com.syvolin.smartzxing.PcShare.PcShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PcShareTest {
    /**
     * Serves as the root of every request and as the exact address text expected on WiFi, because
     * addressFollowsNetwork gives the shadowed WiFi connection 127.0.0.1.
     */
    private static final String BASE = "http://127.0.0.1:" + Constants.HTTP_PORT;
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home tile PhoneToPC: GET / lists DIR, a listed file downloads, an upload lands in DIR and the list refreshes; closing frees the port. */
    @Test
    public void servesListDownloadUpload() throws Exception {
        Constants.DIR.mkdirs(); // resolved once per class loader: earlier tests may have left files in it
        // Only plain files are cleared here (delete returns false for a non-empty folder), so the
        // list starts from exactly the one file written below.
        for (File old : Constants.DIR.listFiles()) {
            old.delete();
        }
        byte[] photo = {1, 2, 3, 4, 5};
        // The name holds a space, so the link taken from the page must still lead the server back
        // to this file.
        Files.write(new File(Constants.DIR, "shot 1.png").toPath(), photo);
        ActivityController<PcShareActivity> screen = open();
        RecyclerView list = screen.get().findViewById(R.id.id_recyclerview);
        // The screen must show the one file before any HTTP request is made.
        assertEquals(1, list.getAdapter().getItemCount());

        String page = new String(read(get("/")), StandardCharsets.UTF_8);
        // With (?s) the dot spans newlines, and the greedy lead keeps the last href in the page;
        // with one file listed that is its link. If nothing matches, replaceAll returns the whole
        // page and the download below fails.
        String href = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        assertTrue(page.contains("shot 1.png"));
        assertArrayEquals(photo, read(get(href)));

        HttpURLConnection up = get("/upload");
        // On HttpURLConnection, asking for output turns the default GET into a POST.
        up.setDoOutput(true);
        up.setRequestProperty("Content-Type", "multipart/form-data; boundary=XB");
        try (OutputStream out = up.getOutputStream()) {
            // A hand-built multipart body with boundary XB: one part named file with filename
            // up.txt and content "hello pc", then the closing --XB-- marker.
            out.write(("--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"up.txt\"\r\n"
                    + "Content-Type: text/plain\r\n\r\nhello pc\r\n--XB--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, up.getResponseCode()); // 303 back to the list, followed
        assertEquals("hello pc", new String(Files.readAllBytes(new File(Constants.DIR, "up.txt").toPath()), StandardCharsets.UTF_8));
        // The list refreshes after the request returns, so this polls instead of asserting at
        // once.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2);

        screen.pause().stop().destroy();
        // Binding the same port throws if the destroyed screen still held it, which fails the
        // test.
        new ServerSocket(Constants.HTTP_PORT).close();
    }

    /** The address is the hint off WiFi and http://<WiFi address>:12345 on WiFi, following ZxingMyApp's network receiver. */
    @Test
    public void addressFollowsNetwork() throws Exception {
        ActivityController<PcShareActivity> screen = open();
        TextView address = screen.get().findViewById(R.id.id_address);
        // The exact text shown while there is no WiFi connection.
        String hint = "请先连接WiFi，电脑和手机需在同一WiFi下";
        assertEquals(hint, address.getText().toString());

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(BASE, address.getText().toString());
        // A null active network stands for no connection, which brings the hint back.
        network(null);
        assertEquals(hint, address.getText().toString());
        screen.pause().stop().destroy();
    }

    /**
     * Sets the active network before broadcasting, so whatever handles the broadcast reads the new
     * state. settle() lets that work and the text update run before the caller asserts.
     */
    private void network(NetworkInfo info) throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        TestUtil.settle();
    }

    /** Main screen → PhoneToPC tile → the transfer screen. */
    private ActivityController<PcShareActivity> open() throws Exception {
        // The app's start-up setup runs first, as the launcher would run it, before the main
        // screen is built.
        ZxingMyApp.getInstance().startInit();
        GridView tiles = TestUtil.launch(new Intent(app, ZxingMainActivity.class)).findViewById(R.id.id_gridview);
        // Builds the tile at PhoneToPC's ordinal with no view to reuse and clicks it. This relies
        // on the grid's positions following CameraEnum order.
        tiles.getAdapter().getView(CameraEnum.PhoneToPC.ordinal(), null, tiles).performClick();
        // A one-element array lets the lambda keep the intent it polled.
        Intent[] next = new Intent[1];
        TestUtil.waitFor(() -> (next[0] = TestUtil.nextStarted()) != null);
        // Built here instead of through TestUtil.launch so the caller gets the controller and can
        // destroy the screen.
        ActivityController<PcShareActivity> screen = Robolectric.buildActivity(PcShareActivity.class, next[0]).setup();
        TestUtil.settle();
        return screen;
    }

    /**
     * Only opens the connection; nothing is sent until a response code or stream is requested.
     */
    private static HttpURLConnection get(String path) throws Exception {
        return (HttpURLConnection) new URL(BASE + path).openConnection();
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        // Fails on any status but 200 before reading the body to its end.
        assertEquals(200, c.getResponseCode());
        return c.getInputStream().readAllBytes();
    }
}
