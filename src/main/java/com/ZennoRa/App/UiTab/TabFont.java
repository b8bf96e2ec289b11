/*
 * Runs the font tab of the text editor. After binding its views, it starts a background task that
 * turns every file in the assets fonts folder into a Typeface and a tappable row, then attaches
 * the finished list to containerListFont. Tapping a row highlights it and reports its typeface to
 * the FontListener. Tapping the highlighted row again clears the highlight and resets the edit
 * text to the default typeface. All item handlers share selectedItem as the one record of the
 * highlighted row.
 */
package com.ZennoRa.App.UiTab;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.TaskListener;
import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskRegistrar;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.TextEditorActivity;
import com.ZennoRa.App.listener.FontListener;
import com.ZennoRa.App.listener.HideListener;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;
import java.util.ArrayList;

public class TabFont {
    @BindView(R.id.rootTabFont) LinearLayout rootTabFont;
    @BindView(R.id.containerListFont) LinearLayout containerListFont;

    /**
     * Text colors for the highlighted row and for the other rows, read once from resources.
     */
    private int selectedColor, offColor;

    private TextEditorActivity activity;
    private EditText editText;
    private FontListener fontListener;
    private HideListener hideListener;
    private ArrayList<Typeface> fonts;
    private BackgroundTask loadTask;
    private LinearLayout selectedItem;
    private final String tag = "TabFont";

    public TabFont(TextEditorActivity activity, EditText editText, FontListener listener) {
        this.activity = activity;
        this.editText = editText;
        this.fontListener = listener;
        selectedItem = null;

        selectedColor = ResourceUtil.getColor(activity, R.color.colorOnTabStyleTextEditor);
        offColor = ResourceUtil.getColor(activity, R.color.colorOffTabStyleTextEditor);

        // Passing the activity here means TextEditorActivity implements HideListener, so it is
        // told when the tab is hidden.
        setListener(activity);

        ButterKnife.bind(this, activity);

        loadFontList();
    }

    public void setTabVisibility(int visibility) {
        // onHide fires only on an actual change to GONE, not on repeated GONE calls.
        if(rootTabFont.getVisibility() != visibility) {
            rootTabFont.setVisibility(visibility);
            if( hideListener != null && visibility == View.GONE ) {
                hideListener.onHide();
            }
        }
    }

    private void loadFontList() {
        AdManager.getInstance().runInBackground(new TaskListener() {
            LinearLayout fontList;
            @Override
            public void doInBackground(boolean isInBgThread) {
                loadFonts();
                // Reads the fonts field that loadFonts has just rebuilt, so the count matches the
                // list indexed below.
                final int numOfFonts = fonts.size();
                LayoutInflater inflater = LayoutInflater.from(activity);

                fontList = (LinearLayout) inflater.inflate(R.layout.layout_linearlayout, null);
                LinearLayout item;
                for( int i = 0; i < numOfFonts; i ++ ) {
                    item = (LinearLayout) inflater.inflate(R.layout.item_font, null);
                    TextView txt = (TextView) item.findViewById(R.id.txtFont);

                    final Typeface typeface = fonts.get(i);
                    txt.setTypeface(typeface);

                    AdManager.getInstance().setTouchListener(item, new ViewTouchListener() {
                        @Override
                        public void onTouch(View v, MotionEvent ev) {
                            // With no FontListener, a tap does nothing, not even the highlight.
                            if( fontListener != null ) {
                                if( selectedItem != null ) {
                                    LinearLayout layout = (LinearLayout) v;
                                    TextView txt = (TextView) selectedItem.findViewById(R.id.txtFont);
                                    txt.setTextColor(offColor);

                                    // A second tap on the highlighted row deselects it and resets
                                    // editText directly; the listener is not called on this path.
                                    if( selectedItem == layout ) {
                                        selectedItem = null;
                                        editText.setTypeface(Typeface.DEFAULT);
                                        return;
                                    }
                                }

                                // Any other tap moves the highlight here after the previous row
                                // was dimmed above.
                                selectedItem = (LinearLayout) v;
                                TextView txt = (TextView) selectedItem.findViewById(R.id.txtFont);
                                txt.setTextColor(selectedColor);

                                fontListener.onFontSelected(typeface);
                            }
                        }
                    });

                    fontList.addView(item);
                }
            }

            @Override
            public void onPostExecute(BackgroundTask task) {
                containerListFont.addView(fontList);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask task) {
                TabFont.this.loadTask = task;
            }
        });
    }

    private void loadFonts() {
        fonts = new ArrayList<>();
        try {
            // Typefaces keep the order of this listing; if the listing fails, fonts stays empty
            // and the tab shows no rows.
            String[] names = activity.getAssets().list("fonts");
            int len = names.length;

            Typeface newTypeface;
            for( int i = 0; i < len; i ++ ) {
                newTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + names[i]);
                fonts.add(newTypeface);

                Logger.e(tag, "FONT NAME: " + names[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HideListener getListener() {
        return hideListener;
    }

    public void setListener(HideListener listener) {
        this.hideListener = listener;
    }

    public boolean hideIfShown() {
        if(rootTabFont.getVisibility() == View.VISIBLE) {
            setTabVisibility(View.GONE);
            // Returns false when it has just hidden the tab and true when the tab was already not
            // visible.
            return false;
        }

        return true;
    }

    public void cancelLoad() {
        // Does nothing until the registrar in loadFontList has stored the task.
        if( loadTask != null ) {
            loadTask.cancel(true);
        }
    }
}
