/*
 * Fills a ListFontAdapter.ViewHolder's index and name TextViews from an item view, and clears them
 * on unbind, following ButterKnife's Unbinder contract.
 */
package com.ZennoRa.App.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.couplephotoframe.coupleframe.R;

public class ListFontAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListFontAdapter.ViewHolder target;

    @UiThread
    public ListFontAdapter$ViewHolder_ViewBinding(ListFontAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The index field binds to the view with id txtStt. The lookup throws if that view is
        // missing or is not a TextView.
        viewHolder.txtIndex = Utils.findRequiredViewAsType(view, R.id.txtStt, "field 'txtIndex'", TextView.class);
        viewHolder.txtContent = Utils.findRequiredViewAsType(view, R.id.txt_name, "field 'txtContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFontAdapter.ViewHolder viewHolder = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if(viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.txtIndex = null;
        viewHolder.txtContent = null;
    }
}
