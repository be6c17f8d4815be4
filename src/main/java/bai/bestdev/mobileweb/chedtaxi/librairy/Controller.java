/*
 * The Application object, which the activities cast from their application context to share alert
 * dialogs. It also carries the calls that tell the server which GCM id reaches a client. register
 * and unregister post synchronously through JSONParser, so they must run off the main thread.
 * displayMessageOnScreen broadcasts text that MainActivity's receiver shows as a toast while it is
 * resumed.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import bai.bestdev.mobileweb.chedtaxi.MainActivity;
import bai.bestdev.mobileweb.chedtaxi.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Controller extends Application {

	JSONParser jsonParser = new JSONParser();

	/**
	 * Tells the server which GCM id reaches the client's device.
	 */
	public void register(Context context, String id_client, String regId) {
		Log.i(ConfigUrl.TAG, "registering device (regId = " + regId + ")");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ConfigUrl.KEY_ID_CLIENT, id_client));
		params.add(new BasicNameValuePair(ConfigUrl.KEY_GCM, regId));
		// The answer is ignored; a failed request is only logged by JSONParser.
		jsonParser.makeHttpRequest(ConfigUrl.YOUR_SERVER_URL, params);
	}

	/**
	 * Tells the server to forget the device of the logged-in client.
	 */
	public void unregister(Context context, String regId) {
		Log.i(ConfigUrl.TAG, "unregistering device (regId = " + regId + ")");
		// Sends the same request as register, with an empty id, for the client in
		// MainActivity.id_client; the regId passed in is only logged.
		register(context, MainActivity.id_client, "");
	}

	public void displayMessageOnScreen(Context context, String message) {
		Intent intent = new Intent(ConfigUrl.DISPLAY_MESSAGE_ACTION);
		intent.putExtra(ConfigUrl.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/**
	 * An alert with an OK button; status chooses its icon.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status is unboxed here, so it must not be null. true shows the success icon and false
		// the fail icon.
		alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
		// The listener does nothing; the button's click closes the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}
}
