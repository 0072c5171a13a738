/*
 * Runs a camera scan as soon as the screen opens and shows the decoded text in an editable field.
 * Once camera permission passes, the scan callback handles the result in one of two ways. Empty
 * content closes the screen. Otherwise, on the UI thread, it renders the text as a QR image, saves
 * it, records a Zxing history entry and fills the field. The copy, web and share buttons all read
 * the field's current trimmed text, so any edits the user makes are what gets copied, opened or
 * shared. The title bar menu starts another scan, and back closes the screen.
 */
package com.syvolin.smartzxing.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.Camera.CameraEnum;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.ImgUtil;
import com.syvolin.smartzxing.Util.TimeUtils;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolZxingResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ToolZxingResultActivity";
    TitleBarView                mIdTitleBar;
    EditText                    mIdEdit;
    TextView                    mIdCopy;
    TextView                    mIdWeb, mIdShare;
    LinearLayout mIdLayout01;

    private Intent                   mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_tool_zxing_result);
        // initView must run before setTitle and zxing, because both use the views it looks up and
        // the scan result is later written into mIdEdit.
        initView();
        setTitle();
        zxing();
    }

    /**
     * 扫描
     */
    private void zxing() {
        // The purpose text is shown with the camera permission request. A refusal closes the
        // screen, since without a scan there is nothing to show.
        YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
            @Override
            public void result(boolean isPass, String msg) {
                if (isPass) {
                    ZxingSdk.getInstance(ToolZxingResultActivity.this).startScan(true, new ZxingSdk.OnZxingResultListener() {
                        @Override
                        public void result(String content) {
                            // A null or empty result ends the screen instead of leaving a blank
                            // field, and nothing is saved for it.
                            if (TextUtils.isEmpty(content)) {
                                finish();
                            } else {
                                // This code does not fix the thread the listener runs on, so the
                                // image work and the view update are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The scanned text is re-encoded as a QR bitmap of size
                                        // 500. The file path returned by the save becomes the
                                        // history entry's image, and each save gets a fresh name
                                        // from TimeUtils.createID.
                                        Bitmap qrBitmap = ZxingSdk.createQRCode(content, 500, null);
                                        //保存
                                        String imgPath = ImgUtil.saveBitmapToAPP(qrBitmap, TimeUtils.createID());

                                        //保存历史
                                        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(CameraEnum.Zxing, imgPath, null, content));
                                        // The field is filled last, after the history record has
                                        // been added.
                                        mIdEdit.setText(content);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // Rescans from the menu. A new result overwrites the field and adds another
                // history entry, while an empty result closes the screen.
                zxing();
            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    /**
     * The chooser receives the text as is. Unlike the copy and web buttons, onClick does no empty
     * check before calling this.
     */
    private void share(String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
    }

    /**
     * NEW_TASK lets a non-Activity context start the view. Any exception, such as no app handling
     * the URI, is printed and swallowed, so the screen stays open.
     */
    public void openWeb(Context context, String url) {
        try {
            mIntent = new Intent(Intent.ACTION_VIEW);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse(url);
            mIntent.setData(uri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text goes on the clipboard as plain text with the label "Label". Exceptions are printed
     * and not rethrown, so onClick shows its success toast either way.
     */
    public void setCopyText(Context context, String myCopy) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", myCopy);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEdit = findViewById(R.id.id_edit);
        mIdCopy = findViewById(R.id.id_copy);
        mIdWeb = findViewById(R.id.id_web);
        mIdShare = findViewById(R.id.id_share);
        mIdLayout01 = findViewById(R.id.id_layout01);

        mIdCopy.setOnClickListener(this);
        mIdWeb.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_copy) {
            // Trimming means leading and trailing spaces never reach the clipboard. Text that is
            // blank or only whitespace just shows a warning.
            String text = mIdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                YYSDK.toast(YYSDK.YToastEnum.warn, "内容为空！");
                return;
            }
            setCopyText(this, text);
            YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
        } else if (id == R.id.id_web) {
            String text = mIdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                YYSDK.toast(YYSDK.YToastEnum.warn, "内容为空！");
                return;
            }


            Pattern p = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
            Matcher m = p.matcher(text);
            List<String> list = new ArrayList<>();
            while (m.find()) {
                list.add(m.group(0));
            }
            if (list.size() > 0) {
                openWeb(this, list.get(0));
            } else {
                YYSDK.toast(YYSDK.YToastEnum.warn, "没发现网址！");
            }
        } else if (id == R.id.id_share) {
            // Sends the trimmed field text, empty or not.
            share(mIdEdit.getText().toString().trim());
        }
    }
}
