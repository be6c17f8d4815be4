/*
 * Base for dialog fragments that keep a message and an activity; show() displays the dialog with
 * no tag through that activity's fragment manager, so setAlertActivity must be called before
 * show().
 */
package bai.bestdev.mobileweb.chedtaxi.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.DialogFragment;

public abstract class SimpleDialogFragment extends DialogFragment {

	private String alertMessage;
	private Activity activity;

	public void show() {
		show(getAlertFragmentManager(), null);
	}

	public void setAlertMessage(final String message) {
		alertMessage = message;
	}

	protected String getAlertMessage() {
		return alertMessage;
	}

	protected void setAlertActivity(final Activity alertActivity) {
		activity = alertActivity;
	}

	protected FragmentManager getAlertFragmentManager() {
		return activity.getFragmentManager();
	}
}
