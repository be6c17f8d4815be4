/*
 * The test starts the local server and resolves the launcher activity through the package manager
 * rather than by naming a class. It builds that activity with the launch intent through setup,
 * which runs create, start and resume, and then walks the activity's view tree.
 */
package bai.bestdev.mobileweb.chedtaxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.ServeurPhp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app (README): the server stand-in on 127.0.0.1, then the launcher activity that
 * the manifest names, as Android would, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrer {

	@Test
	public void demarrer() throws Exception {
		// Prints the address that start returns for the server.
		System.out.println("server.url=" + ServeurPhp.start());
		Context app = RuntimeEnvironment.getApplication();
		Intent lancement = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails the test if the launcher class is not an Activity.
		Class<? extends Activity> ecran = Class.forName(lancement.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("== " + ecran.getSimpleName());
		afficher(Robolectric.buildActivity(ecran, lancement).setup().get().getWindow().getDecorView());
	}

	static void afficher(View vue) {
		// A view that isn't visible ends the walk for its whole subtree.
		if (vue.getVisibility() != View.VISIBLE) {
			return;
		}
		if (vue instanceof TextView) {
			TextView texte = (TextView) vue;
			// Prints the class name and the text in quotes, with the hint in brackets when one is
			// set, so an empty hinted field prints EditText: "" (hint).
			System.out.println(vue.getClass().getSimpleName() + ": \"" + texte.getText()
					+ (texte.getHint() == null ? "\"" : "\" (" + texte.getHint() + ")"));
		}
		if (vue instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
				afficher(((ViewGroup) vue).getChildAt(i));
			}
		}
	}
}
