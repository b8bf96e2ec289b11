/*
 * Displays one photo from a list of files passed in the intent, starting at the file whose
 * absolute path matches the selected path, and steps through the list with previous and next
 * buttons. The list and the index are the shared state: onCreate fills both, the click handler
 * moves the index within bounds, and showPhoto redraws the counter and the image for the current
 * index.
 */
package com.ZennoRa.App.MainUiActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.util.List;

/**
 * Shows the photo picked in the gallery and moves to the previous or next one of the gallery's
 * sorted list.
 */
public class PhotoDetailActivity extends BaseActivity implements View.OnClickListener {

    private List<File> photoFiles;
    private int position = 0;

    private ImageView imagePhoto;
    private TextView txtPosition;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        imagePhoto = (ImageView) findViewById(R.id.imagePhotoDetail);
        txtPosition = (TextView) findViewById(R.id.txtPositionDetail);
        findViewById(R.id.btnPreviousDetail).setOnClickListener(this);
        findViewById(R.id.btnNextDetail).setOnClickListener(this);

        // If no file matches the path, position stays 0 and the first photo shows; with duplicate
        // paths the last match wins.
        photoFiles = (List<File>) getIntent().getSerializableExtra("KEY_LIST_FILE_PHOTO_GALLERY");
        String path = getIntent().getStringExtra("KEY_IMAGE_PHOTO_GALLERY_SELECT");
        for (int i = 0; i < photoFiles.size(); i++) {
            if (photoFiles.get(i).getAbsolutePath().equals(path)) {
                position = i;
            }
        }
        showPhoto();
    }

    private void showPhoto() {
        // The counter is one-based: index 0 of 5 photos reads "1 / 5".
        txtPosition.setText((position + 1) + " / " + photoFiles.size());
        Glide.with(this).load(photoFiles.get(position)).into(imagePhoto);
    }

    @Override
    public void onClick(View view) {
        // The first and last photos stay put at the ends of the list.
        if (view.getId() == R.id.btnPreviousDetail && position > 0) {
            position--;
        } else if (view.getId() == R.id.btnNextDetail && position < photoFiles.size() - 1) {
            position++;
        }
        showPhoto();
    }
}
