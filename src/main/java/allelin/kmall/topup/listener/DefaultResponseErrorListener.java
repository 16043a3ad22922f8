/*
 * Handles a failed Volley request by closing the optional loading dialog and then showing the
 * network warning dialog while the screen is still open. The context must be an Activity, because
 * the handler casts it to one.
 */
package allelin.kmall.topup.listener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DefaultResponseErrorListener implements Response.ErrorListener {
    private ProgressDialog dataLoadingDialog;
    private Context context;

    public DefaultResponseErrorListener(Context context) {
        this.context = context;
        this.dataLoadingDialog = null;
    }

    public DefaultResponseErrorListener(Context context, ProgressDialog dataLoadingDialog) {
        this.context = context;
        this.dataLoadingDialog = dataLoadingDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("GetTopupItems", "onErrorResponse");
        // Only the second constructor supplies a dialog; with the first it stays null and nothing
        // is dismissed.
        if (dataLoadingDialog != null) {
            dataLoadingDialog.dismiss();
        }

        // Skips the alert once the activity is finishing, so no dialog is opened over a closing
        // window.
        if(! ((Activity) context).isFinishing()) {
            new CustomAlertDialog(context, context.getString(R.string.warn_network), 200).show();
        }
    }

}
