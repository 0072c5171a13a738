/*
 * Builds and shows a two-button confirmation AlertDialog and reports the choice through one
 * callback: the negative button calls result(false) and the positive button calls result(true).
 * The short showSureDialog overload forwards to the full one with isSystem false, so the overlay
 * window type is then chosen only by whether the context is an Activity. Cancelling by the back
 * key or by an outside touch, where allowed, goes through neither button listener, so the callback
 * is not told in that case.
 */
package com.syvolin.smartzxing.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

/**
 * A confirm dialog with a cancel and a sure button.
 */
public class LayoutDialogUtil {

    /**
     * Receives the user's choice; sure is true only for the positive button.
     */
    public interface OnResultClickListener {
        void result(boolean sure);
    }

    public static AlertDialog showSureDialog(Context context, String title, String msg, boolean cancelable, boolean cancelOutside,
                                             String cancelText, String sureText, OnResultClickListener listener) {
        return showSureDialog(context, title, msg, cancelable, cancelOutside, cancelText, sureText, listener, false);
    }

    /**
     * With isSystem, or a context that is no Activity, the dialog shows as an application-overlay window.
     */
    public static AlertDialog showSureDialog(Context context, String title, String msg, boolean cancelable, boolean cancelOutside,
                                             String cancelText, String sureText, final OnResultClickListener listener, boolean isSystem) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(false);
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.result(true);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        // A context that is not an Activity has no window token of its own, so the dialog needs
        // the overlay window type to be shown at all.
        if (isSystem || !(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
        return dialog;
    }
}
