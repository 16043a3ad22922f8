/*
 * Reads the Play install referrer and saves its recom_code parameter into the "KMALL" shared
 * preferences under "temp_agent_code". The constructor only builds the client.
 * getInstallReferrerFromClient opens the connection, and the real work runs later in the listener
 * once setup finishes: it fetches the referrer string and hands it to setRecomCode, which parses
 * it and writes the value.
 */
package allelin.kmall.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.apache.commons.lang3.StringUtils;

public class ReferrerUtil {

    private Context context;
    private InstallReferrerClient referrerClient;

    public ReferrerUtil(Context context) {
        this.context = context;
        // The client is built here but not connected, so no referrer can be read until
        // getInstallReferrerFromClient starts the connection.
        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    public void getInstallReferrerFromClient() {
        Log.d("referrer", "getInstallReferrerFromClient");

        // startConnection returns at once and the outcome arrives through this listener, so
        // callers get no result from this method.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established.
                        ReferrerDetails response = null;
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            // A failed remote call leaves response null, and returning here keeps
                            // the next steps from dereferencing it.
                            return;
                        }
                        String referrerUrl = response.getInstallReferrer();
                        Log.d("referrer", referrerUrl);

                        setRecomCode(referrerUrl);

                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });

    }

    // Stores the "recom_code" parameter of the referrer as the temporary agent code.
    private void setRecomCode(String referrerUrl) {
        Log.d("referrer", "setRecomCode referrerUrl : " + referrerUrl);
        if (StringUtils.isEmpty(referrerUrl)) {
            return;
        }
        // The referrer is treated as "name=value" pairs joined by "&". For example,
        // "utm_source=x&recom_code=AB12" splits into two pairs, and the second matches with value
        // "AB12".
        String [] params = referrerUrl.split("&");

        String name = "";
        String value = "";
        boolean found = false;
        for (int i = 0; i < params.length; i++) {
            // A pair with no "=" makes index 1 out of range. The exception is caught, and the loop
            // goes on to the next pair.
            try {
                name = params[i].split("=")[0];
                value = params[i].split("=")[1];
                if ("recom_code".equals(name)) {
                    Log.d("referrer", "name : " + name + ", value :" + value);
                    found = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without this reset, value would still hold the last parsed pair's value when no
        // recom_code exists. For example, "a=1&b=2" would store "2".
        if (!found) {
            value = "";
        }

        if (StringUtils.isNotEmpty(value)) {
            Log.d("referrer", "setRecomCode : " + value);
            SharedPreferences prefs = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("temp_agent_code", value);
            // commit writes synchronously, and the boolean it returns is not checked.
            edit.commit();
        }
    }
}
