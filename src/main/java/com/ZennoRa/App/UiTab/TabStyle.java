/*
 * Turns five toggle buttons into text styling for an EditText in the text editor. Each toggle's
 * change reaches onCheckedChanged, which sets or clears a paint flag (bold, underline,
 * strike-through) or the typeface (italic) and recolours the toggle. It then keeps Normal checked
 * exactly when none of the other four is. Checking Normal calls resetStyle, whose unchecks feed
 * back through the same listener to undo each effect. The activity supplies both the bound views
 * and, as HideListener, the callback fired when the panel is hidden.
 */
package com.ZennoRa.App.UiTab;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.listener.HideListener;
import com.couplephotoframe.coupleframe.R;

/**
 * Handle create text style for text editor
 */
public class TabStyle implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.btnNormalTabStyle)
    ToggleButton btnNormalTabStyle;
    @BindView(R.id.btnBoldTabStyle)
    ToggleButton btnBoldTabStyle;

    @BindView(R.id.btnItalicTabStyle)
    ToggleButton btnItalicTabStyle;
    @BindView(R.id.btnUnderlineTabStyle)
    ToggleButton btnUnderlineTabStyle;
    @BindView(R.id.btnStrikeThroughTabStyle)
    ToggleButton btnStrikeThroughTabStyle;

    @BindView(R.id.layoutNormalTabStyle)
    LinearLayout layoutNormalTabStyle;
    @BindView(R.id.layoutBoldTabStyle)
    LinearLayout layoutBoldTabStyle;
    @BindView(R.id.layoutItalicTabStyle)
    LinearLayout layoutItalicTabStyle;
    @BindView(R.id.layoutUnderlineTabStyle)
    LinearLayout layoutUnderlineTabStyle;
    @BindView(R.id.layoutStrikeThroughTabStyle)
    LinearLayout layoutStrikeThroughTabStyle;


    @BindView(R.id.rootTabStyle)
    LinearLayout rootTabStyle;

    private TextEditorActivity activity;
    private HideListener callback;
    private EditText editText;

    /**
     * Text colours for a toggle that is on and off, read once from resources in the constructor.
     */
    private int colorOn;
    private int colorOff;


    public TabStyle(TextEditorActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        // The activity itself must implement HideListener; it is stored as the hide callback.
        setCallback(activity);

        // Binding has to come before the listener setup below, since every annotated field is null
        // until ButterKnife fills it from the activity's views.
        ButterKnife.bind(this, activity);
        colorOn = ResourceUtil.getColor(activity, R.color.colorOnTabStyleTextEditor);
        colorOff = ResourceUtil.getColor(activity, R.color.colorOffTabStyleTextEditor);

        // add event listener
        btnNormalTabStyle.setOnCheckedChangeListener(this);
        btnBoldTabStyle.setOnCheckedChangeListener(this);
        btnItalicTabStyle.setOnCheckedChangeListener(this);
        btnUnderlineTabStyle.setOnCheckedChangeListener(this);
        btnStrikeThroughTabStyle.setOnCheckedChangeListener(this);

        // Width is screenWidth / 3.5, cast down to int; on a 1080 px wide screen that is 308 px.
        // The strike-through layout is not resized here.
        int widthBtn = (int) (ScreenUtil.screenWidth / 3.5f);
        layoutNormalTabStyle.getLayoutParams().width = widthBtn;
        layoutBoldTabStyle.getLayoutParams().width = widthBtn;
        layoutItalicTabStyle.getLayoutParams().width = widthBtn;
        layoutUnderlineTabStyle.getLayoutParams().width = widthBtn;
    }

    /**
     * Does nothing when the visibility is already the requested one, so onHide fires only on a
     * real change to GONE, never for INVISIBLE.
     */
    public void setRootVisibility(int visibility) {
        if (rootTabStyle.getVisibility() != visibility) {
            rootTabStyle.setVisibility(visibility);

            if (callback != null) {
                if (visibility == View.GONE) {
                    callback.onHide();
                }
            }
        }
    }

    public HideListener getCallback() {
        return callback;
    }

    public void setCallback(HideListener callback) {
        this.callback = callback;
    }

    /**
     * return true if nothing happen
     */
    public boolean closeIfOpen() {
        // Only VISIBLE counts as open; an INVISIBLE panel is left as it is and reported with true.
        if (rootTabStyle.getVisibility() == View.VISIBLE) {
            // JUST HIDE
            setRootVisibility(View.GONE);
            return false;
        }

        return true;
    }

    /**
     * Strike-through, underline and italic are cleared directly. Bold is cleared only because
     * unchecking a checked bold toggle runs onCheckedChanged, which drops the fake-bold flag.
     * Toggles that are already off fire no callback.
     */
    private void resetStyle() {
        clearStrikeThrough();
        clearUnderline();
        // reset italic
        editText.setTypeface(Typeface.create(editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);


        btnBoldTabStyle.setChecked(false);
        btnItalicTabStyle.setChecked(false);
        btnStrikeThroughTabStyle.setChecked(false);
        btnUnderlineTabStyle.setChecked(false);
    }


    private void clearStrikeThrough() {
        int flag = editText.getPaintFlags(); // get current flag
        // Masking with the inverted constant clears only the strike-through bit and keeps every
        // other paint flag, such as fake bold and underline.
        editText.setPaintFlags(flag & ~Paint.STRIKE_THRU_TEXT_FLAG); // set new flag
    }

    private void clearUnderline() {
        editText.setPaintFlags(editText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }


    /**
     * Returns false if any of the four style toggles is on. Otherwise it checks Normal and gives
     * it the on colour; if Normal was off, this re-enters onCheckedChanged for Normal and runs
     * resetStyle. It then returns true.
     */
    private boolean selectNormalIfNone() {
        // only normal if none selected
        if (btnBoldTabStyle.isChecked()) {
            return false;
        }
        if (btnItalicTabStyle.isChecked()) {
            return false;
        }
        if (btnStrikeThroughTabStyle.isChecked()) {
            return false;
        }
        if (btnUnderlineTabStyle.isChecked()) {
            return false;
        }

        btnNormalTabStyle.setChecked(true);
        btnNormalTabStyle.setTextColor(colorOn);

        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.btnBoldTabStyle:
                if (isChecked) {
                    // Bold is applied as the fake-bold paint flag, not as a bold typeface.
                    editText.setPaintFlags(editText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                } else {
                    editText.setPaintFlags(editText.getPaintFlags() & ~Paint.FAKE_BOLD_TEXT_FLAG);
                }
                break;
            case R.id.btnItalicTabStyle:
                if (isChecked) {
                    editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
                } else {
                    editText.setTypeface(Typeface.create(editText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                }
                // setTypeface(tf, style) resets the paint's fake-bold setting from the style,
                // which would drop a bold that was on, so the flag is set again while the bold
                // toggle stays checked.
                if (btnBoldTabStyle.isChecked()) {
                    // need set bold again
                    editText.setPaintFlags(editText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                }
                break;
            case R.id.btnUnderlineTabStyle:
                if (isChecked) {
                    editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    clearUnderline();
                }
                break;
            case R.id.btnStrikeThroughTabStyle:
                if (isChecked) {
                    editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    clearStrikeThrough();
                }
                break;
            case R.id.btnNormalTabStyle:
                if (isChecked) {
                    resetStyle();
                }
                break;
        }

        if (isChecked) {
            button.setTextColor(colorOn);
        } else {
            button.setTextColor(colorOff);
        }

        // Example: the user unchecks bold while it is the only style on; no style toggle remains,
        // so selectNormalIfNone checks Normal and returns true. If any style is still on, Normal
        // is forced off. Unchecking Normal by hand with nothing else on gets it checked again at
        // once.
        if (!selectNormalIfNone()) {
            btnNormalTabStyle.setChecked(false);
            btnNormalTabStyle.setTextColor(colorOff);
        }
    }

}
