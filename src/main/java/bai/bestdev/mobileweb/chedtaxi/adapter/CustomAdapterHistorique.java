/*
 * Binds a list of history rows, each a string map, to list items inflated from
 * list_item_historique. The constructor keeps the activity and the list and fetches the layout
 * inflater. getCount reports the list size, and getView fills four text views from the map at each
 * position.
 */
package bai.bestdev.mobileweb.chedtaxi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bai.bestdev.mobileweb.chedtaxi.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomAdapterHistorique extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	
	public Resources res;
	int i=0;
	
	public CustomAdapterHistorique(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;

		/*****  Layout inflater to call external xml layout () *****/
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * getItem and getItemId both return the position itself rather than the map, so callers
	 * needing row data must index data directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView ;
		// A recycled view is reused as it is and only a null convertView is inflated, so every
		// value set below must be set on both branches or a previous row's value stays visible.
		if(convertView==null) {
			vi = inflater.inflate(R.layout.list_item_historique, null);
		}

		LinearLayout all_back = (LinearLayout)vi.findViewById(R.id.all_back);
		
		// Alternate row background on odd positions
		if(position%2!=0){
			all_back.setBackgroundDrawable(activity.getResources().getDrawable( R.drawable.btn_cellule_normal ));
		}else{
			all_back.setBackgroundDrawable(null);
		}
		
		TextView heure = (TextView)vi.findViewById(R.id.heure); 
		TextView depart = (TextView)vi.findViewById(R.id.depart); 
		TextView dest = (TextView)vi.findViewById(R.id.dest); 
		TextView nbr_per = (TextView)vi.findViewById(R.id.nbr_per); 


		heure.setText(data.get(position).get("date_heure_commande"));
		depart.setText(data.get(position).get("depart"));
		dest.setText(data.get(position).get("destination"));
		nbr_per.setText(data.get(position).get("nbr_personnes"));
		
		return vi;
	}
}
