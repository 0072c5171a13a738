/* Stand-in for the YY view SDK's PhotoView (not served by any registry): a plain image view, without zoom. */
package com.youyi.yyviewsdklibrary.Dialog.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
