/*
 * Runs a utility bill top-up screen for four categories (electric, water, trash and gas), taken
 * from the "topup_category" intent extra. onCreate builds the view holder, the data holder and
 * then the listener holder, and requests the top-up items and the service region list. The chosen
 * region and sub-region go into a shared TopUpRequestInfo, and choosing the sub-region refreshes
 * the charge, cash-used and payment panel. The OK button first runs a blacklist check. It then
 * validates the inputs, asks for confirmation, and either sends the top-up request or opens the
 * card/cash screen, depending on whether the user has a kmall id and enough stored cash.
 */
package allelin.kmall.topup.uzbek;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import allelin.kmall.topup.adapter.LocationListAdapter;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.topup.listener.UzTopUpItemSelectedListener;
import allelin.kmall.topup.util.TopUpRestApiUtil;
import allelin.kmall.topup.uzbek.vo.LocationVo;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.TelecomVo;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupKupayLNActivity extends BaseNaviMenuActivity {
	/**
	 * Static, so every instance shares it and it holds the category of the most recently created
	 * screen. It is set in onCreate before settingUI, so setAnalytics reads the current value.
	 */
	private static String topupCate = "";


	private ViewHolder viewHolder;
	private DataHolder dataHolder;
	private ListenerHolder listenerHolder;

	private String language = "";

	/**
	 * Holds the view lookups. It must be built after setContentView, because each findViewById in
	 * the constructor searches the inflated layout.
	 */
	private class ViewHolder {
		public ScrollView svMain;
		public RelativeLayout llTotalAmount;	//층전액
		public RelativeLayout llPaymentDesc;	//납부액설명
		public LinearLayout llCalcAmount;
		public LinearLayout llPaymentAmount;	//납부액
		public TextView tvChargeAmount;			//층전액
		public TextView tvUseCashAmount;		//사용가능캐쉬
		public TextView tvPayAmount;				//결제액
		public TextView tvTitleSub, tvTopUpTitle, tvCash;
		public AutoCompleteTextView etRechargeNumber;
		public TextView tvRechargePrefix;
		public TextView tvSelect1Title, tvSelectLocation;
		public Spinner spLocation;
		public TextView tvSelect2Title, tvSelectLocation2;
		public Spinner spLocation2;
		public TextView tvTopUpItem;
		public Spinner spTopUpItem;
		public LinearLayout llEventDesc;
		public TextView tvEventDesc, tvChargePrice;
		public TextView tvOK;

		public ViewHolder() {
			svMain = findViewById(R.id.svMain);
			llTotalAmount = findViewById(R.id.llTotalAmount);
			llPaymentDesc = findViewById(R.id.llPaymentDesc);
			llCalcAmount = findViewById(R.id.llCalcAmount);
			llPaymentAmount = findViewById(R.id.llPaymentAmount);
			tvChargeAmount = findViewById(R.id.tvChargeAmount);
			tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
			tvPayAmount = findViewById(R.id.tvPayAmount);
			tvTitleSub = findViewById(R.id.tvTitleSub);
			tvTopUpTitle = findViewById(R.id.tvTopUpTitle);
			tvCash = findViewById(R.id.tvCash);
			etRechargeNumber = findViewById(R.id.etRechargeNumber);
			tvRechargePrefix = findViewById(R.id.tvRechargePrefix);
			tvSelect1Title = findViewById(R.id.tvSelect1Title);
			tvSelectLocation = findViewById(R.id.tvSelectLocation);
			spLocation = findViewById(R.id.spLocation);
			
			tvSelect2Title = findViewById(R.id.tvSelect2Title);
			tvSelectLocation2 = findViewById(R.id.tvSelectLocation2);
			spLocation2 = findViewById(R.id.spLocation2);
			tvTopUpItem = findViewById(R.id.tvTopUpItem);
			spTopUpItem = findViewById(R.id.spTopUpItem);
			llEventDesc = findViewById(R.id.llEventDesc);
			tvEventDesc = findViewById(R.id.tvEventDesc);
			tvChargePrice = findViewById(R.id.tvChargePrice);
			tvOK = findViewById(R.id.tvOK);
		}


	}

	/**
	 * Seeds the request from preferences and intent extras, with a fixed KUPAY telecom pair.
	 * Charge phone, item code, name, price and pay type start empty and are only filled in
	 * startTopUp. Both locations start as empty LocationVo objects, which startTopUp rejects until
	 * the user picks real ones.
	 */
	private class DataHolder {
		public TopUpRequestInfo topUpRequestInfo;
		/**
		 * The "Area" array from the matching service. It is kept so that
		 * spLocationSelectedListener can look up the sub-regions of a region by name.
		 */
		public JSONArray jsonLocations;
		/**
		 * The prefix shown before the number field and prepended to the confirm text. It is
		 * normalised to "" when the server gives "", null or the literal "null".
		 */
		public String PREFIX;
		public String cash;

		public DataHolder() {
			PrefUtil pref = new PrefUtil(TopupKupayLNActivity.this);
			topUpRequestInfo = new TopUpRequestInfo();
			topUpRequestInfo.setKmallId(pref.getKmallId());
			topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKupayLNActivity.this));
			topUpRequestInfo.setChargePhone("");
			topUpRequestInfo.setNation(pref.getNation());
			topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
			topUpRequestInfo.setItemCategory(getIntent().getStringExtra("topup_category"));
			topUpRequestInfo.setItemCode("");
			topUpRequestInfo.setItemName("");
			topUpRequestInfo.setItemPrice("");
			topUpRequestInfo.setTelecomInfo(new TelecomVo("KUPAY", "KUPAY"));
			topUpRequestInfo.setLocation(new LocationVo());
			topUpRequestInfo.setLocation2(new LocationVo());
			topUpRequestInfo.setPayType("");

			jsonLocations = new  JSONArray();

		}
	}


	/**
	 * Its constructor reads viewHolder, so onCreate must build ViewHolder before ListenerHolder.
	 * The lambdas read dataHolder only when they fire.
	 */
	private class ListenerHolder {
		/**
		 * Takes the first service whose order_type matches the category: electricity→ELECTRIC,
		 * suvsoz→WATER, trash→TRASH, gas→GAS. It fills the region spinner from that service's
		 * "Area" list and stops. If there is no "data" array, or no service matches, the spinner
		 * keeps no adapter, and the region click listeners return early.
		 */
		public Response.Listener<JSONObject> getKupayServicesResponseListener = response -> {
			JSONArray services = JsonUtil.getJSONArrayFrom(response, "data", null);
			if(services == null) {
				return;
			}

			for (int i = 0; i < services.length(); i++) {
				JSONObject service = JsonUtil.getJSONObjectFrom(services, i, null);
				if(service == null) {
					continue;
				}

				String serviceType = JsonUtil.getStringFrom(service, "order_type", "");
				String topupCategory = dataHolder.topUpRequestInfo.getItemCategory();

				if(("electricity".equalsIgnoreCase(serviceType) && topupCategory.equalsIgnoreCase("ELECTRIC")) ||
						("suvsoz".equalsIgnoreCase(serviceType) && topupCategory.equalsIgnoreCase("WATER")) ||
						("trash".equalsIgnoreCase(serviceType) && topupCategory.equalsIgnoreCase("TRASH")) ||
						("gas".equalsIgnoreCase(serviceType) && topupCategory.equalsIgnoreCase("GAS"))) {

					JSONObject jLocations = JsonUtil.getJSONObjectFrom(service, "regions_subregions_en", new JSONObject());
					JSONArray  jlocations = JsonUtil.getJSONArrayFrom(jLocations, "Area", new JSONArray());
					dataHolder.jsonLocations = jlocations;
					List<LocationVo> locationList = LocationVo.createFrom(jlocations);
					LocationListAdapter locationAdapter = new LocationListAdapter(TopupKupayLNActivity.this, R.layout.simple_spinner_item2, R.id.text1, locationList);
					// Setting the adapter and selecting position 0 gives
					// spLocationSelectedListener a first region to handle.
					viewHolder.spLocation.setAdapter(locationAdapter);
					viewHolder.spLocation.setSelection(0);

					break;
				}
			}

		};

		/**
		 * Opens a list dialog over the spinner's region names. The dialog is bound to spLocation,
		 * so a choice there is handled by spLocationSelectedListener.
		 */
		public View.OnClickListener tvSelectLocationClickListener = v -> {
			LocationListAdapter adapter = (LocationListAdapter)viewHolder.spLocation.getAdapter();
			if (adapter == null) return;
			new CustomSpinnerDialog(TopupKupayLNActivity.this,getString(R.string.topup_data_inputplease), adapter.getLocationsAsArray(), viewHolder.spLocation).open();
		};

		public AdapterView.OnItemSelectedListener spLocationSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationVo location = (LocationVo) parent.getItemAtPosition(position);
				// Picking a new region clears location2 to an empty LocationVo. startTopUp then
				// refuses to go on until a sub-region is chosen again.
				dataHolder.topUpRequestInfo.setLocation(location);
				dataHolder.topUpRequestInfo.setLocation2(new LocationVo());
				viewHolder.tvSelectLocation.setText(location.regionName);
				viewHolder.tvSelectLocation2.setText(getString(R.string.topup_location_hint));

				List<LocationVo> sublocationList = LocationVo.getSublocations(dataHolder.jsonLocations, location.regionName);
				LocationListAdapter sublocationAdapter = new LocationListAdapter(TopupKupayLNActivity.this, R.layout.simple_spinner_item2, R.id.text1, sublocationList);
				viewHolder.tvSelectLocation2.setText(getString(R.string.topup_location_hint));
				viewHolder.spLocation2.setAdapter(sublocationAdapter);

				// The prefix is first taken from the region's first sub-region, and is replaced
				// once the user picks a sub-region.
				dataHolder.PREFIX	= sublocationList.get(0).regionPrefix;
				viewHolder.etRechargeNumber.setInputType(2);
				if ("".equals(dataHolder.PREFIX) || dataHolder.PREFIX == null || "null".equalsIgnoreCase(dataHolder.PREFIX)) {
					viewHolder.tvRechargePrefix.setVisibility(View.GONE);
					dataHolder.PREFIX	= "";
				} else {
					viewHolder.tvRechargePrefix.setVisibility(View.VISIBLE);
					viewHolder.tvRechargePrefix.setText(dataHolder.PREFIX);
				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};


		/**
		 * Hides the total-amount panel while a sub-region is being chosen. The sub-region
		 * selection listener shows it again through caclChargeAmount.
		 */
		public View.OnClickListener tvSelectLocation2ClickListener = v -> {
			LocationListAdapter adapter = (LocationListAdapter) viewHolder.spLocation2.getAdapter();
			if (adapter == null) return;
			new CustomSpinnerDialog(TopupKupayLNActivity.this,getString(R.string.topup_data_inputplease), adapter.getLocationsAsArray(), viewHolder.spLocation2).open();
			viewHolder.llTotalAmount.setVisibility(View.GONE);
		};

		public AdapterView.OnItemSelectedListener spLocation2SelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LocationVo location = (LocationVo) parent.getItemAtPosition(position);

				dataHolder.topUpRequestInfo.setLocation2(location);
				viewHolder.tvSelectLocation2.setText(location.regionName);
				dataHolder.PREFIX	= location.regionPrefix;

				if ("".equals(dataHolder.PREFIX) || dataHolder.PREFIX == null || "null".equalsIgnoreCase(dataHolder.PREFIX)) {
					viewHolder.tvRechargePrefix.setVisibility(View.GONE);
					dataHolder.PREFIX	= "";
				} else {
					viewHolder.tvRechargePrefix.setVisibility(View.VISIBLE);
					viewHolder.tvRechargePrefix.setText(dataHolder.PREFIX);
				}

				// Strips thousands commas and the won sign from the item text, so "12,500 ￦"
				// becomes "12500". If the text still is not a plain integer, parseInt throws, the
				// exception is caught, and the amount panel stays as it was.
				String money = String.valueOf(viewHolder.tvTopUpItem.getText()).replace(",", "").trim().replace("￦", "").trim();
				String cash = (pref.getString("money", "0"));

				try {
					caclChargeAmount(viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, Integer.parseInt(money), Integer.parseInt(cash));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		public View.OnClickListener tvTopUpItemClickListener = v -> {
			SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter)viewHolder.spTopUpItem.getAdapter();
			if (adapter == null) return;
			new CustomSpinnerDialog(TopupKupayLNActivity.this,getString(R.string.topup_data_inputplease), adapter.getItemNamesAsArray(), viewHolder.spTopUpItem).open();
		};

		public View.OnClickListener tvOKClickListener = v -> {
			// The callback runs after the blacklist check and only while tvOK is still enabled.
			// startTopUp disables tvOK while its confirm dialog is open, so repeated taps cannot
			// start a second flow.
			CheckBlacklistCallback cb = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
			BlacklistApiUtil.checkBlacklistUser(TopupKupayLNActivity.this, pref.getString("user_id", ""), viewHolder.etRechargeNumber.getText().toString(), new CheckBlacklistUserResponseListener(TopupKupayLNActivity.this, cb), new DefaultResponseErrorListener(TopupKupayLNActivity.this));
		};

		public ListenerHolder() {
			viewHolder.tvSelectLocation.setOnClickListener(tvSelectLocationClickListener);
			viewHolder.spLocation.setOnItemSelectedListener(spLocationSelectedListener);
			viewHolder.tvSelectLocation2.setOnClickListener(tvSelectLocation2ClickListener);
			viewHolder.spLocation2.setOnItemSelectedListener(spLocation2SelectedListener);

			viewHolder.tvTopUpItem.setOnClickListener(tvTopUpItemClickListener);
			// The listener gets the "money" value read from preferences once, here, for its own
			// amount panel updates.
			viewHolder.spTopUpItem.setOnItemSelectedListener(new UzTopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice, viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));

			viewHolder.tvOK.setOnClickListener(tvOKClickListener);

			//입력자동완성 추가
			viewHolder.etRechargeNumber.setThreshold(1);
			getChargedNumber("TOPUP");


		}
	}






	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both holders read the layout or the intent, so setContentView must come first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_kupay_ln);


		dataHolder = new DataHolder();
		viewHolder = new ViewHolder();
		listenerHolder = new ListenerHolder();

		topupCate = dataHolder.topUpRequestInfo.getItemCategory();
		language 	= pref.getString("language", "kr");

		settingUI();

		// The items response fills spTopUpItem. The services request that follows fills the region
		// spinner and passes no error listener.
		RestApiUtil.requestTopUpItems(this, dataHolder.topUpRequestInfo.getTopUpNation(), dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, dataHolder.topUpRequestInfo.getItemCategory(),language,new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, dataHolder.topUpRequestInfo.getTopUpNation()), new DefaultResponseErrorListener(this));
		TopUpRestApiUtil.requestKupayServices(this,topupCate, listenerHolder.getKupayServicesResponseListener, null);

		touchEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the cash shown in tvCash on each resume and re-enables OK. This is how the
		// button comes back after the top-up path of the confirm dialog left it disabled.
		RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, viewHolder.tvCash), new DefaultResponseErrorListener(this));
		if (viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the activity started with request code 25 returns RESULT_OK, this screen closes
		// too.
		if (requestCode == 25 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Closes an open end-side drawer first, and only leaves the screen when no drawer is open.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if(drawer.isDrawerOpen(GravityCompat.END)) {
			drawer.closeDrawer(GravityCompat.END);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Checks in this order: an item is selected, then both region and sub-region are set, then the
	 * number is not empty. Each failure shows its own alert and returns. The request fields are
	 * filled before the empty-number check, so they hold the latest input even when the alert
	 * stops the flow.
	 */
	private void startTopUp() {
		int topupItemPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
		LocationVo location = dataHolder.topUpRequestInfo.getLocation();
		LocationVo sublocation = dataHolder.topUpRequestInfo.getLocation2();
		SpinnerTextItemData itemData = (SpinnerTextItemData)viewHolder.spTopUpItem.getItemAtPosition(topupItemPosition);
		if (itemData == null) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
			return;
		} else if (location.isEmpty() || sublocation.isEmpty()) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert2), 200).show();
			return;
		}

		// The first amount, digits only. For example, "12,500 ￦" becomes "12500".
		String itemPrice = UzTopUpItemSelectedListener.firstAmount(viewHolder.tvTopUpItem.getText());

		dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etRechargeNumber.getText().toString());
		dataHolder.topUpRequestInfo.setItemCode(itemData.getItemCode());
		dataHolder.topUpRequestInfo.setItemName(itemData.getItemDesc());
		dataHolder.topUpRequestInfo.setItemPrice(itemPrice);
		dataHolder.topUpRequestInfo.setPayType("CASH");

		if (viewHolder.etRechargeNumber.getText().toString().equalsIgnoreCase("")) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert3), 200).show();
			return;

		} else {
			// Disabled for the life of the confirm dialog. Status 200 re-enables it, and the other
			// path relies on onResume.
			if (viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(false);
			String chargePhone = dataHolder.topUpRequestInfo.getChargePhone();
			// The prefix is joined to the format pattern itself, then the charge phone is put into
			// its placeholder.
			String confirmMessage = String.format(Locale.KOREA, dataHolder.PREFIX+getString(R.string.topup_charge_confirm), chargePhone);
			new CustomConfirmDialog(this, confirmMessage, status -> {
				if(status == 200) {
					if (viewHolder != null && viewHolder.tvOK != null) {
						viewHolder.tvOK.setEnabled(true);
					}
				} else if(status == 100) {
					PrefUtil pref = new PrefUtil(TopupKupayLNActivity.this);
					// With no kmall id the flow always goes to the card/cash screen. Otherwise it
					// sends the top-up directly only when the item price is at most the stored
					// cash, for example price 10000 against cash 12000. Price 15000 against the
					// same cash goes to the card/cash screen.
					if(pref.getKmallId().equalsIgnoreCase("")) {
						AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
					} else {
						if(dataHolder.topUpRequestInfo.getItemPriceAsInt() <= pref.getCash()) {
							RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo, new TopUpResponseListener(this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(this));
						} else {
							AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
						}
					}
				}
			}).show();

		}



	}

	/**
	 * Loads the numbers charged before for this category and nation as autocomplete suggestions.
	 * The response is parsed as a JSON array of objects whose "format_number" is collected. If
	 * parsing fails partway, the numbers read so far are still set on the field, and request
	 * errors are ignored.
	 */
	private void getChargedNumber(String value) {
		System.out.println("requestChargedNumberByContent ");
		RestApiUtil.requestChargedNumberByContent(this, value, topupCate, dataHolder.topUpRequestInfo.getTopUpNation(), response -> {
			List<String> chargedNumberList = new ArrayList<>();

			try {
				JSONArray jsonArray = new JSONArray(response);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
					chargedNumberList.add(jsonObject.get("format_number").toString());
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, chargedNumberList);
			viewHolder.etRechargeNumber.setAdapter(arrayAdapter);

		}, error -> {

		});


	}


	/**
	 * Uses at most the charge amount from cash and pays the rest. For money 12000 and cash 5000,
	 * it uses 5000 and shows 7000 to pay. For cash 20000, it uses 12000 and shows 0. With zero
	 * cash the calculation row is INVISIBLE, so it keeps its space, and the total is still shown.
	 */
	private void caclChargeAmount(RelativeLayout llTotalAmount, LinearLayout llCalcAmount, TextView tvChargeAmount, TextView tvUseCashAmount, TextView tvPayAmount, int money, int cash) {
		int useCash = cash > money ? money : cash;

		if (useCash == 0) {
			llTotalAmount.setVisibility(View.VISIBLE);
		    llCalcAmount.setVisibility(View.INVISIBLE);
		} else {
			llTotalAmount.setVisibility(View.VISIBLE);
			llCalcAmount.setVisibility(View.VISIBLE);
		}

		int payAmount = money - useCash;

		tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(money));
		tvUseCashAmount.setText(AllelinUtil.getCurrencyFormatWithCash(useCash));
		tvPayAmount.setText(AllelinUtil.getCurrencyFormat(payAmount));
	}

	/**
	 * On each ACTION_DOWN on the scroll view, it hides the keyboard if it is open. Returning true
	 * consumes that down event, so the ScrollView's own handler does not receive it, while other
	 * actions return false and pass through.
	 */
	public void touchEvent(){


		viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if(isKeyboardShown()){
							AppUtil.hideKeyboard(TopupKupayLNActivity.this);
						}
						return true;

				}
				return false;
			}
		});
	}

	/**
	 * Treats the keyboard as open when the root view is more than 150dp taller than the scroll
	 * view. At a density of 2.0 that threshold is 300px.
	 */
	public boolean isKeyboardShown(){
		int rootViewHeight = viewHolder.svMain.getRootView().getHeight();
		int scrollViewHeight = viewHolder.svMain.getHeight();
		int heightDiff = rootViewHeight - scrollViewHeight;
		int minHeight = (int) dpToPx(150);

		return heightDiff > minHeight;
	}

	/**
	 * Converts with the display metrics, so the result grows with screen density.
	 */
	public float dpToPx(float dp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return px;
	}

	/**
	 * Sets titles and input behaviour per category. TRASH hides the first selector's title and
	 * text, and ELECTRIC and GAS set raw input-type constants on the number field. Any other
	 * category leaves the layout defaults, and analytics is recorded in every case.
	 */
	public void settingUI(){

		switch (dataHolder.topUpRequestInfo.getItemCategory()) {
			case "TRASH":
				viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_trash));
				viewHolder.tvSelect1Title.setText(getString(R.string.topup_select_location));
				viewHolder.tvSelect1Title.setVisibility(View.GONE);
				viewHolder.tvSelectLocation.setVisibility(View.GONE);
				viewHolder.tvSelect2Title.setText(getString(R.string.topup_select_sublocation));
				break;

			case "WATER":
				viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_water));
				viewHolder.tvSelect1Title.setText(getString(R.string.topup_select_service));
				viewHolder.tvSelect2Title.setText(getString(R.string.topup_select_sublocation));
				break;

			case "ELECTRIC":
				viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_electric));
				viewHolder.tvSelect1Title.setText(getString(R.string.topup_select_location));
				viewHolder.tvSelect2Title.setText(getString(R.string.topup_select_sublocation));
				viewHolder.etRechargeNumber.setInputType(48);

				break;
			case "GAS":
				viewHolder.tvTitleSub.setText(getString(R.string.topup_main_gas));
				viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_gas_title));
				viewHolder.tvSelect1Title.setText(getString(R.string.topup_select_location));
				viewHolder.tvSelect2Title.setText(getString(R.string.topup_select_sublocation));
				viewHolder.etRechargeNumber.setInputType(48);
				break;



		}

		setAnalytics();

	}

	/**
	 * Logs one screen event per known category, and other values log nothing.
	 */
	public void setAnalytics() {
		switch (topupCate) {
			case "TRASH":
				GoogleAnalyticsUtil.setFirebaseAnalytics(TopupKupayLNActivity.this, "해외모바일 충전_쓰레기");
				break;
			case "WATER":
				GoogleAnalyticsUtil.setFirebaseAnalytics(TopupKupayLNActivity.this, "해외모바일 충전_수도요금");
				break;
			case "ELECTRIC":
				GoogleAnalyticsUtil.setFirebaseAnalytics(TopupKupayLNActivity.this, "해외모바일 충전_전기세");

				break;
			case "GAS":
				GoogleAnalyticsUtil.setFirebaseAnalytics(TopupKupayLNActivity.this, "해외모바일 충전_가스요금");
				break;
		}
	}
}
