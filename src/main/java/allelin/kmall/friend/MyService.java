/*
 * Runs as an Android service that reads the saved profile id and nickname from the "KMALL"
 * preferences and, if an id exists, opens an XMPP connection through MyXMPP.getInstance. The
 * connection, identity and ConnectivityManager are kept in static fields so other code can reach
 * them without binding. onDestroy closes the shared connection.
 */
package allelin.kmall.friend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;

import allelin.kmall.http.ServerHttp;

import org.jivesoftware.smack.chat.Chat;

public class MyService extends Service {
    public static MyXMPP xmpp;
    public static final String PASSWORD = "XMPP_PASSWORD";
    public static final String DOMAIN = ServerHttp.CHAT_SERVER;
    public static String USERID = "";
    public static String USERNAME = "";
    String text = "";
    public Chat chat;
    public static boolean ServerchatCreated = true;

    public static ConnectivityManager cm;

    private SharedPreferences pref;
    SharedPreferences.Editor editor;

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns a LocalBinder that wraps this instance, so bound clients get the service
        // object itself.
        return new LocalBinder<MyService>(MyService.this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        System.out.println("START SERVICE ! " + flags + " , " + startId);
        // Preferences are read again on every start, so USERID and USERNAME follow the latest
        // saved profile; a missing key gives an empty string.
        pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        USERID = pref.getString("profile_idx","");
        USERNAME = pref.getString("profile_nickname","");

        System.out.println("START SERVICE ! " + flags + " , " + startId);
        System.out.println("USERID ! " + pref.getString("profile_idx",""));
        System.out.println("USERNAME ! " + pref.getString("profile_nickname", ""));


        // With an empty id no connection is made, and xmpp and cm keep their earlier values.
        if(USERID != null && !USERID.equalsIgnoreCase("")) {
            System.out.println("시작하셔야쥬.");
            // cm is assigned only here, so isNetworkConnected needs a prior start with a non-empty
            // id.
            cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            xmpp = MyXMPP.getInstance(this, DOMAIN, USERID, PASSWORD, USERNAME);
            xmpp.connect("onStartCommand");
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("온디스트로이...");
        // The connection is closed only if it exists and is connected, and xmpp is cleared only in
        // that case.
        if (xmpp != null && MyXMPP.connection != null && MyXMPP.connection.isConnected()) {
            MyXMPP.connection.disconnect();
            xmpp = null;
        }
    }

    public static boolean isNetworkConnected() {
        // Returns true whenever any active network exists, whether or not it can reach the server.
        return (cm.getActiveNetworkInfo() != null);
    }
}
