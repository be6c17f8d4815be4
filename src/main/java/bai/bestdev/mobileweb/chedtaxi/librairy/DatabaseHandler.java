/*
 * Keeps the logged-in client in a local SQLite table whose columns are the keys in COLONNES, all
 * of type TEXT. addUser and getUserDetails both walk COLONNES by index. The order of that array,
 * of addUser's parameters and of the query's columns must therefore stay the same. Each method
 * opens and closes its own database handle.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Local copy of the logged-in client: one table, its columns named by ConfigUrl's keys.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade drop the table, which loses the stored client.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "chedtaxi";
	private static final String TABLE_CLIENT = "client";
	private static final String[] COLONNES = { ConfigUrl.KEY_ID_CLIENT, ConfigUrl.KEY_NOM,
			ConfigUrl.KEY_PRENOM, ConfigUrl.KEY_TEL, ConfigUrl.KEY_ADRESSE, ConfigUrl.KEY_EMAIL,
			ConfigUrl.KEY_PASSWORD, ConfigUrl.KEY_DATE_CREAT, ConfigUrl.KEY_SIM_SERIAL };

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Joining with " TEXT, " and then appending a final " TEXT" types every column: for
		// columns a, b and c the statement ends in (a TEXT, b TEXT, c TEXT).
		db.execSQL("CREATE TABLE " + TABLE_CLIENT + " (" + String.join(" TEXT, ", COLONNES) + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLIENT);
		onCreate(db);
	}

	/**
	 * Stores the client's details, in the order of the columns.
	 */
	public void addUser(String id_client, String nom, String prenom, String tel, String adresse,
			String email, String password, String date_creat, String SimSerialNumber) {
		// Value i goes to column i, and a null value is stored as SQL NULL.
		String[] valeurs = { id_client, nom, prenom, tel, adresse, email, password, date_creat, SimSerialNumber };
		ContentValues values = new ContentValues();
		for (int i = 0; i < COLONNES.length; i++) {
			values.put(COLONNES[i], valeurs[i]);
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// insert adds a new row on each call without replacing the existing one, so callers empty
		// the table first.
		db.insert(TABLE_CLIENT, null, values);
		db.close();
	}

	/**
	 * The stored client under the column names, empty when nobody is logged in.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_CLIENT, COLONNES, null, null, null, null, null);
		// Only the first row is read. An empty table leaves the map empty, so get on it returns
		// null.
		if (cursor.moveToFirst()) {
			for (int i = 0; i < COLONNES.length; i++) {
				user.put(COLONNES[i], cursor.getString(i));
			}
		}
		cursor.close();
		db.close();
		return user;
	}

	public void resetTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A delete with no where clause removes every row.
		db.delete(TABLE_CLIENT, null, null);
		db.close();
	}
}
