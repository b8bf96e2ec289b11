/*
 * Wires the collage background tab of the photo editor: a photo button, a row of pattern swatches
 * built from the background assets, and a colour palette, each forwarding the pick to the editor
 * through its BackgroundListener interface. The constructor builds everything once;
 * setVisibleAnimated and hideIfShown then toggle the tab's root view, animating only when it
 * appears.
 */
package com.ZennoRa.App.UiTab;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZennoRa.App.Adapter.ColorAdapter2;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.listener.BackgroundListener;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;
import java.util.Locale;

/**
 * Collage background tab: a photo of the user's, the background assets as a pattern, or a palette
 * colour.
 */
public class TabBackground {
    private PhotoEditorActivity activity;
    private BackgroundListener listener;
    private View layoutTabBackground;

    public TabBackground(PhotoEditorActivity activity) {
        this.activity = activity;
        this.listener = activity;
        layoutTabBackground = activity.findViewById(R.id.layoutTabBackground);
        activity.findViewById(R.id.btnBackgroundPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openCollagePhotoPicker();
            }
        });

        LinearLayout listPattern = (LinearLayout) activity.findViewById(R.id.listBackgroundPattern);
        int count = 0;
        try {
            // If listing the folder fails, count stays 0 and no pattern swatches are added; the
            // count is the number of files, so the files must be numbered from 1 without gaps for
            // every formatted path to exist.
            count = activity.getAssets().list(AppConstants.backgroundFolder).length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Assets are numbered from 1: background1.png, background2.png...
        for (int i = 1; i <= count; i++) {
            final String path = String.format(Locale.US, AppConstants.backgroundFileFormat, i);
            ImageView swatch = addSwatch(listPattern);
            // Each swatch decodes its asset bitmap up front, while the tab is being built.
            swatch.setImageBitmap(activity.decodeAssetBitmap(path));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setBackgroundAsset(path, false);
                }
            });
        }

        ColorAdapter2 colorAdapter = new ColorAdapter2(activity, (LinearLayout) activity.findViewById(R.id.listBackgroundColor));
        colorAdapter.setColorSelectListener(new ColorAdapter2.OnColorChangeListener() {
            @Override
            public void onColorSelected(int color) {
                // Masks off the alpha byte and pads to six hex digits: 0xFF00FF00 becomes
                // "#00FF00".
                listener.setBackgroundColorFromHex(String.format("#%06X", color & 0xFFFFFF));
            }
        });
    }

    /**
     * Each swatch inflates the colour item layout and is appended to the given row; the returned
     * ImageView is the item's inner image.
     */
    private ImageView addSwatch(LinearLayout list) {
        View item = View.inflate(activity, R.layout.item_color, null);
        list.addView(item);
        return (ImageView) item.findViewById(R.id.itemColor);
    }

    public void setVisibleAnimated(int visibility) {
        // Setting the same visibility again does nothing, so the show animation does not replay.
        if (layoutTabBackground.getVisibility() == visibility) return;
        layoutTabBackground.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            layoutTabBackground.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_show_bottom_to_top));
        }
    }

    /**
     * Returns true when the tab was open and is now hidden.
     */
    public boolean hideIfShown() {
        if (layoutTabBackground.getVisibility() == View.VISIBLE) {
            setVisibleAnimated(View.GONE);
            return true;
        }
        return false;
    }
}
