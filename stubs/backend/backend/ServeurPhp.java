package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's PHP server, which can't be had. Answers POST /apps/android/<script>.php,
 * form fields in and JSON out, from the clients, their courses and GCM ids that it holds in memory,
 * loaded from serveur.json beside it.
 */
public class ServeurPhp {

	private static final String[] CHAMPS = { "nom", "prenom", "tel", "adresse", "email" };
	private static HttpServer server;
	private static List<JSONObject> clients;
	private static JSONArray courses;

	/**
	 * Loads the data file anew and, the first time, starts the server on a free port of
	 * 127.0.0.1 and points the system property server.url at it.
	 */
	public static synchronized String start() throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(
				ServeurPhp.class.getResourceAsStream("/serveur.json").readAllBytes(), "UTF-8"));
		JSONArray fichier = data.getJSONArray("clients");
		clients = new ArrayList<JSONObject>();
		for (int i = 0; i < fichier.length(); i++) {
			clients.add(fichier.getJSONObject(i));
		}
		courses = data.getJSONArray("courses");
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/apps/android/", ServeurPhp::handle);
			server.start();
			System.setProperty("server.url",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/apps/android/");
		}
		return System.getProperty("server.url");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		JSONObject answer;
		try {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = (answer == null ? "" : answer.toString()).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static synchronized JSONObject answer(String script, Map<String, String> form) throws JSONException {
		JSONObject client;
		switch (script) {
		case "client_connect.php":
			client = find("tel", form.get("tel"));
			if (client == null) {
				return result("ERROR");
			}
			if (!form.getOrDefault("gcm", "").isEmpty()) {
				client.put("gcm", form.get("gcm"));
			}
			return reply(client);
		case "client_inscription.php":
			if (find("tel", form.get("tel")) != null || find("email", form.get("email")) != null) {
				return result("exist");
			}
			client = new JSONObject();
			for (String champ : CHAMPS) {
				client.put(champ, form.getOrDefault(champ, ""));
			}
			int id = 0;
			for (JSONObject autre : clients) {
				id = Math.max(id, autre.getInt("id_client"));
			}
			client.put("id_client", String.valueOf(id + 1)).put("password", "").put("gcm", "")
					.put("SimSerialNumber", form.getOrDefault("SimSerialNumber", ""))
					.put("date_creat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			clients.add(client);
			return reply(client);
		case "client_lost_password.php":
			return result(find("email", form.get("email")) == null ? "ERROR" : "OK");
		case "update_client.php":
			client = find("id_client", form.get("id_client"));
			if (client == null) {
				return result("erreur_insertion");
			}
			JSONObject autre = find("email", form.get("email"));
			if (autre != null && autre != client) {
				return result("exist");
			}
			for (String champ : CHAMPS) {
				client.put(champ, form.getOrDefault(champ, ""));
			}
			return reply(client);
		case "client_course_historique.php":
			JSONArray data = new JSONArray();
			for (int i = 0; i < courses.length(); i++) {
				if (courses.getJSONObject(i).getString("id_client").equals(form.get("id_client"))) {
					data.put(courses.getJSONObject(i));
				}
			}
			return data.length() == 0 ? result("empty") : result("found").put("data", data);
		case "client_register.php":
			client = find("id_client", form.get("id_client"));
			if (client == null) {
				return result("ERROR");
			}
			client.put("gcm", form.getOrDefault("gcm", ""));
			return result("OK");
		default:
			return null;
		}
	}

	private static JSONObject find(String key, String value) throws JSONException {
		for (JSONObject client : clients) {
			if (client.getString(key).equals(value)) {
				return client;
			}
		}
		return null;
	}

	private static JSONObject result(String result) throws JSONException {
		return new JSONObject().put("result", result);
	}

	private static JSONObject reply(JSONObject client) throws JSONException {
		return new JSONObject(client.toString()).put("result", "OK");
	}
}
