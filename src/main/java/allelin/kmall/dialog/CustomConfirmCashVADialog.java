/*
 * Shows bank deposit details passed in a map (bank, account number and amount) and, while it
 * builds the view, sends the same details in a server request through NetworkSyncTaskDialog. Both
 * constructors inflate the layout through the overridden setContentView, which applies the shared
 * app font to every TextView, and then call setLayout. The close icon and the confirm button each
 * report 100 to the optional listener before dismissing. The request result comes back to
 * processData.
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
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.ResourceUtil;

import java.util.HashMap;

public class CustomConfirmCashVADialog extends Dialog implements AsyncCallBack {

	ImageView dialogClose;
	TextView dialogConfirm;
	TextView tvBank;
	TextView tvAccount;
	TextView tvPayMoney;
	ICustomDialogEventListener onCustomDialogEventListener;

    /**
     * Static and shared across instances, like the font field in the other dialogs.
     */
    private static Typeface mTypeface;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        mTypeface  = ResourceUtil.getMyFont(getContext());
        View view = findViewById(android.R.id.content);
        setGlobalFont(view);
    }

    /**
     * Depth-first walk: each TextView child gets the font and each child is recursed into, so
     * nested groups are covered.
     */
    private void setGlobalFont(View view){
        if(view!=null){
            if(view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup)view;
                int vgCnt = vg.getChildCount();
                for(int i=0;i<vgCnt;i++){
                    View v = vg.getChildAt(i);
                    if(v instanceof TextView){
                        ((TextView)v).setTypeface(mTypeface);
                    }
                    setGlobalFont(v);
                }
            }
        }
    }
	public CustomConfirmCashVADialog(Context context, HashMap<String, String> param) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_confirm_cashva_dialog);
		// A null listener makes both buttons only dismiss.
		onCustomDialogEventListener = null;

		// Must run after setContentView, because it looks up views in the inflated layout.
		setLayout(context, param);
	}

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int type);
	}

	public CustomConfirmCashVADialog(Context context, HashMap<String, String> param, final ICustomDialogEventListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_confirm_cashva_dialog);
		onCustomDialogEventListener = listener;

		setLayout(context, param);
	}

	/**
	 * Reads bank_code, bank_account_no, bank_pay_money and bank_pay_expire from param, and a
	 * missing key yields null. The bank_code value is shown as the bank name and sent as
	 * bank_name.
	 */
	private void setLayout(Context context, HashMap<String, String> param) {
		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		tvBank = (TextView) findViewById(R.id.tvBank);
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		tvPayMoney = (TextView) findViewById(R.id.tvPayMoney);

		dialogClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports before dismissing, and both buttons report the same code, 100.
				if(onCustomDialogEventListener != null){
					onCustomDialogEventListener.customDialogEvent(100);
				}
				CustomConfirmCashVADialog.this.dismiss();
			}
		});

		dialogConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onCustomDialogEventListener != null){
					onCustomDialogEventListener.customDialogEvent(100);
				}
				CustomConfirmCashVADialog.this.dismiss();
			}
        });

		String param_bank_name = param.get("bank_code");
		String param_vacc_no = param.get("bank_account_no");
		String param_deposit_money = param.get("bank_pay_money");
		String param_bank_pay_expire = param.get("bank_pay_expire");

		tvBank.setText(param_bank_name);
		tvAccount.setText(param_vacc_no);
		// The amount goes through the currency helper for display, but the raw value is what the
		// request sends.
		tvPayMoney.setText(AllelinUtil.getCurrencyFormatWithWon(param_deposit_money));



		// SMS 발송 요청
        String reqUrl = "https://kmall.example:8444/pdsapp/km/reqVaccInfoSms?";

        PrefUtil pref = new PrefUtil(getContext());

		// bank_code is sent empty. The phone number comes from the device and the nation from
		// stored preferences.
		String reqParam = "bank_name=" + param_bank_name;
		reqParam += "&bank_code=";
		reqParam += "&vacc_no=" + param_vacc_no;
		reqParam += "&kmall_phone=" + AllelinUtil.getPhoneNumber(context);
		reqParam += "&depositor=Kmall";
		reqParam += "&deposit_money=" + param_deposit_money;
        reqParam += "&nation=" + pref.getNation();

        // Starts the request with tag "34" and this dialog as the callback target, so the result
        // arrives in processData.
        NetworkSyncTaskDialog networkSyncTaskDialog = new NetworkSyncTaskDialog(context);
        networkSyncTaskDialog.cb = CustomConfirmCashVADialog.this;// 요청결과를 콜백으로 전달함
        networkSyncTaskDialog.execute(reqUrl, reqParam, "34");



	}

	/**
	 * Dismisses and reports 100 when given either button; the listener is dereferenced with no
	 * null check.
	 */
	public void onClick(View v) {
		if (v == dialogClose || v == dialogConfirm) {
			CustomConfirmCashVADialog.this.dismiss();
            onCustomDialogEventListener.customDialogEvent(100);
		}
	}

	/**
	 * Receives the request result, and the body leaves it unused.
	 */
	@Override
	public void processData(String json, String tag) {
	}
}
