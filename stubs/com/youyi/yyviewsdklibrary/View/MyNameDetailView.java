/* Stand-in for the YY view SDK's name/detail row (not served by any registry): a clickable row with a name text and a detail text. */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {
    private final TextView mDetail;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        name.setText(TitleBarView.readText(context, attrs));
        name.setTag("name");
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDetail = new TextView(context);
        mDetail.setTag("detail");
        addView(mDetail);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }
}
