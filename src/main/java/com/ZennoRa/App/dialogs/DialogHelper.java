/*
 * Static helpers that each build an AlertDialog with a message and one or two buttons, then show
 * it at once. Nothing is stored and no dialog is returned, so callers cannot close one themselves
 * and react only through the listeners they pass in. Every dialog is cancelable, so Back or a
 * touch outside closes it without calling any button listener. showLoadFailedDialog is a
 * fixed-text call to showOneButtonDialog.
 */
package com.ZennoRa.App.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.couplephotoframe.coupleframe.R;

public class DialogHelper {
	public static void showNoNetworkDialog(Activity act) {	
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);
		
		dialogBuilder.setCancelable(true);
		dialogBuilder.setMessage(R.string.message_not_connect_network);
		// With a null listener, the button just closes the dialog.
		dialogBuilder.setPositiveButton(R.string.text_button_yes, null);
		dialogBuilder.create().show();
	}
	
	public static void showTwoButtonDialog(Activity act, int messageResource,
			String strPositiveButton,String strNegativeButton, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) { 
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);	
		
		dialogBuilder.setCancelable(true);
		// The message is a string resource id, while both button labels arrive as ready strings.
		dialogBuilder.setMessage(messageResource);

		dialogBuilder.setPositiveButton(strPositiveButton, positiveListener);
		dialogBuilder.setNegativeButton(strNegativeButton, negativeListener);
		
		dialogBuilder.create().show();
	}
	
	/**
	 * This takes any Context rather than an Activity.
	 */
	public static void showTwoButtonTextDialog(Context context, String message,
			String strPositiveButton,String strNegativeButton, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) { 
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);	
		
		dialogBuilder.setCancelable(true);
		// Unlike showTwoButtonDialog, the message is passed as text rather than as a resource id.
		dialogBuilder.setMessage(message);

		dialogBuilder.setPositiveButton(strPositiveButton, positiveListener);
		dialogBuilder.setNegativeButton(strNegativeButton, negativeListener);
		
		dialogBuilder.create().show();
	}
	
	public static void showOneButtonDialog(Activity act, int messageResource,
			String strPositiveButton, DialogInterface.OnClickListener positiveListener) { 
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);	
		
		dialogBuilder.setCancelable(true);
		dialogBuilder.setMessage(messageResource);

		dialogBuilder.setPositiveButton(strPositiveButton, positiveListener);
		
		dialogBuilder.create().show();
	}

	/**
	 * Tells the user that an image could not be loaded; the button only closes the dialog.
	 */
	public static void showLoadFailedDialog(Activity act) {
		// The OK label is looked up here because showOneButtonDialog takes the button text as a
		// String, not a resource id.
		showOneButtonDialog(act, R.string.message_load_failed, act.getString(R.string.text_button_ok), null);
	}
}
