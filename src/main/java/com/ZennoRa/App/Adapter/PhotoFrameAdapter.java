/*
 * Supplies a grid or list with one square cell per numbered frame image in the app assets,
 * covering the lowest start to the highest end of the given FrameDefine ranges. getView turns a
 * row position into a frame number by adding startNumber. It loads that asset into the cell's
 * image. On tap it reports the number and the asset-relative path to the listener set through
 * setListener. The listener is read at click time, so it may be set after the adapter is attached.
 */
package com.ZennoRa.App.Adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.CustomLib.callback.ImageLoadCallback;
import com.CustomLib.util.ResourceUtil;
import com.ZennoRa.App.MainUiActivity.BaseActivity;
import com.ZennoRa.App.model.FrameDefine;
import com.ZennoRa.App.listener.OnItemPickListener;
import com.couplephotoframe.coupleframe.R;

import java.util.List;
import java.util.Locale;

public class PhotoFrameAdapter extends BaseAdapter {

    private BaseActivity activity;
    private int count = 0;
    private int startNumber = 0;
    private int imageSize = 0;

    private OnItemPickListener listener;

    public PhotoFrameAdapter(BaseActivity activity, List<FrameDefine> list, int imageSize) {
        this.activity = activity;
        this.imageSize = imageSize;
        startNumber = list.get(0).getStart();
        // The span runs from the first element's start to the last element's end, inclusive, so
        // ranges 1–20 and 21–40 give count 40 and positions 0–39. The list must not be empty,
        // since get(0) is read unconditionally.
        count = list.get(list.size() - 1).getEnd() - list.get(0).getStart() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so each cell gets its
        // size, image and click handler set afresh here.
        FrameLayout root = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_photo_frame, parent, false);
        FrameViewHolder holder = new FrameViewHolder(root);

        holder.container.getLayoutParams().width = imageSize;
        holder.container.getLayoutParams().height = imageSize;

        final int frameNumber = startNumber + position;
        final String framePath = String.format(Locale.US, "file:///android_asset/frame/frame_%d.png", frameNumber);
        final String relativeFramePath = String.format(Locale.US, "frame/frame_%d.png", frameNumber);

        ResourceUtil.loadImage(activity, holder.photo, framePath, new ImageLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {

            }

            @Override
            public void onLoadFailed() {

            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is reported before the path, and neither is sent when no listener has
                // been set.
                if (listener != null) {
                    listener.onPositionSelected(frameNumber);
                    listener.onPathPicked(relativeFramePath);
                }

            }
        });

        return root;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public ImageView photo;

        public FrameViewHolder(FrameLayout root) {
            super(root);
            container = (FrameLayout) root.findViewById(R.id.layoutContainerItemRowPhoto);
            photo = (ImageView) root.findViewById(R.id.imagePhoto);
        }
    }

    public void setListener(OnItemPickListener listener) {
        this.listener = listener;
    }
}
