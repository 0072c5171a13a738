package com.syvolin.smartzxing.PcShare;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ItemButtomDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    private int height;

    public ItemButtomDecoration(Context context) {
        mContext = context;
    }

    public ItemButtomDecoration(Context context, int height) {
        mContext = context;
        this.height = height;
    }

    /**
     * The last item and views with no layout position get no spacing. Every other item gets a
     * bottom gap of height, or 10 when height is 0, scaled to pixels.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1 || parent.getChildLayoutPosition(view) == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
        } else {

            float scale = getScreenScale(mContext);
            int heightResult = height == 0 ? 10 : height;
            outRect.set(0, 0, 0, (int) (scale * heightResult));
        }
    }

    /**
     * 获取屏幕密度
     */
    public static float getScreenScale(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(1f);
        return textView.getTextSize();
    }
}
