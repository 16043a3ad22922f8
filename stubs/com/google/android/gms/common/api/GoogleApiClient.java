// Stand-in for the Play services GoogleApiClient (Play services can't be had here): connects to the
// in-memory stand-ins at once; an auto-managed client is connected as soon as it is built and stays
// so until disconnect(). Nothing signs in by itself.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private Activity autoManagedActivity;
    private boolean connected;

    private GoogleApiClient(Context context, Activity autoManagedActivity) {
        this.context = context;
        this.autoManagedActivity = autoManagedActivity;
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void connect() {
        // Connects at once here; in Play services connect() is asynchronous and isConnected()
        // turns true only later.
        connected = true;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized void stopAutoManage(Activity activity) {
        if (autoManagedActivity == activity) {
            autoManagedActivity = null;
        }
    }

    public static final class Builder {

        private final Context context;
        private Activity autoManagedActivity;

        public Builder(Context context) {
            this.context = context;
        }

        /** Takes any Activity (the SDK wants a FragmentActivity). */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            this.autoManagedActivity = activity;
            return this;
        }

        public <O extends Api.ApiOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, autoManagedActivity);
            if (autoManagedActivity != null) {
                client.connect();
            }
            return client;
        }
    }
}
