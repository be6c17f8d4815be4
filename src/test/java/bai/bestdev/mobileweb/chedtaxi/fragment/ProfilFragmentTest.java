/*
 * Tests the profile screen, reached as menu item 0 for a logged-in client. A changed address is
 * saved both in the local database and on the server. An email without a domain is flagged on its
 * field, and no dialog is shown. A server answer with no result shows the Con alert.
 */
package bai.bestdev.mobileweb.chedtaxi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import bai.bestdev.mobileweb.chedtaxi.MainActivity;
import bai.bestdev.mobileweb.chedtaxi.Parcours;
import bai.bestdev.mobileweb.chedtaxi.R;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class ProfilFragmentTest extends Parcours {

	@Test
	public void uneNouvelleAdresseEstStockeeIciEtSurLeServeur() throws Exception {
		MainActivity main = connecter("66001122");
		View profil = choisir(main, 0).getView();
		assertEquals("Mahamat", ((EditText) profil.findViewById(R.id.profile_nom)).getText().toString());
		taper(profil, R.id.profile_adresse, "Farcha, N'Djamena");
		profil.findViewById(R.id.profile_btn).performClick();

		// The update is expected to start MainActivity again before the stored values are read.
		activiteSuivante(main, MainActivity.class);
		assertEquals("Farcha, N'Djamena", new DatabaseHandler(main).getUserDetails().get("adresse"));
		assertEquals("Farcha, N'Djamena", serveur("66001122").getString("adresse"));
	}

	@Test
	public void unEmailInvalideNEnvoieRien() {
		MainActivity main = connecter("66001122");
		View profil = choisir(main, 0).getView();
		taper(profil, R.id.profile_email, "ali.mahamat@");
		// Takes the latest dialog before the click; if the click showed any dialog, the identity
		// check below would fail.
		Dialog avant = ShadowDialog.getLatestDialog();
		profil.findViewById(R.id.profile_btn).performClick();

		EditText email = profil.findViewById(R.id.profile_email);
		assertEquals(main.getString(R.string.error_invalid_email), email.getError().toString());
		assertSame(avant, ShadowDialog.getLatestDialog());
	}

	@Test
	public void uneReponseSansResultatMontreUneErreur() {
		View profil = choisir(connecter("66001122"), 0).getView();
		// Static field, restored in finally so later tests use the real update script.
		ReflectionHelpers.setStaticField(ProfilFragment.class, "url_update_client", ConfigUrl.url + "absent.php");
		try {
			profil.findViewById(R.id.profile_btn).performClick();
			assertEquals(profil.getContext().getString(R.string.Con), alerte());
		} finally {
			ReflectionHelpers.setStaticField(ProfilFragment.class, "url_update_client", ConfigUrl.updateClientURL);
		}
	}
}
