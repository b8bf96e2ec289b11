/*
 * Drives the photo filter strip. On construction it binds views from the activity window and sizes
 * the strip to a tenth of ScreenUtil.screenSize. It then loads one item for each file in the
 * assets filter folder on a background task. Tapping an item reports its 1-based index to the
 * FilterListener, which is the activity, and shows the opacity slider; the slider's progress,
 * scaled by 2.55, becomes the target image's alpha. Tapping Original drops the filter state. When
 * hideListIfShown closes the list, applyFilter pushes filteredBitmap to the target image.
 */
package com.ZennoRa.App.UiTab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.ZennoRa.App.listener.FilterListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.couplephotoframe.coupleframe.R;

import java.io.IOException;

public class TabFilter implements SeekBar.OnSeekBarChangeListener,ViewTouchListener {
	@BindView(R.id.filterOriginal)
	RelativeLayout filterOriginal;
	@BindView(R.id.seekBarAlphaFilter)
	SeekBar seekBarAlphaFilter;
	@BindView(R.id.txtAlphaFilter)
	TextView txtAlphaFilter;
	@BindView(R.id.layoutListFilter)
	RelativeLayout layoutListFilter;
	@BindView(R.id.layoutSeekBar)
	LinearLayout layoutSeekBar;
	@BindView(R.id.loadingListFilter)
	ProgressBar loadingListFilter;
	@BindView(R.id.listFilter)
	LinearLayout listFilter;
	@BindView(R.id.bgOriginFilter)
	ImageView bgOriginFilter;
	@BindView(R.id.txtTitleAlphaFilter)
	TextView txtTitleAlphaFilter;
	private FilterListener filterListener;
	private PhotoEditorActivity activity;
	private ImageView targetImage;
	/**
	 * A placeholder decoded from resources; resetToDefault stretches it to the filtered bitmap's
	 * size.
	 */
	private Bitmap defaultBitmap;
	private Bitmap currentBitmap;
	private Bitmap filteredBitmap;
	private BackgroundTask loadTask;
	/**
	 * Percent of ScreenUtil.screenSize used for the strip height and for each square item.
	 */
	private float sizeRatio = 10.0f;//10%
	private int baseSize;
	private int itemSize;
	private int itemWidth;
	/**
	 * Set only by resetToDefault and never cleared in this class, so after a reset has replaced a
	 * filter, isUnchanged stays false.
	 */
	private boolean changed = false;

	public TabFilter(PhotoEditorActivity activity, ImageView image) {
		this.activity = activity;
		this.targetImage = image;

		defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.mylibsutil_bg_null);
		// Passing the activity here means PhotoEditorActivity implements FilterListener and
		// receives every item pick.
		setListener(activity);

		initViews();
	}

	private void initViews() {
		// Binding against the decor view lets ButterKnife find the tab views anywhere in the
		// activity window; every bound field is null before this line.
		ButterKnife.bind(this, activity.getWindow().getDecorView());
		AdManager.getInstance().setTouchListener(filterOriginal, this);
		seekBarAlphaFilter.setOnSeekBarChangeListener(this);

		// Example: a screenSize of 1080 gives 1080 / 100 * 10 = 108 pixels, used for the strip
		// height and for both sides of each item.
		baseSize = (int) (ScreenUtil.screenSize / 100.0f * sizeRatio);
		listFilter.getLayoutParams().height = baseSize;
		itemSize = baseSize;
		itemWidth = itemSize;
		filterOriginal.getLayoutParams().width = itemWidth;
		filterOriginal.getLayoutParams().height = itemSize;

		layoutSeekBar.setVisibility(View.INVISIBLE);

		loadFilterList();
	}

	private void loadFilterList() {
		AdManager.getInstance().runInBackground(new TaskListener() {
			LinearLayout listLayout;
			@Override
			public void doInBackground(boolean isInBgThread) {
				// Zero when the asset folder cannot be listed, so the loop adds nothing and an
				// empty row is attached.
				int numOfFilters = countFilters();
				listLayout = (LinearLayout) View.inflate(activity,
						R.layout.layout_linearlayout, null);

				for( int i = 0; i < numOfFilters; i++ ) {
					RelativeLayout layout = (RelativeLayout) View.inflate(activity,
							R.layout.item_filter_mainactivity, null);
					// Indices are 1-based to match the asset names filter1.png, filter2.png and so
					// on; with 12 files the items load filter1 to filter12.
					final int finalIndex = i + 1;
					bindItemClick(layout, finalIndex);
					listLayout.addView(layout);
					loadThumbnail(layout,finalIndex);
				}
			}

			@Override
			public void onPostExecute(BackgroundTask task) {
				loadingListFilter.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
				loadingListFilter.startAnimation(anim);

				// The whole row is attached in one step after the background work. loadTask is
				// kept through the registrar below so that cancelLoad can stop it.
				listFilter.addView(listLayout);

				anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
				listFilter.startAnimation(anim);
			}
		}, new TaskRegistrar() {
			@Override
			public void onTaskCreated(BackgroundTask task) {
				TabFilter.this.loadTask = task;
			}
		});
	}

	private void loadThumbnail(RelativeLayout layout, int index) {
		AdManager.getInstance().runWhenReady(new AnimationCallback() {
			@Override
			public void run() {
				ImageView img = (ImageView) layout.findViewById(R.id.image_frame);
				ImageView imgSelected = (ImageView) layout.findViewById(R.id.image_selected);
				ImageView imgIcCheck = (ImageView) layout.findViewById(R.id.image_icon_check);
				LinearLayout layoutBg = (LinearLayout) layout.findViewById(R.id.image_bg);

				// Glide loads the full-size asset, and the callback scales it to an itemSize
				// square, then gives the item and its inner views the same itemWidth by itemSize
				// box.
				Glide.with(activity)
						.load(Uri.parse("file:///android_asset/filter/filter" + index + ".png"))
						.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
								Bitmap newBitmap = AdManager.getInstance().scaleBitmap(resource, itemSize,
										itemSize);

								img.getLayoutParams().width = itemWidth;
								img.getLayoutParams().height = itemSize;
								img.setImageBitmap(newBitmap);

								layoutBg.getLayoutParams().width = itemWidth;
								layoutBg.getLayoutParams().height = itemSize;

								imgSelected.getLayoutParams().width = itemWidth;
								imgSelected.getLayoutParams().height = itemSize;

								layout.getLayoutParams().width = itemWidth;
								layout.getLayoutParams().height = itemSize;

								// The check icon is a quarter of the item width, e.g. 27 pixels
								// for a 108 pixel item, and starts hidden.
								int size = (int) ( itemWidth / 100.0f * 25);
								imgIcCheck.getLayoutParams().width = size;
								imgIcCheck.getLayoutParams().height = size;

								imgIcCheck.setVisibility(View.GONE);
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								super.onLoadFailed(e, errorDrawable);
							}
						});
			}
		});
	}

	private void bindItemClick(RelativeLayout layout, final int filterIndex) {
		AdManager.getInstance().setTouchListener(layout, new ViewTouchListener() {
			@Override
			public void onTouch(View v, MotionEvent ev) {
				AdManager.getInstance().runWhenReady(new AnimationCallback() {
					@Override
					public void run() {
						// The slider below is shown after the listener has been told, and it is
						// shown even when no listener is set.
						if(filterListener != null) {
							filterListener.onFilterSelected(filterIndex);
						}

						layoutSeekBar.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}

	private int countFilters() {
	    try {
			return activity.getAssets().list("filter").length;
		} catch (IOException e) {
	        e.printStackTrace();
		}

		return 0;
	}

	private void setListener(FilterListener listener) {
		this.filterListener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
		if( targetImage != null ) {
			// Maps progress to an alpha by truncation: progress 50 gives 127.5, which becomes 127.
			int alpha = (int) (progress * 2.55f);
			Logger.d("PHOTOFILTER","ALPHA: " + alpha);

			targetImage.setImageAlpha(alpha);
			txtAlphaFilter.setText("" + progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onTouch(View v, MotionEvent ev) {
		// Only filterOriginal is registered with this listener. Tapping it nulls both bitmaps, so
		// isFilterApplied reads false, and asks the activity to hide the filter overlay.
		switch (v.getId()) {
			case R.id.filterOriginal:
				currentBitmap = filteredBitmap = null;
				activity.showPhotoFilterOverlay(false);
				layoutSeekBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Without a filtered bitmap the overlay is hidden. With one, it becomes the current bitmap and
	 * goes onto the target image before the activity previews it. The list is hidden in both
	 * cases.
	 */
	private void applyFilter() {
		if(filteredBitmap == null) {
			activity.showPhotoFilterOverlay(false);
		}
		else {
			currentBitmap = filteredBitmap;

			targetImage.setImageBitmap(filteredBitmap);

			activity.applyFilterPreview();
			activity.showPhotoFilterOverlay(true);
		}

		setListVisibility(View.GONE);
	}

	public void setBackgroundBitmap(final Bitmap bitmap) {
		AdManager.getInstance().runWhenReady(new AnimationCallback() {
			@Override
			public void run() {
				// A null bitmap, or one no wider than an item, is shown as it is.
				if (bitmap == null || bitmap.getWidth() <= itemWidth) {
					bgOriginFilter.setImageBitmap(bitmap);
					return;
				}

				// Keeps the aspect ratio at itemWidth wide: a 1080 by 1920 bitmap with itemWidth
				// 108 gives 108 * 1920 / 1080 = 192.
				int scaledHeight = itemWidth * bitmap.getHeight() / bitmap.getWidth();

				Bitmap newBitmap = AdManager.getInstance().scaleBitmap(bitmap, scaledHeight, itemWidth);
				bgOriginFilter.setImageBitmap(newBitmap);
			}
		});
	}

	public boolean hideListIfShown() {
		if(layoutListFilter.getVisibility() == View.VISIBLE) {
			applyFilter();
			return true;
		}

		return false;
	}

	public void setListVisibility(final int visibility) {
		// Returns at once when the list already has the requested visibility, so no fade or slider
		// reset repeats.
		if( layoutListFilter == null || layoutListFilter.getVisibility() == visibility ) return;

		AdManager.getInstance().runWhenReady(new AnimationCallback() {
			@Override
			public void run() {
				layoutListFilter.setVisibility(visibility);

				if(visibility == View.VISIBLE) {
					Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
					layoutListFilter.startAnimation(anim);

					if(targetImage != null) {
						// With a filter present, the slider mirrors the image's current alpha;
						// without one it starts at half, 255 / 2 = 127.5.
						if(filteredBitmap != null) {
							int alpha = targetImage.getImageAlpha();
							setAlphaProgress(alpha);
						}
						else {
							setAlphaProgress(255.0f / 2);
						}
					}
				}
			}
		});
	}

	private void setAlphaProgress(float alpha) {
		// The inverse of onProgressChanged, also truncating: 127.5 gives about 50, while an alpha
		// of 127 gives 49.
		int progress = (int) ( alpha / 2.55f ) ;
		Logger.d("PHOTOFILTER","PROGRESS: " + progress);

		seekBarAlphaFilter.setProgress(progress);
	}

	public void resetToDefault() {
		// Acts only when a filter bitmap exists; the placeholder is stretched to that bitmap's
		// width and height and becomes both the filtered and the current bitmap.
		if(filteredBitmap != null) {
			int w = filteredBitmap.getWidth();
			int h = filteredBitmap.getHeight();
			filteredBitmap = Bitmap.createScaledBitmap(defaultBitmap, w, h, true);
			currentBitmap = filteredBitmap;
			changed = true;
		}
	}

	public void setCurrentBitmap(Bitmap bitmap) {
		// Sets both fields, so the bitmap passed in is also what applyFilter will show.
		this.currentBitmap = filteredBitmap = bitmap;
	}

	public Bitmap getCurrentBitmap() {
		return currentBitmap;
	}

	/**
	 * True from a filter pick until Original drops it.
	 */
	public boolean isFilterApplied() {
		return currentBitmap != null;
	}

	public boolean isUnchanged() {
		return !changed;
	}

	public Bitmap getDefaultBitmap() {
		return defaultBitmap;
	}

	public void cancelLoad() {
		if( loadTask != null ) {
			// Does nothing until the registrar in loadFilterList has stored the task.
			loadTask.cancel(true);
		}
	}
}
