/*
 * Sends one form-encoded POST and parses the answer as a JSON object. Callers always get an object
 * back, never an exception. The call blocks until the server answers or fails, so callers run it
 * off the main thread.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Posts the params form-encoded to url and returns the answer as a JSONObject,
	 * an empty one when the server can't be reached or doesn't answer JSON.
	 */
	public JSONObject makeHttpRequest(String url, List<NameValuePair> params) {
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair param : params) {
				// Builds name=value pairs joined by &, percent-encoded as UTF-8. For example,
				// ("email", "a b@x") and ("tel", null) give email=a+b%40x&tel=, so a null value is
				// sent as an empty one.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
				if (param.getValue() != null) form.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput makes the connection send the form as a POST body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream json = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The body is read in 4 KB chunks until the end of the stream and only then decoded,
			// so a UTF-8 character split across two chunks still decodes whole.
			for (int n; (n = is.read(buffer)) != -1;) json.write(buffer, 0, n);
			is.close();
			return new JSONObject(json.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error with " + url + ": " + e);
			return new JSONObject();
		}
	}
}
