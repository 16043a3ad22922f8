/*
 * Lets the user buy an overseas mobile data top-up. It loads carriers for the nation passed in the
 * intent, then loads a carrier's items when one is picked, and collects the recipient number (for
 * VN it uses the device's own number). After a blacklist check and a confirm dialog, it either
 * sends the top-up or opens the cash-charging screen when cash falls short. DataHolder owns the
 * TopUpRequestInfo that every step fills in, ViewHolder binds the layout views, and ListenerHolder
 * wires the views to handlers; each holder reads the one built before it. The OK button's enabled
 * state is the shared guard against running the purchase twice.
 */
package allelin.kmall.topup.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
import allelin.kmall.topup.listener.TopUpItemSelectedListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.util.StringUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 해외모바일충전 - 데이터
 */
public class TopupCommonDataActivity extends BaseNaviMenuActivity {

	private final String TAG = TopupCommonDataActivity.class.getSimpleName();
	/**
	 * Static, so the value is shared by every instance of this activity. It is replaced only when
	 * the intent carries a non-empty topup_category, and it is passed to the telecom, item and
	 * charged-number requests.
	 */
	private static String topupCate = "DATA";
	/**
	 * Language code from preferences, defaulting to kr; it is passed only to the item request.
	 */
	private String language = "";

	private DataHolder dataHolder;
	private ViewHolder viewHolder;
	private ListenerHolder listenerHolder;

	// 전달 받은 국가값
	private String selectedNation = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_common_data);

		// Only a non-null, non-empty category overrides the current value; comparing with an empty
		// string here is an emptiness test.
		if (getIntent().getStringExtra("topup_category") != null
				&& !"".equalsIgnoreCase(getIntent().getStringExtra(
						"topup_category"))) {
			topupCate = getIntent().getStringExtra("topup_category");
		}
		// May be null when the extra is absent; the VN checks put the literal first, so a null
		// simply falls into the non-VN branches.
		selectedNation = getIntent().getStringExtra("topup_nation");

		language = pref.getString("language", "kr");

		Log.d(TAG, "topupCate : " + topupCate);
		Log.d(TAG, "selectedNation : " + selectedNation);

		// DataHolder comes first because ViewHolder's constructor reads
		// dataHolder.topUpRequestInfo for the country code. ListenerHolder comes last because it
		// attaches handlers to viewHolder's views. All three need setContentView to have run so
		// findViewById finds the views.
		dataHolder = new DataHolder();
		viewHolder = new ViewHolder();
		listenerHolder = new ListenerHolder();

		// Needs viewHolder.spTelecom to exist, since the response listener is handed that spinner;
		// selecting a carrier there is what triggers the item request.
		requestDataTelecomList();

		// For VN the email field gets the one-character suggestion threshold, and the title is set
		// and then hidden. For other nations the number field gets the threshold, so suggestions
		// appear after the first typed character.
		if ("VN".equalsIgnoreCase(selectedNation)) {
			viewHolder.etEmailAddress.setThreshold(1);
			viewHolder.tvRechargeTitle.setText(getString(R.string.topup_email_addr));

			// 베트남은 충전번호 타이틀을 숨김
			viewHolder.tvRechargeTitle.setVisibility(View.GONE);
		} else {
			viewHolder.etRechargingNumber.setThreshold(1);
			viewHolder.tvRechargeTitle.setText(getString(R.string.topup_voice_phone));
		}

		// Fills the number field's suggestion list with previously charged numbers of type TOPUP
		// for this category and nation.
		getChargedNumber("TOPUP"); // 자동완성 리스트

		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_데이터");

		touchEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so tvCash shows a fresh balance after a visit to the
		// cash-charging screen.
		RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this,
				viewHolder.tvCash), new DefaultResponseErrorListener(this));

		// 화면 복귀 시 확인 버튼 활성화
		if (viewHolder != null && viewHolder.tvOK != null) {
			// startTopUp disables OK before its confirm dialog, and the purchase path leaves it
			// disabled; coming back here is what lets the user try again.
			viewHolder.tvOK.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
			case 25:
				if (resultCode == RESULT_OK) {
					// A successful result for request code 25 closes this screen as well.
					finish();
				}
				break;
			case 700:
				// Request code 700 is the AddressForGiftActivity started by the gift button.
				// Dashes are stripped before parsing, e.g. 010-1234-5678 becomes 01012345678, and
				// the parsed value fills the recharge number field.
				if (resultCode == RESULT_OK) {
					// 주소록에서 선택한 번호 입력
					viewHolder.etRechargingNumber.setText(AllelinUtil.parsePhoneNumber(intent.getStringExtra("phone_no").replaceAll("-", "")));
				}
				break;
		}
	}

	/**
	 * Request the telecom list from server. Show the list on spTelecom spinner
	 * view.
	 *
	 * 1. 데이터 충전 화면 최초 진입시
	 */
	private void requestDataTelecomList() {
		// Carriers are fetched for the passed nation and the current category; the listener is
		// handed spTelecom and the placeholder string resource.
		RestApiUtil.requestTelecoms(this, selectedNation, topupCate,
				new GetTelecomsResponseListener(this, viewHolder.spTelecom,
						R.string.topup_data_inputplease),
				new DefaultResponseErrorListener(this));
	}

	/**
	 * Request the data item list from server. Show the data on spTopUpItem
	 * spinner view.
	 */
	private void requestDataItem() {
		// Uses the telecom code that the carrier spinner handler stores just before calling this,
		// so it must run only after a real carrier is selected; results go to spTopUpItem.
		RestApiUtil.requestTopUpItems(this, selectedNation,
				dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
				topupCate, language, new GetTopupItemsResponseListener(
						this, viewHolder.spTopUpItem, selectedNation),
				new DefaultResponseErrorListener(this));
	}

	/**
	 * Request the top up transaction to server.
	 */
	private void requestTopUp() {
		// Sends the fully filled TopUpRequestInfo, and the response listener receives that same
		// object.
		RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo,
				new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
				new DefaultResponseErrorListener(this));
	}

	/**
	 * Start the top up process. Check the top up information of user and
	 * transfer top up request.
	 */
	private void startTopUp() {
		// 입력한 정보를 기반으로 상품을 선택하였는지, 상품을 선택하지 않았다면 alert을 띄운다.
		// vo 에 정보 저장
		final int nSelectedTelecom = viewHolder.spTelecom.getSelectedItemPosition();
		// With no adapter on the spinner (it is cleared on every carrier change),
		// getItemAtPosition returns null and the user is told to choose an item.
		SpinnerTextItemData textItemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(viewHolder.spTopUpItem.getSelectedItemPosition());
		if (textItemData == null) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
			return;
		}

		// The charge target first comes from the email field for VN and from the number field
		// otherwise.
		if ("VN".equalsIgnoreCase(selectedNation)) {
			dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etEmailAddress.getText().toString()); // 이메일 주소
		} else {
			dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etRechargingNumber.getText().toString()); // 충전받을 번호
		}

		// 선택한 상품 정보 저장
		dataHolder.topUpRequestInfo.setItemCode(textItemData.getItemCode());
		dataHolder.topUpRequestInfo.setItemName(textItemData.getItemDesc());
		dataHolder.topUpRequestInfo.setItemPrice(textItemData.getPayMoney());
		// Payment type is always CASH here; the balance check after confirmation decides whether
		// the cash screen opens instead.
		dataHolder.topUpRequestInfo.setPayType("CASH");

		// For VN the target set above is replaced by the device's own number, so no entry is
		// needed; other nations must have typed a number.
		if ("VN".equalsIgnoreCase(selectedNation)) {
			dataHolder.topUpRequestInfo.setChargePhone(AllelinUtil.getPhoneNumber(this)); // 본인 전화번호
		} else {
			if (viewHolder.etRechargingNumber.getText().toString().equalsIgnoreCase("")) {
				new CustomAlertDialog(this, getString(R.string.pps_gift_address_warn), 200).show();
				return;
			}
		}


		// 통신사 정보 선택 여부 체크
		if (-1 == nSelectedTelecom) {
			// Position -1 means no carrier is selected in spTelecom.
			new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
			return;
		}
		// 데이터 정보 입력 여부 체크
		if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
			// The price is copied from the selected item's pay amount just above, so an empty
			// value means that item had none.
			new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200).show();
			return;
		}

		// confirm dialog box 클릭 시 중복 클릭 방지를 위해 disabled 처리
		if (viewHolder != null && viewHolder.tvOK != null) {
			// Disabled before the dialog opens so a second tap cannot open another confirm or
			// start a second purchase; the cancel branch and onResume re-enable it.
			viewHolder.tvOK.setEnabled(false);
		}

		// 충전 대상 확인할 내용
		final String chargeTarget;
		// The country code is prefixed only while tvNationNum is shown (the carrier handler hides
		// it for Bolt) and never for VN; e.g. +63 and 9171234567 give +63 9171234567.
		if (viewHolder.tvNationNum.getVisibility() == View.VISIBLE && !"VN".equalsIgnoreCase(selectedNation)) {
			chargeTarget = viewHolder.tvNationNum.getText().toString() + " " + dataHolder.topUpRequestInfo.getChargePhone();
		} else {
			chargeTarget = dataHolder.topUpRequestInfo.getChargePhone();
		}

		String alertString;

		// 확인창 문구 구성
		if ("VN".equalsIgnoreCase(selectedNation)) {
			// VN uses a fixed voucher message; other nations insert the charge target into the
			// format string, formatted with the Korean locale.
			alertString = getString(R.string.topup_voucher_confirm);
		} else {
			alertString = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargeTarget);
		}

		new CustomConfirmDialog(this, alertString,
				resultCode -> {
					switch (resultCode) {
						case 100: {
							// 가용 cash 계산
							// 충전 가능 캐시 >= 상품가격이면 바로 구매 가능, 아니면 캐시 충전 이동
							int nCashPoint = 0;
							try {
								// The balance is stored as a string; a missing value reads as 0,
								// and an unparseable one is also treated as 0.
								nCashPoint = Integer.parseInt(pref.getString(
										"money", "0"));
							} catch (NumberFormatException e) {
								nCashPoint = 0; // 가용 cash 못 불러 오면 0 으로 처리
							}

							// An empty user id also forces the cash-screen path. Example: price
							// 5000 with balance 3000 opens the cash screen, while price 3000 with
							// balance 5000 sends the top-up directly. OK stays disabled on both
							// paths until onResume.
							final String userId = pref.getString("user_id", "");

							// 선택한 상품의 가격이 가용 캐시보다 많거나 사용자 정보가 없는 경우
							if (dataHolder.topUpRequestInfo
									.getItemPriceAsInt() > nCashPoint || userId.equalsIgnoreCase("")) {
								// 금액 부족 출력, 충전 페이지 이동
								AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
							} else {
								// 충전 트랜젝션 요청
								requestTopUp();
							}
							break;
						}
						case 200:
							// confirm dialog close 후 활성화 한다.
							if (viewHolder != null && viewHolder.tvOK != null) {
								viewHolder.tvOK.setEnabled(true);
							}
							break;
					}
				}).show();
	}

	// 자동 완성용 충전 번호 목록 조회
	private void getChargedNumber(String type) {

		// The callback parses the response as a JSON array of objects and keeps each format_number
		// value. A parse failure stops the loop but keeps the numbers gathered before it, and the
		// adapter is set even when the list is empty. Request errors leave the field without
		// suggestions.
		RestApiUtil.requestChargedNumberByContent(this, type, topupCate, dataHolder.topUpRequestInfo.getTopUpNation(), response -> {
			List<String> formatedNumbers = new ArrayList<String>();
			try {
				JSONArray jsonArray = new JSONArray(response);
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject jsonObject = new JSONObject(jsonArray.get(index).toString());
					formatedNumbers.add(jsonObject.get("format_number").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Always attached to the number field, including for VN, where that field's row is
			// hidden.
			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, formatedNumbers);
			viewHolder.etRechargingNumber.setAdapter(adapter);
		}, error -> {
			// 오류는 무시
		});
	}


	/**
	 * Asks for phone state and contacts together under request code 77, the code
	 * onRequestPermissionsResult checks.
	 */
	public void checkCommissionsPhone() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS}, 77);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Grant results are read at the same index as each permission. The first value other than
		// 0, which is PERMISSION_GRANTED, shows the settings prompt once and stops the loop. When
		// all are granted nothing happens, so the user taps the gift button again.
		if (requestCode == 77) {
			System.out.println(grantResults.length + " , " + permissions.length);
			for (int i = 0; i < permissions.length; i++) {
				System.out.println(grantResults.length + " , " + permissions.length);
				if (grantResults[i] != 0) {
					showAlert(this, null, getResources().getString(R.string.app_permission_warning));
					return;
				}
			}
		}
	}


	/**
	 * Builds a non-cancelable dialog. Its positive button, labelled R.string.no, only dismisses;
	 * its negative button, labelled R.string.yes, opens this app's details page in system
	 * settings. Request code 2001 has no case in onActivityResult, so that return is ignored.
	 */
	public void showAlert(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		builder.setNegativeButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(intent, 2001);
			}
		});
		builder.setTitle(title);
		builder.show();
	}

	/***
	 * 키보드 외 터치 했을 때 키보드 숨김 처리.
	 */
	public void touchEvent() {
		// Returning true on ACTION_DOWN consumes the press whether or not the keyboard was open;
		// every other action returns false and passes through.
		viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isKeyboardShown()) {
						AppUtil.hideKeyboard(TopupCommonDataActivity.this);
					}
					return true;
				}
				return false;
			}
		});
	}

	/***
	 * 키보드 상태 여부 체크
	 */
	public boolean isKeyboardShown(){
		// Treats the keyboard as open when the root view is more than 150 dp taller than the
		// scroll view. Example at density 3: 150 dp is 450 px, so a root of 2400 px over a scroll
		// view of 1800 px differs by 600 and counts as shown.
		return (viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight()) > dpToPx(150);
	}

	public float dpToPx(float dp){
		// Scales by the current display density, so 150 dp is 150 px at density 1 and 450 px at
		// density 3.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}


	// 레이아웃 View 리소스 정의
	private class ViewHolder {
		// Constructor for ViewHolder class.
		public ViewHolder() {
			// Java runs the field initializers below before this body, so tvNationNum and the
			// layouts are already bound here. The country code comes from the nation stored in
			// DataHolder, which is why dataHolder must exist first.
			tvNationNum.setText(StringUtil.getPhoneCountryCode(dataHolder.topUpRequestInfo
					.getTopUpNation()));

			// 베트남은 충전번호 입력 영역을 숨김
			if ("VN".equalsIgnoreCase(selectedNation)) {
				// The email field is hidden for every nation; only the number row's visibility
				// depends on VN.
				lyChargeNumber.setVisibility(View.GONE);
				etEmailAddress.setVisibility(View.GONE);
			} else {
				lyChargeNumber.setVisibility(View.VISIBLE);
				etEmailAddress.setVisibility(View.GONE);
			}
		}

		// Scroll View
		public ScrollView svMain = (ScrollView) findViewById(R.id.svMain);

		// Title View
		public TextView tvTitle = (TextView) findViewById(R.id.tvTitle); // 해외모바일충전

		// Cash Summary View
		public RelativeLayout llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
		public LinearLayout llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
		public LinearLayout llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
		public TextView tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
		public TextView tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
		public TextView tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
		public TextView tvCash = (TextView) findViewById(R.id.tvCash); // 가용 Cash

		// Telecom View
		public TextView tvTelecom = (TextView) findViewById(R.id.tvTelecom); // Select
		// Carrier...
		public Spinner spTelecom = (Spinner) findViewById(R.id.spTelecom);

		// Top Up Item View
		public TextView tvTopUpItem = (TextView) findViewById(R.id.tvTopUpItem); // Select
		// Amount...
		public Spinner spTopUpItem = (Spinner) findViewById(R.id.spTopUpItem);

		// Event description View
		public LinearLayout llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
		public TextView tvEventDesc = (TextView) findViewById(R.id.tvEventDesc); //이벤트설명

		// Charge amount
		public TextView tvChargePrice = (TextView) findViewById(R.id.tvChargePrice); // $xx.xx

		// Receive number information
		public TextView tvNationNum = (TextView) findViewById(R.id.tvNationNum); // +63
		public LinearLayout lyChargeNumber = (LinearLayout) findViewById(R.id.lyChargeNumber);

		// Recharge number / email information
		public TextView tvRechargeTitle = (TextView) findViewById(R.id.tvRechargeTitle); // 충전번호 입력
		public AutoCompleteTextView etRechargingNumber = (AutoCompleteTextView) findViewById(R.id.etRechargingNumber);
		public AutoCompleteTextView etEmailAddress = (AutoCompleteTextView) findViewById(R.id.etEmailAddress); // email

		public ImageView ivGiftBtn = (ImageView) findViewById(R.id.ivGiftBtn);

		// OK button
		public TextView tvOK = (TextView) findViewById(R.id.tvOK);
	}

	// 데이터 충전 정보 정의
	private class DataHolder {
		// Member variables
		public List<TelecomVo> telecomList; // telecom list
		public TopUpRequestInfo topUpRequestInfo; // Contains information to request top up to server.

		public String cash;

		// Constructor for dataHolder class.
		public DataHolder() {
			// Fills every request field with an empty string and the telecom with an empty
			// TelecomVo, so the empty checks in startTopUp have a value to compare before any
			// selection. The item category is set to DATA here regardless of topupCate.
			PrefUtil prefUtil = new PrefUtil(TopupCommonDataActivity.this);

			topUpRequestInfo = new TopUpRequestInfo();
			topUpRequestInfo.setKmallId(prefUtil.getKmallId());
			topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupCommonDataActivity.this));
			topUpRequestInfo.setChargePhone(""); // 충전 받을 번호 미리 저장
			topUpRequestInfo.setNation(prefUtil.getNation());
			topUpRequestInfo.setTopUpNation(selectedNation); //충전 국가
			topUpRequestInfo.setItemCategory("DATA");
			topUpRequestInfo.setItemCode(""); // 선택한 충전 금액의 상품코드 미리 저장
			topUpRequestInfo.setItemName(""); // 선택한 충전 금액의 상품명(아이템명)을 미리 저장
			topUpRequestInfo.setItemPrice(""); // 선택한 충전 금액의 결제 금액 미리 저장
			topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
			topUpRequestInfo.setPayType("");
		}
	}

	// Listeners for the views.
	private class ListenerHolder {
		// Constructor for ListenerHolder class.
		public ListenerHolder() {
			// Registers every handler once; the item spinner listener gets the cash balance string
			// as read from preferences at this moment.
			viewHolder.ivGiftBtn.setOnClickListener(igGiftBtnClickListener);
			viewHolder.tvTelecom.setOnClickListener(tvTelecomClickListener);
			viewHolder.spTelecom
					.setOnItemSelectedListener(spTelecomItemSelectedListener);
			viewHolder.tvTopUpItem.setOnClickListener(tvDataTopUpItemClickListener);
			viewHolder.spTopUpItem.setOnItemSelectedListener(
					new TopUpItemSelectedListener(
							viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice,
							viewHolder.llEventDesc, viewHolder.llTotalAmount,
							viewHolder.llCalcAmount, viewHolder.tvChargeAmount,
							viewHolder.tvUseCashAmount, viewHolder.tvPayAmount,
							pref.getString("money", "0")));
			viewHolder.tvOK.setOnClickListener(tvOKClickListener);
		}

		// Set the listener for tvTelecom(Select Carrier...) textview.
		public View.OnClickListener tvTelecomClickListener = v -> {
            // Removes the placeholder carrier entry before listing carriers, then opens a dialog
            // that is given spTelecom; any exception is only logged.
            TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spTelecom.getAdapter();
            try {
                // SKIP 더미 노드 제거
                adapter.removeDummyTelecomVo();
                // 스피너 아답터에 대한  CustomSpinnerDialog 팝업.
                new CustomSpinnerDialog(TopupCommonDataActivity.this,
                        getString(R.string.topup_data_company),
                        adapter.getTelecomsAsArray(),
                        viewHolder.spTelecom).open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

		// Set the listener for spTelecom(Carrier list) spinner.
		public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Stores the chosen carrier in the request, then clears the item text, price and
				// item adapter so an item loaded for the previous carrier cannot stay selected.
				TelecomVo telecom = (TelecomVo) adapterView
						.getItemAtPosition(i);
				dataHolder.topUpRequestInfo.setTelecomInfo(telecom);
				viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo
						.getTelecomInfo().telecomName); // 해당 통신사명으로 스피너 아답터값 세팅

				viewHolder.tvTopUpItem.setText("");
				viewHolder.tvChargePrice.setText("");
				viewHolder.spTopUpItem.setAdapter(null);

				// Hiding the country code for the carrier named Bolt also drops it from the
				// confirm text built in startTopUp.
				if (telecom.telecomName.equals("Bolt")) viewHolder.tvNationNum.setVisibility(View.GONE);
				else viewHolder.tvNationNum.setVisibility(View.VISIBLE);
				// 아이템 선택
				if (telecom instanceof DummyTelecomVo) {
					// The dummy check comes first, so a placeholder entry only restores the prompt
					// text and never requests items. Any other carrier loads its items through
					// requestDataItem, using the code stored above.
					viewHolder.tvTelecom.setText(getString(R.string.topup_data_inputplease));
				} else if (telecom instanceof TelecomVo) {
					requestDataItem();
				}

				// The amount summary stays hidden until a new item is picked.
				viewHolder.llTotalAmount.setVisibility(View.GONE);

			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		};

		// Set the listener for tvDataTopUpItem(Select Amount) textview
		public View.OnClickListener tvDataTopUpItemClickListener = v -> {
            // No adapter means no items are loaded for the current carrier, since each carrier
            // change clears it, so the tap does nothing.
            SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem
                    .getAdapter();

            if (adapter == null) {
                return;
            }

            // 스피너 아답터에 대한 CustomSpinnerDialog 팝업.
            new CustomSpinnerDialog(
                    TopupCommonDataActivity.this,
                    getString(R.string.topup_tab),
                    adapter.getItemNamesAsArray(), viewHolder.spTopUpItem)
                    .open();
        };

		// Set the listener for call charge top up button.
		public View.OnClickListener tvOKClickListener = v -> {
			// The blacklist check is asynchronous. When it passes, startTopUp runs only if OK is
			// still enabled, so a check that finishes after the purchase path has disabled the
			// button starts nothing. The number checked is the device's own for VN and the typed
			// one otherwise.
			CheckBlacklistCallback checkBlacklistCallback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
			// Blacklist API 체크 후 startTopUp 호출
			BlacklistApiUtil.checkBlacklistUser
					(TopupCommonDataActivity.this, pref.getString("user_id", ""),
							"VN".equalsIgnoreCase(selectedNation) ? AllelinUtil.getPhoneNumber(TopupCommonDataActivity.this)
									: viewHolder.etRechargingNumber.getText().toString(),
							new CheckBlacklistUserResponseListener(TopupCommonDataActivity.this, checkBlacklistCallback),
							new DefaultResponseErrorListener(TopupCommonDataActivity.this));
		};

		/**
		 * 국내 선물하기 번호
		 */
		public View.OnClickListener igGiftBtnClickListener = view -> {
			// Both permissions are needed to open the picker with request code 700, whose result
			// onActivityResult writes into the number field; if either is missing, both are
			// requested instead.
			if (ActivityCompat.checkSelfPermission(TopupCommonDataActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(TopupCommonDataActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent(TopupCommonDataActivity.this, AddressForGiftActivity.class);
				intent.putExtra("path", "topup");
				startActivityForResult(intent, 700);
			} else {
				checkCommissionsPhone();
			}
		};
	}
}
