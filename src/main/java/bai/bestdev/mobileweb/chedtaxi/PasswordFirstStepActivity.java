/*
 * onClick checks that the email field is filled, that it is well formed and that a network is up,
 * then starts LoadLostPassword. That task shows a spinning dialog, posts the email from a
 * background thread and reports the server's answer in an alert. The email and the answer pass
 * between the click and the task through the activity's fields, not through the task's params or
 * return value.
 */
package bai.bestdev.mobileweb.chedtaxi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bai.bestdev.mobileweb.chedtaxi.dialog.TransparentProgressDialog;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConnectionDetector;
import bai.bestdev.mobileweb.chedtaxi.librairy.Controller;
import bai.bestdev.mobileweb.chedtaxi.librairy.JSONParser;
import bai.bestdev.mobileweb.chedtaxi.librairy.MailValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * First step of getting a lost password back: the server sends the code for the next step
 * to the client's email.
 */
public class PasswordFirstStepActivity extends Activity implements View.OnClickListener {

	static Controller aController;
	static ConnectionDetector cd;
	TransparentProgressDialog db;
	JSONParser jsonParser = new JSONParser();

	EditText inputEmail;
	/**
	 * onClick sets email before the task starts, and doInBackground sets result before
	 * onPostExecute reads it.
	 */
	String email, result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);

		aController = (Controller) getApplicationContext();
		cd = new ConnectionDetector(this);

		inputEmail = (EditText) findViewById(R.id.lost_email);
		findViewById(R.id.lost_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clears any earlier error so that a valid second attempt shows none.
		inputEmail.setError(null);
		email = inputEmail.getText().toString();

		// The checks run in order and stop at the first failure. Only a filled, valid address with
		// a network reaches the server.
		if (TextUtils.isEmpty(email)) {
			inputEmail.setError(getString(R.string.error_field_required));
			inputEmail.requestFocus();
		} else if (!MailValidator.isEmailValid(email)) {
			inputEmail.setError(getString(R.string.error_invalid_email));
			inputEmail.requestFocus();
		} else if (cd.isConnectingToInternet()) {
			new LoadLostPassword().execute();
		} else {
			aController.showAlertDialog(this, getString(R.string.app_name2),
					getString(R.string.network_issue_content), false);
		}
	}

	class LoadLostPassword extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			db = new TransparentProgressDialog(PasswordFirstStepActivity.this, R.drawable.icon_loading);
			db.show();
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("email", email));
			JSONObject json = jsonParser.makeHttpRequest(ConfigUrl.lostPassURL, params);
			// optString gives an empty string when the key is missing, as it is in the empty
			// object JSONParser returns on failure. result is therefore never null, and an
			// unreachable server shows the unknown-address alert.
			result = json.optString("result");
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			db.dismiss();

			// Only the exact string "OK" counts as sent. Any other answer, an empty one included,
			// shows the unknown-address alert with the fail icon.
			if (result.equals("OK")) {
				aController.showAlertDialog(PasswordFirstStepActivity.this, getString(R.string.app_name2),
						getString(R.string.lost_password_sent), true);
			} else {
				aController.showAlertDialog(PasswordFirstStepActivity.this, getString(R.string.app_name2),
						getString(R.string.lost_password_unknown), false);
			}
		}
	}
}
