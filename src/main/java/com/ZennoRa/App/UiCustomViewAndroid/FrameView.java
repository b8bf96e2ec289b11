package com.ZennoRa.App.UiCustomViewAndroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.StickerView.ZoomLayout;

/**
 * Shows the frame bitmap over the photo cells, stretched to the zoom layout that the editor sizes
 * to the frame's shape.
 */
public class FrameView extends ImageView {

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    /**
     * The height the editor has for the frame: that of the area holding the zoom layout, 0 before
     * layout.
     */
    public int getHeightFrameView() {
        View view = this;
        // The climb stops at the first ZoomLayout above this view, or at the top view when there
        // is none.
        while (!(view instanceof ZoomLayout) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // Without a ZoomLayout above, the top view's parent is not a View, so 0 comes back. The
        // same happens while the view is detached.
        return view.getParent() instanceof View ? ((View) view.getParent()).getHeight() : 0;
    }
}
