/* Stand-in for the YY permission SDK (not served by any registry): runtime permission requests through a headless fragment. */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YYPerUtils {
    private static Context sContext;

    public static void initContext(Context context) {
        sContext = context;
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        request(context, new String[]{Manifest.permission.CAMERA}, listener);
    }

    public static void sdMIThree(Context context, String reason, OnPerListener listener) {
        request(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, listener);
    }

    private static void request(Context context, String[] pers, OnPerListener listener) {
        if (context == null) {
            context = sContext;
        }
        List<String> denied = new ArrayList<>();
        for (String per : pers) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                denied.add(per);
            }
        }
        if (denied.isEmpty()) {
            listener.result(true, "");
        } else if (context instanceof FragmentActivity) {
            PerFragment fragment = new PerFragment();
            fragment.mPers = denied.toArray(new String[0]);
            fragment.mListener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "YYPerFragment").commitNowAllowingStateLoss();
        } else {
            listener.result(false, TextUtils.join(",", denied));
        }
    }

    /** Headless fragment: asks for the permissions, reports the answer and removes itself. */
    public static class PerFragment extends Fragment {
        String[] mPers;
        OnPerListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPers == null) { // recreated by the system without a caller
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPers, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Judged by what was asked: a cancelled request answers with empty arrays, which grants nothing.
            List<String> denied = new ArrayList<>();
            for (String per : mPers) {
                int i = Arrays.asList(permissions).indexOf(per);
                if (i < 0 || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(per);
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            mListener.result(denied.isEmpty(), TextUtils.join(",", denied));
        }
    }
}
