/*
 * Tests the GIF maker: images are picked or handed in, reordered, removed and encoded into a GIF,
 * and javax.imageio reads it back to check frame count, delay and width. The result screen shows
 * the file and can delete it. setUp opens the history database and grants storage permissions, and
 * png() writes solid 40 by 30 images into the Pictures folder. make() presses start, opens the
 * result and reads the first Gif history record, leaving that record in h and an open reader in r
 * so the test can check lists and pixels afterwards. The tests cover the add path from history,
 * camera shots with a removal and a delete, the list's drag rules, and failing encodes.
 */
package com.syvolin.smartzxing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Activity.ZxingHistoryOneActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Gif.GifEditActivity;
import com.syvolin.smartzxing.Gif.GifResultActivity;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The GIF maker, its encoder read back by javax.imageio, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class GifTest {
    ZxingMyApp app;
    File pics;
    /**
     * Set by make() to the Gif record written by the last encode.
     */
    HistoryBean h;
    /**
     * Set by make() to a reader over that record's GIF file.
     */
    ImageReader r;

    @Before
    public void setUp() {
        app = (ZxingMyApp) RuntimeEnvironment.getApplication();
        HistoryBeanSqlUtil.getInstance().initDbHelp(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    String png(String name, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // Returns the path, which the record's image list later repeats.
        return TestUtil.writePng(b, new File(pics, name)).getPath();
    }

    /** Starts the encode and opens the result; checks the new Gif record's file with javax.imageio. */
    Activity make(Activity edit, int frames, int delay, int width) throws Exception {
        edit.findViewById(R.id.bt_start).performClick();
        Activity result = TestUtil.openNext();
        assertEquals(GifResultActivity.class, result.getClass());
        h = HistoryBeanSqlUtil.getInstance().searchByType(CameraEnum.Gif).get(0);
        File gif = new File(h.getImgPath());
        // The GIF goes to the smartzxing folder under external storage, with a name made only of
        // digits.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "smartzxing"), gif.getParentFile());
        assertTrue(gif.getName().matches("\\d+\\.gif"));
        assertTrue(((TextView) result.findViewById(R.id.id_result)).getText().toString().contains(gif.getPath()));
        r = ImageIO.getImageReadersByFormatName("gif").next();
        r.setInput(ImageIO.createImageInputStream(gif));
        assertEquals(frames, r.getNumImages(true));
        for (int i = 0; i < frames; i++) {
            // Reads the metadata of each frame; delayTime is in hundredths of a second, so a delay
            // of 0.5 s reads as 50.
            IIOMetadataNode n = (IIOMetadataNode) r.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
            assertEquals("" + delay, ((IIOMetadataNode) n.getElementsByTagName("GraphicControlExtension").item(0)).getAttribute("delayTime"));
            // Each frame is scaled to the chosen width.
            assertEquals(width, r.getWidth(i));
        }
        return result;
    }

    /** Gif history's add: no image refused, album picks (newest first), seek bars, GIF written and recorded. */
    @Test
    public void gifFromHistoryAdd() throws Exception {
        String red = png("a.png", Color.RED), blue = png("b.png", Color.BLUE);
        ZxingHistoryOneActivity.jump(app, CameraEnum.Gif);
        TestUtil.openNext().findViewById(R.id.id_add).performClick();
        Activity g = TestUtil.openNext();
        g.findViewById(R.id.bt_start).performClick();
        TestUtil.settle();
        // Start with no image selected is refused with a toast.
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = g.findViewById(R.id.id_swip_recycleview);
        for (int i = 0; i < 2; i++) {
            // The last list child is the add tile; picks are offered newest first, so item 0 is
            // b.png and item 1 is a.png, giving blue then red.
            rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.id_add).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            TestUtil.settle();
        }
        ((SeekBar) g.findViewById(R.id.id_seekbar)).setProgress(5);
        assertEquals("0.5秒", ((TextView) g.findViewById(R.id.id_delay)).getText().toString());
        ((SeekBar) g.findViewById(R.id.id_width_seekbar)).setProgress(60);
        assertEquals("60像素", ((TextView) g.findViewById(R.id.id_pix)).getText().toString());
        make(g, 2, 50, 60);
        assertEquals(Arrays.asList(blue, red), h.getImgList());
        // The first frame is the blue pick, and (30,20) lies inside a frame scaled to 60 pixels
        // wide.
        assertEquals(0xFF0000FF, r.read(0).getRGB(30, 20));
    }

    /** The camera's shots: one removed, the rest encoded; the result menu deletes the file after confirming. */
    @Test
    public void gifFromCameraRemoveThenDelete() throws Exception {
        // A first frame of many colours at the output width: quantised, LZW tables refilled, decoded pixel for pixel.
        int w = app.getResources().getDisplayMetrics().widthPixels;
        // The image is w wide and 60 rows high, so it matches the output width and needs no
        // scaling.
        int[] px = new int[w * 60];
        for (int i = 0; i < px.length; i++) {
            // Opaque alpha is OR-ed with the index times a fixed factor, so neighbouring pixels
            // differ widely in colour.
            px[i] = 0xFF000000 | i * 40503;
        }
        String one = TestUtil.writePng(Bitmap.createBitmap(px, w, 60, Bitmap.Config.ARGB_8888), new File(pics, "1.png")).getPath();
        String three = png("3.png", Color.BLUE);
        GifEditActivity.jump(app, null, new ArrayList<>(Arrays.asList(one, png("2.png", Color.GREEN), three)));
        Activity g = TestUtil.openNext();
        RecyclerView rv = g.findViewById(R.id.id_swip_recycleview);
        // Child 1's delete removes 2.png, leaving one and three.
        rv.getChildAt(1).findViewById(R.id.img_del).performClick();
        TestUtil.settle();
        // Default delay 100 and output width w, so frame one keeps its size.
        Activity result = make(g, 2, 100, w);
        assertEquals(Arrays.asList(one, three), h.getImgList());
        BufferedImage f = r.read(0);
        for (int i = 0; i < px.length; i++) {
            for (int c = 0; c < 24; c += 8) {
                // Each colour byte (shifts 0, 8 and 16) must be within 43 of the source, which
                // leaves room for quantisation.
                assertEquals(px[i] >> c & 255, f.getRGB(i % w, i / w) >> c & 255, 43);
            }
        }
        result.findViewById(R.id.id_title_bar).findViewWithTag("menu").performClick();
        // The menu's item 1 asks for confirmation; the positive button deletes the file and closes
        // the result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle();
        assertFalse(new File(h.getImgPath()).exists());
        assertTrue(result.isFinishing());
    }

    /** Drags as the list's touch helper hands them on: the add tile stays last; delete on a moved row removes that row's image. */
    @Test
    public void dragKeepsTheAddTileLastAndDeleteFollowsTheMovedRow() throws Exception {
        String a = png("a.png", Color.RED), b = png("b.png", Color.BLUE);
        List<String> list = new ArrayList<>(Arrays.asList(a, b));
        GifEditActivity.jump(app, null, list);
        RecyclerView rv = TestUtil.openNext().findViewById(R.id.id_swip_recycleview);
        // Reads the list's touch helper by reflection so moves can be called directly on its move
        // listener.
        Field helper = rv.getClass().getDeclaredField("mDefaultItemTouchHelper");
        helper.setAccessible(true);
        OnItemMoveListener move = ((DefaultItemTouchHelper) helper.get(rv)).getOnItemMoveListener();
        // Positions 0 and 1 are the images, and position 2 is the add tile.
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0), add = rv.findViewHolderForAdapterPosition(2);
        // A move onto the add tile, or from it, is refused.
        assertFalse(move.onItemMove(rv.findViewHolderForAdapterPosition(1), add));
        assertFalse(move.onItemMove(add, first));
        // Swapping the two images is allowed.
        assertTrue(move.onItemMove(first, rv.findViewHolderForAdapterPosition(1)));
        TestUtil.settle();
        // The holder first, now at position 1, still removes its own image a, leaving b and the
        // empty add entry in the list passed to jump.
        first.itemView.findViewById(R.id.img_del).performClick();
        assertEquals(Arrays.asList(b, ""), list);
    }

    /** An encode that fails (width 0), or a record removed before it is encoded again: the dialog closes and the error shows. */
    @Test
    public void failedEncodeClosesTheDialogAndSaysSo() throws Exception {
        // Runs once with no record id and once with an id that has no record.
        for (String id : new String[]{null, "gone"}) {
            GifEditActivity.jump(app, id, new ArrayList<>(Arrays.asList(png("a.png", Color.RED))));
            Activity g = TestUtil.openNext();
            ((SeekBar) g.findViewById(R.id.id_width_seekbar)).setProgress(0);
            // Resets toasts so the failure toast seen must come from this run.
            ShadowToast.reset();
            g.findViewById(R.id.bt_start).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog must close and the failure toast must appear.
            TestUtil.waitFor(() -> !loading.isShowing() && "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
