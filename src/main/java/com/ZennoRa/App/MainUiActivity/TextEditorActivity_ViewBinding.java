/*
 * Links each @BindView field of TextEditorActivity to the view with the matching id. The
 * constructor looks up every view in a source view, by default the window's decor view, and stores
 * it in the activity's field. unbind sets all those fields and the stored activity to null. An
 * instance can be unbound only once, and a second call throws.
 */
package com.ZennoRa.App.MainUiActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TextEditorActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private TextEditorActivity target;

  @UiThread
  public TextEditorActivity_ViewBinding(TextEditorActivity target) {
    // Uses the decor view as the root, so any view in the activity's window can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextEditorActivity_ViewBinding(TextEditorActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if no view has the id or it is not of the given class, and the
    // quoted field name appears in that error; the fields are therefore set before onCreate's
    // later code uses them.
    target.layoutTopBarTextEditor = Utils.findRequiredViewAsType(source, R.id.layoutTopBarTextEditor, "field 'layoutTopBarTextEditor'", RelativeLayout.class);
    target.btnBackTopBarTextEditor = Utils.findRequiredViewAsType(source, R.id.btnBackTopBarTextEditor, "field 'btnBackTopBarTextEditor'", ImageView.class);
    target.btnSaveTopBarTextEditor = Utils.findRequiredViewAsType(source, R.id.btnSaveTopBarTextEditor, "field 'btnSaveTopBarTextEditor'", TextView.class);
    target.txtTitleTopBarTextEditor = Utils.findRequiredViewAsType(source, R.id.txtTitleTopBarTextEditor, "field 'txtTitleTopBarTextEditor'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.scrollViewEditText = Utils.findRequiredViewAsType(source, R.id.scrollViewEditText, "field 'scrollViewEditText'", ScrollView.class);
    target.btnEditTextEditor = Utils.findRequiredViewAsType(source, R.id.btnEditTextEditor, "field 'btnEditTextEditor'", LinearLayout.class);
    target.btnFontTextEditor = Utils.findRequiredViewAsType(source, R.id.btnFontTextEditor, "field 'btnFontTextEditor'", LinearLayout.class);
    target.btnColorTextEditor = Utils.findRequiredViewAsType(source, R.id.btnColorTextEditor, "field 'btnColorTextEditor'", LinearLayout.class);
    target.btnOpacityTextEditor = Utils.findRequiredViewAsType(source, R.id.btnOpacityTextEditor, "field 'btnOpacityTextEditor'", LinearLayout.class);
    target.btnStyleTextEditor = Utils.findRequiredViewAsType(source, R.id.btnStyleTextEditor, "field 'btnStyleTextEditor'", LinearLayout.class);
    target.layoutContainerTab = Utils.findRequiredViewAsType(source, R.id.layoutContainerTab, "field 'layoutContainerTab'", FrameLayout.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'layoutAds'", LinearLayout.class);
    target.layoutBottomTextEditor = Utils.findRequiredViewAsType(source, R.id.layoutBottomTextEditor, "field 'layoutBottomTextEditor'", LinearLayout.class);
    target.rootTabColor = Utils.findRequiredViewAsType(source, R.id.rootTabColor, "field 'rootTabColor'", LinearLayout.class);
    target.rootTabFont = Utils.findRequiredViewAsType(source, R.id.rootTabFont, "field 'rootTabFont'", LinearLayout.class);
    target.rootTabOpacity = Utils.findRequiredViewAsType(source, R.id.rootTabOpacity, "field 'rootTabOpacity'", LinearLayout.class);
    target.rootTabStyle = Utils.findRequiredViewAsType(source, R.id.rootTabStyle, "field 'rootTabStyle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextEditorActivity target = this.target;
    // The stored activity is cleared before its fields, so an unbind that is already running or
    // finished makes the next call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference leaves the activity's view fields null, so any code that reads
    // them after unbind must allow for null.
    target.layoutTopBarTextEditor = null;
    target.btnBackTopBarTextEditor = null;
    target.btnSaveTopBarTextEditor = null;
    target.txtTitleTopBarTextEditor = null;
    target.editText = null;
    target.scrollViewEditText = null;
    target.btnEditTextEditor = null;
    target.btnFontTextEditor = null;
    target.btnColorTextEditor = null;
    target.btnOpacityTextEditor = null;
    target.btnStyleTextEditor = null;
    target.layoutContainerTab = null;
    target.layoutAds = null;
    target.layoutBottomTextEditor = null;
    target.rootTabColor = null;
    target.rootTabFont = null;
    target.rootTabOpacity = null;
    target.rootTabStyle = null;
  }
}
