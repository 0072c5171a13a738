/*
 * Sends a file to other apps through the system chooser, optionally after a dialog that offers
 * sharing. shareFile turns the path into a content URI from FileProvider on Android N and later,
 * and into a file URI before that. shareFileDialog wraps shareFile in a confirm dialog and reports
 * the user's choice to a listener. Both methods live on one eagerly created singleton.
 */
package com.syvolin.smartzxing.Camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.syvolin.smartzxing.AD.ZxingMyApp;
import com.syvolin.smartzxing.AD.OnBasicListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;

/**
 * 分享工具
 */
public class ShareUtils {


    private static final ShareUtils ourInstance = new ShareUtils();

    public static ShareUtils getInstance() {
        return ourInstance;
    }

    private ShareUtils() {

    }

    /**
     * 分享文件
     */
    public void shareFile(Context context, String path) {

        // A null or empty path only shows an error toast and starts nothing.
        if (TextUtils.isEmpty(path)) {
            YYSDK.toast(YYSDK.YToastEnum.err, "分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(path));
            // From Android N, handing file URIs to other apps throws, so a content URI is built
            // instead. It uses the authority of the package name plus ".fileprovider", which must
            // match a declared FileProvider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //provider authorities
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                        new File(path));
            }
            Intent textIntent = new Intent();
            textIntent.setAction(Intent.ACTION_SEND);
            textIntent.putExtra(Intent.EXTRA_STREAM, uri);
            if (path.endsWith("png") || path.endsWith("jpg")) {
                textIntent.setType("image/*");
            } else {
                textIntent.setType("*/*");
            }
            // NEW_TASK is set on both the inner intent and the chooser, but only when the context
            // is ZxingMyApp.
            boolean isMyApp = context instanceof ZxingMyApp;
            if (isMyApp)
                textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooserIntent = Intent.createChooser(textIntent, "分享到");
            if (isMyApp)
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        }
    }


    /**
     * 分享弹窗
     */
    public void shareFileDialog(Context context, final String path, final OnBasicListener onBasicListener) {
        // Confirm shares the file and then reports true; cancel reports false. Both pass an empty
        // message, so onBasicListener must not be null.
        YYSDK.getInstance().showSure(context, "操作成功", "文件路径：\n" + path,
                "返回", "分享文件", false, false, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        shareFile(context, path);
                        onBasicListener.result(true, "");
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        onBasicListener.result(false, "");
                    }
                });
    }
}
