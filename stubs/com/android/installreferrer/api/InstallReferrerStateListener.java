// Stand-in for the Play Install Referrer library (the Play Store service can't be had here): the
// connection listener.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
