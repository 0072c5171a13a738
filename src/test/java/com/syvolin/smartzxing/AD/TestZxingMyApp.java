package com.syvolin.smartzxing.AD;

/**
 * The application of every test: Robolectric takes a class named Test + the manifest's application class in
 * its package. It points the app's server at this machine, where nothing answers, so no test reaches outside.
 */
public class TestZxingMyApp extends ZxingMyApp {
    @Override
    public void onCreate() {
        ZxingADSDK.HOST = "http://127.0.0.1:1/" + ZxingADSDK.appFlag;
        super.onCreate();
    }
}
