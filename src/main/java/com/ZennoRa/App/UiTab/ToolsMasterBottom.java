/*
 * Drives the editor's bottom tool bar. It binds the bar's buttons from the activity, shows or
 * hides them for the activity's editor mode, and sizes them from the screen width. Touches become
 * ToolbarListener calls plus a single highlighted selection. The constructor does all setup at
 * once, reading the mode and colours before setupViews binds the views, so the activity's content
 * view must already hold the bar. The activity is both the callback and the owner of the tab
 * panels that every button touch first closes through hideAllTabs. After the first layout pass,
 * the bar's height is stored and reported through onBottomBarMeasured.
 */
package com.ZennoRa.App.UiTab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.model.EditorMode;
import com.ZennoRa.App.listener.ToolbarListener;
import com.couplephotoframe.coupleframe.R;

public class ToolsMasterBottom implements ViewTouchListener {

    /**
     * This is the parent row of the buttons. Its children are looped over for visibility and
     * background resets, so any child view gets the same treatment as the buttons.
     */
    @BindView(R.id.layoutToolsMaster)
    LinearLayout layoutToolsMaster;

    @BindView(R.id.btnFrame)
    LinearLayout btnFrame;
    @BindView(R.id.btnSticker)
    LinearLayout btnSticker;
    @BindView(R.id.btnFilter)
    LinearLayout btnFilter;
    @BindView(R.id.btnText)
    LinearLayout btnText;
    @BindView(R.id.btnBackground)
    LinearLayout btnBackground;
    @BindView(R.id.btnColor)
    LinearLayout btnColor;
    @BindView(R.id.btnShare)
    LinearLayout btnShare;
    @BindView(R.id.btnLayout)
    LinearLayout btnLayout;
    @BindView(R.id.btnBorder)
    LinearLayout btnBorder;

    @BindView(R.id.iconFrame)
    ImageView iconFrame;
    @BindView(R.id.iconSticker)
    ImageView iconSticker;
    @BindView(R.id.iconFilter)
    ImageView iconFilter;
    @BindView(R.id.iconText)
    ImageView iconText;
    @BindView(R.id.iconBackground)
    ImageView iconBackground;
    @BindView(R.id.iconColor)
    ImageView iconColor;
    @BindView(R.id.iconShare)
    ImageView iconShare;
    @BindView(R.id.iconLayout)
    ImageView iconLayout;
    @BindView(R.id.txtSticker)
    TextView txtSticker;

    /**
     * This is zero until the first layout pass, then the bar's measured height.
     */
    private int layoutHeight = 0;

    private int normalBackgroundColor = 0;
    private int selectedBackgroundColor = 0;
    /**
     * This holds the highlighted button, or null when none is highlighted. selectButton uses it to
     * tell a new choice from a repeated touch.
     */
    private LinearLayout selectedButton = null;

    private PhotoEditorActivity activity;
    private EditorMode editorMode;
    private ToolbarListener toolsCallback;

    public ToolsMasterBottom(PhotoEditorActivity activity) {
        this.activity = activity;
        // The mode is read once here; a later mode change in the activity does not re-run the
        // button visibility rules.
        this.editorMode = activity.getEditorType();

        // Both colours are resolved once. resetButtonBackgrounds paints every child with the
        // normal colour.
        this.normalBackgroundColor = ResourceUtil.getColor(activity, R.color.colorBackgroundToolsMasterBottomBar);
        this.selectedBackgroundColor = ResourceUtil.getColor(activity, R.color.colorBackgroundSelectedToolsMasterBottomBar);
        setupViews();
    }

    private void setupViews() {
        // Binding must come first, because every line that follows uses the bound fields.
        ButterKnife.bind(this, activity);
        // The callback is set before the layout listener can fire, so onBottomBarMeasured reaches
        // the activity.
        setToolsCallback(activity);

        layoutToolsMaster.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is only non-zero after layout, which is why it is read here and not
                // in the constructor.
                layoutHeight = layoutToolsMaster.getHeight();
                if(toolsCallback != null) {
                    toolsCallback.onBottomBarMeasured(layoutHeight);
                }
                // Removing the listener makes this a one-time report; later size changes are not
                // tracked.
                ResourceUtil.removeOnGlobalLayoutListener(layoutToolsMaster, this);
            }
        });
        // All children are made visible before the mode hides some.
        for(int i=0; i< layoutToolsMaster.getChildCount(); i++) {
            layoutToolsMaster.getChildAt(i).setVisibility(View.VISIBLE);
        }

        // Each of the nine buttons sends its touches back to onTouch, through the
        // ViewTouchListener this class implements.
        AdManager.getInstance().setTouchListener(btnFrame, this);
        AdManager.getInstance().setTouchListener(btnSticker, this);
        AdManager.getInstance().setTouchListener(btnFilter, this);
        AdManager.getInstance().setTouchListener(btnText, this);
        AdManager.getInstance().setTouchListener(btnBackground, this);
        AdManager.getInstance().setTouchListener(btnColor, this);
        AdManager.getInstance().setTouchListener(btnShare, this);
        AdManager.getInstance().setTouchListener(btnLayout, this);
        AdManager.getInstance().setTouchListener(btnBorder, this);

        // Default width example: a 1080 px screen gives 1080 / 5.5 = 196.36, truncated to 196 px
        // per button.
        int button_width = (int)(((float)ScreenUtil.screenWidth) / 5.5f);

        // Modes differ only in which buttons are hidden and, in frame mode, the button width. Any
        // other mode keeps all nine buttons at the default width.
        if (editorMode == EditorMode.PHOTO_EDITOR) {
            btnLayout.setVisibility(View.GONE);
            btnBorder.setVisibility(View.GONE);
            btnBackground.setVisibility(View.GONE);
            btnFrame.setVisibility(View.GONE);
            // the colour tab sets the collage background: the editor builds it in collage mode only
            btnColor.setVisibility(View.GONE);
        } else if (editorMode == EditorMode.PHOTO_COLLAGE) {
            btnFrame.setVisibility(View.GONE);
        } else if (editorMode == EditorMode.PHOTO_FRAME) {
            // In this mode five buttons stay visible. On a 1080 px screen, 1080 / 5 = 216 px each,
            // and 5 × 216 = 1080, the full width.
            button_width = (int) (((float) ScreenUtil.screenWidth) / 5f);
            btnLayout.setVisibility(View.GONE);
            btnBorder.setVisibility(View.GONE);
            btnBackground.setVisibility(View.GONE);
            btnColor.setVisibility(View.GONE);
        }

        // The width is written into the existing layout params of all nine buttons, hidden ones
        // included. GONE buttons take no space whatever their width.
        btnFrame.getLayoutParams().width = button_width;
        btnSticker.getLayoutParams().width = button_width;
        btnFilter.getLayoutParams().width = button_width;
        btnText.getLayoutParams().width = button_width;
        btnBackground.getLayoutParams().width = button_width;
        btnColor.getLayoutParams().width = button_width;
        btnShare.getLayoutParams().width = button_width;
        btnLayout.getLayoutParams().width = button_width;
        btnBorder.getLayoutParams().width = button_width;
    }

    /**
     * Every child is reset first, so at most one button is ever highlighted. Touching a new button
     * highlights it. Touching the selected button again clears the selection and calls
     * hideAllTabs, closing the tab the callback has just opened in onTouch.
     */
    private void selectButton(LinearLayout clickedButton) {
        resetButtonBackgrounds();

        if (selectedButton != clickedButton) {
            selectedButton = clickedButton;
            selectedButton.setBackgroundColor(selectedBackgroundColor);
        } else {
            selectedButton = null;
            activity.hideAllTabs();
        }
    }

    public void resetButtonBackgrounds() {
        for(int i=0; i< layoutToolsMaster.getChildCount(); i++) {
            layoutToolsMaster.getChildAt(i).setBackgroundColor(normalBackgroundColor);
        }
    }

    /**
     * Unlike resetButtonBackgrounds, this also forgets the selection, so the next touch on any
     * button counts as a new choice.
     */
    public void clearSelection() {
        resetButtonBackgrounds();
        selectedButton = null;
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        // Each case hides open tabs, then notifies the callback, then updates the selection.
        // toolsCallback is called without a null check here, so it must be set, as setupViews
        // does.
        switch (view.getId()) {
            case R.id.btnFrame:
                activity.hideAllTabs();
                toolsCallback.onFrameClicked();
                selectButton(btnFrame);
                break;
            case R.id.btnSticker:
                activity.hideAllTabs();
                toolsCallback.onStickerClicked();
                selectButton(btnSticker);
                break;
            case R.id.btnFilter:
                activity.hideAllTabs();
                toolsCallback.onFilterClicked();
                selectButton(btnFilter);
                break;
            case R.id.btnText:
                activity.hideAllTabs();
                toolsCallback.onTextClicked();
                selectButton(btnText);
                // Text keeps no highlight, because this reset repaints it at once. selectedButton
                // still holds the text button, though, so touching text again takes the deselect
                // branch and hides all tabs.
                resetButtonBackgrounds();
                break;
            case R.id.btnBackground:
                activity.hideAllTabs();
                toolsCallback.onBackgroundClicked();
                selectButton(btnBackground);
                break;
            case R.id.btnColor:
                activity.hideAllTabs();
                toolsCallback.onColorClicked();
                selectButton(btnColor);
                break;
            case R.id.btnShare:
                activity.hideAllTabs();
                toolsCallback.onShareClicked();
                selectButton(btnShare);
                // Share behaves like text: no highlight stays, but the selection is still
                // recorded.
                resetButtonBackgrounds();
                break;
            case R.id.btnLayout:
                activity.hideAllTabs();
                toolsCallback.onLayoutClicked();
                selectButton(btnLayout);
                break;
            case R.id.btnBorder:
                activity.hideAllTabs();
                toolsCallback.onBorderClicked();
                selectButton(btnBorder);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 if called before the first layout pass.
     */
    public int getLayoutHeight() {
        return layoutHeight;
    }

    public ToolbarListener getToolsCallback() {
        return toolsCallback;
    }

    private void setToolsCallback(ToolbarListener toolsCallback) {
        this.toolsCallback = toolsCallback;
    }
}
