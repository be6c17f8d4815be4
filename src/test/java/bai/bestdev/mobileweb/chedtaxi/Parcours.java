/*
 * Shared base of the Robolectric tests: it starts the local server before each test and gives
 * helpers that act as the client on the screens. Network tasks run on background threads, so the
 * helpers that wait for a result poll with attendre. attendre idles the main looper until the
 * expected activity, dialog or fragment appears. connecter chains saisir and activiteSuivante to
 * go from the login screen to a running MainActivity.
 */
package bai.bestdev.mobileweb.chedtaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.JSONParser;

import backend.ServeurPhp;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: the server stand-in, and the client's steps through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Parcours {

	@Before
	public void demarrerServeur() throws Exception {
		ServeurPhp.start();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void attendre(BooleanSupplier condition) {
		// Each round idles the main looper so that AsyncTask results posted from the background
		// are delivered, then sleeps 10 ms. Once ten seconds have passed, the assert fails the
		// test.
		long fin = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("délai dépassé", System.currentTimeMillis() < fin);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static Intent activiteSuivante(Activity activity, Class<?> attendue) {
		// peek waits without consuming the started activity; getNextStartedActivity then removes
		// it, so each started activity is checked once.
		attendre(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(attendue.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The message of the alert that shows, once it shows. */
	protected static String alerte() {
		// Waits until the latest alert is actually showing, not just created.
		attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alerte = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(alerte).getMessage().toString();
	}

	protected static void taper(View ecran, int id, String texte) {
		((EditText) ecran.findViewById(id)).setText(texte);
	}

	/** Types the tel on the login screen and taps the connect button. */
	protected static LoginActivity saisir(String tel) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		taper(login.getWindow().getDecorView(), R.id.user_login, tel);
		((ViewGroup) login.findViewById(R.id.connect_blog)).getChildAt(1).performClick();
		return login;
	}

	protected static MainActivity connecter(String tel) {
		Intent main = activiteSuivante(saisir(tel), MainActivity.class);
		// Builds the main activity from the very intent the login started.
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** What the server holds of the client with that tel, as its login script answers. */
	protected static JSONObject serveur(String tel) {
		NameValuePair param = new BasicNameValuePair("tel", tel);
		// Posts the phone number to the login URL and returns the answer's JSON, which is empty
		// when the request fails.
		return new JSONParser().makeHttpRequest(ConfigUrl.loginURL, Arrays.asList(param));
	}

	/** Taps the menu's row at that position and gives the screen it shows. */
	protected static Fragment choisir(MainActivity main, int position) {
		ListView menu = main.findViewById(R.id.list_slidermenu);
		// Passes the row's own view, with the position also used as the id, so the activity's
		// listener gets the row's item through getItemAtPosition.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		return ecran(main);
	}

	protected static Fragment ecran(MainActivity main) {
		// Idles the main looper first so a pending fragment commit runs before the frame is read.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}
}
