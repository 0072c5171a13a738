package com.syvolin.smartzxing.AD;

import android.content.Intent;
import android.os.Bundle;

import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Activity.ZxingFirstGuideActivity;
import com.syvolin.smartzxing.Activity.ZxingMainActivity;
import com.syvolin.smartzxing.Util.DataUtil;

/**
 * The launcher: the guide on a first run, then the app's init and the splash ad, then the main screen.
 */
public class ZxingFirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DataUtil.getHasShowGuide(this)) {
            startActivity(new Intent(this, ZxingFirstGuideActivity.class));
            finish();
            return;
        }
        ZxingMyApp.getInstance().startInit();
        ZxingADSDK.getInstance().showAD(this, true, new ZxingADSDK.OnADFinishListener() {
            @Override
            public void result(boolean hasAD) {
                // The main screen opens whatever the ad did.
                startActivity(new Intent(ZxingFirstActivity.this, ZxingMainActivity.class));
                finish();
            }
        });
    }
}
