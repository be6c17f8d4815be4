/*
 * Tests the sliding menu after a login: the home screen shows first, the four rows carry the
 * expected titles in order, the first row opens the profile and the last one logs out.
 */
package bai.bestdev.mobileweb.chedtaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import bai.bestdev.mobileweb.chedtaxi.fragment.HomeFragment;
import bai.bestdev.mobileweb.chedtaxi.fragment.ProfilFragment;
import bai.bestdev.mobileweb.chedtaxi.librairy.DatabaseHandler;

import org.junit.Test;

public class MainActivityTest extends Parcours {

	@Test
	public void leMenuMeneAuProfilEtALaDeconnexion() {
		MainActivity main = connecter("66001122");
		assertTrue(ecran(main) instanceof HomeFragment);

		ListView menu = main.findViewById(R.id.list_slidermenu);
		int[] titres = { R.string.menu_profile, R.string.menu_recherche, R.string.menu_rdv, R.string.menu_disconnect };
		assertEquals(titres.length, menu.getAdapter().getCount());
		for (int i = 0; i < titres.length; i++) {
			// Each row is taken straight from the adapter, so the titles are checked without
			// laying out the list.
			TextView ligne = (TextView) menu.getAdapter().getView(i, null, menu);
			assertEquals(main.getString(titres[i]), ligne.getText().toString());
		}

		assertTrue(choisir(main, 0) instanceof ProfilFragment);

		// Logout must empty the local client table and start LoginActivity.
		choisir(main, 3);
		assertTrue(new DatabaseHandler(main).getUserDetails().isEmpty());
		activiteSuivante(main, LoginActivity.class);
	}
}
