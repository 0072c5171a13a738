/*
 * Covers the ID card copy and PDF export end to end under Robolectric. The first test drives the
 * home tile, the card screen's two album picks and its done button. It then checks the stored
 * history row, the layout of the composed card image, the single PDF written under smartzxing on
 * external storage, and the share dialog that follows. The second test calls PDFUtils directly,
 * first without storage permission and then with it, checking the toast, the callback and the page
 * sizes. assertPages reads a PDF back with iText and compares each page with its image.
 */
package com.syvolin.smartzxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Camera.IDCardActivity;
import com.syvolin.smartzxing.Camera.PDFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdCardPdfTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both tests look here for the PDFs that PDFUtils writes, and the card test expects exactly
     * one file in it.
     */
    private final File pdfDir = new File(Environment.getExternalStorageDirectory(), "smartzxing");

    /** Home tile ID_Card → history → add: a missing side warns; both sides → card image, history row, PDF, share. */
    @Test
    public void cardCopyFromHistoryAdd() throws Exception {
        // The app's own initialisation is run by hand before any screen or PDF call.
        ZxingMyApp.getInstance().startInit();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two album images of different sizes and colours. The front is expected at album item 0
        // and the back at item 1.
        String front = png(400, 250, Color.RED, new File(pics, "a.png"));
        String back = png(300, 200, Color.BLUE, new File(pics, "b.png"));
        Activity main = TestUtil.launch(new Intent(app, ZxingMainActivity.class));
        GridView tiles = main.findViewById(R.id.id_gridview);
        // Tiles follow CameraEnum order, so the ID_Card ordinal is its grid position.
        tiles.getAdapter().getView(CameraEnum.ID_Card.ordinal(), null, tiles).performClick();
        TestUtil.openNext().findViewById(R.id.id_add).performClick();
        Activity id = TestUtil.openNext();
        assertEquals(IDCardActivity.class, id.getClass());
        pick(id, R.id.id_front, 0);
        // Done with only the front chosen must refuse, with a toast.
        id.findViewById(R.id.id_done).performClick();
        assertEquals("请先选择身份证正反面", ShadowToast.getTextOfLatestToast());
        pick(id, R.id.id_back, 1);
        // The newest dialog before done is the back-side picker. Once a different dialog is
        // newest, the card image, history row and PDF are finished and the share dialog is up.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        id.findViewById(R.id.id_done).performClick();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);

        List<HistoryBean> rows = HistoryBeanSqlUtil.getInstance().searchByType(CameraEnum.ID_Card);
        assertEquals(1, rows.size());
        // The row's image list holds the picked album paths, front then back.
        assertEquals(Arrays.asList(front, back), rows.get(0).getImgList());
        Bitmap card = BitmapFactory.decodeFile(rows.get(0).getImgPath());
        // Pixel (2,2) lies in the white border. The 400×250 front doubles to 800×500, and the
        // 300×200 back scales by 8/3 to 800 wide, giving 533 rows.
        assertEquals(Color.WHITE, card.getPixel(2, 2));
        assertEquals(Color.RED, card.getPixel(440, 290)); // front (800×500 at y 40) above
        assertEquals(Color.BLUE, card.getPixel(440, 846)); // back (800×533 at y 580)
        File[] pdfs = pdfDir.listFiles();
        // Exactly one PDF is written, with a single page sized to the composed card image.
        assertEquals(1, pdfs.length);
        assertPages(pdfs[0], card);

        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog names the PDF's full path. Confirming it sends through a chooser and
        // closes the card screen.
        assertTrue(shadowOf(share).getMessage().toString().contains(pdfs[0].getAbsolutePath()));
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle();
        Intent send = TestUtil.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(id.isFinishing());
    }

    /** PDFUtils: storage denied → "保存失败！" and no PDF; granted → one page per image, each of its own size. */
    @Test
    public void pdfNeedsStorageAndSizesEachPage() throws Exception {
        ZxingMyApp.getInstance().startInit();
        File dir = app.getCacheDir();
        String a = png(300, 500, Color.GREEN, new File(dir, "a.png"));
        String b = png(640, 200, Color.GRAY, new File(dir, "b.png"));
        String[] got = new String[1];
        // Storage is not yet granted here, so the save must stop with a failure toast and leave no
        // doc.pdf behind.
        PDFUtils.getInstance().savePdf(app, "doc", Arrays.asList(a, b), (ok, msg) -> got[0] = ok + msg);
        TestUtil.settle();
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pdfDir, "doc.pdf").exists());

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        PDFUtils.getInstance().savePdf(app, "doc", Arrays.asList(a, b), (ok, msg) -> got[0] = ok + msg);
        // With permission granted the save completes asynchronously. The callback then receives
        // true and the PDF's absolute path.
        TestUtil.waitFor(() -> got[0] != null);
        File pdf = new File(pdfDir, "doc.pdf");
        assertEquals("true" + pdf.getAbsolutePath(), got[0]);
        // One portrait image (300×500) and one landscape image (640×200), so a single shared page
        // size would fail one of them.
        assertPages(pdf, BitmapFactory.decodeFile(a), BitmapFactory.decodeFile(b));
    }

    /**
     * Every image needs its own page, and the page count must equal the number of images.
     */
    private static void assertPages(File pdf, Bitmap... images) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        assertEquals(images.length, reader.getNumberOfPages());
        for (int i = 0; i < images.length; i++) {
            // PdfReader numbers pages from 1, hence i + 1. Each page's width and height must match
            // its image's pixel size within 0.01 points.
            Rectangle page = reader.getPageSize(i + 1);
            assertEquals(images[i].getWidth(), page.getWidth(), 0.01);
            assertEquals(images[i].getHeight(), page.getHeight(), 0.01);
        }
        reader.close();
    }

    /** Taps a side and picks the album's image at that index. */
    private static void pick(Activity id, int side, int index) throws Exception {
        id.findViewById(side).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // Lets the pick finish, so the chosen side is shown before the next step.
        TestUtil.settle();
    }

    /**
     * Writes a solid-colour PNG and returns its absolute path, the form stored in history rows and
     * passed to PDFUtils.
     */
    private static String png(int w, int h, int color, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return TestUtil.writePng(bitmap, file).getAbsolutePath();
    }
}
