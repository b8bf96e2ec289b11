/*
 * Drives the text editor's opacity panel: the seek bar sets the edited text's alpha and shows the
 * raw progress. Hiding the panel notifies the activity through HideListener. The views are bound
 * from the activity's content, so they must belong to its layout.
 */
package com.ZennoRa.App.UiTab;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.ZennoRa.App.listener.HideListener;
import com.couplephotoframe.coupleframe.R;

public class TabOpacity implements SeekBar.OnSeekBarChangeListener {
    private TextEditorActivity activity;

    @BindView(R.id.rootTabOpacity) LinearLayout rootTabOpacity;
    @BindView(R.id.seekBarOpacityTextEditor) SeekBar seekBarOpacityTextEditor;
    @BindView(R.id.txtPercentOpacityTextEditor) TextView txtPercentOpacityTextEditor;

    // Sự kiện khi ẩn mục chỉnh opacity
    private HideListener opacityListener;
    /**
     * The text field whose alpha follows the seek bar.
     */
    private EditText editText;

    public TabOpacity(TextEditorActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        setOpacityListener(activity);
        // Binding against the activity looks the ids up in its whole window content, not in a
        // passed parent view.
        ButterKnife.bind(this, activity);
        seekBarOpacityTextEditor.setOnSeekBarChangeListener(this);
    }

    /* Đặt hiển thị của layout opacity */
    public void setRootVisibility(int visibility) {
        // Returns early when the visibility is unchanged, so onHide fires only on an actual
        // transition to GONE.
        if (rootTabOpacity.getVisibility() == visibility)
            return;

        rootTabOpacity.setVisibility(visibility);
        // Nếu ẩn layout thì gọi sự kiện
        if (opacityListener != null && visibility == View.GONE)
            opacityListener.onHide();
    }

    public HideListener getOpacityListener() {
        return opacityListener;
    }

    public void setOpacityListener(HideListener opacityListener) {
        this.opacityListener = opacityListener;
    }

    /* Ẩn opacity nếu đang hiển thị */
    public boolean hideIfVisible() {
        // Returns false when it hid the panel and true when there was nothing to hide.
        if (rootTabOpacity.getVisibility() == View.VISIBLE) {
            setRootVisibility(View.GONE);
            return false;
        }

        return true;
    }

    /* Khi opacity đang được thay đổi */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 45 gives alpha 0.45 and the label text "45".
        float opacity = (float) progress / 100.0f;
        editText.setAlpha(opacity);
        txtPercentOpacityTextEditor.setText("" + progress);
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
