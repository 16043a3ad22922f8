/*
 * Runs a card top-up purchase screen for telecom, game, gift and Google Play cards, paid from the
 * user's stored cash balance. onCreate builds three holders in a fixed order. The request data
 * comes first, then the views, whose constructor picks the category mode and sets topupCate, then
 * the listeners, which need both. The telecom list and item list arrive through REST callbacks
 * that fill the two spinners, and choosing a telecom triggers the item request. Tapping OK runs a
 * blacklist check, and startTopUp then validates the target and item, disables OK and asks for
 * confirmation, ending either in a top-up request or in another activity when cash is short or no
 * user id is stored.
 */
package allelin.kmall.topup.common;

import android.app.Activity;
import android.content.Intent;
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

import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.dialog.WebViewDialog;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
import allelin.kmall.topup.listener.TopUpItemSelectedListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.topup.util.TopUpRestApiUtil;
import allelin.kmall.user.util.EmailUtil;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupCommonBuyCardActivity extends BaseNaviMenuActivity {
	@SuppressWarnings("unused")
	private static final String TAG = "TopupCommonBuyCard";
	/**
	 * Must be created before viewHolder, because ViewHolder's constructor switches on the item
	 * category held here.
	 */
	private DataHolder dataHolder;
	private ViewHolder viewHolder;
	/**
	 * Built last; its constructor attaches every listener and starts the charged-number history
	 * request.
	 */
	private ListenerHolder listenerHolder;
	/**
	 * Set only in ViewHolder's constructor; it stays empty for categories the switch does not
	 * list, which makes the voucher check false and forces the email path.
	 */
	private String topupCate = "";
	/**
	 * Destination country from the intent extra, compared case-insensitively with codes such as
	 * VN, TH, MM and IN.
	 */
	private String nation = "";
	private String language = "";
	private String rechargeType = "Email";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_common_card);
		// Read before the holders are built, since ViewHolder's constructor branches on nation.
		nation = getIntent().getStringExtra("topup_nation");
		language = pref.getString("language", "kr");

		this.dataHolder = new DataHolder();
		this.viewHolder = new ViewHolder();
		this.listenerHolder = new ListenerHolder();

		// The telecom list listener fills spCardType, and selecting an entry there triggers
		// requestCardItems through spTelecomItemSelectedListener.
		requestTelecomList();
		// topupCate is already set by ViewHolder at this point; Google Play hides the card company
		// row, so its items are requested at once using the initial blank telecom.
		if ("GOOGLEPLAYKR".equalsIgnoreCase(topupCate)) {
			requestCardItems();
		}

		// Also depends on topupCate having been set by the ViewHolder constructor above.
		getTopUpNotice();
		GoogleAnalyticsUtil.setFirebaseAnalytics(TopupCommonBuyCardActivity.this, "\ud574\uc678\ubaa8\ubc14\uc77c \ucda9\uc804_\uce74\ub4dc");
		touchEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is refreshed on every resume, including a return from the cash payment
		// activity.
		RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, this.viewHolder.tvCash),
				new DefaultResponseErrorListener(this));

		// startTopUp disables OK before confirmation and only a cancel re-enables it, so after a
		// confirmed purchase the button stays disabled until the screen resumes.
		if (this.viewHolder != null && this.viewHolder.tvOK != null) {
			this.viewHolder.tvOK.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 25 returning RESULT_OK closes this screen as well.
		if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

	private void requestTelecomList() {
		// Keyed by the destination nation and item category taken from the intent extras.
		RestApiUtil.requestTelecoms(this, dataHolder.topUpRequestInfo.getTopUpNation(),
				dataHolder.topUpRequestInfo.getItemCategory(),
				new GetTelecomsResponseListener(this, this.viewHolder.spCardType, R.string.topup_data_inputplease),
				new DefaultResponseErrorListener(this));
	}

	private void requestCardItems() {
		String nation = dataHolder.topUpRequestInfo.getTopUpNation();
		// Uses the currently selected telecom's code; for Google Play this is still the blank
		// TelecomVo("", "") from DataHolder, so an empty code is sent. The result fills
		// spCardAmount.
		RestApiUtil.requestTopUpItems(this, nation, dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
				getIntent().getStringExtra("topup_category"), language,
				new GetTopupItemsResponseListener(this, this.viewHolder.spCardAmount, nation),
				new DefaultResponseErrorListener(this));
	}

	private void requestTopUp() {
		RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo,
				new TopUpResponseListener(this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(this));
	}

	private void getTopUpNotice() {
		String language = pref.getString("language", "kr");
		final TextView tvNotice = (TextView) findViewById(R.id.tvNotice);
		// On success the notice row shows the topup_notice text, or an empty string if the key is
		// absent; on any error the row is hidden.
		TopUpRestApiUtil.requestTopUpNotices(this, nation, language, topupCate, response -> {
			tvNotice.setVisibility(View.VISIBLE);
			tvNotice.setText(JsonUtil.getStringFrom(response, "topup_notice", ""));
		}, error -> {
			tvNotice.setVisibility(View.GONE);
		});
	}

	private void startTopUp() {
		int selectedItemPosition = viewHolder.spCardType.getSelectedItemPosition();
		int itemPosition = viewHolder.spCardAmount.getSelectedItemPosition();
		// Null when the amount spinner has no adapter or nothing is selected, e.g. right after a
		// telecom change cleared it.
		SpinnerTextItemData itemData = (SpinnerTextItemData) viewHolder.spCardAmount.getItemAtPosition(itemPosition);
		String msg = "";
		// Chosen now but shown only later, if the placeholder telecom is still selected.
		if (dataHolder.topUpRequestInfo.getItemCategory().equals("GCARD")) {
			msg = getString(R.string.topup_game_company_3);
		} else {
			msg = getString(R.string.topup_data_alert1);
		}

		// Clearing the price makes the empty-price check below reject the submit with
		// topup_data_alert4.
		if (itemData == null) {
			dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etEmailAddress.getText().toString());
			dataHolder.topUpRequestInfo.setItemCode("");
			dataHolder.topUpRequestInfo.setItemName("");
			dataHolder.topUpRequestInfo.setItemPrice("");
			dataHolder.topUpRequestInfo.setPayType("");
		} else {
			dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etEmailAddress.getText().toString());
			dataHolder.topUpRequestInfo.setItemCode(itemData.getItemCode());
			dataHolder.topUpRequestInfo.setItemName(itemData.getItemDesc());
			dataHolder.topUpRequestInfo.setItemPrice(itemData.getPayMoney());
			dataHolder.topUpRequestInfo.setPayType("CASH");
			// The total row appears as soon as a valid item is being submitted, even if a later
			// check stops the submit.
			this.viewHolder.llTotalAmount.setVisibility(View.VISIBLE);

			System.out.println("getItemPrice: " + viewHolder.tvCardAmount.getText().toString());
			System.out.println("money : " + pref.getString("money", "0"));
		}
		String msl = "";
		String phoneNum = dataHolder.topUpRequestInfo.getChargePhone();
		// Same value as phoneNum at this point; only the email branch reads it, while phoneNum may
		// be replaced by the device number.
		String realPhoneNum = dataHolder.topUpRequestInfo.getChargePhone();

		// Voucher categories use the device phone number instead of the typed email. This
		// condition mirrors isVoucherTopUp, which the OK click uses for the blacklist target, so
		// both must change together.
		if (("TCARD".equalsIgnoreCase(topupCate) && ("VN".equalsIgnoreCase(nation) || "TH".equalsIgnoreCase(nation)))
				|| "GCARD".equalsIgnoreCase(topupCate)
				|| ("GIFTCARD".equalsIgnoreCase(topupCate) && "MM".equalsIgnoreCase(nation))
                || "GOOGLEPLAYKR".equalsIgnoreCase(topupCate)) {
			Log.d(TAG, "topupCate : " + topupCate + " ,nation : " + nation + " return");
			phoneNum = AllelinUtil.getPhoneNumber(this);
			// Overwrites the email copied above, so a hidden email row has no effect on voucher
			// purchases.
			dataHolder.topUpRequestInfo.setChargePhone(phoneNum);
			msl = getString(R.string.topup_voucher_confirm);

		} else {
			// Email
			if (realPhoneNum == null || "".equals(realPhoneNum) || !EmailUtil.checkEmail(realPhoneNum)) {
				// Reached for an empty or malformed email; it returns before OK is disabled, so
				// the user can correct the address and tap again.
				new CustomAlertDialog(this, getString(R.string.topup_desc_check_email),
						200).show();
				return;
			}

			// The confirmation text embeds the typed email address.
			msl = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm_email), phoneNum);
		}

		// Google Play has no card company to choose, so only the other categories are blocked
		// while the placeholder DummyTelecomVo is selected.
		if(!"GOOGLEPLAYKR".equalsIgnoreCase(topupCate)) {
			if (dataHolder.topUpRequestInfo.getTelecomInfo() instanceof DummyTelecomVo) {
				new CustomAlertDialog(this, msg, 200).show();
				return;
			}
		}

		// An empty price means no item was chosen, because DataHolder starts it empty and the
		// null-item branch above resets it.
		if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
			new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200).show();
			return;
		}

        // Disabled before the dialog so that a later blacklist callback finds it off and does not
        // start a second purchase.
        if (this.viewHolder != null && this.viewHolder.tvOK != null) {
			this.viewHolder.tvOK.setEnabled(false);
		}

		// 충전 진행 확인 창
		new CustomConfirmDialog(TopupCommonBuyCardActivity.this, msl, resultCode -> {

			//취소 선택
			if (resultCode == 200) {

                // Result 200 is the cancel choice; re-enabling OK lets the user submit again.
                if (this.viewHolder != null && this.viewHolder.tvOK != null) {
					this.viewHolder.tvOK.setEnabled(true);

                    return;
				}

			//확인 선택
			} else if (resultCode == 100) {
				/** 현재 보유금액 조회 */
				int currentMoney = 0;
				try {
					// A malformed or missing money value leaves currentMoney at 0, so any positive
					// price counts as insufficient.
					currentMoney = Integer.parseInt(pref.getString("money", "0"));
				} catch (NumberFormatException e) {
				}

				/** 선택한 금액과 보유금 비교 */
				boolean bEnoughBalance = dataHolder.topUpRequestInfo.getItemPriceAsInt() > currentMoney ? false : true;
				boolean b = pref.getString("user_id", "").equalsIgnoreCase("") ? true : false;
				// A price of 10000 with 7000 money opens the cash payment activity; 5000 with 5000
				// calls requestTopUp, since only a strictly greater price is short. A missing
				// user_id always takes the activity route.
				if (!bEnoughBalance || b) {
					AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
				} else {
					requestTopUp();
				}
			}

        }).show();
    }

    /**
     * Fills the address box's suggestions with previously charged targets for the given category,
     * filtered by topupCate and nation. Errors are ignored.
     */
    private void getChargedNumber(String topup_category) {
		System.out.println("requestChargedNumberByContent ");

        RestApiUtil.requestChargedNumberByContent(this, topup_category, topupCate,
                dataHolder.topUpRequestInfo.getTopUpNation(), response -> {

                    List<String> historyNumberList = new ArrayList<String>();

                    try {
                        // Each array element is re-parsed as an object and its format_number is
                        // kept. A parse failure stops the loop but keeps earlier entries, and the
                        // adapter is still set.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJson = new JSONObject(jsonArray.get(i).toString());
                            historyNumberList.add(childJson.get("format_number").toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 어댑터 생성
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
							android.R.layout.select_dialog_item, historyNumberList);
                    // Suggestions appear after one typed character, because ListenerHolder sets
                    // the threshold to 1.
                    viewHolder.etEmailAddress.setAdapter(arrayAdapter);

				}, error -> {
                });
	}

	/**
	 * Holds the request being assembled. Every later step reads and writes the single
	 * topUpRequestInfo created here.
	 */
	private class DataHolder {
		public TopUpRequestInfo topUpRequestInfo;
		public List<TelecomVo> telecomList;
		public String cash;

		public DataHolder() {
			PrefUtil pref = new PrefUtil(TopupCommonBuyCardActivity.this);
			topUpRequestInfo = new TopUpRequestInfo();
			topUpRequestInfo.setKmallId(pref.getKmallId());
			topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupCommonBuyCardActivity.this));
			// Target and item fields start as empty strings, so startTopUp rejects a submit until
			// an item is chosen.
			topUpRequestInfo.setChargePhone("");
			topUpRequestInfo.setNation(pref.getNation());
			topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
			topUpRequestInfo.setItemCategory(getIntent().getStringExtra("topup_category"));
			topUpRequestInfo.setItemCode("");
			topUpRequestInfo.setItemName("");
			topUpRequestInfo.setItemPrice("");
			// A blank plain TelecomVo, not a DummyTelecomVo, so the placeholder check does not
			// fire for it; its empty code is what Google Play item requests send.
			topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
			topUpRequestInfo.setPayType("");
		}
	}

	/**
	 * Field initializers call findViewById before the constructor body runs, so setContentView
	 * must already have happened and dataHolder must exist.
	 */
	private class ViewHolder {
		public ScrollView svMain = (ScrollView) findViewById(R.id.svMain);
		public RelativeLayout llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
		public LinearLayout llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
		public LinearLayout llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
		public TextView tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
		public TextView tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
		public TextView tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
		public TextView tvCash = (TextView) findViewById(R.id.tvCash);
		public ImageView ivTopupTitle = (ImageView) findViewById(R.id.ivTopupTitle);
		public TextView tvTopUpTitle = (TextView) findViewById(R.id.tvTopUpTitle);
		public TextView tvCardType = (TextView) findViewById(R.id.tvCardType);
		public Spinner spCardType = (Spinner) findViewById(R.id.spCardType);
		public TextView tvSelectCardCompany = (TextView) findViewById(R.id.tvSelectCardCompany);
		public TextView tvCardAmountTitle = (TextView) findViewById(R.id.tvCardAmountTitle);
		public TextView tvCardAmount = (TextView) findViewById(R.id.tvCardAmount);
		public Spinner spCardAmount = (Spinner) findViewById(R.id.spCardAmount);
		public LinearLayout llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
		public TextView tvEventDesc = (TextView) findViewById(R.id.tvEventDesc);
		public TextView tvCardPrice = (TextView) findViewById(R.id.tvCardPrice);

		public LinearLayout lyEmail = (LinearLayout) findViewById(R.id.lyEmail);
		public LinearLayout lyCardCompany = (LinearLayout) findViewById(R.id.lyCardCompany);

		public AutoCompleteTextView etEmailAddress = (AutoCompleteTextView) findViewById(R.id.etEmailAddress);

		public TextView tvNotice = (TextView) findViewById(R.id.tvNotice);
		public LinearLayout lyNotice = (LinearLayout) findViewById(R.id.lyNotice);

		public TextView tvOK = (TextView) findViewById(R.id.tvOK);

		public ViewHolder() {
			// Sets the titles, labels, topupCate and which rows are visible for each category.
			switch (dataHolder.topUpRequestInfo.getItemCategory()) {
				case "GCARD": {

					tvTopUpTitle.setText(getString(R.string.topup_main_item_game_card));

					tvSelectCardCompany.setText(getString(R.string.topup_select_card));
					topupCate = "GCARD";

					// India game cards get their own title text.
					if ("IN".equalsIgnoreCase(nation)) {
						tvTopUpTitle.setText(getResources().getString(R.string.topup_main_item_game_card_PUBG));
					}

					tvCardAmountTitle.setText(getString(R.string.pps_charge_amount));
					tvNotice.setVisibility(View.VISIBLE);
					rechargeType = "Email";
					lyEmail.setVisibility(View.GONE);
					lyNotice.setVisibility(View.GONE);

					break;
				}

				case "GIFTCARD": {

					tvTopUpTitle.setText(getString(R.string.topup_main_item_gift_card));
					tvSelectCardCompany.setText(getString(R.string.topup_select_card));
					topupCate = "GIFTCARD";
					tvCardAmountTitle.setText(getString(R.string.pps_charge_amount));
					tvNotice.setVisibility(View.GONE);
					rechargeType = "Email";

					// Myanmar gift cards are voucher purchases, so the email row is hidden.
					if("MM".equalsIgnoreCase(nation)){
						lyEmail.setVisibility(View.GONE);
					} else {
						lyEmail.setVisibility(View.VISIBLE);
					}

					lyNotice.setVisibility(View.GONE);

					break;
				}

				case "GOOGLEPLAYKR": {
					ivTopupTitle.setImageDrawable(getResources().getDrawable(R.drawable.topup_main_icon_google));
					tvTopUpTitle.setText(getString(R.string.topup_main_item_gift_card_google));
					topupCate = "GOOGLEPLAYKR";
					tvCardAmountTitle.setText(getString(R.string.topup_data_itemlist));
					tvNotice.setVisibility(View.GONE);
					rechargeType = "Email";
					lyEmail.setVisibility(View.GONE);
					// Google Play hides both the card company and email rows and shows the notice
					// row, whose click opens the web notice dialog.
					lyCardCompany.setVisibility(View.GONE);
					lyNotice.setVisibility(View.VISIBLE);
					break;
				}

				case "TCARD": {

					if ("TH".equalsIgnoreCase(nation)) {
						tvTopUpTitle.setText(getString(R.string.card));
						tvSelectCardCompany.setText(getString(R.string.topup_select_card));
						tvCardAmountTitle.setText(getString(R.string.topup_data_itemlist));
					} else {
						tvTopUpTitle.setText(getString(R.string.topup_main_item_telecom_card));
						tvSelectCardCompany.setText(getString(R.string.topup_main_item_telecom_card));
						tvCardAmountTitle.setText(getString(R.string.pps_charge_amount));
					}
					topupCate = "TCARD";

					tvNotice.setVisibility(View.GONE);
					rechargeType = "Email";

					// VN and TH telecom cards hide the email row; startTopUp sends both as
					// vouchers to the device number.
					if("VN".equalsIgnoreCase(nation) || "TH".equalsIgnoreCase(nation)){
						lyEmail.setVisibility(View.GONE);
					} else {
						lyEmail.setVisibility(View.VISIBLE);
					}

					lyNotice.setVisibility(View.GONE);

					break;
				}

				// Unknown categories keep the email row visible and leave topupCate empty.
				default: {

					tvCardAmountTitle.setText(getString(R.string.pps_charge_amount));
					tvNotice.setVisibility(View.GONE);
					rechargeType = "Email";
					lyEmail.setVisibility(View.VISIBLE);
					lyNotice.setVisibility(View.GONE);

					break;
				}
			}
		}
	}

	private class ListenerHolder {
		/**
		 * Opens the card company picker; the title depends on the category.
		 */
		public View.OnClickListener tvTelecomClickListener = view -> {

            TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spCardType.getAdapter();
            try {
                // Removes the placeholder entry so it is not offered in the dialog. If the list
                // has not arrived, the null adapter throws inside the try and the exception is
                // only printed.
                adapter.removeDummyTelecomVo();

                String title = "";

                switch (dataHolder.topUpRequestInfo.getItemCategory()) {
					case "TCARD": {
						title = getString(R.string.topup_main_item_telecom_card);
						break;
					}
					case "GCARD": {
						title = getString(R.string.topup_select_card);
						break;
					}
					case "GIFTCARD": {
						title = getString(R.string.topup_select_card);
						break;
					}
					default: {
						title = getString(R.string.topup_data_company);
						break;
					}
				}
				CustomSpinnerDialog spinnerDialog = new CustomSpinnerDialog(TopupCommonBuyCardActivity.this, title,
						adapter.getTelecomsAsArray(), viewHolder.spCardType);
                spinnerDialog.open();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hides the total row while a new company is being picked.
            viewHolder.llTotalAmount.setVisibility(View.GONE);
        };

		public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				TelecomVo selectedTelecom = (TelecomVo) parent.getItemAtPosition(position);
				// Stores the chosen telecom, which is what startTopUp's placeholder check and
				// requestCardItems read.
				dataHolder.topUpRequestInfo.setTelecomInfo(selectedTelecom);
				viewHolder.tvCardType.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
				// Clearing the amount texts and adapter removes any item from the previous
				// telecom; startTopUp then sees no item until new ones load.
				viewHolder.tvCardAmount.setText(""); // 선택된 Text
				viewHolder.tvCardPrice.setText("");
				viewHolder.spCardAmount.setAdapter(null);

				// Selecting the placeholder shows the prompt text and requests no items.
				if (selectedTelecom instanceof DummyTelecomVo) {
					viewHolder.tvCardType.setText(getString(R.string.topup_data_inputplease));

				} else {
					if (selectedTelecom instanceof TelecomVo) {
						requestCardItems();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		public View.OnClickListener tvDataTopUpItemClickListener = view -> {

            SpinnerTextItemAdapter itemAdapter = (SpinnerTextItemAdapter) viewHolder.spCardAmount.getAdapter();
            // No adapter exists until items have loaded for a telecom, so the tap does nothing
            // before that.
            if (itemAdapter == null) {
                return;
            }

            String text = getString(R.string.pps_charge_amount);
            CustomSpinnerDialog spinnerDialog = new CustomSpinnerDialog(TopupCommonBuyCardActivity.this, text, itemAdapter.getItemNamesAsArray(), viewHolder.spCardAmount);
            spinnerDialog.open();
		};

		public View.OnClickListener tvOKClickListener = view -> {
			// Runs after the blacklist response; checking isEnabled skips a second purchase once
			// startTopUp has disabled OK.
			CheckBlacklistCallback callback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };

			CheckBlacklistUserResponseListener responseListener
					= new CheckBlacklistUserResponseListener(TopupCommonBuyCardActivity.this, callback);
			DefaultResponseErrorListener errorListener
					= new DefaultResponseErrorListener(TopupCommonBuyCardActivity.this);
			// Blacklist target: device number for voucher categories, otherwise the typed email,
			// matching the target startTopUp will charge.
			String chargeTarget = isVoucherTopUp()
					? AllelinUtil.getPhoneNumber(TopupCommonBuyCardActivity.this)
					: viewHolder.etEmailAddress.getText().toString();
			BlacklistApiUtil.checkBlacklistUser(TopupCommonBuyCardActivity.this, TopupCommonBuyCardActivity.this.pref.getString("user_id", ""), chargeTarget, responseListener, errorListener);
		};

        public View.OnClickListener viewNoticeListener = view -> {
            System.out.println("language: " + pref.getString("language", "ko"));
            System.out.println("nation: " + pref.getString("nation", "kr"));
			System.out.println("topup_nation: " + nation);
			// Uses the stored nation and language with defaults "kr" and "ko", plus the
			// destination nation.
			new WebViewDialog(TopupCommonBuyCardActivity.this, pref.getString("nation", "kr"),
					pref.getString("language", "ko"), TopupCommonBuyCardActivity.this.nation).show();
        };

		public ListenerHolder() {
			viewHolder.tvCardType.setOnClickListener(tvTelecomClickListener);
			viewHolder.spCardType.setOnItemSelectedListener(spTelecomItemSelectedListener);
			viewHolder.tvCardAmount.setOnClickListener(tvDataTopUpItemClickListener);
			// The money preference is read once, as a string, when the holder is built; later
			// balance refreshes are not passed to this listener.
			viewHolder.spCardAmount.setOnItemSelectedListener(new TopUpItemSelectedListener(
					viewHolder.spCardAmount,
					viewHolder.tvCardAmount,
					viewHolder.tvCardPrice,
					viewHolder.llEventDesc,
					viewHolder.llTotalAmount,
					viewHolder.llCalcAmount,
					viewHolder.tvChargeAmount,
					viewHolder.tvUseCashAmount,
					viewHolder.tvPayAmount,
					pref.getString("money", "0")));
			viewHolder.tvOK.setOnClickListener(tvOKClickListener);
			viewHolder.lyNotice.setOnClickListener(viewNoticeListener);

			viewHolder.etEmailAddress.setThreshold(1);
			// Loads the history suggestions for the "TOPUP" category.
			getChargedNumber("TOPUP");
		}
	}

	/**
	 * True for voucher purchases: for example, TCARD with VN or TH, any GCARD, GIFTCARD with MM,
	 * or GOOGLEPLAYKR. TCARD with KR is false and needs an email.
	 */
	private boolean isVoucherTopUp() {
		return ("TCARD".equalsIgnoreCase(topupCate) && ("VN".equalsIgnoreCase(nation) || "TH".equalsIgnoreCase(nation)))
				|| "GCARD".equalsIgnoreCase(topupCate)
				|| ("GIFTCARD".equalsIgnoreCase(topupCate) && "MM".equalsIgnoreCase(nation))
				|| "GOOGLEPLAYKR".equalsIgnoreCase(topupCate);
	}

	public void touchEvent(){
		this.viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN is consumed by returning true, after hiding a visible keyboard;
				// every other action returns false.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (isKeyboardShown()) {
							AppUtil.hideKeyboard(TopupCommonBuyCardActivity.this);
						}

						return true;
					default:
						break;
				}

				return false;
			}
		});
	}

	/**
	 * 키보드가 화면에 있는지 체크
	 *
	 * @return 보이면 true, 아니면 false
	 */
	public boolean isKeyboardShown( ) {
		final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 150;

		// With density 2.0 the threshold is 300 px; a root of 2000 px and a scroll view of 1400 px
		// gives 600, so the keyboard counts as shown.
		final int rootHeight = this.viewHolder.svMain.getRootView().getHeight();

		final int softKeyboardHeight = rootHeight - this.viewHolder.svMain.getHeight();
		return (softKeyboardHeight > dpToPx(SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD));
	}

	public float dpToPx(final float dp) {
		// Multiplies dp by the display density, so 150 dp is 450 px at density 3.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
	}
}
