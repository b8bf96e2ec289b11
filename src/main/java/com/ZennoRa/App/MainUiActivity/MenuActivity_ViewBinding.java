/*
 * Binds MenuActivity's four more-app panel views from their layout ids into its fields and clears
 * them again on unbind.
 */
package com.ZennoRa.App.MainUiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // The one-argument form looks the views up under the window's decor view, which holds the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails at bind time, naming
    // the quoted field in the error.
    target.rootLayoutMoreApp = Utils.findRequiredViewAsType(source, R.id.rootLayoutMoreApp, "field 'rootLayoutMoreApp'", LinearLayout.class);
    target.listViewMoreApp = Utils.findRequiredViewAsType(source, R.id.listViewMoreApp, "field 'listViewMoreApp'", ListView.class);
    target.btnBackTopMoreApp = Utils.findRequiredViewAsType(source, R.id.btnBackTopMoreApp, "field 'btnBackTopMoreApp'", ImageView.class);
    target.btnMoreApp = Utils.findRequiredViewAsType(source, R.id.btnMoreApp, "field 'btnMoreApp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // Unbinding twice throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayoutMoreApp = null;
    target.listViewMoreApp = null;
    target.btnBackTopMoreApp = null;
    target.btnMoreApp = null;
  }
}
