/*
 * Loads the GDT splash ad for the stored splash id; when no ad comes back it reports false and the
 * reason, then finishes.
 */
package com.syvolin.smartzxing.AD;

import android.app.Activity;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * Requests the Gdt splash ad and reports the outcome to ZxingADSDK.mOnADResultListener.
 */
public class ZxingGdtSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GDTAdSdk.loadAd(this, ZxingADSDK.getG_SPLASH_ID(this), new GDTAdSdk.AdListener() {
            @Override
            public void onNoAD(String reason) {
                // The listener is a static field that may not be set, so it is checked before use.
                if (ZxingADSDK.mOnADResultListener != null) {
                    ZxingADSDK.mOnADResultListener.result(false, reason);
                }
                finish();
            }
        });
    }
}
