/* Stand-in for the YY view SDK (not served by any registry): one shared loading (progress) dialog, shown and hidden statically. */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class LoadingDialog {
    private static ProgressDialog sDialog;

    public enum DialogType { CENTER }

    public static void show(Context context, DialogType type, boolean cancelable, String msg) {
        YYSDK.remember(context);
        hidden();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        dialog.show();
        sDialog = dialog;
    }

    public static void hidden() {
        YYSDK.onMain(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) {
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }
}
