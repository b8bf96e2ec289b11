/*
 * Wires the three views of TabColorPhotoEditor from a source view as the binder class that
 * ButterKnife.bind looks up for it, and clears them again in unbind.
 */
package com.ZennoRa.App.UiTab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class TabColorPhotoEditor_ViewBinding implements Unbinder {
    private TabColorPhotoEditor target;

    @UiThread
    public TabColorPhotoEditor_ViewBinding(TabColorPhotoEditor target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so a layout lacking any of these ids fails at bind time.
        target.rootTabColor = Utils.findRequiredViewAsType(source, R.id.rootTabColor, "field 'rootTabColor'", LinearLayout.class);
        target.containerListColor = Utils.findRequiredViewAsType(source, R.id.containerListColor, "field 'containerListColor'", LinearLayout.class);
        target.btnChooseColorTextEditor = Utils.findRequiredViewAsType(source, R.id.btnChooseColorTextEditor, "field 'btnChooseColorTextEditor'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabColorPhotoEditor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        this.target = null;

        target.rootTabColor = null;
        target.containerListColor = null;
        target.btnChooseColorTextEditor = null;
    }
}
