/*
 * Receives push events from the GCM library and turns new ride-request messages into two outputs.
 * One is a system notification that opens MainActivity. The other is an in-app broadcast, and both
 * carry the same request fields. Each message's fields are copied into static fields shared by all
 * instances, then passed to generateNotificationDemmande and packed into the broadcast. The
 * registration, unregistration, deleted-message and error callbacks fetch the Controller lazily.
 * They show status text through it, and registration also reports the new id to the server.
 */
package bai.bestdev.mobileweb.chedtaxi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;
import bai.bestdev.mobileweb.chedtaxi.librairy.Controller;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	
	private static final String TAG = "GCMIntentService";
	
	/**
	 * Set from the application context on first use in each callback that needs it. The cast
	 * throws unless the application object is a Controller.
	 */
	private Controller aController = null;
	
	/**
	 * These statics keep the last request received. Each handled message overwrites every one of
	 * them, and a key missing from the payload leaves null, not the older value.
	 */
	static String message = "";
	static String id_commande = "";
	/**
	 * Starts as "0" but is replaced by the payload's "type" on the first handled message.
	 */
	static String reservation = "0";
	static String date_heure = "";
	static String date_new = "";
	static String position = "";
	static String gps_lat_position = "";
	static String gps_long_position = "";
	static String depart = "";
	static String gps_lat_depart = "";
	static String gps_long_depart = "";
	static String destination = "";
	static String gps_lat_destination = "";
	static String gps_long_destination = "";
	static String nbr_personnes = "";
	static String nbr_baggages = "";
	static String id_clients = "";
	static String statut = "";
	/**
	 * Fields from here down hold driver data and stay null until the first handled message.
	 */
	static String id_chauffeur;
	static String nom;
	static String prenom;
	static String adresse;
	static String plaque;
	static String marque_vehicule;
	static String tel;
	static String email;
	static String gcm;
	static String gps_lat;
	static String gps_long;
	static String date_creat;

    public GCMIntentService() {
        // Hands the sender id to the base class, which uses it when registering the device.
        super(ConfigUrl.GOOGLE_SENDER_ID);
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	if (aController == null){
			aController = (Controller) getApplicationContext();
		}
        Log.i(TAG, "Device registered: regId = " + registrationId);
        aController.displayMessageOnScreen(context, "Your device registred with GCM");
        Log.e("_GCM",String.valueOf(registrationId));
        // The client id is read from MainActivity's static field at this moment, so the server
        // gets whatever value it holds when registration finishes.
        aController.register(context, MainActivity.id_client, registrationId);
    }

    /**
     * Method called on device un registred
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	if (aController == null){
			aController = (Controller) getApplicationContext();
		}
        Log.i(TAG, "Device unregistered");
        aController.displayMessageOnScreen(context, getString(R.string.gcm_unregistered));
        // Tells the Controller to drop this registration id.
        aController.unregister(context, registrationId);
    }

    /**
     * Method called on Receiving a new message from GCM server
     * */
    @Override
    protected void onMessage(Context context, Intent intent) {
    	
        // Only messages carrying id_historique are handled. Any other payload is ignored, with no
        // notification and no broadcast.
        if (intent.getExtras().getString("id_historique") != null){
	        id_commande = intent.getExtras().getString("id_historique");
			reservation = intent.getExtras().getString("type");
			// "type" must be a numeric string, or parseInt throws. For example, "1" gives
			// "Nouvelle course immédiate!", while "2" or "0" gives "Nouvelle course commandée!".
			if (Integer.parseInt(reservation) == 1){
				message = "Nouvelle course immédiate!";
			}else {
				message = "Nouvelle course commandée!";
			}
			
			date_heure = intent.getExtras().getString("date_heure_commande");
			date_new = intent.getExtras().getString("date_heure_request");
			
			position = intent.getExtras().getString("position"); 
			gps_lat_position = intent.getExtras().getString("gps_lat_position");
			gps_long_position = intent.getExtras().getString("gps_long_position");
			
			depart = intent.getExtras().getString("depart");
			gps_lat_depart = intent.getExtras().getString("gps_lat_depart");
			gps_long_depart = intent.getExtras().getString("gps_long_depart");
			
			destination = intent.getExtras().getString("destination");
			gps_lat_destination = intent.getExtras().getString("gps_lat_destination");
			gps_long_destination = intent.getExtras().getString("gps_long_destination");
			
			nbr_personnes = intent.getExtras().getString("nbr_personnes");
			nbr_baggages = intent.getExtras().getString("nbr_baggages");
			
			id_clients = intent.getExtras().getString("id_client");
			statut = intent.getExtras().getString("statut");
			
			id_chauffeur = intent.getExtras().getString("id_chauffeur");
			nom = intent.getExtras().getString("nom");
			prenom = intent.getExtras().getString("prenom");
			adresse = intent.getExtras().getString("adresse");
			plaque = intent.getExtras().getString("plaque");
			marque_vehicule = intent.getExtras().getString("marque_vehicule");
			tel = intent.getExtras().getString("tel");
			email = intent.getExtras().getString("email");
			gcm = intent.getExtras().getString("gcm");
			gps_lat = intent.getExtras().getString("gps_lat");
			gps_long = intent.getExtras().getString("gps_long");
			date_creat = intent.getExtras().getString("date_creat");
	        
			// The notification is posted before the broadcast. The user is alerted even if no
			// screen is listening.
			generateNotificationDemmande(context, message, id_commande, reservation, date_new, date_heure, position, gps_lat_position, gps_long_position, depart,
					gps_lat_depart, gps_long_depart, destination, gps_lat_destination, gps_long_destination,nbr_personnes,nbr_baggages,id_clients,statut,
					id_chauffeur, nom, prenom, adresse, plaque, marque_vehicule, tel, email, gcm, gps_lat, gps_long, date_creat);
		
			Intent displayIntent = new Intent(ConfigUrl.DISPLAY_MESSAGE_ACTION);
			// setPackage limits delivery to receivers inside this app that listen for
			// DISPLAY_MESSAGE_ACTION.
			displayIntent.setPackage(context.getPackageName());
			
			displayIntent.putExtra("type", reservation);
			// The broadcast names the order id "id_historique", but the notification intent names
			// it "id_commande". Readers of each intent must use the matching key.
			displayIntent.putExtra("id_historique", id_commande);
			displayIntent.putExtra("date_heure_commande", date_heure);
			displayIntent.putExtra("date_heure_request", date_new);
			
			displayIntent.putExtra("position", position);
			displayIntent.putExtra("gps_lat_position", gps_lat_position);
			displayIntent.putExtra("gps_long_position", gps_long_position);
			
			displayIntent.putExtra("depart", depart);
			displayIntent.putExtra("gps_lat_depart", gps_lat_depart);
			displayIntent.putExtra("gps_long_depart", gps_long_depart);
			
			displayIntent.putExtra("destination", destination);
			displayIntent.putExtra("gps_lat_destination", gps_lat_destination);
			displayIntent.putExtra("gps_long_destination", gps_long_destination);
			
			displayIntent.putExtra("nbr_personnes", nbr_personnes);
			displayIntent.putExtra("nbr_baggages", nbr_baggages);
			
			displayIntent.putExtra("id_client", id_clients);
			displayIntent.putExtra("statut", statut);
			
			displayIntent.putExtra("id_chauffeur", id_chauffeur);
			displayIntent.putExtra("nom", nom);
			displayIntent.putExtra("prenom", prenom);
			displayIntent.putExtra("adresse", adresse);
			displayIntent.putExtra("plaque", plaque);
			displayIntent.putExtra("marque_vehicule", marque_vehicule);
			displayIntent.putExtra("tel", tel);
			displayIntent.putExtra("email", email);
			displayIntent.putExtra("gcm", gcm);
			displayIntent.putExtra("gps_lat", gps_lat);
			displayIntent.putExtra("gps_long", gps_long);
			displayIntent.putExtra("date_creat", date_creat);
			
	        // Receivers get every request field, so an open screen can show the new ride without
	        // reading these statics.
	        context.sendBroadcast(displayIntent);
        }
    } 
    
    /**
     * Method called on receiving a deleted message
     * */
    @Override
    protected void onDeletedMessages(Context context, int total) {
    	if (aController == null){
			aController = (Controller) getApplicationContext();
		}
        Log.i(TAG, "Received deleted messages notification");
        // The string resource is formatted with the count of messages the server dropped.
        String message = getString(R.string.gcm_deleted, total);
        aController.displayMessageOnScreen(context, message);
        // notifies user
        generateNotification(context, message);
    }

    /**
     * Method called on Error
     * */
    @Override
    public void onError(Context context, String errorId) {
    	if (aController == null){
			aController = (Controller) getApplicationContext();
		}
        Log.i(TAG, "Received error: " + errorId);
        // The error id is shown in the on-screen message through the gcm_error format string.
        aController.displayMessageOnScreen(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
    	if (aController == null){
			aController = (Controller) getApplicationContext();
		}
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        aController.displayMessageOnScreen(context, getString(R.string.gcm_recoverable_error,
                errorId));
        // The base class's answer is returned unchanged. It decides whether the library retries
        // the failed operation.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
    	
        // Builds a plain notification with the app name as title. It carries no extras, and
        // tapping it opens MainActivity.
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        
        String title = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and delivers the
        // intent to it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.setLatestEventInfo(context, title, message, intent);
        // Removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Id 0 is also used by generateNotificationDemmande, so any new notification from this
        // service replaces the one shown before.
        notificationManager.notify(0, notification);
    }
    
    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @SuppressWarnings("deprecation")
	private static void generateNotificationDemmande(Context context, String message, String id_commande, String reservation,
    		String date_new, String date_heure, String position, String gps_lat_position, String gps_long_position, String depart,
			String gps_lat_depart, String gps_long_depart, String destination, String gps_lat_destination, String gps_long_destination,
			String nbr_personnes, String nbr_baggages, String id_clients, String statut, 
			String id_chauffeur, String nom, String prenom, String adresse, String plaque, String marque_vehicule, String tel, 
			String email, String gcm, String gps_lat, String gps_long, String date_creat) {
        
    	// Builds the ride-request notification. Tapping it opens MainActivity with every request
    	// field as an extra, and the display text is the message chosen in onMessage.
    	int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);
        String title = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        
        Log.e("Notification_destination", String.valueOf(destination));
        // Log.e takes a non-null message, so this relies on id_commande being set, which onMessage
        // ensures through its id_historique check.
        Log.e("notification_id_commande",id_commande); 
        notificationIntent.putExtra("type", reservation);
        // Stored under "id_commande", unlike the broadcast, which uses "id_historique".
        notificationIntent.putExtra("id_commande", id_commande);
        notificationIntent.putExtra("date_heure_commande", date_heure);
        notificationIntent.putExtra("date_heure_request", date_new);
        
        notificationIntent.putExtra("position", position);
        notificationIntent.putExtra("gps_lat_position", gps_lat_position);
        notificationIntent.putExtra("gps_long_position", gps_long_position);
        
        notificationIntent.putExtra("depart", depart);
        notificationIntent.putExtra("gps_lat_depart", gps_lat_depart);
        notificationIntent.putExtra("gps_long_depart", gps_long_depart);
        
        notificationIntent.putExtra("destination", destination);
        notificationIntent.putExtra("gps_lat_destination", gps_lat_destination);
        notificationIntent.putExtra("gps_long_destination", gps_long_destination);
        
        notificationIntent.putExtra("nbr_personnes", nbr_personnes);
        notificationIntent.putExtra("nbr_baggages", nbr_baggages);
        
        notificationIntent.putExtra("id_client", id_clients);
        notificationIntent.putExtra("statut", statut);
        
        notificationIntent.putExtra("id_chauffeur", id_chauffeur);
        notificationIntent.putExtra("nom", nom);
        notificationIntent.putExtra("prenom", prenom);
        notificationIntent.putExtra("adresse", adresse);
        notificationIntent.putExtra("plaque", plaque);
        notificationIntent.putExtra("marque_vehicule", marque_vehicule);
        notificationIntent.putExtra("tel", tel);
        notificationIntent.putExtra("email", email);
        notificationIntent.putExtra("gcm", gcm);
        notificationIntent.putExtra("gps_lat", gps_lat);
        notificationIntent.putExtra("gps_long", gps_long);
        notificationIntent.putExtra("date_creat", date_creat);
        // Reuses a running MainActivity, as in generateNotification. The extras then reach it as a
        // new intent.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);  
    	               	
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, message, intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        //SET SOUND AND VIBREATION
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // The shared id 0 keeps only one request notification visible, the newest.
        notificationManager.notify(0, notification);

    }

}
