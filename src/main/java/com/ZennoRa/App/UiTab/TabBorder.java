/*
 * Drives the collage border tab: three SeekBars for corner, space and border, each reporting user
 * drags to the editor through BorderSizeListener. The editor pushes state the other way with
 * setMaxValues and setCurrentValues, which change the sliders without reaching the listener
 * because onProgressChanged ignores changes not made by the user. Fit mode, once enabled, hides
 * the space row the next time the tab opens.
 */
package com.ZennoRa.App.UiTab;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.listener.BorderSizeListener;
import com.couplephotoframe.coupleframe.R;

/**
 * Collage tab with three sliders, corner, space and border, reported to the editor as the user
 * moves them.
 */
public class TabBorder implements SeekBar.OnSeekBarChangeListener {
    private PhotoEditorActivity activity;
    private BorderSizeListener listener;
    private View layoutTabBorder;
    private View layoutSpaceBorder;
    private SeekBar seekBarCorner;
    private SeekBar seekBarSpace;
    private SeekBar seekBarBorder;
    /**
     * One photo has no space between cells, so fit mode hides that slider.
     */
    private boolean fitMode = false;

    public TabBorder(PhotoEditorActivity activity, View parent) {
        this.activity = activity;
        this.listener = activity;
        layoutTabBorder = parent.findViewById(R.id.layoutTabBorder);
        layoutSpaceBorder = parent.findViewById(R.id.layoutSpaceBorder);
        seekBarCorner = (SeekBar) parent.findViewById(R.id.seekBarCorner);
        seekBarSpace = (SeekBar) parent.findViewById(R.id.seekBarSpace);
        seekBarBorder = (SeekBar) parent.findViewById(R.id.seekBarBorder);
        seekBarCorner.setOnSeekBarChangeListener(this);
        seekBarSpace.setOnSeekBarChangeListener(this);
        seekBarBorder.setOnSeekBarChangeListener(this);
    }

    public void enableFitMode() {
        fitMode = true;
    }

    public void setCurrentValues(int corner, int space, int border) {
        seekBarCorner.setProgress(corner);
        seekBarSpace.setProgress(space);
        seekBarBorder.setProgress(border);
    }

    /**
     * The values set before are kept where the new maxima allow.
     */
    public void setMaxValues(int maxCorner, int maxSpace, int maxBorder) {
        // Progress is read first and set again after the new maxima; SeekBar clamps each value to
        // its max, so a corner of 30 under a new max of 20 ends at 20.
        int corner = seekBarCorner.getProgress();
        int space = seekBarSpace.getProgress();
        int border = seekBarBorder.getProgress();
        seekBarCorner.setMax(maxCorner);
        seekBarSpace.setMax(maxSpace);
        seekBarBorder.setMax(maxBorder);
        setCurrentValues(corner, space, border);
    }

    public void setVisibleAnimated(int visibility) {
        if (layoutTabBorder.getVisibility() == visibility) return;
        // The space row is set on each opening, so enableFitMode takes effect at the next show,
        // not while the tab is already open.
        layoutSpaceBorder.setVisibility(fitMode ? View.GONE : View.VISIBLE);
        layoutTabBorder.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            layoutTabBorder.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_show_bottom_to_top));
        }
    }

    /**
     * Returns true when the tab was open and is now hidden.
     */
    public boolean hideIfShown() {
        if (layoutTabBorder.getVisibility() == View.VISIBLE) {
            setVisibleAnimated(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes from setCurrentValues or setMaxValues have fromUser false and are
        // dropped here, so the editor is not called back for values it set itself.
        if (!fromUser) return;
        if (seekBar == seekBarCorner) {
            listener.onCollageCornerChanged(progress);
        } else if (seekBar == seekBarSpace) {
            listener.onCollageSpaceChanged(progress);
        } else {
            listener.onCollageBorderChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
