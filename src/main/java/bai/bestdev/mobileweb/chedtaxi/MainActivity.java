/*
 * Hosts the logged-in client's screens in one frame and swaps them from a sliding menu. It also
 * opens a course's follow-up screen when an intent or a broadcast carries one. onCreate reads the
 * client id from the local database into the shared static id_client, builds the menu and asks GCM
 * for a registration id if none is stored. It then shows the home screen and any course in the
 * launching intent. While the activity is resumed, a receiver turns broadcast messages into toasts
 * and course broadcasts into the follow-up screen. Every screen change goes through show.
 */
package bai.bestdev.mobileweb.chedtaxi;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import bai.bestdev.mobileweb.chadtaxi.menu.SlidingMenuHelper;
import bai.bestdev.mobileweb.chadtaxi.menu.SlidingMenuItem;
import bai.bestdev.mobileweb.chedtaxi.fragment.HistoriqueFragment;
import bai.bestdev.mobileweb.chedtaxi.fragment.HomeFragment;
import bai.bestdev.mobileweb.chedtaxi.fragment.ProfilFragment;
import bai.bestdev.mobileweb.chedtaxi.fragment.SuiveCourseFragment;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;
import bai.bestdev.mobileweb.chedtaxi.librairy.UserFunctions;

import com.google.android.gcm.GCMRegistrar;

public class MainActivity extends Activity {

	/**
	 * Holds the id of the stored account, or null when the local table is empty, since HashMap.get
	 * returns null for a missing key. Controller.unregister reads it to name the client whose
	 * device is dropped.
	 */
	public static String id_client;

	SlidingDrawer slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// This is read on every creation, so after a new login the static value follows the newly
		// stored client.
		id_client = new DatabaseHandler(this).getUserDetails().get(ConfigUrl.KEY_ID_CLIENT);

		slidingMenu = (SlidingDrawer) findViewById(R.id.sliding_menu);
		ListView menuList = (ListView) findViewById(R.id.list_slidermenu);
		menuList.setAdapter(new ArrayAdapter<SlidingMenuItem>(this, android.R.layout.simple_list_item_1,
				SlidingMenuHelper.createSlidingMenuItems()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter fills the row with the item's toString. The title resource and
				// the left icon are then set over it, so the row's text never depends on toString.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(getItem(position).getTitleRessourceId());
				row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getDrawableRessourceId(), 0, 0, 0);
				return row;
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer closes before the screen changes.
				slidingMenu.close();
				displayView(((SlidingMenuItem) parent.getItemAtPosition(position)).getIndex());
			}
		});

		// Ask GCM for a registration id when the device holds none
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, ConfigUrl.GOOGLE_SENDER_ID);
		}

		// This runs only on a fresh start. After a re-creation the fragment manager restores the
		// previous screen, and replacing it here would discard that screen.
		if (savedInstanceState == null) {
			displayView(SlidingMenuHelper.menu_recherche);
		}
		// This runs after the home screen is set, so a course carried by the launching intent,
		// such as one opened from a notification, replaces it.
		showCourse(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest intent, not the one that first created
		// the activity.
		setIntent(intent);
		showCourse(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while the activity is in the foreground, and each
		// registration is paired with the unregister in onPause. Unregistering a receiver that
		// isn't registered throws.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(ConfigUrl.DISPLAY_MESSAGE_ACTION));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mHandleMessageReceiver);
		super.onPause();
	}

	/**
	 * A message text shows as a toast, a course opens its follow-up screen.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getStringExtra(ConfigUrl.EXTRA_MESSAGE);
			if (message != null) {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			} else {
				showCourse(intent);
			}
		}
	};

	private void showCourse(Intent intent) {
		// Only intents carrying a departure count as a course. The whole extras bundle becomes the
		// fragment's arguments, so every key the follow-up screen reads must travel in the same
		// intent.
		if (intent.hasExtra(ConfigUrl.TAG_DEPART)) {
			Fragment fragment = new SuiveCourseFragment();
			fragment.setArguments(intent.getExtras());
			show(fragment);
		}
	}

	private void displayView(int index) {
		// An index that matches no case does nothing. Logout empties the local table, then opens
		// the login screen with CLEAR_TOP and finishes this activity so back doesn't return to it.
		switch (index) {
		case SlidingMenuHelper.menu_profile:
			show(new ProfilFragment());
			break;
		case SlidingMenuHelper.menu_recherche:
			show(new HomeFragment());
			break;
		case SlidingMenuHelper.menu_rdv:
			show(new HistoriqueFragment());
			break;
		case SlidingMenuHelper.menu_disconnect:
			new UserFunctions().logoutUser(this);
			Intent login = new Intent(this, LoginActivity.class);
			login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			finish();
			break;
		}
	}

	private void show(Fragment fragment) {
		// replace removes the frame's current fragment, so at most one screen shows. The commit
		// runs later on the main thread, not before this method returns.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}
}
