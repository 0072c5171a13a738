/*
 * Exercises the app's history feature under Robolectric. The HistoryBeanSqlUtil store is checked
 * directly. The screens are driven by clicks, dialog items and touch events, and their results are
 * read back from the store, decoded image files, toasts, the clipboard and started intents. Before
 * each test, setUp binds the shared store singleton to the test Application and grants storage
 * permissions, because album picks and saved images go through external storage. The helpers write
 * one PNG into the shared Pictures folder, open a type's history screen from its jump intent, tap
 * a grid's first record, and tap a record screen's action button by position.
 */
package com.syvolin.smartzxing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.smartzxing.Activity.HistoryAllActivity;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Camera.CameraToolUtils;
import com.syvolin.smartzxing.Camera.IDCardActivity;
import com.syvolin.smartzxing.Camera.ImgEditActivity;
import com.syvolin.smartzxing.Camera.SmartCropperActivity;
import com.syvolin.smartzxing.Gif.GifResultActivity;
import com.syvolin.smartzxing.OCR.ToolOcrResultActivity;
import com.syvolin.smartzxing.Util.ImgUtil;

import me.pqpo.smartcropperlib.view.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The history store, per-type and all history, the record screen, cropping and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Robolectric's Application for the running test. It serves as the Context for the store,
     * permissions, jumps and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store is a singleton, so the screens under test use this same instance. setUp must bind
     * it to the current Application before any add or search.
     */
    private final HistoryBeanSqlUtil db = HistoryBeanSqlUtil.getInstance();

    @Before
    public void setUp() {
        // Runs before every test so the singleton works against this test's Application.
        db.initDbHelp(app);
        // Album listing and image saving touch external storage, so both storage permissions are
        // granted before any screen is opened.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void storeKeepsImageListsReplacesByIdListsNewestFirstAndDeletes() {
        // Record a carries a two-entry image list and b a null one. The OCR record c adds a row of
        // another type that the Gif search must leave out.
        HistoryBean a = new HistoryBean(CameraEnum.Gif, "/a.gif", Arrays.asList("/1.png", "/2.png"), "");
        HistoryBean b = new HistoryBean(CameraEnum.Gif, "/b.gif", null, "");
        db.add(a);
        db.add(b);
        db.add(new HistoryBean(CameraEnum.OCR, "/c.png", null, "x"));
        List<HistoryBean> gifs = db.searchByType(CameraEnum.Gif);
        // b comes back before a although a was added first, so searchByType returns rows newest
        // first.
        assertEquals(Arrays.asList(b.getHistoryID(), a.getHistoryID()), Arrays.asList(gifs.get(0).getHistoryID(), gifs.get(1).getHistoryID()));
        // The image list survives the round trip in order. It is read from a's row, which is
        // second under newest-first order.
        assertEquals(Arrays.asList("/1.png", "/2.png"), gifs.get(1).getImgList());
        // Adding a again with the same history ID replaces its row instead of inserting a second
        // one: the Gif count stays 2 and the stored result becomes "edited".
        a.setResult("edited");
        db.add(a);
        assertEquals(2, db.searchByType(CameraEnum.Gif).size());
        assertEquals("edited", db.searchByID(a.getHistoryID()).getResult());
        // Deleting by ID removes exactly that row: looking it up yields null and only b remains
        // among the Gif rows.
        db.delByID(a.getHistoryID());
        assertNull(db.searchByID(a.getHistoryID()));
        assertEquals(1, db.searchByType(CameraEnum.Gif).size());
    }

    /** Doc tile → add from the album → crop: the top left corner dragged to the middle keeps the bottom right quarter. */
    @Test
    public void docAddFromAlbumIsCroppedToTheDraggedRegionOverItsFileAndEditReturnsToDocHistory() throws Exception {
        // An 80×60 picture in which every pixel differs (red 3x, up to 237, and green 4y, up to
        // 236). A shifted or scaled crop would therefore fail the pixel-by-pixel check below.
        Bitmap picture = bmp(80, 60, 0);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 60; y++) {
                picture.setPixel(x, y, Color.rgb(3 * x, 4 * y, 100));
            }
        }
        // Placed in the album so that the add dialog's first item picks it.
        album(picture);
        // Taps the Doc tile on the home screen. The history screen is then built from the intent
        // that AdFlowTest.next() returns.
        CameraTest.tile(TestUtil.launch(new Intent(app, ZxingMainActivity.class)), CameraEnum.Doc);
        ActivityController<ZxingHistoryOneActivity> his = Robolectric.buildActivity(ZxingHistoryOneActivity.class, AdFlowTest.next()).setup();
        // The title bar shows the type's name, which proves the screen read Doc from its intent.
        assertEquals(CameraEnum.Doc.getName(), ((TextView) his.get().findViewById(R.id.id_title_bar).findViewWithTag("title")).getText());
        his.get().findViewById(R.id.id_add).performClick();
        // Item 0 of the add dialog is the album pick. The cropper it leads to is opened as the
        // next activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity crop = TestUtil.openNext();
        CropImageView view = crop.findViewById(R.id.iv_crop);
        // The drawable's bounds, in image coordinates, are mapped through the view's image matrix
        // to where the picture lies on screen. They are then shifted by the padding, because touch
        // coordinates are relative to the view, not to its content area.
        RectF shown = new RectF(view.getDrawable().getBounds()); // the picture on the screen
        view.getImageMatrix().mapRect(shown);
        shown.offset(view.getPaddingLeft(), view.getPaddingTop());
        long t = SystemClock.uptimeMillis();
        // The down lands 3 px inside the top left corner to grab that handle. The move goes
        // halfway and the up lands on the picture's centre, so the corner is dragged to the
        // middle. In image pixels the crop becomes (40,30) to (80,60).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.left + 3, shown.top + 3, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (shown.left + shown.centerX()) / 2, (shown.top + shown.centerY()) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        // Done writes the crop over the record's own image file, so the newest Doc row's path is
        // decoded below.
        crop.findViewById(R.id.btn_done).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Bitmap kept = BitmapFactory.decodeFile(db.searchByType(CameraEnum.Doc).get(0).getImgPath());
        // Half of 80×60: with the dragged corner at the centre, a 40×30 region is left.
        assertEquals(40, kept.getWidth());
        assertEquals(30, kept.getHeight());
        // Each kept pixel (x, y) must equal the original at (40 + x, 30 + y), so the crop is
        // exactly the bottom right quarter with no resampling.
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                assertEquals(picture.getPixel(40 + x, 30 + y), kept.getPixel(x, y));
            }
        }
        assertTrue(crop.isFinishing());
        // The history screen picks up the new record on resume, so a pause and resume must make
        // the grid list it.
        his.pause().resume();
        GridView grid = his.get().findViewById(R.id.id_gridview);
        assertEquals(1, grid.getCount());
        // Opening the record and choosing edit leads to the cropper again. Finishing there must
        // start the Doc history screen.
        act(tap(grid), 1); // edit
        TestUtil.openNext().findViewById(R.id.btn_done).performClick();
        assertEquals(ZxingHistoryOneActivity.class.getName(), TestUtil.nextStarted().getComponent().getClassName());
    }

    @Test
    public void allHistoryFromHomeMenuHasATabPerTypeIgnoresACancelAndAddsAndOpens() throws Exception {
        // The home screen is built directly and settled so that queued work runs before the
        // title-bar menu is tapped.
        Activity main = Robolectric.buildActivity(ZxingMainActivity.class).setup().get();
        TestUtil.settle();
        main.findViewById(R.id.id_title_bar).findViewWithTag("menu").performClick();
        Activity all = TestUtil.openNext();
        TabLayout tabs = all.findViewById(R.id.id_tab_layout);
        // There is one tab for each CameraEnum value, and the first is Scan.
        assertEquals(CameraEnum.values().length, tabs.getTabCount());
        assertEquals(CameraEnum.Scan.getName(), tabs.getTabAt(0).getText());
        album(bmp(20, 20, Color.BLUE));
        View add = all.findViewById(R.id.id_add); // the first tab's page
        add.performClick();
        // Cancelling the add dialog with its negative button must add nothing and start nothing:
        // the grid stays empty and no intent is pending.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestUtil.settle();
        GridView grid = all.findViewById(R.id.id_gridview);
        assertEquals(0, grid.getCount());
        assertNull(TestUtil.nextStarted());
        // A second add that picks album item 0 stores one Scan record at once. Tapping that record
        // opens the image-edit record screen.
        add.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, grid.getCount());
        assertEquals(ImgEditActivity.class, tap(grid).getClass());
    }

    /** All history rebuilt by the system (a rotation): its restored pages still know their type and host. */
    @Test
    public void allHistoryPageAddsAfterARecreate() throws Exception {
        album(bmp(20, 20, Color.BLUE));
        // recreate() destroys the activity and rebuilds it from its saved state, as a rotation
        // does. The restored first page must still add to the Scan store.
        ActivityController<HistoryAllActivity> all = Robolectric.buildActivity(HistoryAllActivity.class).setup().recreate();
        TestUtil.settle();
        all.get().findViewById(R.id.id_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, db.searchByType(CameraEnum.Scan).size());
    }

    /** A screen opened by jump or crop reads its own intent: a later jump, or a restore in a new process, changes nothing. */
    @Test
    public void openedScreensKeepWhatTheirIntentNames() throws Exception {
        // The Doc intent is captured, then an OCR jump is issued before it is launched. The title
        // must therefore come from the launched intent, not from the latest jump.
        ZxingHistoryOneActivity.jump(app, CameraEnum.Doc);
        Intent doc = TestUtil.nextStarted();
        ZxingHistoryOneActivity.jump(app, CameraEnum.OCR);
        Activity his = TestUtil.launch(doc);
        assertEquals(CameraEnum.Doc.getName(), ((TextView) his.findViewById(R.id.id_title_bar).findViewWithTag("title")).getText());
        // A Zxing record and an OCR record are stored so that the edit screen's action set can
        // tell their types apart.
        HistoryBean qr = new HistoryBean(CameraEnum.Zxing, "/q.png", null, ""), ocr = new HistoryBean(CameraEnum.OCR, "/o.png", null, "");
        db.add(qr);
        db.add(ocr);
        // Same pattern: the Zxing edit intent is launched only after an OCR edit jump, and its
        // grid must hold that record's three actions.
        ImgEditActivity.jump(his, qr.getHistoryID(), qr.getImgPath());
        Intent edit = TestUtil.nextStarted();
        ImgEditActivity.jump(his, ocr.getHistoryID(), ocr.getImgPath());
        assertEquals(3, ((GridView) TestUtil.launch(edit).findViewById(R.id.id_gridview)).getCount()); // QR's actions, not OCR's four
        // The gif result screen must show the path from its own intent, /a.gif, not the later
        // /b.gif.
        GifResultActivity.jump(his, "/a.gif");
        Intent gif = TestUtil.nextStarted();
        GifResultActivity.jump(his, "/b.gif");
        assertTrue(((TextView) TestUtil.launch(gif).findViewById(R.id.id_result)).getText().toString().endsWith("/a.gif"));
        // The cropper launched for a real 8×8 image stays open. So it loaded its own readable
        // image, not the later missing /none.png.
        SmartCropperActivity.crop(his, ImgUtil.saveBitmapToAPP(bmp(8, 8, Color.RED), "c"), false);
        Intent crop = TestUtil.nextStarted();
        SmartCropperActivity.crop(his, "/none.png", false);
        assertFalse(TestUtil.launch(crop).isFinishing());
    }

    @Test
    public void ocrAddRefreshesGridAndRecordShowsCopiesAndRestartsItsResult() throws Exception {
        // A 600×160 white image with "HELLO 42" drawn in 80 px default black paint, so recognition
        // has text to find.
        Bitmap text = bmp(600, 160, Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(80);
        new Canvas(text).drawText("HELLO 42", 20, 110, paint);
        album(text);
        ActivityController<ZxingHistoryOneActivity> his = history(CameraEnum.OCR);
        his.get().findViewById(R.id.id_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GridView grid = his.get().findViewById(R.id.id_gridview);
        // The record appears asynchronously, so the test waits for the grid to list it.
        TestUtil.waitFor(() -> grid.getCount() == 1);
        HistoryBean rec = db.searchByType(CameraEnum.OCR).get(0);
        // Real recognition must read HELLO. The result doubles as the failure message, to show
        // what was read.
        assertTrue(rec.getResult(), rec.getResult().contains("HELLO"));
        Activity edit = tap(grid);
        // Action 1 shows the result in a dialog whose positive button copies it, so the clipboard
        // must then hold exactly the stored result.
        act(edit, 1); // result
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle();
        assertEquals(rec.getResult(), app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Action 2 restarts the OCR result screen for this record and passes its ID as the
        // historyID extra.
        act(edit, 2); // restart
        Intent next = TestUtil.nextStarted();
        assertEquals(ToolOcrResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rec.getHistoryID(), next.getStringExtra("historyID"));
    }

    @Test
    public void idCardRecordSharesThroughTheFileProviderEditsBothSidesAndDeletes() throws Exception {
        TestUtil.freshFileProvider();
        // Only the card's main image is a real file, a 20×10 PNG in app storage. The two sides are
        // bare paths, which is enough for edit to forward them.
        String img = ImgUtil.saveBitmapToAPP(bmp(20, 10, Color.RED), "card");
        HistoryBean rec = new HistoryBean(CameraEnum.ID_Card, img, Arrays.asList("/f.png", "/b.png"), "");
        db.add(rec);
        Activity edit = tap(history(CameraEnum.ID_Card).get().findViewById(R.id.id_gridview));
        // Share wraps a send intent, read from EXTRA_INTENT. Its stream is a content URI of the
        // app's FileProvider, and reading it through the ContentResolver yields the 20 px wide
        // image.
        act(edit, 0); // share
        Intent send = TestUtil.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.syvolin.smartzxing.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals(20, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getWidth());
        act(edit, 1); // edit
        Intent card = TestUtil.nextStarted();
        assertEquals(IDCardActivity.class.getName(), card.getComponent().getClassName());
        // The image list's first entry goes out as frontPath and the second as backPath.
        assertEquals("/f.png/b.png", card.getStringExtra("frontPath") + card.getStringExtra("backPath"));
        // Delete asks first. Confirming removes the row and closes the record screen.
        act(edit, 2); // delete
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle();
        assertNull(db.searchByID(rec.getHistoryID()));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void resolveFailsOnNoImageAndCropperClosesOnAnUnreadableImage() throws Exception {
        String[] got = new String[2];
        CameraToolUtils.OnToolResultListener listener = (ok, msg, path, bitmap) -> {
            got[0] = ok + "";
            got[1] = msg;
        };
        // A null bitmap fails at once: the listener has already been called with false and the
        // message when resolve returns, with no waiting.
        CameraToolUtils.getInstance().resolve(CameraEnum.Zxing, null, false, listener);
        assertArrayEquals(new String[]{"false", "图片为空！"}, got);
        // A Doc record whose image cannot be read: its edit opens the cropper, which closes.
        File bad = new File(app.getFilesDir(), "bad.png");
        // A single byte is no image format, so decoding the file fails.
        Files.write(bad.toPath(), new byte[]{1});
        db.add(new HistoryBean(CameraEnum.Doc, bad.getPath(), null, ""));
        // Action 1 of a Doc record is edit, which opens the cropper on the record's image.
        act(tap(history(CameraEnum.Doc).get().findViewById(R.id.id_gridview)), 1);
        // The cropper opened for the unreadable file finishes at once and shows the same
        // empty-image toast.
        assertTrue(TestUtil.openNext().isFinishing());
        assertEquals("图片为空！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A solid w×h ARGB bitmap. Color 0 leaves it fully transparent, and the Doc test then paints
     * over it pixel by pixel.
     */
    private static Bitmap bmp(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Puts the image in the shared Pictures folder, where the album lists it. */
    private static void album(Bitmap bitmap) throws Exception {
        // The file name is always a.png, so a second call within one test overwrites the first
        // image.
        TestUtil.writePng(bitmap, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.png"));
    }

    /** Opens the type's history as the home tile does. */
    private ActivityController<ZxingHistoryOneActivity> history(CameraEnum type) {
        // jump only starts an intent, so the intent is taken back and built into an activity by
        // hand. setup runs create, start and resume.
        ZxingHistoryOneActivity.jump(app, type);
        return Robolectric.buildActivity(ZxingHistoryOneActivity.class, TestUtil.nextStarted()).setup();
    }

    /** Taps the grid's first record and opens the screen that it starts. */
    private static Activity tap(View grid) throws Exception {
        GridView g = (GridView) grid;
        // The adapter's view for position 0 is built outside any layout and clicked directly,
        // which runs that record's click handler without laying out the grid.
        g.getAdapter().getView(0, null, g).performClick();
        return TestUtil.openNext();
    }

    /** Taps the record screen's action button i. */
    private static void act(Activity edit, int i) {
        GridView g = edit.findViewById(R.id.id_gridview);
        // i counts the action buttons in grid order. Depending on the record's type, 0 is share, 1
        // is edit or result, and 2 is delete or restart.
        g.getAdapter().getView(i, null, g).performClick();
    }
}
