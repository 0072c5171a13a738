/* Stand-in for the YY view SDK's title bar (not served by any registry): back, title and menu texts in a row, with click callbacks. */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final TextView mTitle;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView back = addText("返回", "back", pad);
        mTitle = addText(readText(context, attrs), "title", pad);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView menu = addText("菜单", "menu", pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick(v);
                }
            }
        });
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick(v);
                }
            }
        });
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClick(v);
                }
            }
        });
    }

    private TextView addText(String text, String tag, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTag(tag);
        view.setPadding(pad, pad, pad, pad);
        addView(view);
        return view;
    }

    /** The layout's android:text, either a @string reference or a literal. */
    static String readText(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return "";
        }
        int res = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (res != 0) {
            return context.getString(res);
        }
        String text = attrs.getAttributeValue(ANDROID_NS, "text");
        return text == null ? "" : text;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
