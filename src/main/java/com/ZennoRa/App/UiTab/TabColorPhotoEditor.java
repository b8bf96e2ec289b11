/*
 * Runs the background-color tab of the photo editor. The constructor binds the tab's views from
 * the activity. Swatch taps from ColorAdapter2 and changes from a ColorPickerDialog that is built
 * on first use both take the same path: the color is stored in selectedColor and passed to
 * activity.setBackgroundColor. Hiding the tab through setTabVisibility or hideIfShown notifies the
 * optional HideListener, and releaseAdapter asks the adapter to stop loading.
 */
package com.ZennoRa.App.UiTab;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ColorPicker.ColorPickerDialog;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.Adapter.ColorAdapter2;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.listener.HideListener;
import com.couplephotoframe.coupleframe.R;

public class TabColorPhotoEditor implements ViewTouchListener, ColorAdapter2.OnColorChangeListener {
    /**
     * These fields are not private because ButterKnife.bind in the constructor assigns them
     * through the generated TabColorPhotoEditor_ViewBinding; they are null until then.
     */
    @BindView(R.id.btnChooseColorTextEditor) ImageView btnChooseColorTextEditor;
    @BindView(R.id.rootTabColor) LinearLayout rootTabColor;
    @BindView(R.id.containerListColor) LinearLayout containerListColor;

    private PhotoEditorActivity activity;
    private ColorPickerDialog colorPicker;
    /**
     * White is the starting color handed to the picker the first time it opens.
     */
    private int selectedColor = Color.WHITE;
    private HideListener listener;
    private ColorAdapter2 colorAdapter;

    public TabColorPhotoEditor(PhotoEditorActivity activity) {
        this.activity = activity;
        // Binding must come first, because the next lines use rootTabColor and the other bound
        // views.
        ButterKnife.bind(this, activity);
        int colorBg = ResourceUtil.getColor(activity, R.color.colorBackgroundTab);
        rootTabColor.setBackgroundColor(colorBg);
        AdManager.getInstance().setTouchListener(btnChooseColorTextEditor, this);
        colorAdapter = new ColorAdapter2(activity, containerListColor);
        colorAdapter.setColorSelectListener(this);
    }

    public void setTabVisibility(int visibility) {
        // Acting only on a real change means repeated GONE calls fire onHide once, not once per
        // call.
        if (rootTabColor.getVisibility() != visibility) {
            rootTabColor.setVisibility(visibility);
            if( listener != null && visibility == View.GONE ) {
                listener.onHide();
            }
        }
    }

    public HideListener getListener() {
        return listener;
    }

    public void setListener(HideListener listener) {
        this.listener = listener;
    }

    public void showColorPicker(Context context, int color) {
        // The dialog is built once; on later calls the color argument is ignored and the dialog
        // reopens with its own state.
        if(colorPicker == null) {
            selectedColor = color;
            colorPicker = new ColorPickerDialog(context, selectedColor);
            colorPicker.setAlphaSliderVisible(true);
            colorPicker.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    selectedColor = color;
                    activity.setBackgroundColor(color);
                }
            });
        }

        colorPicker.show();
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        showColorPicker(activity, selectedColor);
    }

    @Override
    public void onColorSelected(int color) {
        // The same two steps as the picker callback, so a swatch tap and a picker change leave the
        // same state behind.
        selectedColor = color;
        activity.setBackgroundColor(color);
    }

    /**
     * Returns true only when the tab was visible and has just been hidden.
     */
    public boolean hideIfShown() {
        if(rootTabColor.getVisibility() == View.VISIBLE) {
            setTabVisibility(View.GONE);
            return true;
        }

        return false;
    }

    public void releaseAdapter() {
        if(colorAdapter != null) {
            colorAdapter.cancelLoading();
        }
    }
}
