package com.syvolin.smartzxing;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.syvolin.smartzxing.AD.ZxingFirstActivity;
import com.syvolin.smartzxing.Activity.ZxingFirstGuideActivity;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the app as the manifest declares it (its Application, then its LAUNCHER), following each screen
 * that opens; every screen is saved as a PNG under target/screens/. Its server is this machine (TestZxingMyApp),
 * where nothing answers: the launcher's ad lookup fails and the main screen opens all the same.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsGuideThenMain() throws Exception {
        Activity launcher = Robolectric.buildActivity(ZxingFirstActivity.class).setup().get();
        Activity guide = follow(launcher);
        assertTrue(launcher.isFinishing());
        assertEquals(ZxingFirstGuideActivity.class, guide.getClass());
        // The person swipes to the last page and taps its start button.
        ((ViewPager) guide.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        TestUtil.settle();
        guide.findViewById(R.id.id_start).performClick();
        Activity main = follow(guide);
        assertTrue(DataUtil.getHasShowGuide(guide) && guide.isFinishing());
        assertEquals(ZxingMainActivity.class, main.getClass());
    }

    /** Opens the screens that each one starts, one after the other, and returns the last. */
    static Activity follow(Activity now) throws Exception {
        TestUtil.saveScreen(now);
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            for (int w = 0; w < 6 && (next = TestUtil.nextStarted()) == null; w++) {
                TestUtil.settle();
            }
            if (next == null) {
                break;
            }
            now = TestUtil.launch(next);
            TestUtil.saveScreen(now);
        }
        return now;
    }
}
