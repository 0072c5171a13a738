/* Stand-in for the YY view SDK's RoundedImageView (not served by any registry): a plain image view, corners not rounded. */
package com.youyi.yyviewsdklibrary.View.roundedimageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundedImageView extends AppCompatImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
