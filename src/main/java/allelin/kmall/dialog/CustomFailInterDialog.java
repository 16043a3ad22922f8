/*
 * Builds a title-less failure dialog from one shared layout in three ways. The first takes a plain
 * message, and its buttons may also finish the host activity. The second takes a string map, shows
 * optional rows and fills in the phone number and product name. The third takes a message and a
 * required listener, and its buttons report event 200. Each constructor inflates the layout before
 * any findViewById and gives close and confirm the same action.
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

public class CustomFailInterDialog extends Dialog {

	ImageView dialogClose;
	TextView dialogConfirm;
	TextView dialogContent;

	public interface ICustomDialogEventListener {
		public void customDialogEvent(int eventType);
	}

	/**
	 * When closetype is 100, either button finishes the host activity after dismissing, so context
	 * must then be an Activity or the cast throws ClassCastException. Any other value only
	 * dismisses.
	 */
	public CustomFailInterDialog(Context context, String message, int closetype) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_fail_inter_dialog);

		dialogClose = findViewById(R.id.dialogClose);
		dialogConfirm = findViewById(R.id.dialogConfirm);
		dialogContent = findViewById(R.id.dialogContent); // 일반 메시지
		// In this constructor, only the message view is passed to ResourceUtil.setGlobalFont.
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

		TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
		TextView tvFailDesc = (TextView) findViewById(R.id.tvFailDesc);
		TextView tvFailDesc2 = (TextView) findViewById(R.id.tvFailDesc2);
		TextView tvCardNameInfo = (TextView) findViewById(R.id.tvCardNameInfo);
		TextView tvCardName = (TextView) findViewById(R.id.tvCardName);
	}

	/**
	 * card_price and card_name must be present. A missing one comes back null, and the
	 * equalsIgnoreCase call on it throws NullPointerException.
	 */
	public CustomFailInterDialog(Context context, Map<String, String> dataMap) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_fail_inter_dialog);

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
		TextView tvCardNameInfo = (TextView) findViewById(R.id.tvCardNameInfo);
		TextView tvCardName = (TextView) findViewById(R.id.tvCardName);

		String chargeType = dataMap.get("charge_type");			// 충전타입
		String phoneNo = dataMap.get("phone_no");				// 충전 핸드폰번호
		String cardName = dataMap.get("card_name");				// 상품이름
		String chargeAmount = dataMap.get("charge_amount");		// 충전금액
		String useCash = dataMap.get("use_cash");				// 사용금액
		String remainCash = dataMap.get("remain_cash");			// 잔액
		String cardPrice = dataMap.get("card_price");			// 카드권 원가
		String resultCode = dataMap.get("result_code");			// 결과코드


		// tvFailDesc2 is shown only when card_price is neither "0" nor empty. For example, "5000"
		// makes it visible, while "0" leaves it at its layout visibility.
		if(cardPrice.equalsIgnoreCase("0") || cardPrice.equalsIgnoreCase("")){

		}else{
			tvFailDesc2.setVisibility(View.VISIBLE);
		}


		// A non-empty card_name reveals both the label row and the value row. An empty one leaves
		// both at their layout visibility, although tvCardName still receives the empty text
		// below.
		if(cardName.equalsIgnoreCase("")){

		}else{
			tvCardNameInfo.setVisibility(View.VISIBLE);
			tvCardName.setVisibility(View.VISIBLE);
		}

		tvPhone.setText(phoneNo);
		tvCardName.setText(cardName);

	}

	/**
	 * The listener is called without a null check, so callers must pass one. Both buttons dismiss
	 * first and then report 200.
	 */
	public CustomFailInterDialog(Context context, String str, final ICustomDialogEventListener onCustomDialogEventListener) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_fail_inter_dialog);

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
	 * Dismisses when given either button view and ignores any other view. It prints a trace line
	 * to standard output on every call.
	 */
	public void onClick(View v) {
		System.out.println("on click");
		if (v == dialogClose || v == dialogConfirm) {
			dismiss();
		}
	}

}
