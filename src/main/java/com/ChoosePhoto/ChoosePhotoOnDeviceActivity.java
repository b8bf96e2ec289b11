/*
 * Reads the limits and the mode from the starting intent, then fills a grid with image paths found
 * on shared storage once read permission is held. It answers taps by mode. In single mode a tap
 * finishes at once. In multi mode a tap toggles the path in picked, and Done checks the minimum
 * before returning a copy. The photos and picked lists are shared between the activity and its
 * inner adapter, which reads both on every getView. Each change to them is followed by
 * notifyDataSetChanged so the cells and their order badges are redrawn.
 */
package com.ChoosePhoto;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.couplephotoframe.coupleframe.R;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.MainUiActivity.BaseActivity;
import com.ZennoRa.App.Util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists the photos of the device's shared Pictures and camera folders. Action 1 returns the tapped
 * photo as KEY_PATH_IMAGE_RESULT; action 0 picks between KEY_LIMIT_MIN_IMAGE and KEY_LIMIT_MAX_IMAGE
 * photos in tap order and returns them as KEY_DATA_RESULT on Done. Back returns nothing.
 */
public class ChoosePhotoOnDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Sent with the permission request and matched when the result comes back; results for any
     * other request code are ignored.
     */
    private static final int REQUEST_CODE_STORAGE = 1111;
    /**
     * Absolute paths in the newest-first order that loadPhotos builds; a grid position is an index
     * into this list.
     */
    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * Paths picked in multi mode, in tap order; a path's index plus one is the number drawn on its
     * cell.
     */
    private final ArrayList<String> picked = new ArrayList<>();
    private int maxImage;
    private int minImage;
    private int action;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);
        // Without extras the screen allows 9 photos at most and 2 at least, and action 1, so a
        // caller that sets no KEY_ACTION gets the single-tap mode.
        maxImage = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 9);
        minImage = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 2);
        action = getIntent().getIntExtra("KEY_ACTION", 1);

        ((TextView) findViewById(R.id.txtTitleTopBar)).setText(R.string.choose_photo_title);
        findViewById(R.id.btnBackTopBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView btnDone = (TextView) findViewById(R.id.btnSaveTopBar);
        btnDone.setText(R.string.text_done_button_top);
        // Only multi mode needs Done; single mode finishes on the tap itself.
        btnDone.setVisibility(action == 0 ? View.VISIBLE : View.GONE);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });

        GridView grid = (GridView) findViewById(R.id.gridChoosePhoto);
        // The empty view shows while photos is empty: before permission is granted, and when no
        // image is found.
        grid.setEmptyView(findViewById(R.id.txtEmptyChoosePhoto));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        // Without the permission nothing is scanned here; the grid stays empty until the
        // permission result loads it.
        if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadPhotos();
        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadPhotos();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // A denial for which the system will no longer show a rationale can only be undone
                // in settings. Otherwise the denied dialog's button asks again, and that can
                // repeat.
                AppUtils.showPermissionSettingsDialog(this);
            } else {
                AppUtils.showPermissionDeniedDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestStoragePermission();
                    }
                });
            }
        }
    }

    /** Image files in Pictures and DCIM and in their direct sub-folders, newest first. */
    private void loadPhotos() {
        ArrayList<File> files = new ArrayList<>();
        // Each root is scanned one level deep: files directly in it, and files directly in its
        // sub-folders. DCIM/Camera/a.jpg is found, but DCIM/Camera/x/b.jpg is not.
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] entries = Environment.getExternalStoragePublicDirectory(type).listFiles();
            // listFiles gives null for a missing or unreadable folder; skipping it still lets the
            // other root be scanned.
            if (entries == null) continue;
            for (File entry : entries) {
                File[] children = entry.isDirectory() ? entry.listFiles() : new File[]{entry};
                // An unreadable sub-folder is skipped the same way.
                if (children == null) continue;
                for (File file : children) {
                    if (file.isFile() && isImage(file.getName())) files.add(file);
                }
            }
        }
        // Comparing b to a gives descending modification time. Collections.sort is stable, so
        // files with equal times keep their scan order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Cleared first so a second load does not add the same paths twice.
        photos.clear();
        for (File file : files) photos.add(file.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    private static boolean isImage(String name) {
        // Lower-casing with Locale.US makes the test independent of the device language. "IMG.JPG"
        // becomes "img.jpg" and matches a list entry "jpg".
        String lower = name.toLowerCase(Locale.US);
        for (String ext : AppConstants.imageExtensions) {
            // The dot is required, so "photojpg" does not match the extension "jpg".
            if (lower.endsWith("." + ext)) return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = photos.get(position);
        // Single mode returns the tapped path at once; the picked list is not used.
        if (action == 1) {
            setResult(RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
            finish();
        } else if (picked.remove(path)) {
            // remove returned true, so the path was already picked and this tap unpicks it. Later
            // picks renumber: with A, B, C picked, unpicking B makes C show 2.
            adapter.notifyDataSetChanged();
        } else if (picked.size() >= maxImage) {
            Toast.makeText(this, getString(R.string.choose_photo_max, maxImage), Toast.LENGTH_SHORT).show();
        } else {
            picked.add(path);
            adapter.notifyDataSetChanged();
        }
    }

    private void returnPicked() {
        // The minimum is only checked here; taps may leave fewer picked in the meantime.
        if (picked.size() < minImage) {
            Toast.makeText(this, getString(R.string.choose_photo_min, minImage), Toast.LENGTH_SHORT).show();
            return;
        }
        // The result carries a copy of picked, in tap order.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(picked)));
        finish();
    }

    /** One cell per photo; a picked photo shows its place in the pick order over it. */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public String getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and a new one is inflated only when the grid has none to
            // give.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_choose_photo, parent, false);
            }
            String path = photos.get(position);
            Glide.with(ChoosePhotoOnDeviceActivity.this).load(new File(path)).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.imgChoosePhoto));
            TextView txtOrder = (TextView) convertView.findViewById(R.id.txtOrderChoosePhoto);
            // indexOf gives -1 for an unpicked path, which hides the badge. The text is still set,
            // to "0", while it is hidden.
            int order = picked.indexOf(path);
            txtOrder.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            txtOrder.setText(String.valueOf(order + 1));
            return convertView;
        }
    }
}
