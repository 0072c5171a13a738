package com.syvolin.smartzxing.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvolin.smartzxing.AD.ZxingMyApp;

/**
 * Registers every screen with ZxingMyApp while it lives, so that exit() can finish it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingMyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZxingMyApp.getInstance().removeActivity(this);
    }
}
