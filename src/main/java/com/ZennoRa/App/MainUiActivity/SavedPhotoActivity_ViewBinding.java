/*
 * Connects each @BindView field of SavedPhotoActivity to its view in the layout and clears those
 * fields again. The constructor looks up every id in the source view, casts it to the field's
 * type, and assigns it straight onto the activity's fields, which is why those fields are not
 * private. unbind() sets every field back to null and can run only once per binding. Any id
 * missing from the layout or of the wrong type fails during construction, before the activity uses
 * any view.
 */
package com.ZennoRa.App.MainUiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class SavedPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind. Its null state is what marks the bindings
   * as released.
   */
  private SavedPhotoActivity target;

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is absent from source or
    // is not of the requested class.
    target.mainViewSavePhoto = Utils.findRequiredViewAsType(source, R.id.mainViewSavePhoto, "field 'mainViewSavePhoto'", LinearLayout.class);
    target.textPhotoPath = Utils.findRequiredViewAsType(source, R.id.text_save_path, "field 'textPhotoPath'", TextView.class);
    target.btnGallery = Utils.findRequiredViewAsType(source, R.id.btnGallery, "field 'btnGallery'", LinearLayout.class);
    target.btnWallpaper = Utils.findRequiredViewAsType(source, R.id.btnWallpaper, "field 'btnWallpaper'", LinearLayout.class);
    target.btnShareFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareFacebook, "field 'btnShareFacebook'", LinearLayout.class);
    target.btnShareInstagram = Utils.findRequiredViewAsType(source, R.id.btnShareInstagram, "field 'btnShareInstagram'", LinearLayout.class);
    target.btnShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.btnShareMessageFacebook, "field 'btnShareMessageFacebook'", LinearLayout.class);
    target.btnShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.btnShareGooglePlus, "field 'btnShareGooglePlus'", LinearLayout.class);
    target.btnShareTwitter = Utils.findRequiredViewAsType(source, R.id.btnShareTwitter, "field 'btnShareTwitter'", LinearLayout.class);
    target.btnShareMessageMore = Utils.findRequiredViewAsType(source, R.id.btnShareMessageMore, "field 'btnShareMessageMore'", LinearLayout.class);
    target.iconGallery = Utils.findRequiredViewAsType(source, R.id.iconGallery, "field 'iconGallery'", ImageView.class);
    target.iconShareFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareFacebook, "field 'iconShareFacebook'", ImageView.class);
    target.iconShareInstagram = Utils.findRequiredViewAsType(source, R.id.iconShareInstagram, "field 'iconShareInstagram'", ImageView.class);
    target.iconWallpaper = Utils.findRequiredViewAsType(source, R.id.iconWallpaper, "field 'iconWallpaper'", ImageView.class);
    target.iconShareGooglePlus = Utils.findRequiredViewAsType(source, R.id.iconShareGooglePlus, "field 'iconShareGooglePlus'", ImageView.class);
    target.iconShareMessageFacebook = Utils.findRequiredViewAsType(source, R.id.iconShareMessageFacebook, "field 'iconShareMessageFacebook'", ImageView.class);
    target.iconShareMessageMore = Utils.findRequiredViewAsType(source, R.id.iconShareMessageMore, "field 'iconShareMessageMore'", ImageView.class);
    target.iconShareTwitter = Utils.findRequiredViewAsType(source, R.id.iconShareTwitter, "field 'iconShareTwitter'", ImageView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    target.imagePhotoSaved = Utils.findRequiredViewAsType(source, R.id.image_photo_saved, "field 'imagePhotoSaved'", ImageView.class);
    target.layoutPath = Utils.findRequiredViewAsType(source, R.id.layoutPath, "field 'layoutPath'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SavedPhotoActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding no longer holds the activity even while the
    // nulling below runs.
    this.target = null;

    target.mainViewSavePhoto = null;
    target.textPhotoPath = null;
    target.btnGallery = null;
    target.btnWallpaper = null;
    target.btnShareFacebook = null;
    target.btnShareInstagram = null;
    target.btnShareMessageFacebook = null;
    target.btnShareGooglePlus = null;
    target.btnShareTwitter = null;
    target.btnShareMessageMore = null;
    target.iconGallery = null;
    target.iconShareFacebook = null;
    target.iconShareInstagram = null;
    target.iconWallpaper = null;
    target.iconShareGooglePlus = null;
    target.iconShareMessageFacebook = null;
    target.iconShareMessageMore = null;
    target.iconShareTwitter = null;
    target.layoutAds = null;
    target.imagePhotoSaved = null;
    target.layoutPath = null;
  }
}
