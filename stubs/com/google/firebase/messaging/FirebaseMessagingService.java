// Stand-in for Firebase Cloud Messaging (the push service can't be had here): a plain Service whose
// onMessageReceived/onNewToken hooks run only when a test delivers something. A push is delivered
// by starting the service with the intent from newMessageIntent; it is handled at once.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Test hook: the intent that delivers this message when the given service is started with it. */
    public static Intent newMessageIntent(Context context, Class<? extends FirebaseMessagingService> service,
            RemoteMessage message) {
        return new Intent(ACTION_MESSAGING_EVENT).setClass(context, service).putExtras(message.toBundle());
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // Runs on the main thread here; Firebase calls onMessageReceived on a background
            // thread.
            onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
