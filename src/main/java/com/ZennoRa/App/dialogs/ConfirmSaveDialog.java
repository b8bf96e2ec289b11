/*
 * Builds a confirmation dialog once, at construction, asking whether to save or discard the edited
 * photo. The negative button only closes it. The positive button closes it and sends the editor
 * back to the menu through returnToMenu(). The caller constructs the object and then calls show(),
 * or takes the AlertDialog from getDialog() to change it first.
 */
package com.ZennoRa.App.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.ZennoRa.App.MainUiActivity.PhotoEditorActivity;
import com.couplephotoframe.coupleframe.R;

/**
 * Dialog asking whether to save the edited photo or discard it.
 *
 */
public class ConfirmSaveDialog  {
	private AlertDialog dialog;
	private PhotoEditorActivity activity;
	/**
	 * Holds the theme resource id, or -1 when none was given, in which case buildDialog() uses the
	 * builder's default theme.
	 */
	private int themeResId = -1;
	
	public ConfirmSaveDialog(PhotoEditorActivity activity) {
		this.activity = activity;
		themeResId = -1;
		buildDialog();
	}
	
	public ConfirmSaveDialog(PhotoEditorActivity activity, int themeResId) {
		this.activity = activity;
		this.themeResId = themeResId;
		buildDialog();
	}
	
	/**
	 * build the dialog, using the theme if one was given
	 */
	private void buildDialog() {
		AlertDialog.Builder builder;
		// Every value other than -1 is passed to the builder as a theme resource id.
		if(themeResId != -1) {
			builder = new AlertDialog.Builder(activity, themeResId);
		} else {
			builder = new AlertDialog.Builder(activity);
		}
		
		builder.setCancelable(true);
		builder.setMessage(R.string.message_confirm_save);
		builder.setNegativeButton(R.string.text_button_cancel_dialog, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		builder.setPositiveButton(R.string.text_button_discard_photo, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
				
				// If the object was constructed with a null activity, the dialog still closes but
				// nothing else happens.
				if(activity != null) {
					activity.returnToMenu();
				}
			}
		});
		
		dialog = builder.create();
		// The title is dropped here, before show() is first called, because window features must
		// be requested before the window's content is added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * show dialog
	 */
	public void show() {
		// Every constructor sets the dialog through buildDialog(), so this check only matters if
		// that call failed.
		if(dialog != null) {
			dialog.show();
		}
	}
	
	/**
	 * get dialog
	 * @return AlertDialog
	 */
	public AlertDialog getDialog() {
		return dialog;
	}

}
