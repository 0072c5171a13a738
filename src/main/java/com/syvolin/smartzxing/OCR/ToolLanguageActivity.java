package com.syvolin.smartzxing.OCR;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvolin.smartzxing.Activity.BaseActivity;
import com.syvolin.smartzxing.R;
import com.youyi.yyviewsdklibrary.Dialog.photoview.PhotoView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * Shows the image named by the "languagePath" extra and its recognised text ("textValue"), which
 * can be edited, copied, or handed to the system translator.
 */
public class ToolLanguageActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    PhotoView mIdImg;
    EditText mIdResult;
    TextView mIdCopy;
    TextView mIdTranslate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_tool_language);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImg = findViewById(R.id.id_img);
        mIdResult = findViewById(R.id.id_result);
        mIdCopy = findViewById(R.id.id_copy);
        mIdTranslate = findViewById(R.id.id_translate);
        mIdCopy.setOnClickListener(this);
        mIdTranslate.setOnClickListener(this);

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

            }
        });

        Glide.with(this).load(getIntent().getStringExtra("languagePath")).into(mIdImg);
        mIdResult.setText(getIntent().getStringExtra("textValue"));
    }

    @Override
    public void onClick(View view) {
        String text = mIdResult.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            YYSDK.toast(YYSDK.YToastEnum.warn, "内容为空！");
            return;
        }
        switch (view.getId()) {
            case R.id.id_copy://复制
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", text));
                YYSDK.toast(YYSDK.YToastEnum.success, "已复制到剪切板！");
                break;
            case R.id.id_translate://系统翻译
                Intent intent = new Intent(Intent.ACTION_TRANSLATE).putExtra(Intent.EXTRA_TEXT, text);
                if (intent.resolveActivity(getPackageManager()) == null) {
                    YYSDK.toast(YYSDK.YToastEnum.warn, "未找到翻译应用！");
                    break;
                }
                startActivity(intent);
                break;
        }
    }
}
