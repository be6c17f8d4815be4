package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's GCM registrar, which no registry serves: register sends the
 * request toward GCM, whose answer reaches GCMBaseIntentService; the id it brings is kept
 * in the app's preferences and getRegistrationId gives it back.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		// Adds no app extra; the real GCMRegistrar also puts a PendingIntent there to identify the
		// calling app.
		intent.putExtra("sender", String.join(",", senderIds));
		context.startService(intent);
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
	}
}
