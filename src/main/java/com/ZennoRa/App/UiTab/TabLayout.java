/*
 * Builds the layout picker, a row of square thumbnails with one item per file in
 * assets/layout/<groupId>; tapping an item reports its 1-based index to the LayoutSelectListener.
 * Construction binds the views, sizes the row from the screen height and starts loadLayouts.
 * Inside an AdManager background task, loadLayouts counts the files and inflates one item per
 * file, and onPostExecute then swaps the spinner for the filled container. Each item's image is
 * fetched with Glide from assets and scaled to the item size. The task handle arrives through a
 * TaskRegistrar callback so that cancelLoad can stop it, and visibility changes are deferred and
 * fade in on show.
 */
package com.ZennoRa.App.UiTab;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.TaskListener;
import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskRegistrar;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.listener.LayoutSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;
import java.util.Locale;

/**
 * Tab for choosing layouts.
 */

public class TabLayout implements ViewTouchListener {

    private PhotoEditorActivity activity;

    @BindView(R.id.layoutListLayout) RelativeLayout layoutListLayout;
    @BindView(R.id.loadingListLayout) ProgressBar loadingListLayout;
    @BindView(R.id.listLayout) LinearLayout listLayout;

    private float percentMargin = 12; // % chiều cao màn hình
    private int listHeight;
    private int itemWidth;
    /**
     * Equal to itemWidth, which gives square thumbnails; both values are read later inside the
     * image load callbacks.
     */
    private int itemHeight;
    /**
     * Selects the asset subfolder layout/<id> used both for counting items and for image paths;
     * the constructor replaces the -1 default.
     */
    private int layoutGroupId = -1;

    private LayoutSelectListener layoutSelectListener;
    /**
     * Null until the TaskRegistrar callback fires, which is why cancelLoad checks it.
     */
    private BackgroundTask loadTask;

    public TabLayout(PhotoEditorActivity activity, FrameLayout parent, int layoutGroupId) {
        this.activity = activity;
        this.layoutGroupId = layoutGroupId;
        // The activity itself is registered as the selection listener, so item taps reach the
        // editor.
        setLayoutSelectListener(activity);
        initViews(parent);
    }

    private void initViews(View parent) {
        ButterKnife.bind(this, parent);

        // Thiết lập chiều cao cho list layout
        listHeight = (int) ((float) ScreenUtil.screenHeight / 100.0f * percentMargin);
        // For a 1920 px tall screen: 1920 / 100 * 12 = 230.4, truncated to 230 px.
        listLayout.getLayoutParams().height = listHeight;

        // Thiết lập chiều rộng, chiều cao cho các item trong list
        itemHeight = (int) ((float) listHeight / 100.0f * 70.0f);
        // Continuing that example, 230 / 100 * 70 = 161, so each item is a 161 px square, 70% of
        // the row height.
        itemWidth = itemHeight;

        // Must come after the sizes are set, since the image callbacks it triggers read itemWidth
        // and itemHeight.
        loadLayouts();
    }

    private void loadLayouts() {
        AdManager.getInstance().runInBackground(new TaskListener() {
            // Shared by the two callbacks: doInBackground fills it and onPostExecute attaches it.
            LinearLayout containerLayout;

            @Override
            public void doInBackground(boolean isInBgThread) {
                // Returns 0 when listing the folder fails, which leaves the container empty.
                int layoutCount = countLayouts();

                LayoutInflater layoutInflater = LayoutInflater.from(activity);

                // Thêm linearlayout và thumbnail cho layout
                containerLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_linearlayout, null);
                RelativeLayout item;
                for (int i = 0; i < layoutCount; i++) {
                    item = (RelativeLayout) layoutInflater.inflate(R.layout.item_list_layout, null);
                    // The index is i + 1, so items are numbered 1 to layoutCount, the same numbers
                    // used for the image file names.
                    setupItemClick(item, i + 1);
                    containerLayout.addView(item);
                    loadLayoutImage(item, i + 1);
                }
            }

            @Override
            public void onPostExecute(BackgroundTask task) {
                // The spinner is set GONE and then faded out; the new container is added
                // afterwards and the whole list fades in.
                loadingListLayout.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                loadingListLayout.startAnimation(anim);
                listLayout.addView(containerLayout);
                anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                listLayout.startAnimation(anim);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask loadTask) {
                TabLayout.this.loadTask = loadTask;
            }
        });
    }

    /**
     * Each item's image request is deferred through runWhenReady, and the ImageView is looked up
     * inside the deferred block.
     */
    private void loadLayoutImage(RelativeLayout layout, int imageIndex) {
        final RelativeLayout finalItem = layout;
        final int finalImageIndex = imageIndex;
        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                // Find image view
                final ImageView imageView = (ImageView) finalItem.findViewById(R.id.imageLayout);

                // Load image from asset
                String path = String.format(Locale.US, "file:///android_asset/layout/%d/%d.png", layoutGroupId, finalImageIndex);
                Logger.e("TAG", "displayLayouts path = " + path);

                Glide.with(activity)
                        .load(Uri.parse(path))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                // Scale
                                Bitmap b = AdManager.getInstance().scaleBitmap(resource,
                                        itemHeight, itemHeight);

                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                // The params are set to the square item size so that the view
                                // matches the scaled bitmap.
                                layoutParams.width = itemWidth;
                                layoutParams.height = itemHeight;

                                imageView.setImageBitmap(b);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Failure only falls through to the default handling, and the item
                                // stays in the row with no image set here.
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });

            }
        });
    }

    /* Thiết lập item được bấm vào */
    private void setupItemClick(final RelativeLayout layout, final int newLayoutIndex) {
        // The touch is forwarded through runWhenReady, so the listener is called later, with the
        // 1-based index captured when the item was built.
        AdManager.getInstance().setTouchListener(layout, new ViewTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                AdManager.getInstance().runWhenReady(new AnimationCallback() {
                    @Override
                    public void run() {
                        if (layoutSelectListener != null)
                            layoutSelectListener.onLayoutSelected(newLayoutIndex);
                    }
                });
            }
        });
    }

    /* Tô màu cho hình */
    private void tintImage(ImageView image, int color) {
        // Does nothing when either the view or its drawable is null.
        if (image != null) {
            Drawable drawable = image.getDrawable();
            if (drawable != null) {
                // SRC_ATOP paints the color only over the drawable's non-transparent pixels, so
                // the drawable keeps its shape.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                image.setImageDrawable(drawable);
            }
        }
    }

    /* Trả về số lượng layout trong assets/layout */
    private int countLayouts() {
        int count = 0;

        String path = String.format(Locale.US, "layout/%d", layoutGroupId);
        try {
            // Every entry in the folder counts as one layout.
            String[] list = activity.getAssets().list(path);
            count = list.length;
        } catch (IOException e) {
            // On failure the count stays at 0.
            e.printStackTrace();
        }

        return count;
    }

    /* Hiển thị hoặc ẩn việc chọn layout */
    public void setLayoutVisibility(final int visibility) {
        // Compared before deferring, so a request for the current state does nothing.
        if (layoutListLayout.getVisibility() == visibility)
            return;

        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                layoutListLayout.setVisibility(visibility);
                // Only showing fades in; hiding takes effect at once.
                if (visibility == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    layoutListLayout.startAnimation(anim);
                }
            }
        });
    }

    /* Ẩn việc chọn layout */
    private void hideLayout() {
        setLayoutVisibility(View.GONE);
    }

    /* Ẩn mục chọn layout nếu đang được hiển thị */
    public boolean hideIfShown() {
        // Returns true only when the row was visible and a hide was requested.
        if (layoutListLayout.getVisibility() == View.VISIBLE) {
            hideLayout();
            return true;
        }

        return false;
    }

    public LayoutSelectListener getLayoutSelectListener() {
        return layoutSelectListener;
    }

    public void setLayoutSelectListener(LayoutSelectListener layoutSelectListener) {
        this.layoutSelectListener = layoutSelectListener;
    }

    @Override
    public void onTouch(View v, MotionEvent event) {

    }

    public void cancelLoad() {
        // Does nothing until the registrar callback has stored the task.
        if (loadTask != null) loadTask.cancel(true);
    }
}
