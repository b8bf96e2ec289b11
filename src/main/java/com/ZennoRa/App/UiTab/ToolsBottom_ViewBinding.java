/*
 * Fills a ToolsBottom's fourteen view fields from a view hierarchy and later clears them. The
 * constructor looks up each required view by id in source and casts it to the field's type. unbind
 * releases the target and nulls the same fields. ToolsBottom binds with the window's decor view,
 * so that tree must contain every id here.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class ToolsBottom_ViewBinding implements Unbinder {
  private ToolsBottom target;

  @UiThread
  public ToolsBottom_ViewBinding(ToolsBottom target, View source) {
    // Kept only so unbind can reach the fields; nulling it there marks the binding as used up.
    this.target = target;

    // A missing id or a view of another class makes the lookup fail with the quoted field name.
    // One failure stops the constructor, leaving the later fields unset.
    target.layoutToolsClick = Utils.findRequiredViewAsType(source, R.id.layoutToolsClick, "field 'layoutToolsClick'", LinearLayout.class);
    target.layoutTools = Utils.findRequiredViewAsType(source, R.id.layoutTools, "field 'layoutTools'", RelativeLayout.class);
    target.btnChangePhoto = Utils.findRequiredViewAsType(source, R.id.btnChangePhoto, "field 'btnChangePhoto'", LinearLayout.class);
    target.btnFlipV = Utils.findRequiredViewAsType(source, R.id.btnFlipV, "field 'btnFlipV'", LinearLayout.class);
    target.btnFlipH = Utils.findRequiredViewAsType(source, R.id.btnFlipH, "field 'btnFlipH'", LinearLayout.class);
    target.btnZoomIn = Utils.findRequiredViewAsType(source, R.id.btnZoomIn, "field 'btnZoomIn'", LinearLayout.class);
    target.btnZoomOut = Utils.findRequiredViewAsType(source, R.id.btnZoomOut, "field 'btnZoomOut'", LinearLayout.class);
    target.btnRotate360 = Utils.findRequiredViewAsType(source, R.id.btnRotate360, "field 'btnRotate360'", LinearLayout.class);
    // The five icon views are bound like the buttons and cleared with them in unbind.
    target.iconChangePhoto = Utils.findRequiredViewAsType(source, R.id.iconChangePhoto, "field 'iconChangePhoto'", ImageView.class);
    target.iconFlipV = Utils.findRequiredViewAsType(source, R.id.iconFlipV, "field 'iconFlipV'", ImageView.class);
    target.iconFlipH = Utils.findRequiredViewAsType(source, R.id.iconFlipH, "field 'iconFlipH'", ImageView.class);
    target.iconZoomIn = Utils.findRequiredViewAsType(source, R.id.iconZoomIn, "field 'iconZoomIn'", ImageView.class);
    target.iconZoomOut = Utils.findRequiredViewAsType(source, R.id.iconZoomOut, "field 'iconZoomOut'", ImageView.class);
    target.btnCloseTool = Utils.findRequiredViewAsType(source, R.id.btnCloseTool, "field 'btnCloseTool'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsBottom target = this.target;
    // Calling unbind twice throws, since the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any ToolsBottom method that touches these views will meet null references.
    target.layoutToolsClick = null;
    target.layoutTools = null;
    target.btnChangePhoto = null;
    target.btnFlipV = null;
    target.btnFlipH = null;
    target.btnZoomIn = null;
    target.btnZoomOut = null;
    target.btnRotate360 = null;
    target.iconChangePhoto = null;
    target.iconFlipV = null;
    target.iconFlipH = null;
    target.iconZoomIn = null;
    target.iconZoomOut = null;
    target.btnCloseTool = null;
  }
}
