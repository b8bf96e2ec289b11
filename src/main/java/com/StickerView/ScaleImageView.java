/*
 * Measures the view to the drawable's aspect ratio, as large as the measure spec sizes allow, so
 * FIT_XY fills the bounds without distorting the image.
 */
package com.StickerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that takes its bitmap's shape, as large as the space given to it allows. */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Falls back to ImageView measuring when there is no drawable, no positive intrinsic
        // width, or a zero size limit.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || maxWidth == 0 || maxHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The smaller ratio keeps both sides within bounds: a 200x100 drawable in 300x300 gives
        // min(1.5, 3) = 1.5, so it measures 300x150.
        float scale = Math.min((float) maxWidth / drawable.getIntrinsicWidth(), (float) maxHeight / drawable.getIntrinsicHeight());
        setMeasuredDimension(Math.round(drawable.getIntrinsicWidth() * scale), Math.round(drawable.getIntrinsicHeight() * scale));
    }
}
