/*
 * Runs a screen's top bar. It binds the back button, save button and title from the activity's
 * window, records the bar's height after its first layout, and forwards back and save touches to
 * an ActivityCallback. The callback is optional and is set afterwards with setTopBarCallback;
 * until then, touches do nothing. The remaining members expose the bound views and the height
 * through getters and setters.
 */
package com.ZennoRa.App.UiTab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.BaseActivity;
import com.ZennoRa.App.listener.ActivityCallback;
import com.couplephotoframe.coupleframe.R;

public class ToolsTop implements ViewTouchListener {

    @BindView(R.id.layoutTopBar)
    RelativeLayout layoutTopBar;
    @BindView(R.id.btnBackTopBar)
    ImageView btnBackTopBar;
    @BindView(R.id.btnSaveTopBar)
    TextView btnSaveTopBar;
    @BindView(R.id.txtTitleTopBar)
    TextView txtTitleTopBar;

    private int layoutHeight = 0;
    private ActivityCallback topBarCallback;
    private BaseActivity activity;

    /**
     * Binding happens inside the constructor, so the activity's layout must already contain the
     * bar's views.
     */
    public ToolsTop(BaseActivity activity) {
        this.activity = activity;
        setupViews();
    }

    private void setupViews() {
        // Binding against the decor view finds the bar's views anywhere in the window.
        ButterKnife.bind(this, activity.getWindow().getDecorView());

        layoutTopBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unlike in the bottom bar, the height is only stored, not reported, and it stays
                // 0 until layout.
                layoutHeight = layoutTopBar.getHeight();
                ResourceUtil.removeOnGlobalLayoutListener(layoutTopBar, this);
            }
        });

        AdManager.getInstance().setTouchListener(btnBackTopBar, this);
        AdManager.getInstance().setTouchListener(btnSaveTopBar, this);
    }

    public void setTitle(String title) {
        // A null title or an unbound view is ignored, so the current text is kept.
        if(txtTitleTopBar != null && title != null) {
            txtTitleTopBar.setText(title);
        }
    }

    public void setSaveText(String title) {
        if(btnSaveTopBar != null && title != null) {
            btnSaveTopBar.setText(title);
        }
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btnBackTopBar:
                // The null check makes touches before setTopBarCallback do nothing.
                if(topBarCallback != null) {
                    topBarCallback.handleBack();
                }
                break;
            case R.id.btnSaveTopBar:
                if(topBarCallback != null) {
                    topBarCallback.onTopBarSave();
                }
                break;
            default:
        }
    }

    public void setTopBarCallback(ActivityCallback topBarCallback) {
        this.topBarCallback = topBarCallback;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * This overrides the measured height. If the one-time layout listener has not fired yet, it
     * will replace this value when it does.
     */
    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    /**
     * isShown is false if the bar or any of its parents is not visible, or if the bar is not
     * attached to a window.
     */
    public boolean isTopBarShown() {
        return layoutTopBar.isShown();
    }

    public RelativeLayout getLayoutTopBar() {
        return layoutTopBar;
    }

    /**
     * A view set here does not get this class's touch listener, which only setupViews registers.
     */
    public void setLayoutTopBar(RelativeLayout layoutTopBar) {
        this.layoutTopBar = layoutTopBar;
    }

    public ImageView getBtnBackTopBar() {
        return btnBackTopBar;
    }

    public void setBtnBackTopBar(ImageView btnBackTopBar) {
        this.btnBackTopBar = btnBackTopBar;
    }

    public TextView getBtnSaveTopBar() {
        return btnSaveTopBar;
    }

    public void setBtnSaveTopBar(TextView btnSaveTopBar) {
        this.btnSaveTopBar = btnSaveTopBar;
    }

    public TextView getTxtTitleTopBar() {
        return txtTitleTopBar;
    }

    public void setTxtTitleTopBar(TextView txtTitleTopBar) {
        this.txtTitleTopBar = txtTitleTopBar;
    }
}
