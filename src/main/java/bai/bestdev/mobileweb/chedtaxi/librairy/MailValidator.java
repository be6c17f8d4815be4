/*
 * Checks an email's form against the platform's address pattern, which must match the whole
 * string.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.util.Patterns;

public class MailValidator {

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
