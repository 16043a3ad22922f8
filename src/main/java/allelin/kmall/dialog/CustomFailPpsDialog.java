/*
 * Presents a title-less failure dialog on its own layout, built from a message with a close type,
 * from a string map, or from a message plus a listener. The message constructor can finish the
 * host activity. The map constructor reveals an extra row depending on card_price and writes the
 * phone number. The listener constructor reports event 200 after dismissing. Every constructor
 * inflates before looking up views, and the two buttons in each constructor share one action.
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
import allelin.kmall.util.ResourceUtil;

import java.util.Map;

public class CustomFailPpsDialog extends Dialog {

	ImageView dialogClose;
	TextView dialogConfirm;
	TextView dialogContent;

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int eventType);
	}

	/**
	 * When closetype is 100, both buttons finish the context after dismissing, so it must then be
	 * an Activity or the cast throws ClassCastException. Other values only close the dialog.
	 */
	public CustomFailPpsDialog(Context context, String message, int closetype) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_fail_pps_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);
		// Only the message view goes through ResourceUtil.setGlobalFont here; the other views keep
		// their layout font.
		ResourceUtil.setGlobalFont(context, dialogContent);

		// Enter the message into the dialog
		dialogContent.setText(message);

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

				if(closetype==100){
					((Activity) context).finish();
				}
			}
		});
	}

	/**
	 * card_price must be present in dataMap: a missing key yields null, and the equalsIgnoreCase
	 * check below throws NullPointerException. Both buttons only dismiss.
	 */
	public CustomFailPpsDialog(Context context, Map<String, String> dataMap) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_fail_pps_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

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
			}
		});

		TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
		TextView tvFailDesc = (TextView) findViewById(R.id.tvFailDesc);
		TextView tvFailDesc2 = (TextView) findViewById(R.id.tvFailDesc2);
		TextView tvFailDesc3 = (TextView) findViewById(R.id.tvFailDesc3);
		TextView tvFailDesc4 = (TextView) findViewById(R.id.tvFailDesc4);

		String chargeType = dataMap.get("charge_type");			// 충전타입
		String phoneNo = dataMap.get("phone_no");				// 충전 핸드폰번호
		String cardName = dataMap.get("card_name");				// 상품이름
		String chargeAmount = dataMap.get("charge_amount");		// 충전금액
		String useCash = dataMap.get("use_cash");				// 사용금액
		String remainCash = dataMap.get("remain_cash");			// 잔액
		String cardPrice = dataMap.get("card_price"); 			// 카드권 원가
		String resultCode = dataMap.get("result_code"); 		// 결과코드

		// tvFailDesc3 becomes visible for any card_price other than "0" or empty, such as "3000".
		// For "0" or "", it keeps whatever visibility the layout declares.
		if(cardPrice.equalsIgnoreCase("0") || cardPrice.equalsIgnoreCase("")){

		}else{
			tvFailDesc3.setVisibility(View.VISIBLE);
		}

		// A missing phone_no passes null to setText.
		tvPhone.setText(phoneNo);
	}

	/**
	 * The listener is used without a null check, so it must be non-null. Each button dismisses and
	 * then reports 200.
	 */
	public CustomFailPpsDialog(Context context, String str, final ICustomDialogEventListener onCustomDialogEventListener) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_fail_pps_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

		dialogContent.setText(str);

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
	}

	/**
	 * Acts only when given dialogClose or dialogConfirm, dismissing in that case. It logs to
	 * standard output on every call.
	 */
	public void onClick(View v) {
		System.out.println("on click");
		if (v == dialogClose || v == dialogConfirm) {
			dismiss();
		}
	}

}
