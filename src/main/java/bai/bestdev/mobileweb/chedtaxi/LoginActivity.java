/*
 * Logs a customer in by phone number. The screen runs a staged animation, then checks the field
 * and network. LoadLogin then posts the number, SIM serial and GCM registration id to the login
 * URL. If the server answers "OK", it replaces the local user record with the returned profile,
 * opens MainActivity and closes this screen. Any other answer shows an alert. The result field
 * carries the server answer from the background thread to onPostExecute. Links lead to account
 * creation and password reset.
 */
package bai.bestdev.mobileweb.chedtaxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bai.bestdev.mobileweb.chedtaxi.dialog.TransparentProgressDialog;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConnectionDetector;
import bai.bestdev.mobileweb.chedtaxi.librairy.Controller;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;
import bai.bestdev.mobileweb.chedtaxi.librairy.JSONParser;
import bai.bestdev.mobileweb.chedtaxi.librairy.MailValidator;
import bai.bestdev.mobileweb.chedtaxi.librairy.UserFunctions;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	EditText inputTel, password;
	/**
	 * Static, so the Controller and the connection detector are shared by all instances and
	 * replaced on each onCreate.
	 */
	static Controller aController;
	static ConnectionDetector cd;
	String tel, pass;
	/**
	 * Read once in onCreate. A GCM registration that finishes later is not sent by this screen
	 * until it is recreated.
	 */
	String regId;
	
	// Progress Dialog
	ProgressDialog dialog;
	TransparentProgressDialog db;
	/**
	 * Written by doInBackground and read by onPostExecute. When the response has no "result", it
	 * keeps the previous attempt's value, which is null on the first attempt.
	 */
	String result, name_config, name_config_default; 
	Button cnx_btn;
	Context context;
	LinearLayout connect_blog, logo;

	// JSON parser class
	JSONParser jsonParser = new JSONParser();
	
	// Shared Preferences
	SharedPreferences sharedpreferences;
	String mail_sahred, pass_shared;
	HashMap<String, String> client;
	
	String SimSerialNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// Call Controller Class
		aController = (Controller) getApplicationContext();
		
		// Connection detector Class
		cd = new ConnectionDetector(LoginActivity.this);
		
	    //TELEPHONE SIM INFO
		TelephonyManager telephone = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	    // Needs the phone-state permission and can be null when no SIM is present. It is sent to
	    // the server as-is.
	    SimSerialNumber = telephone.getSimSerialNumber();
	    regId = GCMRegistrar.getRegistrationId(this);

		inputTel = (EditText) findViewById(R.id.user_login);
		
		logo = (LinearLayout) findViewById(R.id.logo);
		connect_blog = (LinearLayout) findViewById(R.id.connect_blog);
		
		// The logo moves first. At 1 second it runs a second translation, and at 2 seconds the
		// login block fades in. setFillAfter keeps each view where its animation ends.
		Animation translatbounce = AnimationUtils.loadAnimation(this, R.anim.translate_de);
		translatbounce.setFillAfter(true);
		translatbounce.setFillEnabled(true);
		logo.startAnimation(translatbounce);
		
		// The delays are counted from onCreate, so the two runnables fire one second apart.
		new Handler().postDelayed(new Runnable() {
			// Animation
			@Override
			public void run() {
				
				Animation translatbounce = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.translate);
				translatbounce.setFillAfter(true);
				translatbounce.setFillEnabled(true);
				logo.startAnimation(translatbounce);
			}
		}, 1000L); // 1 second
		
		
		// Handler 2
		new Handler().postDelayed(new Runnable() {
			// Animation
			@Override
			public void run() {
				Animation translatbounce = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.fade_in);
				translatbounce.setFillAfter(true);
				translatbounce.setFillEnabled(true);
				connect_blog.startAnimation(translatbounce);
			}
		}, 2000L); // 2 seconds
		
		
		TextView creer_compte = (TextView) findViewById(R.id.creer_compte);
		creer_compte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creer_compte();
			}
		});
		
		// Opens the password-reset flow with the same slide transition as account creation.
		findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});
	}
	
	public void creer_compte (){
		Intent creer_compte = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(creer_compte);
        overridePendingTransition(R.anim.lef_inte, R.anim.right_inte);
	}
	
	public void reset (){
		Intent reset_password = new Intent(LoginActivity.this, PasswordFirstStepActivity.class);
        startActivity(reset_password);
        overridePendingTransition(R.anim.lef_inte, R.anim.right_inte);
	}
	
	/*
	 * Here we validate the login field
	 * 
	 * @param v
	 */
	public void connect(View v) {
		// Reset errors.
		inputTel.setError(null);

		// Store values at the time of the login attempt.
		tel = inputTel.getText().toString();

		// Only an empty phone number is rejected. Its format is not checked.
		boolean cancel = false;
		View focusView = null;

		// Check that the field is not empty.
		if (TextUtils.isEmpty(tel)) {
			inputTel.setError(getString(R.string.error_field_required));
			focusView = inputTel;
			cancel = true;
		}

		// When the field is empty, focus moves to it and no request is sent.
		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			if (cd.isConnectingToInternet()) {
				// Run the login in a background thread
				new LoadLogin().execute();
			} else {
				showAlertDialog(LoginActivity.this, getString(R.string.app_name2),
						getString(R.string.network_issue_content));
			}
		}
	}
	
	private boolean isEmailValid(String email) {
		return MailValidator.isEmailValid(email);
	}

	private boolean isPasswordValid(String password) {
		// Needs more than four characters: "abcd" fails and "abcde" passes.
		return password.length() > 4;
	}

	/*
	 * Function to display simple Alert Dialog
	 * 
	 * @param context - application context
	 * 
	 * @param title - alert dialog title
	 * 
	 * @param message - alert message
	 */
	public void showAlertDialog(Context context, String title,
			String message) {
		// Builds a dialog with a single OK button that only closes it.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	/**
	 * Runs the login request off the UI thread. The progress dialog from onPreExecute stays up
	 * until onPostExecute.
	 */
	class LoadLogin extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			db = new TransparentProgressDialog(LoginActivity.this, R.drawable.icon_loading);
	    	db.show();
		}

		/**
		 * Sends the login request and stores the user on success
		 * */
		
		protected String doInBackground(String... args) {
			
			Log.d("Button", "Login");
			UserFunctions userFunction = new UserFunctions();
					
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("tel", tel));
			params.add(new BasicNameValuePair("SimSerialNumber", SimSerialNumber));
			// Sends the registration id captured in onCreate, so the server can link push messages
			// to this device.
			params.add(new BasicNameValuePair("gcm", regId));
			
			// The response must be a JSON object with a "result" key. A missing key throws
			// JSONException, which the catch below absorbs.
			JSONObject json = jsonParser.makeHttpRequest(ConfigUrl.loginURL, params);
			
			
			try {
				
				result = json.getString("result");
				if(result.equals("OK")){
					
					//Insert user info on SqlLite database
					DatabaseHandler bdd = new DatabaseHandler(LoginActivity.this);
					// Clears any stored user before addUser. The local database then holds only
					// the account that just logged in.
					userFunction.logoutUser(LoginActivity.this);
					// Insert new row for information
					bdd.addUser(json.getString("id_client"), json.getString("nom"),
							json.getString("prenom"), json.getString("tel"),
							json.getString("adresse"), json.getString("email"),
							"", json.getString("date_creat"), 
							json.getString("SimSerialNumber"));
					
					// On success the dashboard opens and this activity finishes from the
					// background thread. onPostExecute then shows nothing because result is "OK".
					Intent dashboard = new Intent(getApplicationContext(), MainActivity.class);
					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					
					// Close all views before launching Dashboard
					finish(); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task Dismiss Progress Dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			
			// Dismissed in every case, before any error alert.
			db.dismiss();
			
			if(!"OK".equals(result)){
				// "ERROR" means the server did not accept the phone number. Any other non-"OK"
				// value, including null, gets the generic unknown-error alert.
				if("ERROR".equals(result)){
					aController.showAlertDialog(LoginActivity.this, getString(R.string.app_name2),
							getString(R.string.LoginNotTel),
							false);
				}else{
					showAlertDialog(LoginActivity.this, getString(R.string.app_name2),
							getString(R.string.authentication_message_error_unknown));
				}
			}
		}
	}	
}
