// Stand-in for the Play Install Referrer library (the Play Store service can't be had here): lets
// the app's code run; there is a referrer only when a test sets one with setInstallReferrer.
// startConnection answers at once on the calling thread: OK if a referrer is set, else
// SERVICE_UNAVAILABLE.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {

    public static final class InstallReferrerResponse {

        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
        public static final int PERMISSION_ERROR = 4;

        private InstallReferrerResponse() {
        }
    }

    private static String installReferrer;

    private boolean connected;
    private String connectedReferrer;

    private InstallReferrerClient() {
    }

    /** Test hook: the referrer every later connection reports; null (the default) means no service. */
    public static synchronized void setInstallReferrer(String referrer) {
        installReferrer = referrer;
    }

    /**
     * The context is ignored here; the library's builder keeps it to bind to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public synchronized boolean isReady() {
        return connected;
    }

    public void startConnection(InstallReferrerStateListener listener) {
        String referrer;
        synchronized (InstallReferrerClient.class) {
            referrer = installReferrer;
        }
        synchronized (this) {
            connected = referrer != null;
            connectedReferrer = referrer;
        }
        listener.onInstallReferrerSetupFinished(
                referrer != null ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public synchronized void endConnection() {
        connected = false;
    }

    public synchronized ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        return new ReferrerDetails(connectedReferrer);
    }

    public static final class Builder {

        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
