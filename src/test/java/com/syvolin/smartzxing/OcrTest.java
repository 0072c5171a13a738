/*
 * Runs the app's OCR and language recognition on images drawn at runtime and checks the screens
 * built on the results. shoot feeds a text image to CameraToolUtils.resolve as the camera would,
 * expects a true callback and returns the screen that opens. clip reads the clipboard's first text
 * item. The tests cover the OCR result screen's save-to-record, copy, image toggle and file save;
 * the empty-result and daily-count paths with their ad dialog; and the language screen's copy and
 * translate hand-off. setUp casts the test Application to ZxingMyApp and binds the history store
 * to it before each test.
 */
package com.syvolin.smartzxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.Camera.CameraToolUtils;
import com.syvolin.smartzxing.OCR.ToolLanguageActivity;
import com.syvolin.smartzxing.OCR.ToolOcrResultActivity;
import com.syvolin.smartzxing.Util.DataUtil;
import com.syvolin.smartzxing.Util.TimeUtils;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** OCR with Tesseract, its daily limit, the OCR result and translate screens. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    ZxingMyApp app;
    /**
     * The key under which DataUtil keeps the day's call count, taken from TimeUtils when the test
     * instance is built.
     */
    String day = TimeUtils.getAlarmTimeDay();

    @Before
    public void setUp() {
        app = (ZxingMyApp) RuntimeEnvironment.getApplication();
        HistoryBeanSqlUtil.getInstance().initDbHelp(app);
    }

    static Bitmap text(String s) {
        // A 700×200 white canvas with the string drawn in 90 px anti-aliased black, at x 40 on
        // baseline 130. An empty string leaves a blank page.
        Bitmap b = Bitmap.createBitmap(700, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(90);
        c.drawText(s, 40, 130, p);
        return b;
    }

    /** The camera's OCR shot: recognised for real, kept as a record, opened in the result screen. */
    Activity shoot(CameraEnum type) throws Exception {
        String[] id = new String[1];
        // The callback stores ok and msg together, so a successful result starts with "true".
        CameraToolUtils.getInstance().resolve(type, text("HELLO 2026"), true, (ok, msg, path, bmp) -> id[0] = ok + msg);
        // Once the result screen has opened, the callback must already have reported success.
        Activity a = TestUtil.openNext();
        assertTrue(id[0].startsWith("true"));
        return a;
    }

    String clip() {
        // Returns the first clip item's text, the value that copy and the title menu put on the
        // clipboard.
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Result screen: title menu saves the edited text into the record and copies it; check toggles the image; save names a file. */
    @Test
    public void ocrResultScreen() throws Exception {
        Activity a = shoot(CameraEnum.OCR);
        assertEquals(ToolOcrResultActivity.class, a.getClass());
        EditText result = a.findViewById(R.id.id_result);
        assertTrue(result.getText().toString().contains("HELLO 2026"));
        // The record ID the result screen was opened with, used to read the saved text back from
        // the store.
        String id = a.getIntent().getStringExtra("historyID");
        result.setText("edited");
        a.findViewById(R.id.id_title_bar).findViewWithTag("menu").performClick();
        // The title-bar menu writes the edited text into the record named by historyID and also
        // copies it.
        assertEquals("edited", HistoryBeanSqlUtil.getInstance().searchByID(id).getResult());
        assertEquals("edited", clip());
        // An edit not yet saved survives a pause (the share chooser) of the same screen.
        ActivityController<ToolOcrResultActivity> c = Robolectric.buildActivity(ToolOcrResultActivity.class, a.getIntent()).setup();
        ((EditText) c.get().findViewById(R.id.id_result)).setText("unsaved");
        // A second instance on the same intent, so the first screen's state is left untouched.
        c.pause().resume();
        assertEquals("unsaved", ((EditText) c.get().findViewById(R.id.id_result)).getText().toString());

        // Each click on check toggles the image: the first hides it (GONE) and the second shows it
        // again.
        a.findViewById(R.id.id_check).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.id_img).getVisibility());
        a.findViewById(R.id.id_check).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_img).getVisibility());

        a.findViewById(R.id.id_save).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle();
        // Save with an empty name only shows a toast and keeps the dialog open.
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((EditText) shadowOf(d).getView()).setText("note");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File f = new File(Environment.getExternalStorageDirectory(), "smartzxing/save/note.txt");
        // With a name, the edited text is written as UTF-8 to smartzxing/save/<name>.txt on
        // external storage.
        assertEquals("edited", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    /** A blank page finds nothing and keeps no record; past 10 calls a day ZxingMyApp's overlay asks for an ad. */
    @Test
    public void blankTenthCallFindsNothingEleventhAsksForAd() throws Exception {
        String[] got = new String[2];
        // The count is preset to 9, so the blank call below is the tenth of the day.
        DataUtil.setAccountingNum(app, day, 9);
        CameraToolUtils.getInstance().resolve(CameraEnum.OCR, text(""), true, (ok, msg, p, b) -> got[0] = ok + msg);
        TestUtil.waitFor(() -> got[0] != null);
        // A blank image fails with false and its message, and no OCR record is stored.
        assertEquals("false未识别到文字！", got[0]);
        assertTrue(HistoryBeanSqlUtil.getInstance().searchByType(CameraEnum.OCR).isEmpty());
        // The eleventh call shows the ad prompt instead of recognising.
        CameraToolUtils.getInstance().resolve(CameraEnum.OCR, text("HELLO 2026"), true, (ok, msg, p, b) -> got[1] = msg);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, d.getWindow().getAttributes().type);
        // Offline: no reward ad can be watched to the end, so the count stays.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Accepting the prompt offline ends with a toast, with no callback and no started screen.
        // The count stays at 10 because the failed blank call was still counted.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.settle();
        assertEquals("需要观看完整广告哦！", ShadowToast.getTextOfLatestToast());
        assertNull(got[1]);
        assertNull(TestUtil.nextStarted());
        assertEquals(10, DataUtil.getAccountingNum(app, day));
    }

    /** Language shot: text shown, copy, translate refuses empty text, warns without a translator, else hands it over. */
    @Test
    public void languageCopyAndTranslate() throws Exception {
        Activity a = shoot(CameraEnum.Language);
        assertEquals(ToolLanguageActivity.class, a.getClass());
        // The language screen shows the recognised text in an editable field.
        assertTrue(((EditText) a.findViewById(R.id.id_result)).getText().toString().contains("HELLO 2026"));
        a.findViewById(R.id.id_copy).performClick();
        assertTrue(clip().contains("HELLO 2026"));
        ((EditText) a.findViewById(R.id.id_result)).setText(" ");
        // Text of only whitespace counts as empty, so translate refuses with a toast.
        a.findViewById(R.id.id_translate).performClick();
        TestUtil.settle();
        assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.id_result)).setText("HELLO 2026");
        // With no activity registered for ACTION_TRANSLATE, the screen warns instead of starting
        // one.
        a.findViewById(R.id.id_translate).performClick();
        TestUtil.settle();
        assertEquals("未找到翻译应用！", ShadowToast.getTextOfLatestToast());
        // Registering a resolvable activity for ACTION_TRANSLATE in the shadow package manager
        // makes the same tap start it.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "tr";
        ri.activityInfo.name = "tr.T";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_TRANSLATE), ri);
        a.findViewById(R.id.id_translate).performClick();
        Intent i = TestUtil.nextStarted();
        assertEquals(Intent.ACTION_TRANSLATE, i.getAction());
        // The started intent carries the field's text as EXTRA_TEXT.
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("HELLO 2026"));
    }
}
