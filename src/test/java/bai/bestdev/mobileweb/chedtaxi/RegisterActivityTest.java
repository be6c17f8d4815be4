/*
 * Covers account creation through the form opened from the login screen. One test checks that the
 * new account is stored locally and that a fresh login by phone number brings back its email. The
 * other checks that an email already held by the server gives the MailEsxist alert.
 */
package bai.bestdev.mobileweb.chedtaxi;

import static org.junit.Assert.assertEquals;

import android.view.View;

import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;
import bai.bestdev.mobileweb.chedtaxi.librairy.UserFunctions;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends Parcours {

	/** Opens the account form from the login screen, fills it in and sends it. */
	static RegisterActivity inscrire(String tel, String email) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.creer_compte).performClick();
		RegisterActivity inscription = Robolectric.buildActivity(RegisterActivity.class,
				activiteSuivante(login, RegisterActivity.class)).setup().get();
		View formulaire = inscription.getWindow().getDecorView();
		taper(formulaire, R.id.profile_nom, "Abakar");
		taper(formulaire, R.id.profile_prenom, "Moussa");
		taper(formulaire, R.id.profile_tel, tel);
		taper(formulaire, R.id.profile_adresse, "Farcha, N'Djamena");
		taper(formulaire, R.id.profile_email, email);
		inscription.findViewById(R.id.profile_btn).performClick();
		return inscription;
	}

	@Test
	public void unCompteCreeEstStockeEtConnuDuServeur() {
		RegisterActivity inscription = inscrire("66005566", "moussa@example.td");
		// The test expects id 3, so the server data must hold ids up to 2, since a new client gets
		// one more than the highest existing id_client.
		activiteSuivante(inscription, MainActivity.class);
		assertEquals("3", new DatabaseHandler(inscription).getUserDetails().get("id_client"));
		// Logs out, then logs in again by phone number, so the email checked comes from that login
		// rather than from registration.
		new UserFunctions().logoutUser(inscription);
		assertEquals("moussa@example.td", new DatabaseHandler(connecter("66005566")).getUserDetails().get("email"));
	}

	@Test
	public void unEmailPrisDitMailEsxist() {
		RegisterActivity inscription = inscrire("66007788", "achta.haroun@example.td");
		assertEquals(inscription.getString(R.string.MailEsxist), alerte());
	}
}
