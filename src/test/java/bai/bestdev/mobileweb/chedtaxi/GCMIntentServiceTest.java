/*
 * Tests how GCM deliveries reach the app. Registration and unregistration must update the id the
 * server stores. A new course must raise a notification that opens its follow-up screen, and must
 * also switch a main screen that is already open. A deleted-messages notice must show both as a
 * notification and as a toast. Each test first logs in through the shared steps, then hands an
 * intent to GCMIntentService as GCM would.
 */
package bai.bestdev.mobileweb.chedtaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import bai.bestdev.mobileweb.chedtaxi.fragment.SuiveCourseFragment;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GCMIntentServiceTest extends Parcours {

	/** Hands what GCM delivers to the app's service and waits until it is handled. */
	static void livrer(Intent intent) {
		// create and then startCommand queue the intent on the service's worker looper, read from
		// the mServiceLooper field by reflection. Idling that looper runs the handling before the
		// test checks any result.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
	}

	static Notification notification() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns the first notification posted, and throws when none was posted.
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void lInscriptionEtLaDesinscriptionGcmParviennentAuServeur() throws Exception {
		MainActivity main = connecter("66001122");
		// Logging in triggers MainActivity's GCM request, which shows up as a started service with
		// the REGISTER action because no id is stored yet.
		assertEquals("com.google.android.c2dm.intent.REGISTER", shadowOf(main).getNextStartedService().getAction());

		// A registration result carrying an id must be stored by GCMRegistrar and sent to the
		// server under the client's account. The test reads it back through the login script.
		livrer(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "APA91-ali"));
		assertEquals("APA91-ali", GCMRegistrar.getRegistrationId(main));
		assertEquals("APA91-ali", serveur("66001122").getString("gcm"));

		// The unregistered flag must clear the local id and leave an empty one on the server.
		livrer(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", "true"));
		assertEquals("", GCMRegistrar.getRegistrationId(main));
		assertEquals("", serveur("66001122").getString("gcm"));
	}

	@Test
	public void uneNouvelleCourseOuvreSonSuivi() {
		MainActivity main = connecter("66001122");
		livrer(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("id_historique", "13").putExtra("type", "1")
				.putExtra("depart", "Marché central").putExtra("destination", "Farcha")
				.putExtra("prenom", "Idriss").putExtra("nom", "Oumar").putExtra("tel", "66009900")
				.putExtra("marque_vehicule", "Toyota").putExtra("plaque", "TD-1234").putExtra("statut", "1"));

		// The notification's content intent must target MainActivity and carry the course. A new
		// MainActivity built from that intent must then show the follow-up text.
		Intent ouvrir = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), ouvrir.getComponent().getClassName());
		MainActivity suivi = Robolectric.buildActivity(MainActivity.class, ouvrir).setup().get();
		String texte = ((TextView) ecran(suivi).getView()).getText().toString();
		// Checks that the formatted text holds each value. The driver's two names, and the
		// vehicle's make and plate, must each appear joined by a space.
		assertTrue(texte, texte.contains("Marché central") && texte.contains("Farcha") && texte.contains("Idriss Oumar")
				&& texte.contains("66009900") && texte.contains("Toyota TD-1234"));

		// The main activity that was already open must switch too, through the broadcast, which is
		// addressed to the app's own package.
		assertTrue(ecran(main) instanceof SuiveCourseFragment);
		Intent diffusion = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(main.getPackageName(), diffusion.getPackage());
	}

	@Test
	public void desMessagesSupprimesSontNotifies() {
		connecter("66001122");
		livrer(new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		// The count arrives as a string extra, but the expected notice is formatted with the
		// integer 3.
		String message = RuntimeEnvironment.getApplication().getString(R.string.gcm_deleted, 3);
		assertEquals(message, notification().tickerText.toString());
		// The toast is posted to the main looper, so the looper is idled before the toast's text
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}
}
