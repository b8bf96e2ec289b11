/*
 * Assigns TabOpacity's three bound views from a root view and nulls them again on unbind.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabOpacity_ViewBinding implements Unbinder {
  private TabOpacity target;

  @UiThread
  public TabOpacity_ViewBinding(TabOpacity target, View source) {
    this.target = target;

    // Throws if an id is missing under source or belongs to a view of another type; the quoted
    // string names the field in the message.
    target.rootTabOpacity = Utils.findRequiredViewAsType(source, R.id.rootTabOpacity, "field 'rootTabOpacity'", LinearLayout.class);
    target.seekBarOpacityTextEditor = Utils.findRequiredViewAsType(source, R.id.seekBarOpacityTextEditor, "field 'seekBarOpacityTextEditor'", SeekBar.class);
    target.txtPercentOpacityTextEditor = Utils.findRequiredViewAsType(source, R.id.txtPercentOpacityTextEditor, "field 'txtPercentOpacityTextEditor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabOpacity target = this.target;
    // A repeated unbind throws because target is cleared on the first call, so callers must unbind
    // at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootTabOpacity = null;
    target.seekBarOpacityTextEditor = null;
    target.txtPercentOpacityTextEditor = null;
  }
}
