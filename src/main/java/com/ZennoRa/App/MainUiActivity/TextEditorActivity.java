/*
 * Runs a screen for editing one piece of text. The EditText sits in a ScrollView, and a
 * global-layout listener resizes that ScrollView from the measured keyboard height. Four bottom
 * buttons open the color, font, opacity and style panels, and at most one of them is highlighted
 * and open at a time. Both resizeForKeyboard and updateEditTextGravity subtract three values from
 * the screen height: keyboardHeight, adsHeightOffset and the align bar's height. Saving first
 * checks the storage permission, and a grant that arrives later in onRequestPermissionsResult runs
 * the same save. The tabs must exist before the keyboard listener is added, and a loaded banner
 * enlarges the ads offset that later layouts use.
 */
package com.ZennoRa.App.MainUiActivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.AdSize;
import com.CustomLib.listener.AdListener;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.UiTab.TabAlign;
import com.ZennoRa.App.UiTab.TabColor;
import com.ZennoRa.App.UiTab.TabFont;
import com.ZennoRa.App.UiTab.TabOpacity;
import com.ZennoRa.App.UiTab.TabStyle;
import com.ZennoRa.App.Util.AppUtils;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.listener.FontListener;
import com.ZennoRa.App.listener.HideListener;
import com.ads.AdStore;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.io.IOException;

/**
 * Screen for editing one block of text with align, font, color, opacity and style tabs. It saves
 * the text as a bitmap at AppConstants.tempTextEditorPath and returns RESULT_OK. Button clicks arrive
 * through onTouch by view id.
 */
public class TextEditorActivity extends BaseActivity implements   ViewTouchListener
        ,FontListener, HideListener {


    private final String tag = "TextEditorActivity";
    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private final int permissionRequestCode = 1010;

    private TabAlign tabAlign;
    private TabColor tabColor;
    private TabFont tabFont;
    private TabOpacity tabOpacity;
    private TabStyle tabStyle;
    /**
     * Bottom button whose panel is open, or null when none is open; toggleTab compares it by
     * identity, so a second tap on the same button closes its panel.
     */
    private LinearLayout selectedTab = null;
    /**
     * Pixels kept free below the text area; it starts as 40dp converted to pixels and becomes 40dp
     * plus the banner size's value once a banner reports it has loaded.
     */
    private int adsHeightOffset = 0;
    private static final float BASE_HEIGHT_OFFSET_DP = 40f;
    /**
     * Per-instance id built from the creation time in milliseconds; the same string is passed to
     * showBanner and to cancelBanner in onDestroy, so that call refers to this screen's banner.
     */
    private String adRequestId = System.currentTimeMillis() + "";
    /**
     * Last screen-height offset seen by the layout listener, in pixels; 0 is treated as the
     * keyboard being closed.
     */
    private int keyboardHeight = 0;

    @BindView(R.id.layoutTopBarTextEditor)
    RelativeLayout layoutTopBarTextEditor;

    @BindView(R.id.btnBackTopBarTextEditor)
    ImageView btnBackTopBarTextEditor;

    @BindView(R.id.btnSaveTopBarTextEditor)
    TextView btnSaveTopBarTextEditor;

    @BindView(R.id.txtTitleTopBarTextEditor)
    TextView txtTitleTopBarTextEditor;

    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.scrollViewEditText)
    ScrollView scrollViewEditText;

    @BindView(R.id.btnEditTextEditor)
    LinearLayout btnEditTextEditor;

    @BindView(R.id.btnFontTextEditor)
    LinearLayout btnFontTextEditor;

    @BindView(R.id.btnColorTextEditor)
    LinearLayout btnColorTextEditor;

    @BindView(R.id.btnOpacityTextEditor)
    LinearLayout btnOpacityTextEditor;

    @BindView(R.id.btnStyleTextEditor)
    LinearLayout btnStyleTextEditor;

    @BindView(R.id.layoutContainerTab)
    FrameLayout layoutContainerTab;

    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;

    @BindView(R.id.layoutBottomTextEditor)
    LinearLayout layoutBottomTextEditor;

    @BindView(R.id.rootTabColor)
    LinearLayout rootTabColor;

    @BindView(R.id.rootTabFont)
    LinearLayout rootTabFont;

    @BindView(R.id.rootTabOpacity)
    LinearLayout rootTabOpacity;

    @BindView(R.id.rootTabStyle)
    LinearLayout rootTabStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        // Must run before any line below touches the @BindView fields, which are null until they
        // are bound.
        ButterKnife.bind(this);
        // Called before ScreenUtil.screenHeight is read by the keyboard listener and by both
        // layout methods.
        ScreenUtil.init(this);
        adsHeightOffset = (int)ResourceUtil.dpToPx(BASE_HEIGHT_OFFSET_DP,this);
        // Each button registered here reaches onTouch, which picks the action from the view's id.
        AdManager.getInstance().setTouchListener(btnBackTopBarTextEditor, this);
        AdManager.getInstance().setTouchListener(btnSaveTopBarTextEditor,this);
        AdManager.getInstance().setTouchListener(btnEditTextEditor,this);
        AdManager.getInstance().setTouchListener(btnColorTextEditor,this);
        AdManager.getInstance().setTouchListener(btnOpacityTextEditor,this);
        AdManager.getInstance().setTouchListener(btnStyleTextEditor,this);
        AdManager.getInstance().setTouchListener(btnFontTextEditor,this);

        // Every tab gets the same EditText; TabFont also gets this activity as its FontListener,
        // so a chosen font comes back through onFontSelected.
        tabAlign = new TabAlign(this, editText);
        tabColor = new TabColor(this,editText);
        tabFont  = new TabFont(this,editText,this);
        tabOpacity = new TabOpacity(this,editText);
        tabStyle = new TabStyle(this,editText);
        // Added after the tabs are built, because resizeForKeyboard calls tabAlign.getHeightButtonTabAlign
        // without a null check.
        registerKeyboardListener();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // check size of editText here
                if (tabAlign != null && getTextLineCount() > 1) {
                    // The align bar is shown only when the trimmed text has more than one
                    // newline-separated line, e.g. "a\nb" shows it and "ab" hides it; the current
                    // keyboardHeight is passed along.
                    tabAlign.setLayoutVisibility(View.VISIBLE,keyboardHeight);
                } else {
                    tabAlign.setLayoutVisibility(View.GONE,keyboardHeight);
                }
                // The text's height may have changed, so the top-or-centre choice is made again.
                updateEditTextGravity();
            }
        });

        // The two branches differ only in banner size; each success callback resets the offset
        // from the base, so a repeated load does not add the banner twice.
        if(AdStore.getInstance().isAdsEnabled())
            AdStore.getInstance().showBanner(this,layoutAds, AdSize.HEIGHT_100DP,new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The base plus the banner's height, so a repeated load does not add it again.
                    adsHeightOffset = (int)ResourceUtil.dpToPx(BASE_HEIGHT_OFFSET_DP + AdSize.HEIGHT_100DP.getValue(),TextEditorActivity.this);
                }

                @Override
                public void onAdFailed() {

                }

                @Override
                public void onAdClosed() {

                }
            },adRequestId);
        else
            AdStore.getInstance().showBanner(this, layoutAds, AdSize.HEIGHT_50DP, new AdListener() {
                @Override
                public void onAdLoaded() {
                    adsHeightOffset = (int)ResourceUtil.dpToPx(BASE_HEIGHT_OFFSET_DP + AdSize.HEIGHT_50DP.getValue(),TextEditorActivity.this);
                }

                @Override
                public void onAdFailed() {

                }

                @Override
                public void onAdClosed() {

                }
            },adRequestId);
    }

    /**
     * Chooses the EditText's gravity inside its FrameLayout by comparing its current height with
     * the space left over; it reads the shared keyboardHeight and adsHeightOffset, so callers must
     * update those first.
     */
    public void updateEditTextGravity() {
        int screenHeight= ScreenUtil.screenHeight;

        // E.g. a 1920px screen, a 120px align bar, an 800px keyboard and a 105px ads offset leave
        // 1920 - 120 - 800 - 105 = 895px.
        int availableHeight = screenHeight - tabAlign.getHeightButtonTabAlign() -keyboardHeight-adsHeightOffset;

        // Text at least as tall as the free space goes to the top and is centred horizontally, so
        // the ScrollView scrolls from its start; shorter text is centred both ways.
        if(editText.getHeight()>=availableHeight) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            editText.setLayoutParams(layoutParams);
        }
        else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            editText.setLayoutParams(layoutParams);
        }
        editText.requestLayout();
        editText.invalidate();
    }

    private void resizeForKeyboard(int screenHeightOffset) {
        // Stored first, because updateEditTextGravity, called below, reads keyboardHeight.
        keyboardHeight = screenHeightOffset;

        // Offset 0 means the keyboard is closed: the ScrollView fills its parent again and the
        // align bar is hidden.
        if(screenHeightOffset == 0) {

            if(tabAlign != null)
                tabAlign.setLayoutVisibility(View.GONE,screenHeightOffset);

            FrameLayout.LayoutParams scrollViewLayoutParams = (FrameLayout.LayoutParams) scrollViewEditText.getLayoutParams();
            scrollViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            scrollViewLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            scrollViewEditText.setLayoutParams(scrollViewLayoutParams);
            scrollViewEditText.requestLayout();
            scrollViewEditText.invalidate();

            updateEditTextGravity();
            editText.requestLayout();
            editText.invalidate();

            // Closing the keyboard also closes any open panel and clears the selection, the same
            // state the edit button leaves.
            hideTabRoots();
            hideTabHighlights();
            selectedTab = null;
            Logger.d(tag,"Hide tab align");
        } else {

            // Text with at most one newline-separated line is centred inside the EditText while
            // the keyboard is up.
            if(getTextLineCount()<=1)
                editText.setGravity(Gravity.CENTER);

            int screenHeight = ScreenUtil.screenHeight;
            // The ScrollView gets only the space above the keyboard, e.g. 1920 - 120 - 800 - 105 =
            // 895px with the numbers used above.
            int scrollViewHeight = screenHeight - tabAlign.getHeightButtonTabAlign() - screenHeightOffset - adsHeightOffset;

            FrameLayout.LayoutParams scrollViewLayoutParams = (FrameLayout.LayoutParams) scrollViewEditText.getLayoutParams();
            scrollViewLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            scrollViewLayoutParams.height = scrollViewHeight;
            scrollViewEditText.setLayoutParams(scrollViewLayoutParams);
            scrollViewEditText.requestLayout();
            scrollViewEditText.invalidate();

            updateEditTextGravity();
            editText.requestLayout();
            editText.invalidate();

            // This check uses the EditText's laid-out line count, which also counts wrapped lines,
            // whereas getTextLineCount counts only newlines.
            if(tabAlign != null)
                if (editText.getLineCount() > 1)
                    tabAlign.setLayoutVisibility(View.VISIBLE, screenHeightOffset);

            Logger.d(tag,"Show tab align tabAlign.getHeightButtonTabAlign() = "+tabAlign.getHeightButtonTabAlign());
        }
    }

    /**
     * Counts the pieces of the trimmed text split on newlines: "a\n\nb" gives 3, "hi\n" trims to
     * "hi" and gives 1, and empty text gives 1 because splitting "" yields one empty piece.
     */
    private int getTextLineCount() {
        String [] splits = editText.getText().toString().trim().split("\n");
        return splits.length;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Recomputes the keyboard offset after every layout pass of the content view and hands any
     * change to resizeForKeyboard.
     */
    private void registerKeyboardListener() {
        final Window window = this.getWindow();
        ViewTreeObserver viewTreeObserver = window.getDecorView().findViewById(android.R.id.content).getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                View decorView = window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(r);

                // The screen height minus the visible window frame; resizeForKeyboard treats 0 as
                // closed and any other value as the keyboard's height in pixels.
                int currentHeightOffset = ScreenUtil.screenHeight - r.height();

                // Only a change in height triggers a resize and a new layout pass, so the
                // listener's own layout requests do not start it over and over.
                if(currentHeightOffset!=keyboardHeight) {
                    resizeForKeyboard(currentHeightOffset);

                    // A second layout is requested only after a real change, so the layout passes
                    // this causes find the same offset and do nothing.
                    decorView.requestLayout();
                    decorView.invalidate();
                }
            }
        });
    }

    private void refreshDecorView() {
        View decorView = getWindow().getDecorView();
        decorView.requestLayout();
        decorView.invalidate();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant resumes the save; a denial where the system says no rationale should be shown
        // sends the user to the settings dialog; any other denial shows the rationale dialog.
        if(requestCode == permissionRequestCode) {
            if(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                onSaveClicked();
            else if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                AppUtils.showPermissionSettingsDialog(this);
            else {
                showPermissionRationale();
                Logger.d(tag, "DENIED");
            }
        }
    }

    private void showPermissionRationale() {
        // The dialog's click handler asks for the permission again, so each denial with a
        // rationale can lead to another request.
        AppUtils.showPermissionDeniedDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        });
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.btnBackTopBarTextEditor:
                onBackPressed();
                break;

            case R.id.btnSaveTopBarTextEditor:
                onSaveClicked();
                break;

            // The edit button closes every panel and highlight and clears the selection before
            // asking for the soft keyboard.
            case R.id.btnEditTextEditor:
                hideTabRoots();
                hideTabHighlights();
                selectedTab = null;
                showKeyboard();
                break;

            case R.id.btnFontTextEditor:
                toggleTab(btnFontTextEditor);
                break;
            case R.id.btnColorTextEditor:
                toggleTab(btnColorTextEditor);
                break;
            case R.id.btnOpacityTextEditor:
                toggleTab(btnOpacityTextEditor);
                break;
            case R.id.btnStyleTextEditor:
                toggleTab(btnStyleTextEditor);
                break;

        }
    }

    /**
     * Assumes every child of the bottom bar is a LinearLayout containing a bgSelectTabTextEditor
     * view; any other child fails the cast or the lookup.
     */
    private void hideTabHighlights() {
        int count = layoutBottomTextEditor.getChildCount();
        for(int i=0;i<count;i++) {
            LinearLayout layoutButtonTab = (LinearLayout) layoutBottomTextEditor.getChildAt(i);
            ImageView bgSelectTabTextEditor = layoutButtonTab.findViewById(R.id.bgSelectTabTextEditor);
            bgSelectTabTextEditor.setVisibility(View.GONE);
        }
    }

    /**
     * All highlights are cleared first, so only the button that is tapped can end up highlighted;
     * tapping the open button again closes every panel and leaves none selected.
     */
    private void toggleTab(LinearLayout layout) {
        hideTabHighlights();
        if(selectedTab == layout) {
            selectedTab = null;
            hideTabRoots();
        } else {
            selectedTab = layout;
            ImageView bgSelectTabTextEditor = selectedTab.findViewById(R.id.bgSelectTabTextEditor);
            bgSelectTabTextEditor.setVisibility(View.VISIBLE);
            openTab(layout);
        }
    }

    /**
     * Hides all four panels, then shows only the one matching the button's id; an id with no case
     * leaves every panel hidden.
     */
    private void openTab(LinearLayout layout) {
        hideTabRoots();
        switch (layout.getId()) {
            case R.id.btnColorTextEditor:
                tabColor.setLayoutVisibility(View.VISIBLE);
                break;
            case R.id.btnFontTextEditor:
                tabFont.setTabVisibility(View.VISIBLE);
                break;
            case R.id.btnOpacityTextEditor:
                tabOpacity.setRootVisibility(View.VISIBLE);
                break;
            case R.id.btnStyleTextEditor:
                tabStyle.setRootVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Public entry for saving; without WRITE_EXTERNAL_STORAGE it only sends the request, and the
     * save then runs from onRequestPermissionsResult once permission is granted.
     */
    public void onSaveClicked() {
        if(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            saveTextImage();
        else requestStoragePermission();
    }

    private void requestStoragePermission() {
        AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionRequestCode);
    }

    private void saveTextImage() {
        // Blank or whitespace-only text is not saved; the else branch only shows a toast and the
        // screen stays open.
        String text = editText.getText().toString().trim();
        if(text.length() != 0) {
            // The trimmed text is written back, and the background, cursor, selection and
            // composing text are cleared before capture, so the bitmap holds only the styled text.
            editText.setText(text);
            editText.setBackground(null);
            editText.setCursorVisible(false);
            editText.setSelectAllOnFocus(false);
            editText.setSelected(false);
            editText.clearComposingText();

            Bitmap bitmap = AppUtils.captureViewBitmap(editText);

            // Any earlier file at the shared temp path is deleted and a new file created before
            // the bitmap is written there.
            File file = new File(AppConstants.tempTextEditorPath);
            if(file.exists())
                file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // RESULT_OK is set and the screen closes only if saveBitmap reports success; on
            // failure the editor stays open and no result is set.
            if(ResourceUtil.saveBitmap(bitmap, AppConstants.tempTextEditorPath)) {
                setResult(RESULT_OK);
                Logger.d(tag,"Save text done"+" PATH = "+AppConstants.tempTextEditorPath);
                finish();
            }
        } else {
            String textMessageEmptyInputText = getResources().getString(R.string.textMessageEmptyInputText);
            AdManager.getInstance().showToast(this,textMessageEmptyInputText);
        }
    }

    /**
     * Hides the panel roots only; the button highlights are cleared separately by
     * hideTabHighlights.
     */
    private void hideTabRoots() {
        rootTabColor.setVisibility(View.GONE);
        rootTabFont.setVisibility(View.GONE);
        rootTabOpacity.setVisibility(View.GONE);
        rootTabStyle.setVisibility(View.GONE);
    }

    /**
     * Called through HideListener; closes the panels and highlights and leaves selectedTab
     * unchanged.
     */
    @Override
    public void onHide() {
        hideTabHighlights();
        hideTabRoots();
    }

    /**
     * Called back by TabFont with the chosen font, which is applied straight to the EditText.
     */
    @Override
    public void onFontSelected(Typeface fontTypeface) {
        editText.setTypeface(fontTypeface);
    }

    /**
     * The four tabs are asked in the order color, font, opacity, style; the first false return
     * consumes the back press and clears the selection, skipping the tabs after it, and only when
     * all four return true does the screen go back.
     */
    @Override
    public void onBackPressed(){
        if(tabColor!=null && !tabColor.hideIfVisible()) {
            selectedTab = null;
            return;
        }

        if(tabFont!=null && !tabFont.hideIfShown()) {
            selectedTab = null;
            return;
        }

        if(tabOpacity!=null &&!tabOpacity.hideIfVisible()) {
            selectedTab = null;
            return;
        }

        if(tabStyle!=null && !tabStyle.closeIfOpen()) {
            selectedTab = null;
            return;
        }

        super.onBackPressed();
    }

    /**
     * Cancels the banner started under adRequestId and stops loading in the color and font tabs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdStore.getInstance().cancelBanner(adRequestId);
        if(tabColor!=null)
            tabColor.cancelLoading();
        if(tabFont!=null)
            tabFont.cancelLoad();
    }
}
