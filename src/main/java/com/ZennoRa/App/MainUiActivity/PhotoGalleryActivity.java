/*
 * Lists the images in the app's photo folder as rows grouped by day, newest first, and opens a
 * detail screen for a picked image. Loading starts in onCreate once read-storage permission is
 * held, or after it is granted. It runs again in onResume when the static fileChanged flag is set.
 * showPhotoList clears the rows, cancels any earlier load and starts a task through AdManager. The
 * task's onPostExecute lists and sorts the files, splits them into runs of same-day files in
 * groupedPhotos, and fillRows turns each run into a titled grid row. photoFiles keeps the sorted
 * list so openDetail can pass all of it along with the picked path.
 */
package com.ZennoRa.App.MainUiActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.CustomLib.AdSize;
import com.CustomLib.callback.AnimationCallback;
import com.CustomLib.callback.TaskListener;
import com.CustomLib.callback.BackgroundTask;
import com.CustomLib.callback.TaskRegistrar;
import com.CustomLib.util.AdManager;
import com.CustomLib.util.Logger;
import com.CustomLib.util.ToastUtil;
import com.ZennoRa.App.AppConstants;
import com.ZennoRa.App.Adapter.PhotoGalleryAdapter;
import com.ZennoRa.App.UiCustomViewAndroid.CustomGridView;
import com.ZennoRa.App.UiTab.ToolsTop;
import com.ZennoRa.App.Util.AppUtils;
import com.ZennoRa.App.Util.ScreenUtil;
import com.ZennoRa.App.listener.ActivityCallback;
import com.ZennoRa.App.listener.OnItemPickListener;
import com.ads.AdStore;
import com.couplephotoframe.coupleframe.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PhotoGalleryActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        OnItemPickListener, ActivityCallback {

    private static final String TAG = "PhotoGalleryActivity";

    /**
     * Request code matched in onRequestPermissionsResult; results with other codes are ignored
     * there.
     */
    private static final int REQUEST_CODE_STORAGE = 1111;

    private ToolsTop toolsTop;

    // fill all image to adapter
    private List<File> photoFiles;

    // key = group index, value = images taken on the same day
    private HashMap<Integer, ArrayList<File>> groupedPhotos;

    /**
     * Checked in onResume: when true, the rows are rebuilt and the flag is reset, so each setting
     * causes one reload. Being static, it is shared by every instance of this activity.
     */
    public static boolean fileChanged = false;

    /**
     * Handle of the current load, stored through the TaskRegistrar callback so a new load or
     * onDestroy can cancel it.
     */
    private BackgroundTask loadTask;

    @BindView(R.id.layoutContainer)
    LinearLayout layoutContainer;

    @BindView(R.id.layoutAds)
    LinearLayout layoutAds;

    /**
     * Time-based key under which the bottom ad is loaded in onCreate and unregistered from AdStore
     * in onDestroy.
     */
    public final String uniqueId = "" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        ButterKnife.bind(this);

        toolsTop = new ToolsTop(this);
        toolsTop.setTopBarCallback(this);
        String title = getResources().getString(R.string.text_title_gallery);
        toolsTop.setTitle(title);
        toolsTop.getBtnSaveTopBar().setVisibility(View.GONE);

        // check storage permission
        if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Without permission, loading waits for onRequestPermissionsResult.
            loadPhotos();
        } else {
            requestStoragePermission();
        }

        if (AdManager.getInstance().shouldShowAds(this)) {
            MenuNative.loadBorderedAd(this, AdSize.HEIGHT_LARGER, layoutAds, uniqueId);
        }
    }

    private void requestStoragePermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_STORAGE);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_STORAGE) {
            if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadPhotos();
            } else {
                // After a denial, false here means the system will no longer prompt, so the
                // settings dialog is shown; true allows a rationale before asking again.
                boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!shouldShowRationale) {
                    AppUtils.showPermissionSettingsDialog(this);
                } else {
                    showPermissionRationale();
                }
            }
        }
    }

    private void showPermissionRationale() {
        // The dialog button requests permission again, which returns through
        // onRequestPermissionsResult.
        AppUtils.showPermissionDeniedDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        });
    }

    private void loadPhotos() {
        // Any exception while building the list is shown as a toast instead of closing the screen;
        // a null message shows as "null".
        try {
            showPhotoList();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("" + e.getMessage());
        }
    }

    @SuppressLint("UseSparseArrays")
    private void showPhotoList() {
        if (layoutContainer == null) {
            return;
        }
        Logger.d(TAG, "call showListPhoto");

        // A fresh map for each load keeps groups from an earlier listing out of the new rows.
        groupedPhotos = new HashMap<>();
        layoutContainer.removeAllViews();
        // A load still running belongs to the cleared list, so it is cancelled before its rows come.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        AdManager.getInstance().runInBackground(new TaskListener() {
            @Override
            public void doInBackground(boolean isInBgThread) {

            }

            @Override
            public void onPostExecute(BackgroundTask task) {
                // Listing, sorting, grouping and row building all run in this onPostExecute
                // callback.
                final File[] arrayFiles = listPhotoFiles();
                // A missing folder gives null and a folder without matching files gives an empty
                // array; either way a no-photo toast is queued and the screen finishes without
                // rows.
                if (arrayFiles == null || arrayFiles.length <= 0) {
                    AdManager.getInstance().runWhenReady(new AnimationCallback() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.message_no_photo);
                        }
                    });
                    finish();
                    return;
                }
                List<File> filesList = Arrays.asList(arrayFiles);
                // Arrays.asList is fixed-size, so it is copied into an ArrayList before sorting;
                // the ArrayList is also the Serializable list that openDetail passes on.
                photoFiles = new ArrayList<File>(filesList);
                // Sort LIST file, newest first
                Collections.sort(photoFiles, new Comparator<File>() {
                    // Sorts descending by lastModified, so times 300, 100, 200 come out as 300,
                    // 200, 100. A pair with a missing file compares as equal, and the stable sort
                    // keeps their existing relative order.
                    public int compare(File file1, File file2) {
                        if (!file1.exists() || !file2.exists()) {
                            return 0;
                        } else {
                            if (file1.lastModified() > file2.lastModified()) {
                                return -1;
                            } else if (file1.lastModified() < file2.lastModified()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });


                // Grouping walks the sorted list once. A file joins the current group when it
                // shares the calendar day of the file before it; otherwise the current group is
                // stored under numberOfGroup and a new one starts. For example, files from days D,
                // D and D-2 give {0:[a, b], 1:[c]}, so the keys run from 0 without gaps.
                File previousImage = null;

                int numberOfGroup = 0;
                ArrayList<File> currentListImage = new ArrayList<>();

                for (File photo : photoFiles) {
                    // 1 - add image to current group
                    // 2 - create new group and add image to new group
                    // First image
                    if (previousImage == null) {
                        previousImage = photo;
                        currentListImage.add(photo);
                        continue;
                    }

                    Date nextDate = new Date(photo.lastModified());
                    Date previousDate = new Date(previousImage.lastModified());

                    // Sorting newest first places same-day files next to each other, so comparing
                    // each file with the one before it is enough.
                    if (isSameDay(nextDate, previousDate)) {
                        currentListImage.add(photo);

                    } else {
                        groupedPhotos.put(numberOfGroup, currentListImage);
                        //create new group
                        numberOfGroup++;

                        currentListImage = new ArrayList<>();
                        currentListImage.add(photo);
                    }
                    previousImage = photo;

                }
                // The last group is never stored inside the loop, so it is stored here; the list
                // is non-empty at this point, so this group holds at least one file.
                groupedPhotos.put(numberOfGroup, currentListImage);
                // Load and fill adapter LIST image
                fillRows(groupedPhotos);
            }
        }, new TaskRegistrar() {
            @Override
            public void onTaskCreated(BackgroundTask task) {
                loadTask = task;
            }
        });


    }

    // same group, this image same with previous image
    private boolean isSameDay(Date nextDate, Date previousDate) {

        // Compares day of month, month and year in the default time zone, using a fresh Calendar
        // for each date. Two times hours apart on the same day match, while 23:59 and 00:01 on the
        // next day do not.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        int dayNextDate = calendar.get(Calendar.DAY_OF_MONTH);
        int monthNextDate = calendar.get(Calendar.MONTH);
        int yearNextDate = calendar.get(Calendar.YEAR);

        calendar = Calendar.getInstance();
        calendar.setTime(previousDate);
        int dayPreviousDate = calendar.get(Calendar.DAY_OF_MONTH);
        int monthPreviousDate = calendar.get(Calendar.MONTH);
        int yearPreviousDate = calendar.get(Calendar.YEAR);

        Logger.d(TAG, " ");
        Logger.d(TAG, "Date 1 : day1 = " + dayNextDate + "\t month = " + monthNextDate + "\tyear = " + yearNextDate);
        Logger.d(TAG, "Date 2 : day2 = " + dayPreviousDate + "\t month = " + monthPreviousDate + "\tyear = " + yearPreviousDate);
        Logger.d(TAG, " ");
        Logger.d(TAG, " ");

        return dayNextDate == dayPreviousDate && monthNextDate == monthPreviousDate && yearNextDate == yearPreviousDate;
    }

    public String formatDateTitle(File nextImage) {
        Date d = new Date(nextImage.lastModified());
        // The month name is spelled out in the default locale, giving text of the form "<month
        // name> <day>, <year>" taken from the file's modification time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM"); // the month name (e.g. June)
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        String month = sdf.format(d);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);// year number

        return month + " " + day + ", " + year;
    }

    private void fillRows(HashMap<Integer, ArrayList<File>> photoGroups) {
        // A null or empty map leaves the container empty.
        if (photoGroups == null || photoGroups.size() == 0) {
            return;
        }
        Logger.d(TAG, "fillData 1");
        // Reads keys 0 to size-1, matching the group numbers built in onPostExecute, so groups
        // must be keyed consecutively from 0.
        for (int i = 0; i < photoGroups.size(); i++) {
            ArrayList<File> groupFiles = photoGroups.get(i);
            if (groupFiles == null || groupFiles.size() <= 0) {
                continue;
            }
            Logger.d(TAG, "fillData 2");

            // Each grid cell is a third of the screen width, truncated; for example, 1080 px gives
            // 360.
            int widthItemView = (int) (ScreenUtil.screenWidth / 3.0F);
            // init ItemAdapter
            final PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(this, groupFiles, widthItemView);
            adapter.setListener(this);
            // init RowView
            @SuppressLint("InflateParams")
            final LinearLayout row = (LinearLayout) View.inflate(this, R.layout.row_photo_gallery, null);
            CustomGridView gridView = row.findViewById(R.id.gridView);
            gridView.setAdapter(adapter);
            // The first file of a group is its newest, and it shares its day with all the other
            // files in the group.
            String title = formatDateTitle(groupFiles.get(0));

            TextView txtTitle = row.findViewById(R.id.titleRow);
            txtTitle.setText(title);
            // after ad
            AdManager.getInstance().runWhenReady(new AnimationCallback() {
                @Override
                public void run() {
                    // The row is attached only when AdManager runs this callback, not when it is
                    // built.
                    layoutContainer.addView(row);
                    Logger.d(TAG, "Add row_photo_gallery ");
                }
            });

        }
    }

    private File[] listPhotoFiles() {
        File[] imageFiles;

        // A missing folder returns null, which onPostExecute treats like an empty folder.
        File photoFolder = new File(AppConstants.sdcardRootPath);

        if (!photoFolder.exists()) {
            return null;
        }

        imageFiles = photoFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // File extend that accept
                for (String extension : AppConstants.imageExtensions) {
                    // endsWith is case-sensitive, so a name matches only if its ending has the
                    // same case as an entry in AdStore's extension list.
                    if (name.endsWith(extension)) {
                        return true;
                    }

                }
                return false;
            }
        });

        if (imageFiles != null) {
            // Arrays.asList writes through to the array, so this reverses imageFiles in place;
            // after the later stable sort by time, this reversed order survives only among files
            // with equal times.
            Collections.reverse(Arrays.asList(imageFiles));
        }

        return imageFiles;
    }

    private void openDetail(String imageDetailName) {

        Bundle b = new Bundle();
        b.putString("KEY_IMAGE_PHOTO_GALLERY_SELECT", imageDetailName);
        // The detail screen receives the picked path plus every listed photo, not just the picked
        // photo's group.
        b.putSerializable("KEY_LIST_FILE_PHOTO_GALLERY", (Serializable) photoFiles);
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "FILE CHANGED: " + fileChanged);
        if (fileChanged) {
            // Reloads and then resets the flag, so a change flagged while the screen was away
            // triggers one rebuild on return.
            loadPhotos();

            fileChanged = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdStore.getInstance().unregister(uniqueId);

        // Cancels a load still in progress when the screen is destroyed.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void handleBack() {
        onBackPressed();
    }

    @Override
    public void onPathPicked(String photoPath) {
        // A picked photo opens the detail screen without finishing this one, so the gallery stays
        // on the back stack.
        openDetail(photoPath);
    }

    @Override
    public void onPositionSelected(int position) {

    }

    @Override
    public void onDismissed() {

    }

}
