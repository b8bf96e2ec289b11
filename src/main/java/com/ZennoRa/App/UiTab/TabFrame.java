/*
 * Shows the frame picker as a horizontal strip of thumbnails and reports the tapped frame back to
 * the editor activity. The constructor binds the views and sizes the thumbnails from the screen
 * height. It then posts the creation of the adapter so that it runs after the strip exists.
 * FrameAdapter loads frame_N.png from the frame asset folder for each position and passes the
 * relative asset path plus N to the FrameSelectListener, which is the activity itself. Visibility
 * changes go through AdManager.runWhenReady and fade in only when the strip becomes visible.
 */
package com.ZennoRa.App.UiTab;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.ImageLoadCallback;
import com.CustomLib.callback.ViewTouchListener;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.model.FrameModel;
import com.ZennoRa.App.listener.FrameSelectListener;
import com.couplephotoframe.coupleframe.R;

import java.util.Locale;

/**
 * Quản lý danh sách các khung ảnh.
 */
public class TabFrame {
    /**
     * The owning editor, which also supplies the context for inflation, image loading and
     * animations.
     */
    private PhotoEditorActivity activity;

    private float percentMargin = 12; // % chiều cao màn hình
    private int spacing;
    /**
     * Fixed pixel height of every thumbnail, set in initViews before the adapter is built.
     */
    private int thumbHeight;
    private FrameSelectListener frameListener;

    @BindView(R.id.horizontal_recycler_view) RecyclerView recyclerViewListFrame;
    @BindView(R.id.layoutListFrame) RelativeLayout layoutListFrame;
    @BindView(R.id.loadingListFrame) ProgressBar loadingListFrame;

    public TabFrame(final PhotoEditorActivity activity, View parent, final FrameModel model) {
        this.activity = activity;
        // This assignment compiles only because PhotoEditorActivity implements
        // FrameSelectListener, so frame taps are delivered to the editor.
        frameListener = activity;

        // Must run first, because the posted runnable below reads both the bound RecyclerView and
        // thumbHeight.
        initViews(parent);

        // Chờ layout được tạo rồi khởi tạo adapter với kích thước phù hợp
        recyclerViewListFrame.post(new Runnable() {
            @Override
            public void run() {
                // Horizontal and not reversed, so frame 1 sits at the start of the strip.
                recyclerViewListFrame.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                // thumbHeight fixes each thumbnail's height and the width follows the image's
                // aspect ratio.
                FrameAdapter adapter = new FrameAdapter(activity, model, thumbHeight, frameListener);
                recyclerViewListFrame.setAdapter(adapter);
            }
        });
    }

    private void initViews(View parent) {
        ButterKnife.bind(this, parent);
        // For example, a 1920 px tall screen gives 1920 / 100 * 12 = 230.4, which is truncated to
        // 230 px.
        thumbHeight = (int) ((float) ScreenUtil.screenHeight / 100.0f * percentMargin);
    }

    /* Hiển thị hoặc ẩn list frame */
    public void setLayoutVisibility(final int status) {
        // The current state is compared before anything is deferred, so asking for the state the
        // strip is already in does nothing.
        if (layoutListFrame.getVisibility() == status)
            return;

        AdManager.getInstance().runWhenReady(new AnimationCallback() {
            @Override
            public void run() {
                layoutListFrame.setVisibility(status);
                // Only showing is animated; GONE or INVISIBLE take effect at once.
                if (status == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
                    layoutListFrame.startAnimation(anim);
                }
            }
        });
    }

    /* Ẩn việc chọn frame */
    private void hideLayout() {
        setLayoutVisibility(View.GONE);
    }

    /* ẩn mục chọn frame nếu đang được hiển thị */
    public boolean hideIfShown() {
        // Returns true only when the strip was visible and a hide was requested, and false when
        // there was nothing to hide.
        if (layoutListFrame.getVisibility() == View.VISIBLE) {
            hideLayout();
            return true;
        }

        return false;
    }

    public FrameSelectListener getFrameListener() {
        return frameListener;
    }

    /**
     * The adapter is static, so it holds the activity in its own field; it shows one item per
     * frame image, with the count taken from the model.
     */
    static class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;

            FrameViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView.findViewById(R.id.image_thumb_frame);
            }
        }

        private PhotoEditorActivity activity;
        private FrameModel imageSource; // nguồn dữ liệu cho thumbnail
        private int thumbHeight; // chiều cao của thumbnail
        private FrameSelectListener listener;

        FrameAdapter(PhotoEditorActivity activity, FrameModel imageSource,
                            int thumbHeight, FrameSelectListener listener) {
            this.activity = activity;
            this.imageSource = imageSource;
            this.thumbHeight = thumbHeight;
            this.listener = listener;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        public FrameViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching, because RecyclerView adds the item view itself; parent
            // is passed only so the root's layout params are resolved.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_frame, parent, false);
            return new FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            bindThumb(holder, position);
        }

        /**
         * Runs on every bind, including recycled holders, so the image request and the touch
         * listener are set again for the new position.
         */
        public void bindThumb(final FrameViewHolder holder, int pos) {
            // Positions are zero-based while asset files start at 1, so position 0 maps to
            // frame_1.png.
            final int frameNumber = pos + 1;
            final String assetUri = String.format(Locale.US, "file:///android_asset/frame/frame_%d.png", frameNumber); // kèm file:// phía trước
            final String assetPath = String.format(Locale.US, "frame/frame_%d.png", frameNumber);

            ResourceUtil.loadImage(activity, holder.thumbView, assetUri, new ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap b) {
                    // Chiều cao cố định, chiều rộng giữ tỉ lệ ảnh
                    int height = thumbHeight;
                    // Multiplies before dividing to keep integer precision: a 400 x 200 bitmap
                    // with thumbHeight 230 gives 230 * 400 / 200 = 460 px wide.
                    int width = height * b.getWidth() / b.getHeight();
                    holder.thumbView.getLayoutParams().width = width;
                    holder.thumbView.getLayoutParams().height = height;

                    Animation anim = AnimationUtils.loadAnimation(activity,R.anim.fade_in);
                    holder.thumbView.startAnimation(anim);
                }

                @Override
                public void onLoadFailed() {

                }
            });

            // frameNumber and assetPath are captured per bind, so a recycled view reports the
            // frame of its current position.
            AdManager.getInstance().setTouchListener(holder.thumbView, new ViewTouchListener() {
                @Override
                public void onTouch(View v, MotionEvent event) {
                    // Chọn frame
                    if (listener != null)
                        listener.onFrameSelected(assetPath, frameNumber);
                }
            });
        }

        @Override
        public int getItemCount() {
            // This count also bounds frameNumber, so the highest file requested is
            // frame_<total>.png.
            return imageSource.getTotalImage();
        }
    }
}
