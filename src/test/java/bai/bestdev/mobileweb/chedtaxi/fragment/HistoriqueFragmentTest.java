/*
 * Tests the course history screen, reached as menu item 2. A client with courses sees them listed.
 * A client without courses gets the historique_vide alert, whose positive button returns to
 * HomeFragment. Pointing the screen at a script the server does not know also yields that alert.
 */
package bai.bestdev.mobileweb.chedtaxi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bai.bestdev.mobileweb.chedtaxi.MainActivity;
import bai.bestdev.mobileweb.chedtaxi.Parcours;
import bai.bestdev.mobileweb.chedtaxi.R;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class HistoriqueFragmentTest extends Parcours {

	/**
	 * Reads a list row's text; the id must name a TextView, or the cast fails.
	 */
	static String texte(View ligne, int id) {
		return ((TextView) ligne.findViewById(id)).getText().toString();
	}

	@Test
	public void lesCoursesDuClientSontListees() {
		ListView liste = (ListView) choisir(connecter("66001122"), 2).getView();
		// Waits until an adapter is set, since the list is filled only after the request answers.
		attendre(() -> liste.getAdapter() != null);
		assertEquals(2, liste.getAdapter().getCount());
		View ligne = liste.getAdapter().getView(1, null, liste);
		assertEquals("2026-11-20 18:12:00", texte(ligne, R.id.heure));
		assertEquals("Aéroport", texte(ligne, R.id.depart));
		assertEquals("Moursal", texte(ligne, R.id.dest));
		assertEquals("3", texte(ligne, R.id.nbr_per));
	}

	@Test
	public void sansCourseUneAlerteRameneALAccueil() {
		MainActivity main = connecter("66003344");
		choisir(main, 2);
		assertEquals(main.getString(R.string.historique_vide), alerte());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(ecran(main) instanceof HomeFragment);
	}

	@Test
	public void uneReponseSansResultatMontreUneAlerte() {
		MainActivity main = connecter("66001122");
		// The url is a static field, so finally restores it; otherwise later tests in the same JVM
		// would keep querying the missing script.
		ReflectionHelpers.setStaticField(HistoriqueFragment.class, "url", ConfigUrl.url + "absent.php");
		try {
			choisir(main, 2);
			assertEquals(main.getString(R.string.historique_vide), alerte());
		} finally {
			ReflectionHelpers.setStaticField(HistoriqueFragment.class, "url", ConfigUrl.HistURL);
		}
	}
}
