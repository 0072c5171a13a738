/*
 * Exercises the camera features reached from the main screen under Robolectric: QR scanning into a
 * result screen with history and actions, enhancing a document and saving it to the album, mode
 * tabs and menus, how the shutter handles each mode, and the done button that builds a PDF, a PC
 * share folder or a GIF. setUp initialises the app and makes the user VIP so no ad screen comes
 * between a click and its tool. It also points the camera.dir system property at a cache folder,
 * into which the tests write the PNGs the camera is to hand back as 1.png, 2.png and so on.
 * tearDown clears the property and the VIP state. Helpers build the main and camera screens, pick
 * modes and tiles, and draw the two test images: a QR code of TEXT and a tinted page with a dark
 * block.
 */
package com.syvolin.smartzxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.itextpdf.text.pdf.PdfReader;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraAllActivity;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.PcShare.Constants;
import com.syvolin.smartzxing.wxapi.YYPaySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static android.Manifest.permission.*;
import static com.syvolin.smartzxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Camera screen, QR scan result and document scan, each opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static final String TEXT = "see https://example.org/a now";
    Application app;
    File cam, album;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cam = new File(app.getCacheDir(), "cam");
        // The album folder where saved images land; saved() lists the PNG files in it.
        album = new File(Environment.getExternalStorageDirectory(), "smartzxing");
        ZxingMyApp.getInstance().startInit();
        YYPaySDK.setVip(true); // no random ad before the tool
        System.setProperty("camera.dir", cam.getPath());
        album.mkdirs();
    }

    @After
    public void tearDown() {
        YYPaySDK.setVip(false);
        System.clearProperty("camera.dir");
    }

    @Test
    public void qrTileScansIntoResultWithHistoryAndActions() throws Exception {
        // This is the shot that the QR tile's scan reads.
        writePng(qr(), new File(cam, "1.png"));
        tile(main(true), CameraEnum.Zxing);
        Activity res = openNext();
        EditText edit = res.findViewById(R.id.id_edit);
        assertEquals(TEXT, edit.getText().toString());
        // The first Zxing history row stores the text and an image that still decodes to it.
        HistoryBean row = rows(CameraEnum.Zxing).get(0);
        assertEquals(TEXT, row.getResult());
        assertEquals(TEXT, ZxingSdk.decode(BitmapFactory.decodeFile(row.getImgPath())));
        res.findViewById(R.id.id_copy).performClick();
        // Copy puts the edited text on the clipboard.
        assertEquals(TEXT, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        res.findViewById(R.id.id_web).performClick();
        // Web opens only the URL found in the text, not the whole text.
        assertEquals("https://example.org/a", nextStarted().getDataString());
        res.findViewById(R.id.id_share).performClick();
        // Share wraps a send Intent in a chooser whose EXTRA_INTENT carries the text.
        assertEquals(TEXT, nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        edit.setText("no address");
        res.findViewById(R.id.id_web).performClick();
        // Without an address, web shows a toast instead of opening anything.
        assertToast("没发现网址！");
        edit.setText(" ");
        res.findViewById(R.id.id_copy).performClick();
        // Blank text, here a single space, counts as empty for copy.
        assertToast("内容为空！");
        // the title menu scans again; a shot without a code closes the screen
        writePng(page(), new File(cam, "1.png"));
        res.findViewById(R.id.id_title_bar).findViewWithTag("menu").performClick();
        assertTrue(res.isFinishing());
    }

    @Test
    public void scanTileEnhancesOnePageAndSavesSeveralAsTheyAre() throws Exception {
        // With one page in the camera folder, the scan saves a single image.
        writePng(page(), new File(cam, "1.png"));
        Activity main = main(true);
        tile(main, CameraEnum.Scan);
        waitFor(() -> saved().length == 1);
        Bitmap out = BitmapFactory.decodeFile(saved()[0].getPath());
        assertEquals(0xFFFFFFFF, out.getPixel(5, 5)); // grey, stretched to full range
        // A pixel inside the ink block comes out black.
        assertEquals(0xFF000000, out.getPixel(100, 100));
        assertToast("已保存到相册");
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        // With two shots, the tile saves two more images, so the album holds three.
        writePng(page(), new File(cam, "2.png"));
        tile(main, CameraEnum.Scan);
        waitFor(() -> saved().length == 3);
        settle();
        // The third file in name order keeps the page's tint 0xFFC8B496 unchanged, so the page was
        // saved without enhancement.
        assertEquals(0xFFC8B496, BitmapFactory.decodeFile(saved()[2].getPath()).getPixel(5, 5));
        assertFalse("saving dialog left open", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void floatButtonNeedsCameraThenShowsEachMode() throws Exception {
        FragmentActivity main = (FragmentActivity) main(false);
        main.findViewById(R.id.id_float_button).performClick();
        // Hands the permission fragment an empty result, which the screen treats as refused.
        main.getSupportFragmentManager().findFragmentByTag("YYPerFragment")
                .onRequestPermissionsResult(1, new String[0], new int[0]); // cancelled: nothing granted
        nextStarted(); // the system's permission request
        assertToast("请先打开相机权限！");
        // After the refusal, no camera screen opens.
        assertNull(nextStarted());
        Activity c = camera(main);
        TabLayout tabs = c.findViewById(R.id.id_tab);
        ViewGroup menu = c.findViewById(R.id.id_menu);
        for (CameraEnum m : CameraEnum.values()) {
            mode(c, m);
            assertEquals(m.getName(), tabs.getTabAt(m.ordinal()).getText());
            assertEquals(m.getTip(), ((TextView) c.findViewById(R.id.id_tip)).getText().toString());
            // Loops to the longer of the two lengths, so an extra or a missing menu item makes the
            // test fail.
            for (int i = 0; i < menu.getChildCount() || i < m.getCameraMenuList().size(); i++) {
                assertEquals(m.getCameraMenuList().get(i), menu.getChildAt(i).getTag());
            }
        }
        mode(c, CameraEnum.Doc); // Back, Light, Photo, History
        // Item 3, History, opens the Doc history list; item 0, Back, then closes the camera.
        menu.getChildAt(3).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("ZxingHistoryOneActivity"));
        menu.getChildAt(0).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void shutterHandsEachShotToItsMode() throws Exception {
        writePng(qr(), new File(cam, "1.png"));
        Activity c = camera(main(true));
        // A QR shot is decoded into history and then opened for image editing.
        shoot(c, CameraEnum.Zxing);
        assertEquals(TEXT, rows(CameraEnum.Zxing).get(0).getResult());
        assertTrue(nextStarted().getComponent().getClassName().endsWith("ImgEditActivity"));
        writePng(qr(), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "q.png"));
        ((ViewGroup) c.findViewById(R.id.id_menu)).getChildAt(2).performClick(); // Photo
        // The Photo menu opens a dialog whose first item picks from the Pictures folder, where
        // q.png holds the same QR code, so a second Zxing row follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("ImgEditActivity"));
        assertEquals(2, rows(CameraEnum.Zxing).size());
        // An ID card needs two shots: the first starts nothing, and the second opens the card
        // screen with front and back files.
        shoot(c, CameraEnum.ID_Card);
        assertNull(nextStarted());
        shoot(c, CameraEnum.ID_Card);
        Intent id = nextStarted();
        assertTrue(id.getComponent().getClassName().endsWith("IDCardActivity"));
        assertTrue(new File(id.getStringExtra("frontPath")).isFile() && new File(id.getStringExtra("backPath")).isFile());
        // A Scan shot saves one image to the album and shows the saved toast.
        shoot(c, CameraEnum.Scan);
        assertEquals(1, saved().length);
        assertToast("已保存到相册");
        // Pointing camera.dir at a folder that does not exist makes the next shot fail with a
        // toast and start nothing.
        System.setProperty("camera.dir", new File(cam, "none").getPath());
        shoot(c, CameraEnum.Zxing);
        assertToast("拍照失败！");
        assertNull(nextStarted());
    }

    @Test
    public void doneTurnsCollectedShotsIntoPdfPcShareOrGif() throws Exception {
        writePng(page(), new File(cam, "1.png"));
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Activity c = camera(main(true));
        mode(c, CameraEnum.Doc);
        // Done with no shots shows a toast instead of building anything.
        c.findViewById(R.id.id_done).performClick();
        assertToast("请先拍照");
        shoot(c, CameraEnum.Doc);
        shoot(c, CameraEnum.Doc);
        // Each Doc shot adds its own history row.
        assertEquals(2, rows(CameraEnum.Doc).size());
        c.findViewById(R.id.id_done).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The second line of the dialog message is the PDF path, and the PDF has one page per
        // shot.
        String pdf = shadowOf(share).getMessage().toString().split("\n")[1];
        assertEquals(2, new PdfReader(pdf).getNumberOfPages());
        // The positive button shares the PDF through a chooser.
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        shoot(c, CameraEnum.PhoneToPC);
        shoot(c, CameraEnum.PhoneToPC);
        c.findViewById(R.id.id_done).performClick();
        // Done in PhoneToPC leaves the two shots as two files in Constants.DIR before opening the
        // share screen.
        assertEquals(2, Constants.DIR.list().length);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("PcShareActivity"));
        // A single Gif shot is enough for done to open the GIF editor.
        shoot(c, CameraEnum.Gif);
        c.findViewById(R.id.id_done).performClick();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("GifEditActivity"));
    }

    /**
     * Grants CAMERA first when asked, then builds and settles the main screen; without the grant,
     * the float button goes through the permission request.
     */
    Activity main(boolean camera) throws Exception {
        if (camera) shadowOf(app).grantPermissions(CAMERA);
        Activity main = Robolectric.buildActivity(ZxingMainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Grants CAMERA and opens the camera screen through the float button, checking that the camera
     * screen is what opened.
     */
    Activity camera(Activity main) throws Exception {
        shadowOf(app).grantPermissions(CAMERA);
        main.findViewById(R.id.id_float_button).performClick();
        Activity c = openNext();
        assertEquals(CameraAllActivity.class, c.getClass());
        return c;
    }

    /**
     * Grid tiles follow the CameraEnum order, so a mode's ordinal picks its tile.
     */
    static void tile(Activity main, CameraEnum e) throws Exception {
        ((GridView) main.findViewById(R.id.id_gridview)).getChildAt(e.ordinal()).performClick();
        settle();
    }

    /**
     * The pager's pages also follow the CameraEnum order.
     */
    static void mode(Activity c, CameraEnum m) {
        ((ViewPager) c.findViewById(R.id.id_viewpager)).setCurrentItem(m.ordinal());
    }

    static void shoot(Activity c, CameraEnum m) throws Exception {
        // Changes page only when needed, then presses the shutter and settles.
        if (((ViewPager) c.findViewById(R.id.id_viewpager)).getCurrentItem() != m.ordinal()) mode(c, m);
        c.findViewById(R.id.id_shutter).performClick();
        settle();
    }

    /**
     * Settles first, so a toast posted by pending work is the latest one when checked.
     */
    static void assertToast(String text) throws Exception {
        settle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static List<HistoryBean> rows(CameraEnum type) {
        return HistoryBeanSqlUtil.getInstance().searchByType(type);
    }

    File[] saved() {
        // Leaves out temp.png and sorts by name, so an index names the same file across calls.
        File[] files = album.listFiles((d, n) -> n.endsWith(".png") && !n.equals("temp.png"));
        java.util.Arrays.sort(files);
        return files;
    }

    static Bitmap qr() throws Exception {
        // The matrix already has the 300 by 300 size, so each cell becomes one pixel, black where
        // set and white elsewhere.
        BitMatrix m = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        return b;
    }

    /** A tinted page with a dark block of "ink". */
    static Bitmap page() {
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(0xFFC8B496);
        // Clipping limits the second fill to the block from (50,50) to (250,150); for example,
        // (100,100) gets the ink colour and (5,5) keeps the tint.
        canvas.clipRect(50, 50, 250, 150);
        canvas.drawColor(0xFF645032);
        return b;
    }
}
