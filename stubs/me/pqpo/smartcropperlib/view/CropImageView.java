/* Stand-in for the SmartCropper library's crop view (not served by any registry): shows a bitmap with a
 * rectangular selection (at first the whole image) whose corners the user drags, and crops that rectangle of it. */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CropImageView extends AppCompatImageView {

    private Bitmap mBitmap;
    private Rect mSelection;
    /** The corner being dragged: 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 none. */
    private int mCorner = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp = getResources().getDisplayMetrics().density;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * In this stub, a new image always starts with the whole bitmap selected, whereas
     * SmartCropper's view starts from the document edges it detects in the bitmap.
     */
    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    public void setFullImgCrop() {
        mSelection = mBitmap == null ? null : new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        invalidate();
    }

    public Bitmap crop() {
        if (mBitmap == null || mSelection == null) {
            return null;
        }
        // A plain rectangular cut of the bitmap, whereas SmartCropper's crop applies a perspective
        // correction to a four-corner outline that need not be a rectangle.
        return Bitmap.createBitmap(mBitmap, mSelection.left, mSelection.top, mSelection.width(), mSelection.height());
    }

    /** Maps bitmap pixels to view coordinates: the drawable's size, the image matrix, then the padding. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.preScale((float) getDrawable().getIntrinsicWidth() / mBitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / mBitmap.getHeight());
        return matrix;
    }

    /** The selection's corners in view coordinates, in mCorner's order. */
    private float[] corners() {
        float[] points = {mSelection.left, mSelection.top, mSelection.right, mSelection.top,
                mSelection.right, mSelection.bottom, mSelection.left, mSelection.bottom};
        bitmapToView().mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mSelection == null || getDrawable() == null) {
            return;
        }
        RectF rect = new RectF(mSelection);
        bitmapToView().mapRect(rect);
        float[] points = corners();
        // A dark line under a light one, so the selection shows on light and dark pictures alike.
        for (int color : new int[]{Color.BLACK, Color.WHITE}) {
            boolean dark = color == Color.BLACK;
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth((dark ? 4 : 2) * mDp);
            canvas.drawRect(rect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < points.length; i += 2) {
                canvas.drawCircle(points[i], points[i + 1], (dark ? 10 : 8) * mDp, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mSelection == null || getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCorner = -1;
                float[] points = corners();
                float best = 32 * mDp;
                for (int i = 0; i < 4; i++) {
                    float distance = (float) Math.hypot(event.getX() - points[2 * i], event.getY() - points[2 * i + 1]);
                    if (distance <= best) {
                        best = distance;
                        mCorner = i;
                    }
                }
                return mCorner >= 0;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mCorner < 0) {
                    return false;
                }
                Matrix viewToBitmap = new Matrix();
                bitmapToView().invert(viewToBitmap);
                float[] point = {event.getX(), event.getY()};
                viewToBitmap.mapPoints(point);
                int x = Math.round(point[0]);
                int y = Math.round(point[1]);
                // Inside the bitmap, and at least one pixel wide and high.
                if (mCorner == 0 || mCorner == 3) {
                    // Dragging one corner moves two edges here, so the selection stays a
                    // rectangle, whereas SmartCropper lets each of the four corners move on its
                    // own.
                    mSelection.left = Math.max(0, Math.min(x, mSelection.right - 1));
                } else {
                    mSelection.right = Math.min(mBitmap.getWidth(), Math.max(x, mSelection.left + 1));
                }
                if (mCorner == 0 || mCorner == 1) {
                    mSelection.top = Math.max(0, Math.min(y, mSelection.bottom - 1));
                } else {
                    mSelection.bottom = Math.min(mBitmap.getHeight(), Math.max(y, mSelection.top + 1));
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mCorner = -1;
                }
                invalidate();
                return true;
            default:
                mCorner = -1;
                return false;
        }
    }
}
