/*
 * Opens the scan screen of two outside apps by intent and shows an install toast when the start
 * throws.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * 扫一扫
 */
public class ZxingUtils {

    /**
     * A static field shared by both methods, overwritten on every call.
     */
    private static Intent intent;

    /**
     * 微信扫一扫
     */
    public static void wxZxing(Context context) {
        //先找到微信的LAUNCHER Activity
        try {
            // getLaunchIntentForPackage returns null when the package is not installed; putExtra
            // then throws, and the catch shows the install toast.
            intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            //给LAUNCHER Activity传入EXTRA，使其弹出扫一扫页面
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // NEW_TASK lets a context that is not an activity start it, and CLEAR_TOP drops
            // activities above an existing instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            YYSDK.toast(YYSDK.YToastEnum.err, "请先安装微信！");
        }

    }


    /**
     * 支付宝扫一扫
     */
    public static void zfbZxing(Context context) {
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app handles this URI, startActivity throws
            // ActivityNotFoundException, and the catch shows the install toast.
            context.startActivity(intent);
        }catch (Exception e){
            YYSDK.toast(YYSDK.YToastEnum.err, "请先安装支付宝！");
        }

    }
}
