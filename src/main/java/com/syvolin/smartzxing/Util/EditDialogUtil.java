package com.syvolin.smartzxing.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * A dialog with one text field; a confirmed non-empty text goes to EditMethod.
 */
public class EditDialogUtil {
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    public interface EditMethod {
        void edit(String text);
    }

    public AlertDialog edit(Context context, int maxLines, String title, String msg, String hint, String defaultText,
                            final EditMethod editMethod, boolean cancelable) {
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(defaultText);
        editText.setMaxLines(maxLines);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setView(editText)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        // Set after show, so that an empty name keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "名称不能为空！");
                    return;
                }
                dialog.dismiss();
                editMethod.edit(text);
            }
        });
        return dialog;
    }
}
