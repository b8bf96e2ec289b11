/*
 * RecyclerView adapter that shows one thumbnail per sticker category. The categories are the
 * folder names listed under the "sticker" asset directory when the adapter is built. Each row
 * loads that folder's icon.png, takes its size from the screen width, and is highlighted when its
 * position equals selectedIndex. A touch on a row reports the folder name to the CategoryListener,
 * then moves selectedIndex and rebinds every row so the highlight follows the choice.
 */
package com.ZennoRa.App.Adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.CustomLib.callback.ImageLoadCallback;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.StickerViewHolder> {

    /**
     * Folder names are listed once from assets. Their order fixes item positions and their count
     * is the item count.
     */
    private String[] stickerFolders;
    private PhotoEditorActivity activity;
    private int thumbSize = 0;
    private int itemWidth = 0;
    /**
     * Starts at 0, so the first category is highlighted before any touch.
     */
    private int selectedIndex = 0;
    private int selectedColor = 0;
    private int normalColor = 0;
    private CategoryListener clickListener;

    public CategoryAdapter(PhotoEditorActivity activity, int thumbSize) {
        this.activity = activity;
        this.thumbSize = thumbSize;
        // Spreads the width left after one thumbnail over 5.5 slots. With a 1080 px screen and
        // thumbSize 100 this is 980 / 5.5 = 178.18, truncated to 178.
        itemWidth = (int) ((ScreenUtil.screenWidth - thumbSize) / 5.5f);
        normalColor = Color.TRANSPARENT;
        selectedColor = ResourceUtil.getColor(activity, R.color.colorBackgroundTab);
        try {
            stickerFolders = activity.getAssets().list("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView icon;

        public StickerViewHolder(FrameLayout layout) {
            super(layout);
            container = (FrameLayout) layout.findViewById(R.id.layoutContainerItemSticker);
            icon = (ImageView) layout.findViewById(R.id.iconSticker);
        }
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int type) {
        FrameLayout stickerLayout = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_sticker, parent, false);
        return new StickerViewHolder(stickerLayout);
    }

    public void bindStickerItem(StickerViewHolder holder, final int position) {
        // Both branches set a color because holders are recycled. Without the else branch, a
        // reused row would keep an old highlight.
        if (selectedIndex == position) {
            holder.container.setBackgroundColor(selectedColor);
        }
        else {
            holder.container.setBackgroundColor(normalColor);
        }
        holder.container.getLayoutParams().width = itemWidth;
        holder.icon.getLayoutParams().width = thumbSize;
        holder.icon.getLayoutParams().height = thumbSize;

        // Fills the %s with the folder name, giving an asset URI that points to that folder's
        // icon.png.
        String path = String.format(AppConstants.stickerIconPathFormat, (stickerFolders[position]));
        ResourceUtil.loadImage(activity, holder.icon, path, new ImageLoadCallback() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoaded(Bitmap bitmap) {

            }
        });

        // The listener captures the position from this bind. Every touch calls
        // notifyDataSetChanged, so all rows are rebound and their listeners replaced with ones
        // holding current positions.
        AdManager.getInstance().setTouchListener(holder.container, new ViewTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                // The listener receives the folder name, not the position. The highlight moves
                // even when no listener is set.
                if (clickListener != null) {
                    clickListener.onStickerClick(stickerFolders[position]);
                }
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerFolders.length;
    }

    public interface CategoryListener {
        void onStickerClick(String stickerCollectionName);
    }

    /**
     * Replaces any previous listener. It is read at touch time, so setting it after binding still
     * takes effect.
     */
    public void setOnStickerClickListener(CategoryListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        bindStickerItem(holder, position);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }
}
