/*
 * Displays a title-less success dialog in one of two forms. The first is a receipt filled from a
 * string map of phone, product name and amounts. The second is a message whose buttons report
 * event 200 to a listener. The overridden setContentView applies the app font across the inflated
 * view tree, so both constructors have it before they bind their fields. The map form writes
 * values exactly as given, and its buttons only dismiss.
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
import allelin.kmall.util.ResourceUtil;

import java.util.Map;

public class CustomSuccessDialog extends Dialog {

	/**
	 * Both constructors call this. The tree walk needs the views that super.setContentView has
	 * just inflated and starts from the window's content root.
	 */
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		// mTypeface is static, so every instance shares it and the latest inflation decides its
		// value.
		mTypeface = ResourceUtil.getMyFont(getContext());
		this.setGlobalFont(this.findViewById(android.R.id.content));

	}

	/**
	 * Descends depth-first through ViewGroups, setting mTypeface on every TextView child at any
	 * depth. Null views and leaves that are not ViewGroups stop the recursion.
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
	
	ImageView dialogClose;
	TextView dialogConfirm;
	TextView dialogContent;
	TextView tvPhone;
	TextView tvCardName;
	TextView tvChargeAmount;
	TextView tvUseCash;
	TextView tvRemainCash;
	public interface ICustomDialogEventListener {
		public void customDialogEvent(int eventType);
	}

	/**
	 * Each value reaches setText unchanged, so amounts appear exactly as the map holds them. A
	 * missing key gives null, and the buttons only dismiss.
	 */
	public CustomSuccessDialog(Context context, Map<String, String> dataMap) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_success_dialog);

		dialogClose = findViewById(R.id.dialogClose);
		dialogConfirm = findViewById(R.id.dialogConfirm);
		dialogContent = findViewById(R.id.dialogContent); // 일반 메시지
		tvPhone = findViewById(R.id.tvPhone);  // 휴대폰번호
		tvCardName = findViewById(R.id.tvCardName); // 상품이름
		tvChargeAmount = findViewById(R.id.tvChargeAmount); // 충전금액
		tvUseCash = findViewById(R.id.tvUseCash); // 사용금액
		tvRemainCash = findViewById(R.id.tvRemainCash); // 잔금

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


		String chargeType = dataMap.get("charge_type");			// 충전타입
		String phoneNo = dataMap.get("phone_no");				// 충전 핸드폰번호
		String cardName = dataMap.get("card_name");				// 상품이름
		String chargeAmount = dataMap.get("charge_amount");		// 충전금액
		String useCash = dataMap.get("use_cash");				// 사용금액
		String remainCash = dataMap.get("remain_cash");			// 잔액
		String cardPrice = dataMap.get("card_price");			// 카드권 원가
		String resultCode = dataMap.get("result_code");			// 결과코드

		tvPhone.setText(phoneNo);
		tvCardName.setText(cardName);
		tvChargeAmount.setText(chargeAmount);
		tvUseCash.setText(useCash);
		tvRemainCash.setText(remainCash);
	}
	
	/**
	 * The listener is invoked without a null check, so callers must supply one. Each button
	 * dismisses before reporting 200.
	 */
	public CustomSuccessDialog(Context context, String message, final ICustomDialogEventListener onCustomDialogEventListener) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_success_dialog);

		dialogClose = (ImageView) findViewById(R.id.dialogClose);
		dialogConfirm = (TextView) findViewById(R.id.dialogConfirm);
		dialogContent = (TextView) findViewById(R.id.dialogContent);

		// ResourceUtil.setGlobalFont is called on the message view on top of the tree-wide pass
		// already made in setContentView.
		ResourceUtil.setGlobalFont(context, dialogContent);
		
		// Enter the message into the dialog
		dialogContent.setText(message);
		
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
	 * Dismisses only for the two button views and prints a trace line on every call.
	 */
	public void onClick(View v) {
		System.out.println("on click");
		if (v == dialogClose || v == dialogConfirm) {
			dismiss();
		}
	}

}
