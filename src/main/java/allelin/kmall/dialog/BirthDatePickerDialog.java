/*
 * Presents an untitled date picker set up by DatePickerUtil. On confirm it turns the chosen date
 * into three zero-padded strings and passes them in a HashMap to the listener registered with
 * setDialogResultListener. The listener must be set before the user confirms; otherwise the result
 * is dropped. The "no" button cancels and delivers nothing.
 */
package allelin.kmall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.listener.OnDialogResultListener;
import allelin.kmall.util.DatePickerUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Birth date picker for the card forms. The pick is returned as two-digit strings under
 * "birthYear" (YY), "birthMonth" (MM) and "birthDay" (DD), which the callers join to the
 * 6-character YYMMDD the card payment expects.
 */
public class BirthDatePickerDialog extends Dialog {

	DatePicker dpBirthday;
	TextView dialogNo;
	TextView dialogYes;
	private OnDialogResultListener dialogResultListener;

	public BirthDatePickerDialog(Activity activity) {
		super(activity);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_birth_date_picker);

		dpBirthday = (DatePicker) findViewById(R.id.dpBirthday);
		dialogNo = (TextView) findViewById(R.id.dialogNo);
		dialogYes = (TextView) findViewById(R.id.dialogYes);

		DatePickerUtil.initAsBirthdayPicker(dpBirthday);

		dialogNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() fires any cancel listener and passes no result.
				cancel();
			}
		});

		dialogYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> result = new HashMap<>();
				// Keeps the last two digits of the year, so 2005 becomes "05" and 1998 becomes
				// "98"; Locale.US keeps the digits ASCII.
				result.put("birthYear", String.format(Locale.US, "%02d", dpBirthday.getYear() % 100));
				// DatePicker months are 0-based, so January (0) becomes "01" and December (11)
				// becomes "12".
				result.put("birthMonth", String.format(Locale.US, "%02d", dpBirthday.getMonth() + 1));
				result.put("birthDay", String.format(Locale.US, "%02d", dpBirthday.getDayOfMonth()));
				// The dialog closes before the callback runs, so the listener can open other UI.
				dismiss();
				if (dialogResultListener != null) {
					dialogResultListener.finish(result);
				}
			}
		});
	}

	public void setDialogResultListener(OnDialogResultListener listener) {
		this.dialogResultListener = listener;
	}
}
