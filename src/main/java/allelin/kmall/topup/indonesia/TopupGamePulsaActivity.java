/*
 * Runs a foreign top-up screen for one category (gas, game, new game or electricity) of one
 * nation: the user picks a provider, then a product, enters a target number or fills a
 * server-defined game form, and confirms a charge. onCreate reads category and nation from the
 * intent, builds the data, view and listener holders, and requests the provider list. Choosing a
 * provider requests its products, and for NEWGAME the default product's field list builds the form
 * rows. The charge button runs a blacklist check and then startTopUp, which validates, fills the
 * shared TopUpRequestInfo and asks for confirmation. Confirming either charges directly from the
 * balance or opens the card payment screen.
 */
package allelin.kmall.topup.indonesia;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import allelin.kmall.filter.AllelinFilter;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.listener.TopUpItemSelectedListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.view.SpinnerTextItemOptionAdapter;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.FieldOptionsVo;
import allelin.kmall.vo.FieldValidationVo;
import allelin.kmall.vo.FieldVo;
import allelin.kmall.vo.TelecomVo;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopupGamePulsaActivity extends BaseNaviMenuActivity
{
    private final String TAG = TopupGamePulsaActivity.class.getSimpleName();
    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;
    /**
     * Because this field is static, an intent without a category, or with an empty one, keeps the
     * value left by the previous instance of this screen.
     */
    private static String topupCate = "";
    /**
     * Always overwritten in onCreate from the intent, so it is null when the extra is missing; it
     * is then passed to every request made here.
     */
    private static String selectedNation = "";
    private String language = "";
	/**
	 * Replaced on each product response; the adapter on spTopUpItem wraps this same list.
	 */
	protected List<SpinnerTextItemData> topUpItemList;

	/**
	 * Static, and reassigned on each pass of the product loop in requestDataItem, so it ends up
	 * holding the default product's fields or, when none is marked default, the last product's.
	 */
	private static ArrayList<FieldVo> fieldsList;
	/**
	 * Set by setFormUI to the field behind text row 1, text row 2 and the select row; startTopUp
	 * reads their names as JSON keys and their validation messages for alerts.
	 */
	private FieldVo fieldVo1, fieldVo2, fieldVo3;
	/**
	 * The option last reported by the select spinner's listener; its value is what startTopUp
	 * sends for the select field.
	 */
	private FieldOptionsVo optionsVo;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_game_pulsa);

		// Only a non-empty category replaces the stored one.
		if (getIntent().getStringExtra("topup_category") != null &&
				!"".equalsIgnoreCase(getIntent().getStringExtra("topup_category"))) {
			topupCate = getIntent().getStringExtra("topup_category");
		}

        selectedNation = getIntent().getStringExtra("topup_nation");
        // Product names are requested in this language, with "kr" when no preference is stored.
        language = pref.getString("language", "kr");
		Log.d(getLocalClassName(),"topupCate : " + topupCate);
		// Order matters: DataHolder reads topupCate, ViewHolder needs the content view, and
		// ListenerHolder binds listeners to viewHolder's views and starts the charged-number
		// lookup, so it must come after both.
		dataHolder = new DataHolder();
		viewHolder = new ViewHolder();
		listenerHolder = new ListenerHolder();

		settingUI();

		// Replaces any filters already on the target number field with this single filter.
		viewHolder.etRechargingNumber.setFilters(new InputFilter[]{new AllelinFilter.AlphabetNumericInputFilter()});

        // The response fills spTelecom; selecting a real provider there triggers requestDataItem.
        requestDataTelecomList();
		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_게임");
		touchEvent();
    }
	
	@Override
    protected void onResume() {
        // Runs on every return to the screen, including back from the card payment screen, which
        // is where a charge button disabled by startTopUp is turned on again.
        super.onResume();
        // 잔액정보 최신화		
		RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, viewHolder.tvCash), new DefaultResponseErrorListener(this));		
		
		// 충전버튼 활성화
		if(viewHolder != null && viewHolder.tvOK != null)
			viewHolder.tvOK.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 25 is acted on, and only a RESULT_OK result closes the screen; other
        // codes or results leave the inputs as they were.
        switch (requestCode) {
            case 25: {
                // 결제가 성공하면 화면 종료.
                if(resultCode == RESULT_OK) {
                    finish();
                }
                break;
            }
        }
    }

	/**
	 * 전체 통신사 목록 업데이트
	 */
	private void requestDataTelecomList()
	{
		// The listener gets the provider spinner and the placeholder text resource, so the list it
		// fills can start with the placeholder entry.
		RestApiUtil.requestTelecoms(
				this,
				selectedNation,
				topupCate,
				new GetTelecomsResponseListener(this, viewHolder.spTelecom, R.string.topup_data_inputplease),
				new DefaultResponseErrorListener(this)
		);
	}

	/**
	 * 상품 가져오기.
	 */
	private void requestDataItem()
	{
		// Uses the telecomCode stored by spTelecomItemSelectedListener, so it is only called after
		// a real provider has been selected.
		RestApiUtil.requestTopUpItems(
				this,
				selectedNation,
				dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
				topupCate,
				language,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONObject result;
						try {
							result = response.getJSONObject("result");

							String status = result.getString("status").trim();
							// A status of "2" shows the server's description and stops. When the
							// activity is already finishing, no dialog is shown and the code goes
							// on to read itemList.
							if(status.equals("2") && !isFinishing()) {
								String status_desc = result.getString("status_desc");
								new CustomAlertDialog(TopupGamePulsaActivity.this, status_desc, 100).show();
								return;
							}

							// A missing itemList throws JSONException, which ends in the network
							// warning dialog instead of an item list.
							JSONArray data = result.getJSONArray("itemList");
							topUpItemList = SpinnerTextItemData.createFrom(
									data,
									selectedNation);
							SpinnerTextItemAdapter adapter = new SpinnerTextItemAdapter(
                                TopupGamePulsaActivity.this,
									R.layout.simple_spinner_item2,
									R.id.text1,
									topUpItemList);
							viewHolder.spTopUpItem.setAdapter(adapter);

							int listSize = topUpItemList.size();

							// Selects the first product whose defaultYN is "Y" and stops there.
							// The form is built only if that product's category is NEWGAME.
							// Example: products A(N), B(Y, NEWGAME), C(Y) select index 1 and build
							// B's form, and C is never looked at. With no default, nothing is
							// selected by this loop and no form is built.
							for(int i = 0; i < listSize; i++)
							{
								SpinnerTextItemData data2 = topUpItemList.get(i);
								String defaultYN =  data2.getDefaultYN();
								String item = data2.getItemCate();
								data2.getChargeMoney();
								fieldsList = data2.getFiledList();

								if("Y".equalsIgnoreCase(defaultYN))
								{
									fieldsList = data2.getFiledList();

									viewHolder.spTopUpItem.setSelection(i);
									if("NEWGAME".equalsIgnoreCase(item))
										setFormUI(fieldsList);
									break;
								}
							}
						} catch (JSONException e) {
							Log.d("GetTopupItems", "JSONException");
							e.printStackTrace();
							String errMsg = getString(R.string.warn_network);
							new CustomAlertDialog(TopupGamePulsaActivity.this, errMsg, 200).show();
						}
					}
				},
				new DefaultResponseErrorListener(this)
		);
	}

    /**
     * Sends the request info as accumulated so far; TopUpResponseListener handles the outcome.
     */
    private void requestTopUp()
    {
        RestApiUtil.requestTopUp(
                this,
                dataHolder.topUpRequestInfo,
                new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
                new DefaultResponseErrorListener(this)
        );
    }
	
	/**
     * 충전시작.
     */
    private void startTopUp()
    {
        // Spinner reports -1 when nothing is selected; that case is checked only after the input
        // checks below.
        int teleIndex = viewHolder.spTelecom.getSelectedItemPosition();
        int itemIndex = viewHolder.spTopUpItem.getSelectedItemPosition();

        SpinnerTextItemData selectedItemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(itemIndex);
        // getItemAtPosition gives null when spTopUpItem has no adapter, which is the state after a
        // provider change until the products arrive.
        if (selectedItemData == null) {
            String alertMsg = getString(R.string.topup_data_alert1);
            new CustomAlertDialog(
                    this,
                    alertMsg,
                    200).show();
            return;
        }

        // 충전대상 전화번호 설정
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etRechargingNumber.getText().toString());	// 충전 대상 전화번호 설정(번호없을지라도 에러체크는 차 후에...)

        // 상품 정보 설정
        dataHolder.topUpRequestInfo.setItemCode(selectedItemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(selectedItemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(selectedItemData.getPayMoney());
        // Always CASH at this point; whether the user pays from the balance or by card is decided
        // later, in the confirm callback.
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // NEWGAME checks the visible text rows in order. The first empty one shows its field's own
        // error message, or the generic check-input message if the field or its validation is
        // missing and the lookup throws. Filled values are stored under the server field names,
        // for example a text field "uid" and a select "zone" give {"uid": typed text, "zone":
        // option value}.
        if("NEWGAME".equalsIgnoreCase(topupCate))
        {
			JSONObject gameInfo = new JSONObject();

			if(viewHolder.llGameForm1.getVisibility() == View.VISIBLE)
			{
				if("".equalsIgnoreCase(viewHolder.etFormText1.getText().toString())) {
					try {
						String alertMsg = fieldVo1.getValidation().getFields_validation_pattern_error_message();
						new CustomAlertDialog(
								this,
								alertMsg,
								200).show();
					} catch (Exception e) {
						e.printStackTrace();
						String alertMsg = getString(R.string.check_input_info);
						new CustomAlertDialog(
								this,
								alertMsg,
								200).show();
					}
					return;
				}
				try {
					gameInfo.put(fieldVo1.getFields_name(), viewHolder.etFormText1.getText().toString());
				} catch (JSONException e) {
					Log.d("TopupGamePulsaActivity", "llGameForm1 etFormText1 gameInfo 오류");
					e.printStackTrace();
				}
			}
			if(viewHolder.llGameForm2.getVisibility() == View.VISIBLE)
			{
				if("".equalsIgnoreCase(viewHolder.etFormText2.getText().toString())) {
					try {
						String alertMsg = fieldVo2.getValidation().getFields_validation_pattern_error_message();
						new CustomAlertDialog(
								this,
								alertMsg,
								200).show();
					} catch (Exception e) {
						e.printStackTrace();
						String alertMsg = getString(R.string.check_input_info);
						new CustomAlertDialog(
								this,
								alertMsg,
								200).show();
					}
					return;
				}
				try {
					gameInfo.put(fieldVo2.getFields_name(), viewHolder.etFormText2.getText().toString());
				} catch (JSONException e) {
					Log.d("TopupGamePulsaActivity", "llGameForm1 etFormText2 gameInfo 오류");
					e.printStackTrace();
				}
			}
			// The select row has no emptiness check; its value is taken from the option the
			// spinner last reported.
			if(viewHolder.llGameForm3.getVisibility() == View.VISIBLE)
			{
				try {
					gameInfo.put(fieldVo3.getFields_name(), optionsVo.getFields_option_value());
				} catch (JSONException e) {
					Log.d("TopupGamePulsaActivity", "spNewGameFormSelect gameInfo 오류");
					e.printStackTrace();
				}
			}
			dataHolder.topUpRequestInfo.setGameInfo(gameInfo);

			// For NEWGAME the charge phone becomes the device's own number, replacing the typed
			// target set above; this matches the number tvOKClickListener sent to the blacklist
			// check.
			String chargePhone = AllelinUtil.getPhoneNumber(this);
			dataHolder.topUpRequestInfo.setChargePhone(chargePhone);
		}else {
			// 필수값 체크
			if (viewHolder.etRechargingNumber.getText().toString().equalsIgnoreCase("")) {
				if (!selectedNation.equalsIgnoreCase("LK")) {
					// 전화번호가 없는 경우
					String alertMsg = getString(R.string.topup_data_alert3);
					new CustomAlertDialog(
							this,
							alertMsg,
							200).show();
				} else {
					if (topupCate.equalsIgnoreCase("ELECTRIC")) {
						// 전기 고객번호가 없는 경우
						String alertMsg = getString(R.string.select_customer_id);
						new CustomAlertDialog(
								this,
								alertMsg,
								200).show();
					} else if (topupCate.equalsIgnoreCase("GAS")) {
						// 가스 전화번호가 없는 경우
						String alertMsg = getString(R.string.select_tel_number);
						new CustomAlertDialog(
								this,
								alertMsg,
								200).show();
					}
				}
				return;
			}
		}

		// 통신사 선택 여부 체크
        if (-1 == teleIndex) {
            String alertMsg = getString(R.string.topup_data_alert1);
            new CustomAlertDialog(
                    this,
                    alertMsg,
                    200).show();
            return;
        }

        // An empty price means the selected product had no pay amount; the button stays enabled in
        // that case.
        if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            String alertMsg = getString(R.string.topup_data_alert4);
            new CustomAlertDialog(
                    this,
                    alertMsg,
                    200).show();
        } else {
			// 충전버튼을 비활성화(한번만 결제가능하도록)
			if(viewHolder != null && viewHolder.tvOK != null) {
				viewHolder.tvOK.setEnabled(false);
			}
			String message = "";
			if ("NEWGAME".equalsIgnoreCase(topupCate))
			{
				// The NEWGAME message has no number to show; other categories put the charge phone
				// into the format string.
				message = String.format(Locale.KOREA, getString(R.string.topup_voucher_confirm));
			}else {
				String chargedPhoneNumber = dataHolder.topUpRequestInfo.getChargePhone();
				message = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargedPhoneNumber);
			}
			CustomConfirmDialog confirmDialog = new CustomConfirmDialog(
					this,
					message,
					result -> {
						// 200 is the branch that re-enables the button, matching the cancel
						// comment, and 100 is the branch that pays.
						if (result == 200) {
							// 취소시 충전버튼 활성화
							if(viewHolder != null && viewHolder.tvOK != null) {
								viewHolder.tvOK.setEnabled(true);
							}
						} else if (result == 100) {
							// A stored balance that is not a number counts as 0, which sends the
							// user to card payment.
							int userMoney = 0;
							try {
								userMoney = Integer.parseInt(pref.getString("money", "0"));
							} catch (NumberFormatException e) {
							}

							// 잔액이 충분한 회원은 바로 충전, 그 외에는 카드 결제 화면으로 이동.
							if (dataHolder.topUpRequestInfo.getItemPriceAsInt() <= userMoney && !pref.getString("user_id", "").equalsIgnoreCase("")) {
								requestTopUp();
							} else {
								AppUtil.openCardCash2Activity(
                                    this,
										dataHolder.topUpRequestInfo
								);
							}
						}
					}
			);
            confirmDialog.show();
        }
    }

	/**
	 * Fills the suggestion list of the target number field with the "format_number" of each object
	 * in the returned JSON array. A parse failure keeps whatever entries were read before it. The
	 * adapter is replaced even when the list is empty, and request errors are ignored.
	 */
	private void getChargedNumber(String contentKeyWord)
	{
		System.out.println("requestChargedNumberByContent ");
		RestApiUtil.requestChargedNumberByContent(
				this,
				contentKeyWord,
				topupCate,
				selectedNation,
				response -> {
					List<String> stringList = new ArrayList<String>();
					try {
						JSONArray jsonArray = new JSONArray(response);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
							stringList.add(jsonObject.get("format_number").toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
							(this, android.R.layout.select_dialog_item, stringList);
					viewHolder.etRechargingNumber.setAdapter(arrayAdapter);			},
				error -> {

				}
		);
	}

	/**
	 * A touch-down on the scroll view closes the keyboard when it is shown and is always consumed;
	 * other actions return false and go on to the scroll view's own handling.
	 */
	public void touchEvent()
	{
		viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if(isKeyboardShown()) {
                                // 키보드가 올라와 있을경우 키보드 닫기
                                AppUtil.hideKeyboard(TopupGamePulsaActivity.this);
                            }
                            return true;

                    }
                    // 그 외의 이벤트는 처리하지 않음
                    return false;
                }
            }
        });
	}

	/**
	 * Treats a gap of more than 150 dp between the root view and the scroll view as an open
	 * keyboard. Example at density 3: the threshold is 450 px, so a root of 2400 px and a scroll
	 * view of 1800 px give 600 px and count as shown.
	 */
	public boolean isKeyboardShown() {
		return ((viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight()) > dpToPx(150));
	}

	public float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	};

	/**
	 * Sets the title, the target label, the item label and which of the ID row and the game form
	 * is shown. A category not listed here keeps the layout's defaults.
	 */
	public void settingUI()
	{
		switch (topupCate)
		{
			case "GAS" :
				viewHolder.tvTopupTitle.setText(getResources().getString(R.string.topup_main_gas));
				viewHolder.tvRechargeNum.setText(getResources().getString(R.string.topup_voice_phone));
				viewHolder.tvItem.setText(getResources().getString(R.string.topup_select_service));
				viewHolder.llGameID.setVisibility(View.VISIBLE);
				viewHolder.llGameForm.setVisibility(View.GONE);
				break;
			case "GAME" :
				viewHolder.tvTopupTitle.setText(getResources().getString(R.string.topup_main_item_game));
				viewHolder.tvRechargeNum.setText(getResources().getString(R.string.game_id));
				viewHolder.tvItem.setText(getResources().getString(R.string.topup_game_company));
				viewHolder.llGameID.setVisibility(View.VISIBLE);
				viewHolder.llGameForm.setVisibility(View.GONE);
				break;
			case "NEWGAME" :
				viewHolder.tvTopupTitle.setText(getResources().getString(R.string.topup_main_item_new_game));
				viewHolder.tvRechargeNum.setText(getResources().getString(R.string.game_id));
				viewHolder.tvItem.setText(getResources().getString(R.string.topup_game_company));
				viewHolder.llGameID.setVisibility(View.GONE);
				viewHolder.llGameForm.setVisibility(View.VISIBLE);
				break;
			case "ELECTRIC" :
				viewHolder.tvTopupTitle.setText(getResources().getString(R.string.topup_main_item_electricity));
				viewHolder.tvRechargeNum.setText(getResources().getString(R.string.customer_id));
				viewHolder.tvItem.setText(getResources().getString(R.string.topup_select_service));
				viewHolder.llGameID.setVisibility(View.VISIBLE);
				viewHolder.llGameForm.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Clears the rows, then places each required field: a "select" field goes to row 3, where a
	 * later select replaces an earlier one, and any other type fills row 1 and then row 2, so a
	 * third text field overwrites row 2. Fields not marked required are skipped. A null list, or a
	 * validation with a null pattern, throws NullPointerException, which is caught below and
	 * leaves the form as far as it got.
	 */
	public void setFormUI(ArrayList<FieldVo> fieldList)
	{
		resetGameFormUI();
		try
		{
			Log.d("TopupGamePulsaActivity", "fieldList size: "+ fieldList.size());

			// 게임 충전에서 필요 형식들을 동적으로 작성.
			for (FieldVo fieldVo:fieldList)
			{
				String formTitle = fieldVo.getFields_label();
				String keyboardType = fieldVo.getFields_type();
				String isRequired = fieldVo.getFields_required_yn();
				FieldValidationVo validationVo = fieldVo.getValidation();
				ArrayList<FieldOptionsVo> optionsList = fieldVo.getOptions();

				Pattern pattern;
				if (validationVo != null)
				{
					// Each text field keeps its own compiled pattern; a field without validation
					// gets null, which its filter treats as accept-all.
					pattern = Pattern.compile(validationVo.getFields_validation_pattern());
				}else
				{
					Log.d("TopupGamePulsaActivity", "validation null");
					pattern = null;
				}
				final Pattern finalPattern = pattern;

				if("Y".equalsIgnoreCase(isRequired))	// 해당 필드가 필수인 경우 필드 생성
				{
					if("select".equalsIgnoreCase(keyboardType))
					{
						viewHolder.llGameForm3.setVisibility(View.VISIBLE);
						viewHolder.tvFormSelectTitle.setText(formTitle);

						SpinnerTextItemOptionAdapter adapter = new SpinnerTextItemOptionAdapter(
								TopupGamePulsaActivity.this,
								R.layout.simple_spinner_item2,
								R.id.text1,
								optionsList);
						viewHolder.spNewGameFormSelect.setAdapter(adapter);
						fieldVo3 = fieldVo;
					}else
					{
						// Row 1 being hidden after resetGameFormUI is what marks it as free for
						// the first text field.
						if(viewHolder.llGameForm1.getVisibility() != View.VISIBLE)
						{
							viewHolder.llGameForm1.setVisibility(View.VISIBLE);
							viewHolder.tvFormTextTitle1.setText(formTitle);

							viewHolder.etFormText1.setFilters(new InputFilter[]{
									new InputFilter() {
										// Matches only the inserted chunk, not the resulting text,
										// so each typed character must match the whole pattern on
										// its own, and a failing chunk is dropped entirely.
										// Example: with [0-9]+, typing "7" is kept, "a" is
										// dropped, and pasting "12a" drops all three characters.
										// With a null pattern the NullPointerException returns the
										// chunk unchanged.
										@Override
										public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
										{
											boolean isMaterial = false;
											try {
												Matcher matcher = finalPattern.matcher(source);
												isMaterial = matcher.matches();
											}catch (NullPointerException e)
											{
												e.printStackTrace();
												return source;
											}

											if (isMaterial) {
												// Accept the input
												return source;
											} else {
												// Reject the input
												return "";
											}
										}
									},
									new InputFilter.LengthFilter(50) // maximum length of the string
							});
							fieldVo1 = fieldVo;
						}else
						{
							// Same filter as row 1, using this field's pattern.
							viewHolder.llGameForm2.setVisibility(View.VISIBLE);
							viewHolder.tvFormTextTitle2.setText(formTitle);

							viewHolder.etFormText2.setFilters(new InputFilter[]{
									new InputFilter() {
										@Override
										public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
										{
											boolean isMaterial = false;

											try {
												Matcher matcher = finalPattern.matcher(source);
												isMaterial = matcher.matches();
											}catch (NullPointerException e)
											{
												e.printStackTrace();
												return source;
											}

											if (isMaterial) {
												// Accept the input
												return source;
											} else {
												// Reject the input
												return "";
											}
										}
									},
									new InputFilter.LengthFilter(50) // maximum length of the string
							});
							fieldVo2 = fieldVo;
						}
					}

				}else
				{
					Log.d("TopupGamePulsaActivity", "해당 필드 사용하지 않음");
				}
			}
		}catch (NullPointerException e)
		{
			Log.d("TopupGamePulsaActivity", "Fields List null");
			e.printStackTrace();
		}
	}

	/**
	 * Hides all three rows and clears both text fields. fieldVo1 to fieldVo3, optionsVo and the
	 * select spinner's adapter are left as they were.
	 */
	public void resetGameFormUI()
	{
		viewHolder.llGameForm1.setVisibility(View.GONE);
		viewHolder.llGameForm2.setVisibility(View.GONE);
		viewHolder.llGameForm3.setVisibility(View.GONE);

		viewHolder.etFormText1.setText("");
		viewHolder.etFormText2.setText("");
	}

    /**
     * Builds the request skeleton once, when the activity is created; it reads topupCate, so the
     * category must be set before construction.
     */
    private class DataHolder
    {
        public TopUpRequestInfo topUpRequestInfo;
        public List<TelecomVo> telecomList;
        public String cash;
		public ArrayList<FieldVo> fieldList;

        public DataHolder()
        {
            PrefUtil prefUtil = new PrefUtil(TopupGamePulsaActivity.this);
            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            // The buyer's phone comes from the device, while the charge phone is set separately
            // later.
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupGamePulsaActivity.this));
            // The charge phone starts empty and is filled from the input when the charge button
            // is tapped, before the blacklist check.
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(prefUtil.getNation());
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(topupCate);
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            // An empty TelecomVo so getTelecomInfo() is not null before any provider is chosen.
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            topUpRequestInfo.setPayType("");
        }
    }

    /**
     * Looks up every view once; it is valid only after setContentView.
     */
    private class ViewHolder
    {
		public ScrollView svMain;
		public TextView tvTopupTitle;
		public TextView tvRechargeNum;
		public TextView tvItem;
		public RelativeLayout llTotalAmount;
		public LinearLayout llCalcAmount;
		public LinearLayout llPaymentAmount;
		public TextView tvChargeAmount;
		public TextView tvUseCashAmount;
		public TextView tvPayAmount;
		public TextView tvCash;
		public TextView tvTelecom;
		public Spinner spTelecom;
		public TextView tvTopUpItem;
		public Spinner spTopUpItem;
		public LinearLayout llGameID;
		public LinearLayout llGameForm;
		public LinearLayout llGameForm1;
		public TextView tvFormTextTitle1;
		public EditText etFormText1;
		public LinearLayout llGameForm2;
		public TextView tvFormTextTitle2;
		public EditText etFormText2;
		public LinearLayout llGameForm3;
		public TextView tvFormSelectTitle;
		public TextView tvNewGameFormSelect;
		public Spinner spNewGameFormSelect;
		public LinearLayout llEventDesc;
		public TextView tvEventDesc;
		public TextView tvChargePrice;
		public AutoCompleteTextView etRechargingNumber;
		public TextView tvOK;

        public ViewHolder()
        {
			svMain = (ScrollView) findViewById(R.id.svMain);
			tvTopupTitle = (TextView) findViewById(R.id.tvTopupTitle);
			tvRechargeNum = (TextView) findViewById(R.id.tvRechargeNum);
			tvItem = (TextView) findViewById(R.id.tvItem);
			llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
			llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
			llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
			tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
			tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
			tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
			tvCash = (TextView) findViewById(R.id.tvCash);
			tvTelecom = (TextView) findViewById(R.id.tvTelecom);
			spTelecom = (Spinner) findViewById(R.id.spTelecom);
			tvTopUpItem = (TextView) findViewById(R.id.tvTopUpItem);
			spTopUpItem = (Spinner) findViewById(R.id.spTopUpItem);
			llGameID = (LinearLayout) findViewById(R.id.llGameID);
			llGameForm = (LinearLayout) findViewById(R.id.llGameForm);
			llGameForm1 = (LinearLayout) findViewById(R.id.llGameForm1);
			tvFormTextTitle1 = (TextView) findViewById(R.id.tvFormTextTitle1);
			etFormText1 = (EditText) findViewById(R.id.etFormText1);
			llGameForm2 = (LinearLayout) findViewById(R.id.llGameForm2);
			tvFormTextTitle2 = (TextView) findViewById(R.id.tvFormTextTitle2);
			etFormText2 = (EditText) findViewById(R.id.etFormText2);
			llGameForm3 = (LinearLayout) findViewById(R.id.llGameForm3);
			tvFormSelectTitle = (TextView) findViewById(R.id.tvFormSelectTitle);
			tvNewGameFormSelect = (TextView) findViewById(R.id.tvNewGameFormSelect);
			spNewGameFormSelect = (Spinner) findViewById(R.id.spNewGameFormSelect);
			llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
			tvEventDesc = (TextView) findViewById(R.id.tvEventDesc);
			tvChargePrice = (TextView) findViewById(R.id.tvChargePrice);
			etRechargingNumber = (AutoCompleteTextView) findViewById(R.id.etRechargingNumber);
			tvOK = (TextView) findViewById(R.id.tvOK);
        }
    }

    /**
     * Its constructor binds every listener on the screen, so viewHolder and dataHolder must be
     * assigned before it is built.
     */
    private class ListenerHolder
    {
		/**
		 * 통신사 클릭이벤트 처리.
		 */
    	public View.OnClickListener tvTelecomClickListener = view ->
        {
            TelecomListAdapter tempAdapter = (TelecomListAdapter) viewHolder.spTelecom.getAdapter();
			String dialogTitle = "";
			// ELECTRIC, and any category not checked here, opens the dialog with an empty title.
			if("GAME".equalsIgnoreCase(topupCate) || "NEWGAME".equalsIgnoreCase(topupCate)) {
				dialogTitle = getString(R.string.topup_game_company);
			}else if("GAS".equalsIgnoreCase(topupCate)){
				dialogTitle = getString(R.string.topup_select_service);
			}

			try {
                // Removes the placeholder entry before the dialog lists the providers. Any
                // exception, such as an adapter that has not been set yet, is printed and no
                // dialog opens.
                tempAdapter.removeDummyTelecomVo();
                CustomSpinnerDialog dialog = new CustomSpinnerDialog(
						TopupGamePulsaActivity.this,
					dialogTitle,
                        tempAdapter.getTelecomsAsArray(),
                        viewHolder.spTelecom
                );
                dialog.open();
            } catch(Exception e) {
                e.printStackTrace();
            }
        };

        /**
         * 통신사 선택 이벤트 처리
         */
        public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the provider and clears the product labels and adapter, so a product from
                // the previous provider cannot be submitted. The placeholder entry shows the
                // input-please text and requests nothing; a real provider requests its products.
                TelecomVo vo = (TelecomVo) parent.getItemAtPosition(position);
                dataHolder.topUpRequestInfo.setTelecomInfo(vo);
                viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
                viewHolder.tvTopUpItem.setText("");
                viewHolder.tvChargePrice.setText("");

                viewHolder.spTopUpItem.setAdapter(null);
                if("NEWGAME".equalsIgnoreCase(topupCate))
					resetGameFormUI();

                if (vo instanceof DummyTelecomVo) {
                    viewHolder.tvTelecom.setText(getString(R.string.topup_data_inputplease));
                } else if (vo instanceof TelecomVo) {
                    requestDataItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        /**
         * 항목클릭 이벤트 처리.
         */
		public View.OnClickListener tvDataTopUpItemClickListener = view ->
        {
            // The adapter is null until products arrive for the selected provider.
            SpinnerTextItemAdapter tempAdapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();

            if (tempAdapter == null) {
                // 아무 항목이 없는 경우 아무것도 하지 않는다.
                return;
            }

            CustomSpinnerDialog spinnerDialog = new CustomSpinnerDialog(
					TopupGamePulsaActivity.this,
                    getString(R.string.topup_tab),
                    tempAdapter.getItemNamesAsArray(),
                    viewHolder.spTopUpItem
            );

            spinnerDialog.open();
        };

		/**
		 * 충전하기 버튼 처리.
		 */
		public View.OnClickListener tvOKClickListener = view ->
        {
            // Starts the charge only while the button is still enabled, so a blacklist reply that
            // arrives after a confirm dialog has disabled it does nothing.
            CheckBlacklistCallback checkBlacklistCallback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
            // Set before the check so the blacklist lookup uses the same number that startTopUp
            // will charge.
            dataHolder.topUpRequestInfo.setChargePhone("NEWGAME".equalsIgnoreCase(topupCate)
                    ? AllelinUtil.getPhoneNumber(TopupGamePulsaActivity.this)
                    : viewHolder.etRechargingNumber.getText().toString());
            BlacklistApiUtil.checkBlacklistUser(
					TopupGamePulsaActivity.this,
                    pref.getString("user_id", ""),
                    dataHolder.topUpRequestInfo.getChargePhone(),
                    new CheckBlacklistUserResponseListener(TopupGamePulsaActivity.this, checkBlacklistCallback),
                    new DefaultResponseErrorListener(TopupGamePulsaActivity.this));
        };

        public ListenerHolder() {
            viewHolder.tvTelecom.setOnClickListener(tvTelecomClickListener);
            viewHolder.spTelecom.setOnItemSelectedListener(spTelecomItemSelectedListener);
            viewHolder.tvTopUpItem.setOnClickListener(tvDataTopUpItemClickListener);
            // The balance string is read once, here, so later balance refreshes in onResume do not
            // reach this listener.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(
                    viewHolder.spTopUpItem,
                    viewHolder.tvTopUpItem,
                    viewHolder.tvChargePrice,
					viewHolder.llEventDesc,
					viewHolder.llTotalAmount,
					viewHolder.llCalcAmount,
					viewHolder.tvChargeAmount,
					viewHolder.tvUseCashAmount,
					viewHolder.tvPayAmount,
					pref.getString("money", "0")
			));

			viewHolder.tvNewGameFormSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SpinnerTextItemOptionAdapter tempAdapter = (SpinnerTextItemOptionAdapter) viewHolder.spNewGameFormSelect.getAdapter();
					if (tempAdapter == null)
					{
						// 아무 항목이 없는 경우 아무것도 하지 않는다.
						return;
					}
					// The dialog title repeats the select field's label set by setFormUI.
					CustomSpinnerDialog spinnerDialog = new CustomSpinnerDialog(
							TopupGamePulsaActivity.this,
							viewHolder.tvFormSelectTitle.getText().toString(),
							tempAdapter.getItemNamesAsArray(),
							viewHolder.spNewGameFormSelect
					);
					spinnerDialog.open();
				}
			});

			viewHolder.spNewGameFormSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					try {
						// Each selection replaces optionsVo and shows the option key in the text
						// view; a failed cast or lookup is logged and leaves the previous option
						// in place.
						optionsVo = (FieldOptionsVo) parent.getItemAtPosition(position);
						viewHolder.tvNewGameFormSelect.setText(optionsVo.getFields_option_key());
					}catch (Exception e) {
						Log.d("TopupGamePulsaActivity", "spNewGameFormSelect Exception");
						e.printStackTrace();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			viewHolder.tvOK.setOnClickListener(tvOKClickListener);

			viewHolder.etRechargingNumber.setThreshold(1);//자동완성을 시작하는 입력 글자 수
			// Loads suggestions once, with the keyword "TOPUP", when the listeners are built.
			getChargedNumber("TOPUP");
        }
    }
}
