/*
 * BaseAdapter that lists the sticker images of one category, read from the asset folder
 * sticker/<category>. The constructor lists the folder, drops the icon.png thumbnail and the
 * lock.png marker, and tells the StickerSelectListener whether the category is locked. getView
 * loads each sticker through ResourceUtil.loadImage with a fade-in, and a touch reports the
 * sticker's asset-relative path to the same listener.
 */
package com.ZennoRa.App.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.ImageLoadCallback;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.PrefsUtil;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class DetailTabStickerAdapter extends BaseAdapter {

    private final String TAG = "DetailTabStickerAdapter";
    private PhotoEditorActivity activity;
    private LayoutInflater inflater;
    private ArrayList<String> stickerFiles;
    private StickerSelectListener stickerListener;
    private String stickerFolderPath = "";
    private int stickerSize = 0;

    public DetailTabStickerAdapter(PhotoEditorActivity activity, String categoryName, StickerSelectListener stickListener) {
        this.activity = activity;
        // Relative asset path, used both for listing files and for building item paths. For
        // example, category "love" gives "sticker/love".
        this.stickerFolderPath = AppConstants.stickerFolder + "/" + categoryName;

        this.stickerListener = stickListener;

        this.inflater = LayoutInflater.from(activity);
        Logger.e(TAG, "pathFolderCategorySticker = " + stickerFolderPath);
        try {
            stickerFiles = new ArrayList<>(Arrays.asList(activity.getAssets().list(stickerFolderPath)));
            // icon.png is the category thumbnail that CategoryAdapter shows, not a sticker, so it
            // is removed from the items.
            stickerFiles.remove("icon.png");

            // The purchase flag is stored under the category name itself. A missing flag reads as
            // false, meaning not purchased.
            boolean isPurchased = PrefsUtil.getBoolean(categoryName, false);
            // The category is reported locked only when the lock.png marker exists and the flag is
            // false. Lock state is reported once per construction, and not at all if listing the
            // assets throws.
            if(stickerFiles.contains("lock.png")) {
                stickerFiles.remove("lock.png");
                if(stickListener != null && !isPurchased) {
                    stickListener.onStickerLockState(true, categoryName);
                }
                else if(stickListener != null) {
                    stickListener.onStickerLockState(false, categoryName);
                }
            }
            else {
                if(stickListener != null) {
                    stickListener.onStickerLockState(false, categoryName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "initData IOException = " + e.toString());
        }
        // Side of each square sticker image. A 1080 px wide screen gives 1080 / 5.5 = 196.36,
        // truncated to 196.
        stickerSize = (int) (ScreenUtil.screenWidth / 5.5f);

    }

    @Override
    public int getCount() {
        return stickerFiles.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem or getItemId. Selection reaches callers only
        // through the listener's path.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Views are reused, and the holder is stored in the tag so each inflated view looks up its
        // children only once.
        if (view == null) {
            view = inflater.inflate(R.layout.item_detail_sticker, viewGroup, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        // RESET DATA
        holder.iconDetailSticker.setImageBitmap(null);
        // The bitmap is cleared just above so a recycled cell does not show the previous sticker
        // while the new one loads.
        holder.iconDetailSticker.getLayoutParams().width = stickerSize;
        holder.iconDetailSticker.getLayoutParams().height = stickerSize;

        final String stickerUrl = AppConstants.assetRootUrl + "/" + stickerFolderPath + "/" + stickerFiles.get(position);
        final String stickerPath = stickerFolderPath + "/" + stickerFiles.get(position);
        ResourceUtil.loadImage(activity, holder.iconDetailSticker, stickerUrl, new ImageLoadCallback() {
            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                // The fade runs only after a successful load. A failed load leaves the cleared,
                // empty image.
                Animation fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_lib_sticker);
                holder.iconDetailSticker.startAnimation(fadeAnimation);
            }
        });

        // The touch listener sits on the icon rather than the whole cell. It is replaced on every
        // getView, so a reused view reports its current sticker.
        AdManager.getInstance().setTouchListener(holder.iconDetailSticker, new ViewTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                if (stickerListener != null) {
                    stickerListener.onStickerSelected(stickerPath);
                }
            }
        });

        return view;
    }

    public interface StickerSelectListener {
        void onStickerSelected(String stickerPath);

        void onStickerLockState(boolean isLocked, String categoryName);
    }

    /**
     * Replaces the listener given to the constructor. The lock state already reported during
     * construction is not sent again.
     */
    public void setStickerListener(StickerSelectListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    static class ViewHolder {
        @BindView(R.id.iconDetailSticker)
        ImageView iconDetailSticker;
        @BindView(R.id.layoutMainItemDetailSticker)
        FrameLayout layoutMainItemDetailSticker;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
