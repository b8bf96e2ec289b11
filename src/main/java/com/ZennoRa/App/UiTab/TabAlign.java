package com.ZennoRa.App.UiTab;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
    private View layoutContainerTab;
    private EditText editText;
    private int heightTabAlign;

    public TabAlign(TextEditorActivity activity, EditText editText) {
        this.editText = editText;
        layoutTabAlign = (LinearLayout) activity.findViewById(R.id.layoutTabAlign);
        layoutBottomTextEditor = (LinearLayout) activity.findViewById(R.id.layoutBottomTextEditor);
        layoutContainerTab = activity.findViewById(R.id.layoutContainerTab);
        // The height is read once here, so getHeightButtonTabAlign returns it even while the bar
        // is hidden and unmeasured.
        heightTabAlign = activity.getResources().getDimensionPixelSize(R.dimen.heightTabAlign);
        // All three buttons report to onTouch, which tells them apart by their id.
        AdManager.getInstance().setTouchListener(activity.findViewById(R.id.btnAlignLeftTextEditor), this);
        AdManager.getInstance().setTouchListener(activity.findViewById(R.id.btnAlignCenterTextEditor), this);
        AdManager.getInstance().setTouchListener(activity.findViewById(R.id.btnAlignRightTextEditor), this);
    }

    /**
     * The bar stands above the open tab and the tab buttons; a keyboard covers them, so the bar is
     * lifted by the rest of the keyboard's height to sit right above it.
     */
    public void setLayoutVisibility(int visibility, int keyboardHeight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutTabAlign.getLayoutParams();
        // For example, a keyboard of 800 with a bottom bar of 150 and a tab of 250 gives a margin
        // of 400. A keyboard shorter than both gives 0, never a negative margin.
        params.bottomMargin = Math.max(0, keyboardHeight - layoutBottomTextEditor.getHeight() - layoutContainerTab.getHeight());
        layoutTabAlign.setLayoutParams(params);
        layoutTabAlign.setVisibility(visibility);
    }

    /**
     * The bar's height in pixels, also while it is hidden.
     */
    public int getHeightButtonTabAlign() {
        return heightTabAlign;
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // Left and right keep the text centred vertically, and any other id is ignored.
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
