/*
 * Loads the TT splash ad for the stored splash id; when no ad comes back it reports false and the
 * reason, then finishes.
 */
package com.syvolin.smartzxing.AD;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Requests the TouTiao splash ad and reports the outcome to ZxingADSDK.mOnADResultListener.
 */
public class ZxingTouTiaoSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdSdk.loadAd(this, ZxingADSDK.getT_SPLASH_ID(this), new TTAdSdk.AdListener() {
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
