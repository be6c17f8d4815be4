/*
 * Logging out clears only the local copy of the client and sends nothing to the server.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.content.Context;

public class UserFunctions {

	/**
	 * Logs the client out by emptying the local table that holds it.
	 */
	public void logoutUser(Context context) {
		new DatabaseHandler(context).resetTables();
	}
}
