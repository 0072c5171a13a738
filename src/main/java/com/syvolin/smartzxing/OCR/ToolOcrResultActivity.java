/*
 * Shows a stored history record: its text result in an editable field next to its image, with
 * copy, save-to-file, share and image toggle actions. onCreate finds the record by the "historyID"
 * intent extra and fills the field once. onResume reloads the image from the record's path each
 * time the screen comes back. The title-bar menu writes the trimmed, edited text back into the
 * record, stores it through HistoryBeanSqlUtil and copies it. The bottom buttons act on the
 * field's current text without storing it.
 */
package com.syvolin.smartzxing.OCR;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.syvolin.smartzxing.AD.ZxingADSDK;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.Bean.SQL.HistoryBean;
import com.syvolin.smartzxing.Bean.SQL.HistoryBeanSqlUtil;
import com.syvolin.smartzxing.R;
import com.syvolin.smartzxing.Util.EditDialogUtil;
import com.syvolin.smartzxing.Util.FileUtils;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.UUID;

public class ToolOcrResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ImgActivity";

    TitleBarView mIdTitleBar;
    EditText mIdResult;
    ScrollView mIdResultLayout;
    View mIdLine;
    PhotoView mIdImg;
    TextView mIdCopy;
    TextView mIdSave;
    TextView mIdCheck;
    TextView mIdShare;
    LinearLayout mIdLayout02;


    private String mHistoryID;
    /**
     * Loaded in onCreate; the menu action changes this same object and passes it back to add.
     */
    private HistoryBean mHistoryBean;
    private String mImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_tool_ocr_result);
        initView();
        setTitle();
        // onResume reads mImgPath, so it must be set here. onCreate always runs before the first
        // onResume.
        mHistoryID = getIntent().getStringExtra("historyID");
        // The extra must name an existing record, since its image path and result are read
        // straight away.
        mHistoryBean = HistoryBeanSqlUtil.getInstance().searchByID(mHistoryID);
        mImgPath = mHistoryBean.getImgPath();
        // Set once, so edits not yet saved survive a pause, e.g. for the share chooser.
        mIdResult.setText(mHistoryBean.getResult());
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // 保存并复制
                String result = mIdResult.getText().toString().trim();
                // The trimmed text replaces the stored result, so leading and trailing whitespace
                // is dropped from storage as well.
                mHistoryBean.setResult(result);
                HistoryBeanSqlUtil.getInstance().add(mHistoryBean);
                // Storing runs before copying, so the record is written even when the clipboard
                // step fails.
                setCopyText(ToolOcrResultActivity.this, result);
                YYSDK.toast(YYSDK.YToastEnum.success, "复制成功！");
            }
        });
    }

    /**
     * context就代表主activity,text参数为复制到剪贴板的内容.
     */
    public void setCopyText(Context context, String text) {
        // Any failure, such as a missing clipboard service, is printed and swallowed, so the
        // caller's success toast still appears.
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", text);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends plain text through ACTION_SEND; nothing checks the text, so an empty string is sent as
     * is.
     */
    private void shareText(String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return to the screen, each time with a new
        // signature, so a changed file at the same path is shown.
        super.onResume();
        // 显示图片，随机签名避免使用缓存
        Glide.with(this)
                .load(mImgPath)
                .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString())))
                .into(mIdImg);
    }

    /**
     * Must run right after setContentView, because it looks these views up in that layout and
     * setTitle and onCreate use the fields next.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdResult = findViewById(R.id.id_result);
        mIdResultLayout = findViewById(R.id.id_result_layout);
        mIdLine = findViewById(R.id.id_line);
        mIdImg = findViewById(R.id.id_img);
        mIdCopy = findViewById(R.id.id_copy);
        mIdSave = findViewById(R.id.id_save);
        mIdCheck = findViewById(R.id.id_check);
        mIdShare = findViewById(R.id.id_share);
        mIdLayout02 = findViewById(R.id.id_layout02);

        // The four bottom buttons share this activity's onClick, which tells them apart by view
        // ID.
        mIdCopy.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
        mIdCheck.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_copy://复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the field text straight away; unlike the menu action, it does not store
                // the record.
                cmb.setText(mIdResult.getText().toString().trim()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.id_save://保存
                // mkdir creates one level only, so the app folder is made before its save
                // subfolder.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag);
                if (!file.exists()) {
                    file.mkdir();
                }
                File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + ZxingADSDK.appFlag + "/save");
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }

                String sureText = "保存位置:" + saveDir.getAbsolutePath();
                // The dialog shows the save folder; its callback writes the trimmed field text
                // under the entered name through FileUtils.saveFile.
                EditDialogUtil.getInstance().edit(ToolOcrResultActivity.this, 1, "保存到文件名称", sureText, "请输入要保存的名称", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String fileName) {
                        FileUtils.saveFile(fileName, mIdResult.getText().toString().trim());
                        YYSDK.toast(YYSDK.YToastEnum.success, "保存成功！");
                    }
                }, false);
                break;
            case R.id.id_check://查看原图
                // The image and its divider line are shown or hidden together, switching on each
                // tap.
                if (mIdImg.getVisibility() == View.VISIBLE) {
                    mIdImg.setVisibility(View.GONE);
                    mIdLine.setVisibility(View.GONE);
                } else {
                    mIdImg.setVisibility(View.VISIBLE);
                    mIdLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_share://分享
                // Shares the current text, edits included, even if it was never saved.
                shareText(mIdResult.getText().toString().trim());
                break;
        }
    }


}
