package allelin.kmall.fromabc.job.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Helpers shared by the job board screens.
 */
public class JobUtil {

	/**
	 * Shows a message in a plain alert with one OK button that only closes it.
	 */
	public static void showAlert(Context context, String message) {
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setMessage(message);
		// The button text is the fixed "OK", not a string resource.
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}
}
