/*
 * The confirm button's label is replaced with the mango_app string resource, and by default
 * confirm opens the market listing through AllelinUtil.goMarket. The first constructor uses
 * custom_mango_dialog and lets the close button finish the host activity when closetype is 100.
 * The second and third reuse custom_alert_dialog; in the third, both buttons report event 200
 * instead of opening the market. All three disable closing on an outside touch.
 */
package allelin.kmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ResourceUtil;

/**
 * Dialog whose confirm button opens the market page for the package "com.allelin.mango"; close only
 * dismisses.
 */
public class CustomMangoDialog extends Dialog {

	ImageView dialogClose;
	TextView dialogConfirm;
	TextView dialogContent;
	public interface ICustomDialogEventListener {
		public void customDialogEvent(int eventType);
	}

	/**
	 * closetype affects only the close button. Confirm always dismisses and opens the market page,
	 * whatever the value.
	 */
	public CustomMangoDialog(final Context context, String message, int closetype) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_mango_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

		ResourceUtil.setGlobalFont(context, dialogContent);

		// Enter the message into the dialog
		dialogContent.setText(message);
		// The label is replaced after inflation, so any text the layout gives the confirm button
		// is overwritten.
		dialogConfirm.setText(context.getResources().getString(R.string.mango_app));

		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(closetype==100){
					((Activity) context).finish();
				}
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				AllelinUtil.goMarket(context, "com.allelin.mango");
			}
		});

		// Touches outside the window do not dismiss the dialog, so it closes through its buttons
		// or through the cancel path Dialog provides.
		this.setCanceledOnTouchOutside(false);
	}

	
	/**
	 * Uses the general alert layout instead of custom_mango_dialog, applies no font call to the
	 * message, and has a close button that only dismisses.
	 */
	public CustomMangoDialog(Context context, String str) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

		// Enter the message into the dialog
		dialogContent.setText(str);
		dialogConfirm.setText(context.getResources().getString(R.string.mango_app));

		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				AllelinUtil.goMarket(context, "com.allelin.mango");
			}
		});

		this.setCanceledOnTouchOutside(false);
	}
	/**
	 * Although confirm carries the market label, neither button opens the market in this variant.
	 * Both dismiss and report 200, and the listener must be non-null.
	 */
	public CustomMangoDialog(Context context, String str, final ICustomDialogEventListener onCustomDialogEventListener) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

		dialogContent.setText(str);
		dialogConfirm.setText(context.getResources().getString(R.string.mango_app));

		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onCustomDialogEventListener.customDialogEvent(200);
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onCustomDialogEventListener.customDialogEvent(200);
			}
		});

		this.setCanceledOnTouchOutside(false);
	}

	public void onClick(View v) {
		System.out.println("on click");
		if (v == dialogClose || v == dialogConfirm) {
			dismiss();
		}
	}

}
