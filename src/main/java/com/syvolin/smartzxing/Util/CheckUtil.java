/*
 * Static helpers that check app-op and write-settings permissions, plus one that opens the overlay
 * permission screen. checkOp and checkNotic both call AppOpsManager's checkOpNoThrow by reflection
 * and count only MODE_ALLOWED as granted. On failure checkOp returns true and checkNotic returns
 * false. checkSystemSetting asks Settings.System.canWrite from API 23 on.
 */
package com.syvolin.smartzxing.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.syvolin.smartzxing.AD.ZxingMyApp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CheckUtil {

    /**
     * 检测权限
     */
    public static boolean checkOp(Context context) {
        // Before KitKat no check is made and access is reported as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(manager.getClass().getName());
                // checkOpNoThrow(int, int, String) is looked up by reflection and called with an
                // operation code; it returns a refused mode where checkOp would throw.
                Method checkOpNoThrowMethod = appOpsClass.getDeclaredMethod(CHECK_OP_NO_THROW,
                        int.class, int.class, String.class);
                // 24: 悬浮窗权限对应的操作码
                return ((int) checkOpNoThrowMethod.invoke(manager, 24,
                        Binder.getCallingUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
              // Any reflection or invocation failure also counts as granted.
              return true;
            }
        } else {
            return true;
        }
    }


    /**
     * Method name used by both reflective lookups.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Name of the static int field on AppOpsManager that holds the notification operation code.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Reads the notification operation code by reflection, then asks whether this app may post
     * notifications. Any exception leads to false.
     */
    public static boolean checkNotic(Context context) {

        Class appOpsClass = null;
        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            // Uses the app's own uid from ApplicationInfo, while checkOp passes the calling uid
            // from Binder.
            int uid = appInfo.uid;
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                    Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // For a static field the object argument of get is ignored, so any value works here.
            int value = (Integer) opPostNotificationValue.get(Integer.class);

            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 检测系统权限
     */
    public static boolean checkSystemSetting(Context context) {
        // Before API 23 there is no runtime check and the result is always true. The check uses
        // the application context from ZxingMyApp.
        boolean canWrite = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWrite = Settings.System.canWrite(ZxingMyApp.getContext());
        }
        return canWrite;
    }

    /**
     * 开启悬浮框到设置界面
     */
    public static void gotoFloatPermissionSetting(Context context){
        try {
            // If no activity handles this action, starting it throws, and the exception is only
            // printed.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
