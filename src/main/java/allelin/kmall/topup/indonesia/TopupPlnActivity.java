/*
 * Runs a screen for buying an electricity top-up for a meter number. It loads the items for
 * category ELECTRIC and the fixed telecom PLN into a spinner, shows the current balance and
 * suggests numbers charged before. A tap on OK first goes through a blacklist check, then
 * startTopUp, then a confirm dialog, and ends either on the card/cash screen or in a direct top-up
 * request. The three inner holders share one set of views and one TopUpRequestInfo that is filled
 * in step by step. The enabled state of tvOK decides whether a submit may start.
 */
package allelin.kmall.topup.indonesia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
import allelin.kmall.topup.listener.TopUpItemSelectedListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.TelecomVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupPlnActivity extends BaseNaviMenuActivity {

	private final String TAG = "TopupPlnActivity";
	private String language = "";

	/**
	 * Category sent with the item list request, the charged-number lookup and the request info, so
	 * all three ask about the same kind of top-up.
	 */
	private static final String topupCate = "ELECTRIC";

	private ViewHolder viewHolder;
	private DataHolder dataHolder;
	private ListenerHolder listenerHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_topup_pln);

		// ViewHolder must be built first, because ListenerHolder's constructor and touchEvent read
		// its views. DataHolder must exist before the item request, which reads the nation and
		// telecom code from it.
		viewHolder = new ViewHolder();
		dataHolder = new DataHolder();
		listenerHolder = new ListenerHolder();

		language = pref.getString("language", "kr");
		// Only starts the item load; GetTopupItemsResponseListener fills spTopUpItem when the
		// reply arrives, so the spinner can still be empty when the user taps OK.
		RestApiUtil.requestTopUpItems(this, dataHolder.topUpRequestInfo.getTopUpNation(), dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, topupCate, language, new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, dataHolder.topUpRequestInfo.getTopUpNation()), new DefaultResponseErrorListener(this));

		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_전기세");
		this.touchEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The balance is fetched again on every resume, so tvCash is current after returning from
		// a payment screen.
		RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, viewHolder.tvCash), new DefaultResponseErrorListener(this));

		// tvOK is re-enabled here because the confirm path that opens another screen or sends the
		// top-up never re-enables it itself.
		if (viewHolder != null && viewHolder.tvOK != null)
			viewHolder.tvOK.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 25 with RESULT_OK closes this screen; other results leave it open.
		if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// An open end drawer takes the first back press, and the activity is left only on a later
		// press.
		if (drawer.isDrawerOpen(GravityCompat.END)) {
			drawer.closeDrawer(GravityCompat.END);
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Copies the chosen item and meter number into the request info, disables OK, then asks for
	 * confirmation before any payment call.
	 */
	private void startTopUp() {
		int selectedPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
		SpinnerTextItemData spinnerTextItemData = (SpinnerTextItemData)viewHolder.spTopUpItem.getItemAtPosition(selectedPosition);
		// getItemAtPosition returns null when nothing is selected, for example before the item
		// list has loaded, so the user gets an alert instead of a cast error later.
		if (spinnerTextItemData == null) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
			return;
		}

		dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etMeterNumber.getText().toString());

		dataHolder.topUpRequestInfo.setItemCode(spinnerTextItemData.getItemCode());
		dataHolder.topUpRequestInfo.setItemName(spinnerTextItemData.getItemDesc());
		dataHolder.topUpRequestInfo.setItemPrice(spinnerTextItemData.getPayMoney());

		dataHolder.topUpRequestInfo.setPayType("CASH");

		// The empty meter check comes after the request info was already updated, so a rejected
		// attempt leaves the typed values in topUpRequestInfo, but nothing is sent.
		if (viewHolder.etMeterNumber.getText().toString().equalsIgnoreCase("")) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert3), 200).show();
			return;
		}

		// Disabling OK makes the blacklist callback in ListenerHolder skip startTopUp, so repeated
		// taps while the dialog is open start no second top-up.
		if (viewHolder != null && viewHolder.tvOK != null)
			viewHolder.tvOK.setEnabled(false);

		final String chargePhone = dataHolder.topUpRequestInfo.getChargePhone();
		final String confirmMsg = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargePhone);
		new CustomConfirmDialog(this, confirmMsg,
			result -> {
				switch (result) {
					// Result 200 only re-enables OK, so the user can edit and try again.
					case 200: {
						if (viewHolder != null && viewHolder.tvOK != null)
							viewHolder.tvOK.setEnabled(true);
						return;
					}
					case 100: {
						PrefUtil prefUtil = new PrefUtil(TopupPlnActivity.this);
						// An empty stored id sends the user to the card/cash screen. A logged-in
						// user with less cash than the price goes there too: cash 5000 against a
						// price of 20000 opens that screen, while cash 20000 against the same
						// price sends the top-up request directly.
						if (prefUtil.getKmallId().equalsIgnoreCase("")) {// 비로그인 일 경우
							AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
						} else {// 로그인 일 경우
							// 보유금액이 결제 금액보다 적을 경우 카드결제 화면으로
							if (prefUtil.getCash() < dataHolder.topUpRequestInfo.getItemPriceAsInt()) {
								AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
							} else {
								RestApiUtil.requestTopUp(TopupPlnActivity.this, dataHolder.topUpRequestInfo, new TopUpResponseListener(this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(this));
							}
						}
					}
				}
			}).show();
	}

	/**
	 * Builds the single request object shared by every step, with empty placeholders that
	 * startTopUp overwrites before sending.
	 */
	private class DataHolder {
		public TopUpRequestInfo topUpRequestInfo;
		public String cash;

		public DataHolder() {
			PrefUtil prefUtil = new PrefUtil(TopupPlnActivity.this);

			topUpRequestInfo = new TopUpRequestInfo();
			topUpRequestInfo.setKmallId(prefUtil.getKmallId());
			topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupPlnActivity.this));
			topUpRequestInfo.setChargePhone("");
			topUpRequestInfo.setNation(prefUtil.getNation());
			Intent intent = getIntent();
			// The target nation comes only from the launching intent's "topup_nation" extra and is
			// reused by the item and charged-number requests.
			topUpRequestInfo.setTopUpNation(intent.getStringExtra("topup_nation"));
			topUpRequestInfo.setItemCategory(topupCate);
			topUpRequestInfo.setItemCode("");
			topUpRequestInfo.setItemName("");
			topUpRequestInfo.setItemPrice("");
			topUpRequestInfo.setTelecomInfo(new TelecomVo("PLN", "PLN"));
			topUpRequestInfo.setPayType("");
		}
	}

	/**
	 * Fetches earlier charged numbers for the given type and category and attaches them to the
	 * meter field as autocomplete suggestions.
	 */
	private void getChargedNumber(final String type) {
		RestApiUtil.requestChargedNumberByContent(this, type, topupCate, dataHolder.topUpRequestInfo.getTopUpNation(),
			response -> {
				List<String> value = new ArrayList<String>();
				try {
					JSONArray jsonarray = new JSONArray(response);
					// Each element must be an object with "format_number". If parsing fails part
					// way, the numbers read before the failure are still used.
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = new JSONObject(jsonarray.get(i).toString());
						value.add(jsonobject.get("format_number").toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The adapter is set even when the list is empty, and network errors are ignored,
				// so the field then just offers no suggestions.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(TopupPlnActivity.this,
						android.R.layout.select_dialog_item, value);
				viewHolder.etMeterNumber.setAdapter(adapter);
			}, error -> {});
	}

	private class ViewHolder {
		public ScrollView svMain;
		public RelativeLayout llTotalAmount;
		public LinearLayout llCalcAmount;
		public LinearLayout llPaymentAmount;
		public TextView tvChargeAmount;
		public TextView tvUseCashAmount;
		public TextView tvPayAmount;
		public TextView tvCash;
		public AutoCompleteTextView etMeterNumber;
		public TextView tvTopUpItem;
		public Spinner spTopUpItem;
		public LinearLayout llEventDesc;
		public TextView tvEventDesc;
		public TextView tvChargePrice;
		public TextView tvOK;

		public ViewHolder() {
			svMain = findViewById(R.id.svMain);
			llTotalAmount = findViewById(R.id.llTotalAmount);
			llCalcAmount = findViewById(R.id.llCalcAmount);
			llPaymentAmount = findViewById(R.id.llPaymentAmount);
			tvChargeAmount = findViewById(R.id.tvChargeAmount);
			tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
			tvPayAmount = findViewById(R.id.tvPayAmount);
			tvCash = findViewById(R.id.tvCash);
			// The meter number field reuses the layout's etRechargeNumber view.
			etMeterNumber = findViewById(R.id.etRechargeNumber);
			tvTopUpItem = findViewById(R.id.tvTopUpItem);
			spTopUpItem = findViewById(R.id.spTopUpItem);
			llEventDesc = findViewById(R.id.llEventDesc);
			tvEventDesc = findViewById(R.id.tvEventDesc);
			tvChargePrice = findViewById(R.id.tvChargePrice);
			tvOK = findViewById(R.id.tvOK);
		}
	}

	private class ListenerHolder {
		/**
		 * Opens the item list in a dialog bound to spTopUpItem. It does nothing while the spinner
		 * has no adapter, that is, before the items have loaded.
		 */
		public View.OnClickListener tvPlnTopUpItemClickListener = view -> {
			SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter)viewHolder.spTopUpItem.getAdapter();
			if (adapter == null)
				return;

			CustomSpinnerDialog dlg = new CustomSpinnerDialog(TopupPlnActivity.this, getString(R.string.topup_tab), adapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
			dlg.open();
		};
		public View.OnClickListener tvOKClickListener = view -> {
			// startTopUp runs only through CheckBlacklistUserResponseListener, so every top-up
			// first passes the blacklist check. The phone sent is the current meter field.
			final CheckBlacklistCallback callback = () -> {
				// Checking isEnabled here blocks a second startTopUp after the first one has
				// disabled OK, until the confirm dialog or onResume enables it again.
				if (viewHolder.tvOK.isEnabled()) startTopUp();
			};

			BlacklistApiUtil.checkBlacklistUser(TopupPlnActivity.this, pref.getString("user_id", ""), viewHolder.etMeterNumber.getText().toString(), new CheckBlacklistUserResponseListener(TopupPlnActivity.this, callback), new DefaultResponseErrorListener(TopupPlnActivity.this));
		};
		public ListenerHolder() {
			viewHolder.tvTopUpItem.setOnClickListener(tvPlnTopUpItemClickListener);
			// The stored "money" value, or "0" when absent, is passed once at setup, so the
			// amounts this listener shows use the value read when the screen was created.
			viewHolder.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice, viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));
			viewHolder.tvOK.setOnClickListener(tvOKClickListener);
			// A threshold of 1 shows matching earlier numbers after the first typed character.
			viewHolder.etMeterNumber.setThreshold(1);

			// Suggestions load once, when the listeners are wired in onCreate.
			getChargedNumber("TOPUP");
		}
	}

	public void touchEvent(){
		viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// ACTION_DOWN is always consumed, and the keyboard is hidden only when it appears
				// open. Other actions return false and reach the scroll view's own handling.
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if(isKeyboardShown()){
							AppUtil.hideKeyboard(TopupPlnActivity.this);
						}
						return true;
				}
				return false;
			}
		});
	}

	public boolean isKeyboardShown() {
		// The height the scroll view loses to the rest of the window is taken as the keyboard.
		// With density 2.0 the limit is 300 px, so a root of 1920 px and a scroll view of 1200 px
		// give 720 px and count as shown.
		int heightDiff = viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight();
		int contentViewTop = (int) dpToPx(150);

		return heightDiff > contentViewTop;
	}

	public float dpToPx(float valueInDp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts dp to pixels with the current display density, so the keyboard limit scales
		// with the screen.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
	}
}
