/*
 * Tests the login screen. A known phone number must store the server's client locally and open the
 * main screen. An unknown number, an empty field and a missing network must each end in the right
 * message without logging in. Each test drives the screen through Parcours's steps against the
 * local server.
 */
package bai.bestdev.mobileweb.chedtaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends Parcours {

	@Test
	public void unTelConnuStockeLeClientEtOuvreLEcranPrincipal() {
		// connecter fails unless MainActivity opens. After that, the stored row must match the
		// server's account and MainActivity.id_client must hold its id.
		HashMap<String, String> client = new DatabaseHandler(connecter("66001122")).getUserDetails();
		assertEquals("1", client.get("id_client"));
		assertEquals("Mahamat", client.get("nom"));
		assertEquals("ali.mahamat@example.td", client.get("email"));
		assertEquals("1", MainActivity.id_client);
	}

	@Test
	public void unTelInconnuDitLoginNotTel() {
		LoginActivity login = saisir("60000000");
		assertEquals(login.getString(R.string.LoginNotTel), alerte());
	}

	@Test
	public void unChampVideNEnvoieRien() {
		LoginActivity login = saisir("");
		EditText champ = login.findViewById(R.id.user_login);
		assertEquals(login.getString(R.string.error_field_required), champ.getError().toString());
		// No dialog may appear at all, so an empty field stops before the progress dialog or any
		// request.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sansReseauUneAlerteLeDit() {
		ConnectivityManager reseau = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report offline.
		shadowOf(reseau).setActiveNetworkInfo(null);
		LoginActivity login = saisir("66001122");
		assertEquals(login.getString(R.string.network_issue_content), alerte());
	}
}
