/* Stand-in for the SmartCropper library's crop view (not served by any registry): shows a bitmap and
 * crops the selected rectangle of it (the selection covers the whole image). */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CropImageView extends AppCompatImageView {

    private Bitmap mBitmap;
    private Rect mSelection;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        setFullImgCrop();
    }

    public void setFullImgCrop() {
        mSelection = mBitmap == null ? null : new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    public Bitmap crop() {
        if (mBitmap == null || mSelection == null) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, mSelection.left, mSelection.top, mSelection.width(), mSelection.height());
    }
}
