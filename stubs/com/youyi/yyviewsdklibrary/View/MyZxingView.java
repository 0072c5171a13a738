/* Stand-in for the YY view SDK's camera preview view (not served by any registry): there is no camera
 * device, so the preview is a dark grey area with a centred scan frame; pictures come from CameraStandIn. */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyZxingView extends FrameLayout {

    public enum ZStyle { V, None }

    public interface OnPictureListener {
        void result(Bitmap bitmap);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mWidthPercent;
    private String mHeightPercent;
    private ZStyle mStyle;
    private Drawable mFrameDrawable;
    private boolean mLight;

    public MyZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFF333333);
    }

    public void setFrame(String widthPercent, String heightPercent, ZStyle style, int src) {
        mWidthPercent = widthPercent;
        mHeightPercent = heightPercent;
        mStyle = style;
        mFrameDrawable = src != 0 ? ContextCompat.getDrawable(getContext(), src) : null;
        invalidate();
    }

    public void clearFrame() {
        mStyle = null;
        mFrameDrawable = null;
        invalidate();
    }

    public void setLight(boolean light) {
        mLight = light;
    }

    public boolean isLight() {
        return mLight;
    }

    /**
     * This stub takes no photo: the listener gets the next image file from CameraStandIn rather
     * than a camera frame, or null when that folder holds no images.
     */
    public void takePicture(OnPictureListener listener) {
        Bitmap bitmap = CameraStandIn.takePicture();
        if (listener != null) {
            listener.result(bitmap);
        }
    }

    /** "50w" = 50% of the view's width, "50h" = 50% of its height. */
    private int size(String percent) {
        char unit = percent.charAt(percent.length() - 1);
        float value = Float.parseFloat(percent.substring(0, percent.length() - 1));
        return (int) (value / 100f * (unit == 'h' ? getHeight() : getWidth()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("相机预览", w / 2f, h / 2f, mPaint);
        if (mStyle == null) {
            return;
        }
        int fw = size(mWidthPercent);
        int fh = size(mHeightPercent);
        Rect frame = new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        if (mStyle == ZStyle.None) {
            if (mFrameDrawable != null) {
                mFrameDrawable.setBounds(frame);
                mFrameDrawable.draw(canvas);
            }
            return;
        }
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke / 2);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(frame, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GREEN);
        int len = Math.min(fw, fh) / 8;
        int t = (int) stroke * 2;
        int l = frame.left, r = frame.right, tp = frame.top, b = frame.bottom;
        canvas.drawRect(l, tp, l + len, tp + t, mPaint);
        canvas.drawRect(l, tp, l + t, tp + len, mPaint);
        canvas.drawRect(r - len, tp, r, tp + t, mPaint);
        canvas.drawRect(r - t, tp, r, tp + len, mPaint);
        canvas.drawRect(l, b - t, l + len, b, mPaint);
        canvas.drawRect(l, b - len, l + t, b, mPaint);
        canvas.drawRect(r - len, b - t, r, b, mPaint);
        canvas.drawRect(r - t, b - len, r, b, mPaint);
    }
}
