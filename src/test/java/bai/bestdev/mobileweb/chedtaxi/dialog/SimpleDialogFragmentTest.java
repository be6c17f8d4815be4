/*
 * Checks that after setAlertActivity and show(), the fragment's getActivity() is that same
 * activity; Alerte is an empty subclass the test can instantiate.
 */
package bai.bestdev.mobileweb.chedtaxi.dialog;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleDialogFragmentTest {

	public static class Alerte extends SimpleDialogFragment {
	}

	@Test
	public void showAjouteLeDialogueALActivite() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		Alerte alerte = new Alerte();
		alerte.setAlertActivity(activity);
		alerte.show();
		// Runs the work queued on the main looper, so whatever show() posted is done before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(activity, alerte.getActivity());
	}
}
