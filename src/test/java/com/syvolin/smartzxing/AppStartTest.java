package com.syvolin.smartzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvolin.smartzxing.AD.ZxingFirstActivity;
import com.syvolin.smartzxing.Activity.ZxingFirstGuideActivity;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: the app as the manifest declares it (its Application, then its LAUNCHER), following each screen
 * that opens; every screen is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsGuideThenMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(ZxingFirstActivity.class).setup().get();
        Activity guide = follow(launcher);
        assertEquals(ZxingFirstGuideActivity.class, guide.getClass());
        // The person swipes to the last page and taps its start button.
        ((ViewPager) guide.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        guide.findViewById(R.id.id_start).performClick();
        Activity main = follow(guide);
        assertEquals(ZxingMainActivity.class, main.getClass());
    }

    /** Opens the screens that each one starts, one after the other, and returns the last. */
    static Activity follow(Activity from) throws Exception {
        Activity now = from;
        for (int i = 0; i < 10; i++) {
            for (int w = 0; w < 40 && shadowOf(now).peekNextStartedActivity() == null; w++) {
                shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            Intent next = shadowOf(now).getNextStartedActivity();
            if (next == null) {
                break;
            }
            now = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            saveScreen(now);
        }
        return now;
    }

    static void saveScreen(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
