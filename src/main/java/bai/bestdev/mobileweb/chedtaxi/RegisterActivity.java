/*
 * Registers a new client from a form that reuses the profile layout. onClick validates every field
 * and, when a network is up, runs LoadRegister, which posts the fields with the SIM serial to the
 * server. On an OK answer the background step empties the local client table, stores the account
 * the server returns and opens the main screen. onPostExecute then alerts only on failure and
 * tells an existing email apart from any other error. Field values and the server's result pass
 * between the steps through the activity's fields.
 */
package bai.bestdev.mobileweb.chedtaxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import bai.bestdev.mobileweb.chedtaxi.dialog.TransparentProgressDialog;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConnectionDetector;
import bai.bestdev.mobileweb.chedtaxi.librairy.Controller;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;
import bai.bestdev.mobileweb.chedtaxi.librairy.JSONParser;
import bai.bestdev.mobileweb.chedtaxi.librairy.MailValidator;
import bai.bestdev.mobileweb.chedtaxi.librairy.UserFunctions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a client account, on the profile's form.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	static Controller aController;
	static ConnectionDetector cd;
	TransparentProgressDialog db;
	JSONParser jsonParser = new JSONParser();

	EditText inputNom, inputPrenom, inputTel, inputAdresse, inputEmail;
	String nom, prenom, tel, adresse, email, result;
	String SimSerialNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_profil);

		aController = (Controller) getApplicationContext();
		cd = new ConnectionDetector(this);

		TelephonyManager telephone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read once at creation and sent with the registration; the account stored locally takes
		// the serial the server sends back.
		SimSerialNumber = telephone.getSimSerialNumber();

		inputNom = (EditText) findViewById(R.id.profile_nom);
		inputPrenom = (EditText) findViewById(R.id.profile_prenom);
		inputTel = (EditText) findViewById(R.id.profile_tel);
		inputAdresse = (EditText) findViewById(R.id.profile_adresse);
		inputEmail = (EditText) findViewById(R.id.profile_email);
		findViewById(R.id.profile_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		View focusView = null;
		// Every empty field is marked, not just the first. focusView ends on the last empty one in
		// form order: with nom and tel empty, both show the error and focus goes to tel.
		for (EditText champ : new EditText[] { inputNom, inputPrenom, inputTel, inputAdresse, inputEmail }) {
			champ.setError(null);
			if (TextUtils.isEmpty(champ.getText())) {
				champ.setError(getString(R.string.error_field_required));
				focusView = champ;
			}
		}
		nom = inputNom.getText().toString();
		prenom = inputPrenom.getText().toString();
		tel = inputTel.getText().toString();
		adresse = inputAdresse.getText().toString();
		email = inputEmail.getText().toString();
		// The format check skips an empty email, so an empty field keeps the required message
		// instead of the invalid one. An invalid email takes the focus over any earlier empty
		// field.
		if (!TextUtils.isEmpty(email) && !MailValidator.isEmailValid(email)) {
			inputEmail.setError(getString(R.string.error_invalid_email));
			focusView = inputEmail;
		}

		// Any marked field stops the request. The network check only comes once the form is valid.
		if (focusView != null) {
			focusView.requestFocus();
		} else if (cd.isConnectingToInternet()) {
			new LoadRegister().execute();
		} else {
			aController.showAlertDialog(this, getString(R.string.app_name2),
					getString(R.string.network_issue_content), false);
		}
	}

	class LoadRegister extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			db = new TransparentProgressDialog(RegisterActivity.this, R.drawable.icon_loading);
			db.show();
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nom", nom));
			params.add(new BasicNameValuePair("prenom", prenom));
			params.add(new BasicNameValuePair("tel", tel));
			params.add(new BasicNameValuePair("adresse", adresse));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("SimSerialNumber", SimSerialNumber));

			JSONObject json = jsonParser.makeHttpRequest(ConfigUrl.registerURL, params);
			try {
				// getString throws when result is missing, as in the empty object returned when
				// the server can't be reached. The catch then leaves result unchanged, null on a
				// first attempt.
				result = json.getString("result");
				if (result.equals("OK")) {
					// Emptying the table first leaves a single row, which matters because
					// getUserDetails reads only the first one. The password column is stored
					// empty.
					new UserFunctions().logoutUser(RegisterActivity.this);
					new DatabaseHandler(RegisterActivity.this).addUser(json.getString("id_client"),
							json.getString("nom"), json.getString("prenom"), json.getString("tel"),
							json.getString("adresse"), json.getString("email"), "",
							json.getString("date_creat"), json.getString("SimSerialNumber"));

					// CLEAR_TOP plus finish opens the main screen without leaving this form behind
					// it.
					Intent dashboard = new Intent(getApplicationContext(), MainActivity.class);
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			db.dismiss();

			// Putting the constant first lets equals take a null result. OK shows nothing here,
			// because the success path has already left for the main screen. "exist" means the
			// email is taken, and anything else, null included, gives the general error.
			if ("exist".equals(result)) {
				aController.showAlertDialog(RegisterActivity.this, getString(R.string.MailEsxist),
						getString(R.string.MailEsxist), false);
			} else if (!"OK".equals(result)) {
				aController.showAlertDialog(RegisterActivity.this, getString(R.string.ConEr),
						getString(R.string.Con), false);
			}
		}
	}
}
