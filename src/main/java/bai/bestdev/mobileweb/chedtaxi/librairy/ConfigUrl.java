/*
 * Holds the app's shared constants and static state. Server endpoint addresses are built by
 * appending PHP script names to one base address. Alongside them are SharedPreferences keys, JSON
 * field names and an intent action with its extra key. It also keeps static references to three
 * GoogleMap objects, three int flags and three View objects, so every class that reads or writes
 * them shares one copy per process. The map and view fields start null and the flags start at 0
 * until other code assigns them.
 */
package bai.bestdev.mobileweb.chedtaxi.librairy;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class ConfigUrl {

	//on vient definir les URLs des fichiers php pour les differentes requetes
	public static final String url = System.getProperty("server.url", "https://ridebooking.example/apps/android/");
	/**
	 * Each endpoint is url plus a script name, computed once when ConfigUrl is first loaded. The
	 * base therefore comes from the system property server.url as it stands at that moment. For
	 * example, with the default base this value ends in apps/android/client_inscription.php.
	 * Setting the property after the class has loaded does not change these strings.
	 */
	public static final String registerURL = url + "client_inscription.php";
	public static final String YOUR_SERVER_URL =  url + "client_register.php";
	public static final String updateClientURL = url + "update_client.php";
	public static final String comfirmURL = url + "confirm_profile.php";
	public static final String loginURL = url + "client_connect.php";
	public static final String lostPassURL = url + "client_lost_password.php";
	public static final String lostPassConfURL = url + "client_lost_password_confirm.php";
	public static final String updatePassURL = url + "client_update_password.php";
	public static final String getTaxiURL = url + "client_get_taxis.php";
	public static final String getChauffeurDetailsURL = url + "chauffeur_get_details.php";
	public static final String CommandURL = url + "client_new_order.php";
	public static final String HistURL = url + "client_course_historique.php";

    
    
     // Google project id
    public static final String GOOGLE_SENDER_ID = "YOUR_GOOGLE_SENDER_ID"; 
 
    /**
     * Tag used on log messages.
     */
    public static final String TAG = "GCM Android Example";
 
    /**
     * Custom action name, prefixed with the app's package so it does not clash with actions
     * defined elsewhere.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "bai.bestdev.mobileweb.chedtaxi.DISPLAY_MESSAGE";
 
    public static final String EXTRA_MESSAGE = "message";
    
 
  //Keys dans fichiers shared preferences
  	public static final String KEY_EMAIL = "email";
  	/**
  	 * Saved preference values are found only by these exact strings, so renaming a key leaves data
  	 * stored under the old name unreachable.
  	 */
  	public static final String KEY_PASSWORD = "password";
  	public static final String KEY_CONNECTED = "connected";
  	public static final String KEY_NOM = "nom";
  	public static final String KEY_PRENOM = "prenom";
  	public static final String KEY_TEL = "tel";
  	public static final String KEY_ADRESSE = "adresse";
  	public static final String KEY_GCM = "gcm";
  	public static final String KEY_ID_CLIENT = "id_client";
  	public static final String KEY_SIM_SERIAL = "SimSerialNumber";
  	public static final String KEY_CODE = "code";
  	public static final String KEY_CHAUFFEUR = "chauffeur";
  	public static final String KEY_GPS_LAT = "gps_lat";
  	public static final String KEY_GPS_LONG = "gps_long";
  	public static final String KEY_DATE_CREAT = "date_creat";
  	public static final String KEY_MARQUE = "marque_vehicule";
  	public static final String KEY_PLAQUE = "plaque";
  	public static final String KEY_ID_CHAUFFEUR = "id_chauffeur";
  	public static final String KEY_STATUT = "statut";
  	public static final String KEY_HISTORIQUE = "historique";
  	public static final String KEY_ETAT = "etat";
    
  //Keys json objects et array
    public static final String TAG_DATA = "data";
    /**
     * These names must match the field names in the server's JSON responses exactly, or lookups by
     * key will find nothing.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_POSITION = "position";
    public static final String TAG_LAT_POS = "gps_lat_position";
    public static final String TAG_LONG_POS = "gps_long_position";
    public static final String TAG_RESULT = "result";
    public static final String TAG_DEPART = "depart";
    public static final String TAG_DEST = "destination";
    public static final String TAG_LAT_DEP = "gps_lat_depart";
	public static final String TAG_LAT_DES = "gps_lat_destination";
	public static final String TAG_LONG_DEP = "gps_long_depart";
	public static final String TAG_LONG_DES = "gps_long_destination";
	public static final String TAG_DIST = "distance";
	public static final String TAG_DURE = "duree";
	/**
	 * Same string as KEY_STATUT, so either constant reads the same field.
	 */
	public static final String TAG_STATUT = "statut";
	public static final String TAG_TYPE = "type";
	public static final String TAG_NBR_BAG = "nbr_baggages";
	public static final String TAG_NBR_PER = "nbr_personnes";
	public static final String TAG_COUT = "cout";
	public static final String TAG_DATE_COMM = "date_heure_commande";
	public static final String TAG_DATE_DEP = "date_heure_depart";
	public static final String TAG_DATE_REQ = "date_heure_request";
	public static final String TAG_DATE_ARR = "date_heure_arrive";
	public static final String TAG_ID_COMMANDE = "id_commande";
	public static final String TAG_ID_HISTORIQUE = "id_historique";
	
	/**
	 * Static fields keep these maps reachable for the whole process, even after the screen that
	 * created them is gone, until they are set back to null.
	 */
	public static GoogleMap mapRecherche;
	public static GoogleMap mapCommande;
	public static GoogleMap mapSuivCourse;
	
	/**
	 * Shared int flags that start at 0; nothing in this class changes them.
	 */
	public static int testMapRecherche = 0;
	public static int testMapCommande = 0;
	public static int testMapSuivCourse = 0;
	/**
	 * Static View references, like the maps above, keep their view hierarchies reachable until
	 * reassigned.
	 */
	public static View rootView;
	public static View rootViewRech;
	public static View rootViewSuiv;
   
}
