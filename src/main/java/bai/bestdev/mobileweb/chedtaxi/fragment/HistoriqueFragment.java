/*
 * Shows the signed-in client's ride history. onCreateView reads the client id from the local
 * database and, when online, starts LoadAllHistorique, which posts the id to the history URL and
 * turns each element of the returned data array into a string map in listHistorique, off the UI
 * thread. onPostExecute then attaches a CustomAdapterHistorique over that list. For any result
 * other than found, it shows a dialog whose OK button replaces the screen with HomeFragment.
 * Offline, only the network alert appears and no request is sent.
 */
package bai.bestdev.mobileweb.chedtaxi.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bai.bestdev.mobileweb.chedtaxi.R;
import bai.bestdev.mobileweb.chedtaxi.adapter.CustomAdapterHistorique;
import bai.bestdev.mobileweb.chedtaxi.dialog.TransparentProgressDialog;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConnectionDetector;
import bai.bestdev.mobileweb.chedtaxi.librairy.Controller;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;
import bai.bestdev.mobileweb.chedtaxi.librairy.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoriqueFragment extends Fragment {

	TransparentProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, String>> listHistorique = new ArrayList<HashMap<String, String>>();
	private static String url = ConfigUrl.HistURL;

	/**
	 * result is written by doInBackground and read in onPostExecute: "found", "ERROR" after a JSON
	 * failure, or whatever other string the server sent.
	 */
	String id_client, result;
	ListView ListViewHist;
	
	static Controller aController;
	static ConnectionDetector cd;
	
	JSONArray Hists = null;
	HashMap<String, String> hist ;
	Double xd, yd, xa, ya;
	
	public HistoriqueFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_historique,
				container, false);

		DatabaseHandler bdd = new DatabaseHandler(getActivity());
		HashMap<String, String> user = bdd.getUserDetails();

		id_client = user.get("id_client");
		// A fresh list each time the view is created, so building the view again does not append
		// history rows onto the ones loaded before.
		listHistorique = new ArrayList<HashMap<String, String>>();

		ListViewHist = (ListView) rootView.findViewById(R.id.list);
		
		cd = new ConnectionDetector(getActivity());
		aController = new Controller();
		
		if (cd.isConnectingToInternet()) {
			new LoadAllHistorique().execute();
			
		} else {
			aController.showAlertDialog(getActivity(),
					getString(R.string.app_name2),
					getString(R.string.network_issue_content), false);
		}
		
		return rootView;
	}

	class LoadAllHistorique extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();

			// Kept in a field so onPostExecute can dismiss the same dialog.
			pDialog = new TransparentProgressDialog(getActivity(), R.drawable.icon_loading);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id_client", id_client));
			JSONObject json = jParser.makeHttpRequest(url, params);

			try {
				// Any result other than "found" leaves the list empty and leads to the
				// empty-history dialog; a missing result key throws JSONException and sets result
				// to "ERROR".
				result = json.getString("result");

				if (result.equals("found")) {
					
					Hists = json.getJSONArray("data");

					// Each element must carry all sixteen keys read below; a missing one throws
					// JSONException, which ends the loop and sets result to "ERROR", so rows
					// already added are never shown.
					for (int i = 0; i < Hists.length(); i++) {
						JSONObject c = Hists.getJSONObject(i);

						String id = c.getString("id_historique");
						String date_req = c.getString("date_heure_request");
						String date_comm = c.getString("date_heure_commande");
						String date_dep = c.getString("date_heure_depart");
						String date_arr = c.getString("date_heure_arrive");
						String depart = c.getString("depart");
						String dest = c.getString("destination");
						String dist = c.getString("distance");
						String dure = c.getString("duree");
						String cout = c.getString("cout");
						String nbr_per = c.getString("nbr_personnes");
						String nbr_bag = c.getString("nbr_baggages");
						
						String xd = c.getString("gps_lat_depart");
						String yd = c.getString("gps_long_depart");
						String xa = c.getString("gps_lat_destination");
						String ya = c.getString("gps_long_destination");

						// Keys match the server's field names except id_historique, which is
						// stored as "id"; the adapter reads date_heure_commande, depart,
						// destination and nbr_personnes.
						HashMap<String, String> hist = new HashMap<String, String>();
						hist.put("id", id);
						hist.put("date_heure_request", date_req);
						hist.put("date_heure_commande", date_comm);
						hist.put("date_heure_depart", date_dep);
						hist.put("date_heure_arrive", date_arr);
						hist.put("depart", depart);
						hist.put("destination", dest);
						hist.put("distance", dist);
						hist.put("duree", dure);
						hist.put("cout", cout);
						hist.put("nbr_personnes", nbr_per);
						hist.put("nbr_baggages", nbr_bag);
						
						hist.put("gps_lat_depart", xd);
						hist.put("gps_long_depart", yd);
						hist.put("gps_lat_destination", xa);
						hist.put("gps_long_destination", ya);
						
						listHistorique.add(hist);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = "ERROR";
			}
			// The return value is not used; the outcome reaches onPostExecute through the result
			// field.
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();

			// Runs on the UI thread after doInBackground has finished, so the adapter only ever
			// sees the complete list.
			if(result.equals("found")){
				ListViewHist.setAdapter(new CustomAdapterHistorique(getActivity(), listHistorique));
			}else{
				showAlertDialog(getActivity(), getString(R.string.app_name2),
						getResources().getString(R.string.historique_vide));
			}
		}
	}
	
	/**
	 * The OK button swaps the content of frame_container for a new HomeFragment, so an empty or
	 * failed history sends the user back to the home screen.
	 */
	public void showAlertDialog(Context context, String title, String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		alertDialog.setTitle(title);
		
		alertDialog.setMessage(message);
		
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HomeFragment fragment = new HomeFragment();

				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			}
		});

		alertDialog.show();
	}
}
