/*
 * Shows an untitled dialog built from custom_alert_dialog, with the caller's message as content
 * and a confirm button relabelled with app_update_button. All wiring happens in the constructor.
 * Confirm dismisses the dialog and then starts an ACTION_VIEW intent for storeUrl, while close
 * only dismisses.
 */
package allelin.kmall.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.ResourceUtil;

/**
 * Update notice shown when a server reply carries update_notice=Y. The message is the server's
 * text; the update button opens the store address sent with it, and close only dismisses.
 */
public class AppUpdateDialog extends Dialog {

	ImageView dialogClose;
	TextView dialogConfirm;
	TextView dialogContent;

	public AppUpdateDialog(final Context context, String message, final String storeUrl) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);
		// Only the content text gets the app-wide font from ResourceUtil.
		ResourceUtil.setGlobalFont(context, dialogContent);

		dialogContent.setText(message);
		dialogConfirm.setText(context.getResources().getString(R.string.app_update_button));

		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before launching, so the dialog is gone even when no app can open the
				// address.
				dismiss();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
					// FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// When no app handles the URI, the failure is only printed and the user sees
					// nothing further.
					e.printStackTrace();
				}
			}
		});

		// Taps outside the window do not close it; the close icon, confirm button or back key do.
		this.setCanceledOnTouchOutside(false);
	}
}
