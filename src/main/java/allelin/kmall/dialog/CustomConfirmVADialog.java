/*
 * Shows a title-less confirmation dialog built from a string map that holds a bank code, an
 * account number, an amount and an expiry date. Its close and confirm buttons both report event
 * 100 to an optional listener and then dismiss. The overridden setContentView inflates the layout
 * and then walks the view tree to give every TextView the app font, so the font is set before
 * setLayout looks up the views and writes their text. Both constructors follow the same order:
 * drop the title, inflate, store the listener, then bind views and data.
 */
package allelin.kmall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ResourceUtil;

import java.util.HashMap;

public class CustomConfirmVADialog extends Dialog {

	/**
	 * This runs for every layout set on this dialog. The font pass must come after
	 * super.setContentView, because the view tree only exists once the layout is inflated.
	 */
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		// The typeface lives in a static field that all instances share, so each inflation
		// replaces it with the current context's font just before the walk uses it.
		mTypeface = ResourceUtil.getMyFont(getContext());
		this.setGlobalFont(this.findViewById(android.R.id.content));

	}

	/**
	 * Recurses depth-first from the given view. Each child that is a TextView gets mTypeface, and
	 * every child is then descended into, so nested groups at any depth are covered. A null view
	 * or a leaf that is not a ViewGroup ends the recursion.
	 */
	private void setGlobalFont(View view) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof TextView) {
						((TextView) v).setTypeface(mTypeface);
					}
					setGlobalFont(v);
				}
			}
		}
	}

	private static Typeface mTypeface;

	TextView tvBank;
	TextView tvAccount;
	TextView tvPayMoney;
	TextView tvPayExpire;
	TextView dialogConfirm;
	ImageView dialogClose;

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int eventType);
	}

	ICustomDialogEventListener onCustomDialogEventListener;

	public CustomConfirmVADialog(Context context, HashMap<String, String> dataMap) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_confirm_va_dialog);

		// With no listener, the button handlers skip the callback and only dismiss.
		onCustomDialogEventListener = null;

		setLayout(context, dataMap);

	}

	public CustomConfirmVADialog(Context context, HashMap<String, String> dataMap, ICustomDialogEventListener onCustomDialogEventListener) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_confirm_va_dialog);

		this.onCustomDialogEventListener = onCustomDialogEventListener;

		setLayout(context, dataMap);
	}

	/**
	 * dataMap must be non-null, because get is called on it directly. A missing key yields a null
	 * string for that field.
	 */
	private void setLayout(final Context context, HashMap<String, String> dataMap) {

		dialogClose = findViewById(R.id.dialogClose);
		dialogConfirm = findViewById(R.id.dialogConfirm);

		tvBank = findViewById(R.id.tvBank);
		tvAccount = findViewById(R.id.tvAccount);
		tvPayMoney = findViewById(R.id.tvPayMoney);
		tvPayExpire = findViewById(R.id.tvPayExpire);

		dialogClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check lets a dialog built with the two-argument constructor close
				// without a callback.
				if (onCustomDialogEventListener != null){
					onCustomDialogEventListener.customDialogEvent(100);
                }
				dismiss();
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCustomDialogEventListener != null){
					onCustomDialogEventListener.customDialogEvent(100);
                }
				dismiss();
			}
		});


		String bankCode = dataMap.get("bank_code");
		String bankAccountNo = dataMap.get("bank_account_no");
		String bankPayMoney = dataMap.get("bank_pay_money");
		String bankPayExpire = dataMap.get("bank_pay_expire");
		String bankPayExpireStr;


		// yyyyMMdd -> yyyy-MM-dd 23:59, raw value if it cannot be parsed
		try{
			// A null value throws NullPointerException, and a value shorter than eight characters
			// throws StringIndexOutOfBoundsException; both land in the catch. Characters after the
			// eighth are dropped, and the digits are never checked against a calendar.
			bankPayExpireStr = bankPayExpire.substring(0, 4) + "-" + bankPayExpire.substring(4, 6) + "-" + bankPayExpire.substring(6, 8) + " 23:59";
		} catch (Exception e) {
			bankPayExpireStr = dataMap.get("bank_pay_expire");
		}


		tvBank.setText(bankCode);
		tvAccount.setText(bankAccountNo);
		// The amount is passed through AllelinUtil for currency formatting instead of being shown
		// raw.
		tvPayMoney.setText(AllelinUtil.getCurrencyFormatWithWon(bankPayMoney));
		tvPayExpire.setText(bankPayExpireStr);


	}

	/**
	 * When given either button view, it dismisses first and then reports event 100 to the stored
	 * listener; any other view is ignored.
	 */
	public void onClick(View v) {
		if (v == dialogClose || v == dialogConfirm) {
			dismiss();
			onCustomDialogEventListener.customDialogEvent(100);
		}
	}

}
