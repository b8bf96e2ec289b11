package com.ZennoRa.App.UiTab;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.couplephotoframe.coupleframe.R;

/**
 * Bar above the keyboard that aligns the lines of the text left, centre or right. The activity
 * shows it once the text has more than one line.
 */
public class TabAlign implements ViewTouchListener {
    private LinearLayout layoutTabAlign;
    private LinearLayout layoutBottomTextEditor;
    private EditText editText;
    private int heightTabAlign;

    public TabAlign(TextEditorActivity activity, EditText editText) {
        this.editText = editText;
        layoutTabAlign = (LinearLayout) activity.findViewById(R.id.layoutTabAlign);
        layoutBottomTextEditor = (LinearLayout) activity.findViewById(R.id.layoutBottomTextEditor);
        heightTabAlign = activity.getResources().getDimensionPixelSize(R.dimen.heightTabAlign);
        AdManager.getInstance().setTouchListener(activity.findViewById(R.id.btnAlignLeftTextEditor), this);
        AdManager.getInstance().setTouchListener(activity.findViewById(R.id.btnAlignCenterTextEditor), this);
        AdManager.getInstance().setTouchListener(activity.findViewById(R.id.btnAlignRightTextEditor), this);
    }

    /**
     * The bar lies over the window's bottom; it is lifted by the keyboard height so that it sits
     * right above the keyboard, or above the tab buttons while no keyboard is shown.
     */
    public void setLayoutVisibility(int visibility, int keyboardHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutTabAlign.getLayoutParams();
        params.bottomMargin = keyboardHeight > 0 ? keyboardHeight : layoutBottomTextEditor.getHeight();
        layoutTabAlign.setLayoutParams(params);
        layoutTabAlign.setVisibility(visibility);
    }

    /**
     * The bar's height in pixels, also while it is hidden.
     */
    public int getDpSize() {
        return heightTabAlign;
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btnAlignLeftTextEditor:
                editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case R.id.btnAlignCenterTextEditor:
                editText.setGravity(Gravity.CENTER);
                break;
            case R.id.btnAlignRightTextEditor:
                editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }
    }
}
