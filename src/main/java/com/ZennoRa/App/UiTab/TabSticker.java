/*
 * Runs the sticker picker: a horizontal row of categories from CategoryAdapter, a grid of stickers
 * for the chosen category, a Done button and a watch-ad overlay for locked stickers. The
 * constructor binds views from the activity, sizes everything from the screen, wires the buttons
 * and loads the first category found under the sticker assets. Category taps rebuild the grid
 * adapter. The grid reports picks to the activity and lock state back here, where the path is
 * stored in pendingUnlockPath. A completed interstitial then hides the overlay and marks that path
 * unlocked.
 */
package com.ZennoRa.App.UiTab;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.UnlockManager;
import com.ZennoRa.App.Adapter.CategoryAdapter;
import com.ZennoRa.App.Adapter.DetailTabStickerAdapter;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.interstitial.InterstitialAd;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;

/**
 * Quản lý các thành phần trong trang chọn sticker.
 */

public class TabSticker implements View.OnClickListener, ViewTouchListener, CategoryAdapter.CategoryListener {
    private final String tag = "TabSticker";
    private PhotoEditorActivity activity;

    @BindView(R.id.btnDoneTabSticker) ImageView btnDoneTabSticker;
    @BindView(R.id.layoutMainTabSticker) RelativeLayout layoutMainTabSticker;
    @BindView(R.id.listSticker) GridView gridViewDetailSticker;

    @BindView(R.id.layoutWatchAdToUnlock) FrameLayout layoutWatchAdToUnlock;
    @BindView(R.id.btnWatchAdToUnlockForSticker) ImageView btnWatchAdToUnlockForSticker;
    @BindView(R.id.recycleListCategorySticker) RecyclerView recycleListCategorySticker;

    private LinearLayoutManager categoryLayoutManager;
    private CategoryAdapter categoryAdapter;
    /**
     * Screen width divided by 8.5; it sets the Done button width, the category row height and the
     * size passed to CategoryAdapter.
     */
    private int itemSize = 0;
    private DetailTabStickerAdapter stickerAdapter;

    // Path của sticker sẽ được gỡ khóa
    private String pendingUnlockPath = "";

    public TabSticker(PhotoEditorActivity activity) {
        this.activity = activity;

        // Binds against the activity's content, so all these ids must exist in the activity's
        // layout.
        ButterKnife.bind(this, activity);

        // For a 1080 px wide screen: 1080 / 8.5 = 127.05, truncated to 127.
        itemSize = (int) ((float) ScreenUtil.screenWidth / 8.5f);
        // Keeps a 104:70 shape, so 127 * 70 / 104 = 85 px.
        int doneHeight = itemSize * 70 / 104;

        btnDoneTabSticker.getLayoutParams().width = itemSize;
        btnDoneTabSticker.getLayoutParams().height = doneHeight;
        recycleListCategorySticker.getLayoutParams().height = itemSize;

        // Chiều cao gridView sticker bằng 30% chiều cao màn hình
        int height = (int) (ScreenUtil.screenHeight / 100.0f * 30);
        // A 1920 px tall screen gives a 576 px grid.
        gridViewDetailSticker.getLayoutParams().height = height;

        // Ẩn tab sticker khi bấm nút Done
        AdManager.getInstance().setTouchListener(btnDoneTabSticker, new ViewTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                // Hides this tab first, then asks the activity to hide every tab and clear the
                // bottom toolbar's selection.
                setLayoutVisibility(View.GONE);
                activity.hideAllTabs();
                activity.toolsMasterBottom.clearSelection();
            }
        });

        int buttonWidth = (int) (ScreenUtil.screenWidth / 100.0f * 60);
        // 60% of a 1080 px width is 648, and 648 * 80 / 456 = 113 px, which keeps a 456:80 shape.
        int buttonHeight = buttonWidth * 80 / 456;

        btnWatchAdToUnlockForSticker.getLayoutParams().width = buttonWidth;
        btnWatchAdToUnlockForSticker.getLayoutParams().height = buttonHeight;
        AdManager.getInstance().setTouchListener(btnWatchAdToUnlockForSticker, this);

        // Setting a click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching views behind it.
        layoutWatchAdToUnlock.setOnClickListener(this);

        setupCategories();
    }

    /* Thiết lập category, detail category */
    private void setupCategories() {
        recycleListCategorySticker.setHasFixedSize(true);
        categoryLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recycleListCategorySticker.setLayoutManager(categoryLayoutManager);

        loadCategories();
    }

    /* Tải danh sách các nhóm sticker */
    private void loadCategories() {
        // Built before the initial grid load; category taps come back through onStickerClick.
        categoryAdapter = new CategoryAdapter(activity, itemSize);
        categoryAdapter.setOnStickerClickListener(this);
        recycleListCategorySticker.setAdapter(categoryAdapter);

        try {
            String[] list = activity.getAssets().list("sticker");
            // Only the first entry is loaded, and an empty folder leaves the grid without an
            // adapter.
            if (list.length > 0)
                loadStickers(list[0]);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(tag, "initData IOException = " + e.toString());
        }
    }

    /* Nếu đang hiển thị thì ẩn tab stickers và trả về true */
    public boolean hideIfShown() {
        // isShown also requires every ancestor to be visible and the view to be attached, so this
        // can return false even when the layout's own visibility is VISIBLE.
        if (layoutMainTabSticker.isShown()) {
            setLayoutVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /* Hiển thị tab sticker */
    public void setLayoutVisibility(final int visibility) {
        // Checked before deferring, so asking for the current state does nothing; only showing
        // fades in.
        if (layoutMainTabSticker.getVisibility() == visibility)
            return;

        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                layoutMainTabSticker.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    layoutMainTabSticker.startAnimation(anim);
                }
            }
        });
    }

    /* Khi nhóm sticker được chọn */
    @Override
    public void onStickerClick(String categoryPath) {
        loadStickers(categoryPath);
    }

    /* Tải các sticker theo đường dẫn */
    private void loadStickers(String path) {
        // A new adapter is built on each call and replaces the previous category's grid content.
        stickerAdapter = new DetailTabStickerAdapter(activity, path,
                new DetailTabStickerAdapter.StickerSelectListener() {
            @Override
            public void onStickerSelected(String stickerPath) {
                Logger.e(tag, "Sticker click path = " + stickerPath);
                activity.addStickerFromAsset(stickerPath);
            }

            @Override
            public void onStickerLockState(boolean locked, String path) {
                // The path is recorded before the overlay is toggled, so the unlock button acts on
                // the sticker reported last.
                pendingUnlockPath = path;
                if (locked) {
                    layoutWatchAdToUnlock.setVisibility(View.VISIBLE);
                } else {
                    layoutWatchAdToUnlock.setVisibility(View.GONE);
                }
            }
        });
        gridViewDetailSticker.setAdapter(stickerAdapter);
        Logger.e(tag, "loadDetailTabSticker");
    }

    /* Khi nhấn vào nút xem quảng cáo để mở khóa */
    @Override
    public void onTouch(View v, MotionEvent event) {
        // Nothing here changes unless onCompleted is called.
        activity.loadInterstitialAd(new InterstitialAd.AdAction() {
            @Override
            public void onCompleted() {
                layoutWatchAdToUnlock.setVisibility(View.GONE);
                // Skipped while no path is pending; clearing the path afterwards keeps a later ad
                // from unlocking the same path again.
                if (pendingUnlockPath.length() != 0) {
                    UnlockManager.setUnlocked(pendingUnlockPath, true);
                    pendingUnlockPath = "";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
