/*
 * Lets the client edit the locally stored profile and send it to the server. onCreateView fills
 * the fields from the local user record and wires the button to onClick. onClick checks that every
 * field is filled and the email is valid before starting LoadRegister. That task posts the fields
 * with the client id to the update URL. On "OK" it wipes the local user, stores the record the
 * server returns and brings up MainActivity. The outcome reaches onPostExecute through the test
 * field, which picks the alert to show.
 */
package bai.bestdev.mobileweb.chedtaxi.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import bai.bestdev.mobileweb.chedtaxi.MainActivity;
import bai.bestdev.mobileweb.chedtaxi.R;
import bai.bestdev.mobileweb.chedtaxi.dialog.TransparentProgressDialog;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConnectionDetector;
import bai.bestdev.mobileweb.chedtaxi.librairy.Controller;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;
import bai.bestdev.mobileweb.chedtaxi.librairy.JSONParser;
import bai.bestdev.mobileweb.chedtaxi.librairy.MailValidator;
import bai.bestdev.mobileweb.chedtaxi.librairy.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilFragment extends Fragment implements View.OnClickListener {
	
	TransparentProgressDialog db;
	JSONParser jsonParser = new JSONParser();
	private static String url_update_client = ConfigUrl.updateClientURL;

	static ConnectionDetector cd;
	static Controller aController;
	

	EditText inputNom, inputPrenom, inputTel, inputAdresse, inputEmail, inputPassword, inputPassword2;
	Button btnRegister;
	
	String id, nom, prenom, tel, adresse, email, password, password2;
	/**
	 * test holds the update outcome: "OK", "exist", "erreur_insertion" or "ERROR". id_client comes
	 * from the local database and is sent with every update.
	 */
	String test, id_client;

	public ProfilFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_profil, container, false);
		
		cd = new ConnectionDetector(getActivity());
		aController = new Controller();
		
		inputNom = (EditText) rootView.findViewById(R.id.profile_nom);
		inputPrenom = (EditText) rootView.findViewById(R.id.profile_prenom);
		inputTel = (EditText) rootView.findViewById(R.id.profile_tel);
		inputAdresse = (EditText) rootView.findViewById(R.id.profile_adresse);
		inputEmail = (EditText) rootView.findViewById(R.id.profile_email);

		DatabaseHandler bdd = new DatabaseHandler(getActivity());
		HashMap<String, String> user = bdd.getUserDetails();
		
		id_client = user.get("id_client");
		
		// Passing stored values through Html.fromHtml and toString turns markup into plain text
		// before editing; e.g. a stored "&amp;" appears as "&".
		inputNom.setText(Html.fromHtml(user.get("nom")).toString());
		inputPrenom.setText(Html.fromHtml(user.get("prenom")).toString());
		inputTel.setText(Html.fromHtml(user.get("tel")).toString());
		inputAdresse.setText(Html.fromHtml(user.get("adresse")).toString());
		inputEmail.setText(Html.fromHtml(user.get("email")).toString());
		
		btnRegister = (Button) rootView.findViewById(R.id.profile_btn);
		btnRegister.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		// Reset errors.
		inputNom.setError(null);
		// Errors left from a previous attempt are cleared first, so only fields failing this time
		// show a message.
		inputPrenom.setError(null);
		inputTel.setError(null);
		inputAdresse.setError(null);
		inputEmail.setError(null);
		
		nom = inputNom.getText().toString();
		prenom = inputPrenom.getText().toString();
		tel = inputTel.getText().toString();
		adresse = inputAdresse.getText().toString();
		email = inputEmail.getText().toString();

		// Every check runs, so all empty fields are marked at once; focusView ends on the last
		// failing field in form order, e.g. empty nom and tel leave focus on tel.
		boolean cancel = false;
		View focusView = null;
		
		
		// Check for a valid nom.
		if (TextUtils.isEmpty(nom)) {
			inputNom.setError(getString(R.string.error_field_required));
			focusView = inputNom;
			cancel = true;
		}
			
		// Check for a valid prenom.
		if (TextUtils.isEmpty(prenom)) {
			inputPrenom.setError(getString(R.string.error_field_required));
			focusView = inputPrenom;
			cancel = true;
		}

		// Check for a valid num_tel.
		if (TextUtils.isEmpty(tel)) {
			inputTel.setError(getString(R.string.error_field_required));
			focusView = inputTel;
			cancel = true;
		}
		
		// Check for a valid adresse.
		if (TextUtils.isEmpty(adresse)) {
			inputAdresse.setError(getString(R.string.error_field_required));
			focusView = inputAdresse;
			cancel = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(email)) {
			inputEmail.setError(getString(R.string.error_field_required));
			focusView = inputEmail;
			cancel = true;
		} else if (!isEmailValid(email)) {
			inputEmail.setError(getString(R.string.error_invalid_email));
			focusView = inputEmail;
			cancel = true;
		}
		
		if (cancel) {
			// There was an error; don't attempt register.
			focusView.requestFocus();
		} else {
			// Validation runs before the connection check; offline, the typed values stay in place
			// and only the network alert appears.
			if (cd.isConnectingToInternet()) {
				new LoadRegister().execute();
			} else {
				aController.showAlertDialog(getActivity(),
						getString(R.string.app_name2),
						getString(R.string.network_issue_content), false);
			}
		}
	}
	
	private boolean isEmailValid(String email) {
		return MailValidator.isEmailValid(email);
	}

	private boolean isPasswordValid(String password) {
		return password.length() > 4;
	}

	class LoadRegister extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		protected void onPreExecute() {
			db = new TransparentProgressDialog(getActivity(), R.drawable.icon_loading);
			db.show();
		}

		protected String doInBackground(String... args) {
			
			UserFunctions userFunction = new UserFunctions();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Only these six fields are posted; no password is sent from this form.
			params.add(new BasicNameValuePair("id_client", id_client));
			params.add(new BasicNameValuePair("nom", nom));
			params.add(new BasicNameValuePair("prenom", prenom));
			params.add(new BasicNameValuePair("tel", tel));
			params.add(new BasicNameValuePair("adresse", adresse));
			params.add(new BasicNameValuePair("email", email));
			
			// getting JSON Object
			JSONObject json = jsonParser.makeHttpRequest(url_update_client, params);

			try {
				
				// Unknown results map to "ERROR"; a missing key, including any of the user fields
				// read below, throws JSONException and also sets "ERROR".
				String res = json.getString("result");

				if (res.equals("OK")) {
					test = "OK";
					// user successfully updated
					DatabaseHandler bdd = new DatabaseHandler(getActivity());

					// Clear all previous data in database
					userFunction.logoutUser(getActivity());
					
					// The local record is rewritten from the server response rather than the typed
					// values, so password, creation date and SimSerialNumber come from what the
					// server returned.
					bdd.addUser(json.getString("id_client"),
							json.getString("nom"), json.getString("prenom"),
							json.getString("tel"), json.getString("adresse"),
							json.getString("email"),
							json.getString("password"),
							json.getString("date_creat"),
							json.getString("SimSerialNumber"));
					// Launch the dashboard screen
					Intent dashboard = new Intent(getActivity(), MainActivity.class);
					// Close all views before launching Dashboard
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity
					// in the task before showing it.
					startActivity(dashboard);
					
				} else if (res.equals("exist")) {
					test = "exist";
				}else if(res.equals("erreur_insertion")){
					test = "erreur_insertion";
				}else {
					test = "ERROR";
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				test = "ERROR";
			}

			// onPostExecute ignores this value and reads the outcome from test.
			return id;
		}

		protected void onPostExecute(String file_url) {

			db.dismiss();
			
            // "OK" shows no alert because MainActivity was already started. "exist" uses
            // MailEsxist as both title and message. "erreur_insertion" and every other result
            // share the ConEr/Con alert.
            if (!test.equals("OK")) {
            	if (test.equals("exist")) {
    				aController.showAlertDialog(getActivity(),
    						getString(R.string.MailEsxist),
    						getString(R.string.MailEsxist), false);
                } else if(test.equals("erreur_insertion")){
                	aController.showAlertDialog(getActivity(),
    						getString(R.string.ConEr),
    						getString(R.string.Con), false);
                } else {
                	aController.showAlertDialog(getActivity(),
    						getString(R.string.ConEr),
    						getString(R.string.Con), false);
                }
            }
		}
	}
}
