/*
 * AsyncTask whose background step receives string arguments and yields a null result.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.os.AsyncTask;

public class PlacesTask extends AsyncTask<String, Void, String> {
	 
    @Override
    protected String doInBackground(String... place) {
        return null;
    }
}
