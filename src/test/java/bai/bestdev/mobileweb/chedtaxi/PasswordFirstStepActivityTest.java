/*
 * Drives the lost-password flow from the login screen's reset button into
 * PasswordFirstStepActivity, types an email and sends it, then compares the alert text with the
 * "sent" and "unknown" messages.
 */
package bai.bestdev.mobileweb.chedtaxi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PasswordFirstStepActivityTest extends Parcours {

	/**
	 * Returns the alert's text and dismisses the dialog, so the test can run this twice in a row.
	 */
	static String demander(String email) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.findViewById(R.id.reset).performClick();
		Activity etape = Robolectric.buildActivity(PasswordFirstStepActivity.class,
				activiteSuivante(login, PasswordFirstStepActivity.class)).setup().get();
		taper(etape.getWindow().getDecorView(), R.id.lost_email, email);
		etape.findViewById(R.id.lost_btn).performClick();
		String message = alerte();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return message;
	}

	@Test
	public void unEmailConnuRecoitLeCodeEtUnInconnuEstSignale() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(R.string.lost_password_sent), demander("achta.haroun@example.td"));
		assertEquals(app.getString(R.string.lost_password_unknown), demander("personne@example.td"));
	}
}
