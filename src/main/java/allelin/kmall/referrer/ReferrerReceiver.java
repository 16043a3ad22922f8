/*
 * Reads the install-referrer broadcast, looks in its ampersand-separated key=value pairs for
 * recom_code, and saves that value as temp_agent_code in the private KMALL preferences.
 */
package allelin.kmall.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            String referrer = intent.getStringExtra("referrer");
            if(referrer != null){
                Log.d("MyReceiver","referrer " + intent.getStringExtra("referrer"));
                // Example: "utm_source=x&recom_code=A12" gives two pairs, and the second yields
                // A12. A pair like "recom_code=a=b" splits into three parts and is skipped.
                String[] arrIntentReferrer = referrer.split("&");
                String referrerAgentCode = "";

                for(String data : arrIntentReferrer){
                    String[] arrIntentData = data.split("=");
                    if(arrIntentData != null && arrIntentData.length == 2  && arrIntentData[0].equals("recom_code")){
                        referrerAgentCode = arrIntentData[1];
                        break;
                    }
                }

                // If no pair matched, nothing is written, so any value saved earlier stays.
                if(referrerAgentCode.isEmpty()){
                    return;
                }

                SharedPreferences sp = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("temp_agent_code", referrerAgentCode);
                // commit writes synchronously, so the value is stored before onReceive returns.
                editor.commit();
            }
        }
    }
}
