/*
 * Builds a row of color swatches for the photo editor screen, one per AppConstants.colorPalette
 * entry, and reports the touched color to an OnColorChangeListener. The constructor immediately
 * hands the work to AdManager.runInBackground. doInBackground inflates the row and tints each
 * swatch, and onPostExecute adds the finished row to the given container. TaskRegistrar delivers
 * the task handle, which is stored so cancelLoading can cancel it.
 */
package com.ZennoRa.App.Adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskListener;
import com.CustomLib.callback.TaskRegistrar;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.couplephotoframe.coupleframe.R;

public class ColorAdapter2 {
    private PhotoEditorActivity activity;
    private OnColorChangeListener colorSelectListener;
    /**
     * Null until the TaskRegistrar callback runs. cancelLoading checks for this.
     */
    private BackgroundTask loadTask;
    private int swatchMargin = 0;
    private LinearLayout swatchContainer;

    public interface OnColorChangeListener {
        void onColorSelected(int color);
    }

    public void setColorSelectListener(OnColorChangeListener listener) {
        this.colorSelectListener = listener;
    }

    public ColorAdapter2(PhotoEditorActivity activity, LinearLayout swatchContainer) {
        this.activity = activity;
        this.swatchContainer = swatchContainer;
        swatchMargin = (int) ((ScreenUtil.screenWidth / 100.0f) * 8);
        loadColorSwatches();
    }

    private void loadColorSwatches() {
        AdManager.getInstance().runInBackground(new TaskListener() {
            // Built in doInBackground and attached to the container in onPostExecute, so the two
            // callbacks share it through this field.
            LinearLayout row = null;

            @Override
            public void doInBackground(boolean isInBgThread) {
                int total = AppConstants.colorPalette.length;
                row = (LinearLayout) View.inflate(activity, R.layout.layout_linearlayout, null);
                for (int i = 0; i < total; i++) {
                    FrameLayout itemSwatch = (FrameLayout) View.inflate(activity, R.layout.item_color, null);
                    row.addView(itemSwatch);
                    final ImageView swatch = (ImageView) itemSwatch.findViewById(R.id.itemColor);
                    // "#" is added before the six-digit hex entry, for example "FFCDD2" becomes
                    // "#FFCDD2". parseColor then gives an opaque color and throws
                    // IllegalArgumentException on malformed input.
                    final int color = Color.parseColor("#" + AppConstants.colorPalette[i]);
                    tintSwatch(swatch, color);
                    AdManager.getInstance().setTouchListener(itemSwatch, new ViewTouchListener() {
                        @Override
                        public void onTouch(View view, MotionEvent event) {
                            // Looked up on each touch, so a listener set after construction is
                            // still used. With none set, touches are ignored.
                            if (colorSelectListener != null) {
                                colorSelectListener.onColorSelected(color);
                            }
                        }
                    });
                }
            }

            @Override
            public void onPostExecute(BackgroundTask loadTask) {
                swatchContainer.addView(row);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask loadTask) {
                ColorAdapter2.this.loadTask = loadTask;
            }
        });
    }

    private void tintSwatch(ImageView swatch, int color) {
        if (swatch == null) {
            return;
        }
        // Assumes the swatch background is a GradientDrawable. Only a null view or null background
        // is skipped quietly.
        GradientDrawable rect = (GradientDrawable) swatch.getBackground();
        if (rect == null) {
            return;
        }
        rect.setColor(color);
    }

    public void cancelLoading() {
        // Safe to call before registration. It simply does nothing while loadTask is null.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
