/*
 * Runs the text editor's colour tab: a ButterKnife-bound row of swatches from ColorAdapter and a
 * button that opens a ColorPickerDialog, both setting the EditText's text colour directly.
 * Visibility changes go through setLayoutVisibility, which notifies the editor through
 * HideListener whenever the tab goes from shown to gone.
 */
package com.ZennoRa.App.UiTab;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ColorPicker.ColorPickerDialog;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.ZennoRa.App.Adapter.ColorAdapter;
import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.ZennoRa.App.listener.HideListener;
import com.couplephotoframe.coupleframe.R;

/**
 * Text-editor tab that sets the text colour, from the swatch row or the picker dialog.
 */
public class TabColor implements ViewTouchListener, ColorAdapter.OnColorClickListener {
    @BindView(R.id.rootTabColor) LinearLayout rootTabColor;
    @BindView(R.id.containerListColor) LinearLayout containerListColor;
    @BindView(R.id.btnChooseColorTextEditor) ImageView btnChooseColorTextEditor;

    private TextEditorActivity activity;
    private EditText editText;
    private HideListener listener;
    private ColorAdapter colorAdapter;

    public TabColor(TextEditorActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        this.listener = activity;
        // ButterKnife fills the @BindView fields from the activity's views here, so it must run
        // before the touch listener and adapter below use them.
        ButterKnife.bind(this, activity);
        AdManager.getInstance().setTouchListener(btnChooseColorTextEditor, this);
        colorAdapter = new ColorAdapter(activity, containerListColor);
        colorAdapter.setColorSelectListener(this);
    }

    public void setLayoutVisibility(int visibility) {
        if (rootTabColor.getVisibility() != visibility) {
            rootTabColor.setVisibility(visibility);
            // onHide fires only on a real change to GONE; INVISIBLE or a repeated GONE does not
            // call it.
            if (listener != null && visibility == View.GONE) {
                listener.onHide();
            }
        }
    }

    /**
     * As TabOpacity's: false when the tab was open and is now closed, true when it was hidden.
     */
    public boolean hideIfVisible() {
        if (rootTabColor.getVisibility() == View.VISIBLE) {
            setLayoutVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * Stops the swatch row from loading; the activity calls it when it is destroyed.
     */
    public void cancelLoading() {
        colorAdapter.cancelLoading();
    }

    /**
     * The picker opens on the text's current colour.
     */
    @Override
    public void onTouch(View view, MotionEvent event) {
        ColorPickerDialog colorPicker = new ColorPickerDialog(activity, editText.getCurrentTextColor());
        // The alpha slider lets the picked colour be translucent.
        colorPicker.setAlphaSliderVisible(true);
        colorPicker.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Whatever colour the dialog reports is applied to the text right away; there is
                // no separate confirm step here.
                editText.setTextColor(color);
            }
        });
        colorPicker.show();
    }

    @Override
    public void onColorSelected(int color) {
        // A swatch tap sets the colour directly, with no dialog.
        editText.setTextColor(color);
    }
}
