/*
 * Assigns TabLayout's three bound views from a root view and nulls them again on unbind;
 * ButterKnife.bind(tabLayout, parent) uses this class.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabLayout_ViewBinding implements Unbinder {
  private TabLayout target;

  @UiThread
  public TabLayout_ViewBinding(TabLayout target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or its view has another type, and the
    // quoted string names the field in the message.
    target.layoutListLayout = Utils.findRequiredViewAsType(source, R.id.layoutListLayout, "field 'layoutListLayout'", RelativeLayout.class);
    target.loadingListLayout = Utils.findRequiredViewAsType(source, R.id.loadingListLayout, "field 'loadingListLayout'", ProgressBar.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabLayout target = this.target;
    // Guards against unbinding twice, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutListLayout = null;
    target.loadingListLayout = null;
    target.listLayout = null;
  }
}
