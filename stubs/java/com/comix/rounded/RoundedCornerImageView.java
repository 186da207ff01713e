/*
 * Stand-in for RoundedCornerImageView (com.comix.rounded): no registry serves it. A plain
 * ImageView; its corners are not rounded.
 */
package com.comix.rounded;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedCornerImageView extends ImageView {

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
