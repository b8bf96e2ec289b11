/*
 * Shows image files as square cells of itemSize pixels, one per list entry in list order. getView
 * loads each file from its absolute path into the cell's image. When a cell is tapped, it passes
 * that same path to the listener set through setListener, checking for null at click time. The
 * adapter keeps the given list itself, so getCount reflects its size whenever the view asks.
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
import com.ZennoRa.App.listener.OnItemPickListener;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoGalleryAdapter extends BaseAdapter {

    private BaseActivity activity;
    private ArrayList<File> files;
    private int itemSize = 0;

    private OnItemPickListener listener;

    public PhotoGalleryAdapter(BaseActivity activity, ArrayList<File> files, int itemSize) {
        this.activity = activity;
        this.files = files;
        this.itemSize = itemSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row without reusing convertView, then forces the container to
        // itemSize by itemSize before the image is loaded.
        FrameLayout root = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_photo_gallery, parent, false);
        GalleryViewHolder holder = new GalleryViewHolder(root);

        holder.container.getLayoutParams().width = itemSize;
        holder.container.getLayoutParams().height = itemSize;

        // The path is captured when the row is built, so a tap reports the file that was at this
        // position then, even if the list changes later.
        final String path = files.get(position).getAbsolutePath();
        ResourceUtil.loadImage(activity, holder.photo, path, new ImageLoadCallback() {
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
                if (listener != null)
                    listener.onPathPicked(path);
            }
        });

        return root;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The holder only caches the two child views; the adapter builds a new one on every getView
     * call rather than storing it on the row.
     */
    public static class GalleryViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public ImageView photo;

        public GalleryViewHolder(FrameLayout root) {
            super(root);
            container = (FrameLayout) root.findViewById(R.id.layoutContainerItemRowPhoto);
            photo = (ImageView) root.findViewById(R.id.imagePhoto);
        }
    }

    public void setListener(OnItemPickListener listener) {
        this.listener = listener;
    }
}
