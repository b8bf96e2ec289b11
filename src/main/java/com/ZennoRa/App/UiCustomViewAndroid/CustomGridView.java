package com.ZennoRa.App.UiCustomViewAndroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that takes the height of all its rows, so that it shows fully inside a scrolling
 * page instead of scrolling on its own.
 */
public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height the parent offers is ignored, so the grid grows with its row count and leaves
     * scrolling to the page around it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec holds: the grid measures every row.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
    }
}
