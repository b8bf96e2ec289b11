/*
 * Assigns the nine bound views of TabFilter by id from a source view, the work that
 * ButterKnife.bind in TabFilter.initViews hands to this class, and nulls them all in unbind.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabFilter_ViewBinding implements Unbinder {
  private TabFilter target;

  @UiThread
  public TabFilter_ViewBinding(TabFilter target, View source) {
    // unbind later uses the stored target to reach the fields; it is the only state this binder
    // holds.
    this.target = target;

    // Every lookup throws if its id is missing or the view has another type, so TabFilter never
    // gets a partly bound layout from here; the order of the lookups has no effect.
    target.layoutListFilter = Utils.findRequiredViewAsType(source, R.id.layoutListFilter, "field 'layoutListFilter'", RelativeLayout.class);
    target.txtAlphaFilter = Utils.findRequiredViewAsType(source, R.id.txtAlphaFilter, "field 'txtAlphaFilter'", TextView.class);
    target.txtTitleAlphaFilter = Utils.findRequiredViewAsType(source, R.id.txtTitleAlphaFilter, "field 'txtTitleAlphaFilter'", TextView.class);
    target.filterOriginal = Utils.findRequiredViewAsType(source, R.id.filterOriginal, "field 'filterOriginal'", RelativeLayout.class);
    target.bgOriginFilter = Utils.findRequiredViewAsType(source, R.id.bgOriginFilter, "field 'bgOriginFilter'", ImageView.class);
    target.seekBarAlphaFilter = Utils.findRequiredViewAsType(source, R.id.seekBarAlphaFilter, "field 'seekBarAlphaFilter'", SeekBar.class);
    target.loadingListFilter = Utils.findRequiredViewAsType(source, R.id.loadingListFilter, "field 'loadingListFilter'", ProgressBar.class);
    target.listFilter = Utils.findRequiredViewAsType(source, R.id.listFilter, "field 'listFilter'", LinearLayout.class);
    target.layoutSeekBar = Utils.findRequiredViewAsType(source, R.id.layoutSeekBar, "field 'layoutSeekBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFilter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind throw at the check above.
    this.target = null;

    // After these lines TabFilter holds no references to its views, and any later TabFilter call
    // that uses them meets null fields.
    target.layoutListFilter = null;
    target.txtAlphaFilter = null;
    target.txtTitleAlphaFilter = null;
    target.filterOriginal = null;
    target.bgOriginFilter = null;
    target.seekBarAlphaFilter = null;
    target.loadingListFilter = null;
    target.listFilter = null;
    target.layoutSeekBar = null;
  }
}
