/*
 * Builds a row of color swatches for the text editor screen, one per entry of
 * AppConstants.colorPalette, and reports the touched color to an OnColorClickListener. Loading
 * starts in the constructor through AdManager.runInBackground. doInBackground inflates a row with
 * all its swatches into the task's row field, and onPostExecute adds that row to the supplied
 * container. The task handle delivered through TaskRegistrar is kept so cancelLoading can stop it.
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
import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.couplephotoframe.coupleframe.R;

public class ColorAdapter {
    private TextEditorActivity activity;
    private OnColorClickListener colorSelectListener;
    /**
     * Set by the TaskRegistrar callback and null until then, a case cancelLoading checks for.
     */
    private BackgroundTask loadTask;
    private int swatchMargin = 0;
    private LinearLayout swatchContainer;

    public interface OnColorClickListener {
        void onColorSelected(int color);
    }

    public void setColorSelectListener(OnColorClickListener listener) {
        this.colorSelectListener = listener;
    }

    public ColorAdapter(TextEditorActivity activity, LinearLayout swatchContainer) {
        this.activity = activity;
        this.swatchContainer = swatchContainer;
        swatchMargin = (int) ((ScreenUtil.screenWidth / 100.0f) * 8);
        loadColorSwatches();
    }

    private void loadColorSwatches() {
        AdManager.getInstance().runInBackground(new TaskListener() {
            // Shared between the two callbacks: doInBackground fills it and onPostExecute attaches
            // it.
            LinearLayout row = null;

            @Override
            public void doInBackground(boolean isInBgThread) {
                int total = AppConstants.colorPalette.length;
                row = (LinearLayout) View.inflate(activity, R.layout.layout_linearlayout, null);
                for (int i = 0; i < total; i++) {
                    FrameLayout itemSwatch = (FrameLayout) View.inflate(activity, R.layout.item_color, null);
                    row.addView(itemSwatch);
                    final ImageView swatch = (ImageView) itemSwatch.findViewById(R.id.itemColor);
                    // Prefixes the six-digit hex entry with "#", so "E0E0E0" becomes "#E0E0E0",
                    // which parseColor reads as an opaque color. An entry that is not valid hex
                    // makes parseColor throw IllegalArgumentException.
                    final int color = Color.parseColor("#" + AppConstants.colorPalette[i]);
                    tintSwatch(swatch, color);
                    AdManager.getInstance().setTouchListener(itemSwatch, new ViewTouchListener() {
                        @Override
                        public void onTouch(View view, MotionEvent event) {
                            // The listener is read when touched rather than when the swatch is
                            // built, so one set after loading started still receives colors.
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
                ColorAdapter.this.loadTask = loadTask;
            }
        });
    }

    private void tintSwatch(ImageView swatch, int color) {
        if (swatch == null) {
            return;
        }
        // The cast expects the item_color background to be a GradientDrawable. The null checks
        // cover only a missing view or a missing background.
        GradientDrawable rect = (GradientDrawable) swatch.getBackground();
        if (rect == null) {
            return;
        }
        rect.setColor(color);
    }

    public void cancelLoading() {
        // Does nothing when no task has been registered yet.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
