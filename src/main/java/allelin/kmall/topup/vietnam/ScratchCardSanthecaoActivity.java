/*
 * Lets the user pick a carrier and an amount, then buy a top-up card that is sent to a typed email
 * address or, for GCARD and TCARD, to the device phone number. onCreate builds DataHolder,
 * ViewHolder and ListenerHolder in that order, because each constructor reads the one built before
 * it. It then requests the carrier list into spCardType. Picking a carrier loads its items into
 * spCardAmount. Tapping OK runs a blacklist check, and startTopUp then validates and shows a
 * confirmation. After confirmation it either charges stored points directly or opens the cash
 * payment screen. dataHolder.topUpRequestInfo is the one shared request object that collects every
 * selection and is what gets sent.
 */
package allelin.kmall.topup.vietnam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

/**
 * 산테카오 - 카드
 */
public class ScratchCardSanthecaoActivity extends BaseNaviMenuActivity {

    /**
     * Copied from the item category inside the ViewHolder constructor. getChargedNumber and
     * getTopUpNotice read it, and both run after the holders are built.
     */
    private String topupCate = "";
    /**
     * Read from preferences in onCreate with "kr" as the default, and passed with each item
     * request.
     */
    private String language = "";

    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card_santhecao);

        // The order of these constructors matters. ViewHolder reads dataHolder.topUpRequestInfo.
        // ListenerHolder reads viewHolder fields and calls getChargedNumber, which needs topupCate
        // to be set already.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();
        language = pref.getString("language", "kr");

        // The listener fills spCardType, and the selection that follows drives
        // spTelecomItemSelectedListener.
        requestDataTelecomList();
        getTopUpNotice();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_카드");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the balance shown in tvCash every time the screen comes back to the
        // foreground.
        RestApiUtil.requestCheckMoney(
                this,
                new CheckMoneyResponseListener(ScratchCardSanthecaoActivity.this, viewHolder.tvCash),
                new DefaultResponseErrorListener(ScratchCardSanthecaoActivity.this)
        );

        // startTopUp disables OK while its confirm dialog is open, and this makes the button
        // usable again when the screen resumes.
        if (viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request code 25 closes this screen as well.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 통신사 서버 요청
     */
    private void requestDataTelecomList() {
        // The country is fixed to "VN", and the category comes from the "topup_category" intent
        // extra.
        RestApiUtil.requestTelecoms(
                this,
                "VN",
                getIntent().getStringExtra("topup_category"),
                new GetTelecomsResponseListener(ScratchCardSanthecaoActivity.this, viewHolder.spCardType, R.string.topup_data_inputplease),
                new DefaultResponseErrorListener(ScratchCardSanthecaoActivity.this)
        );
    }

    /**
     * 충전 상품 목록 요청
     */
    private void requestDataItem() {
        // Uses the nation from the intent and the carrier that was just selected. It is called
        // only when a non-dummy carrier is picked.
        String countryCode = dataHolder.topUpRequestInfo.getTopUpNation();
        RestApiUtil.requestTopUpItems(
                this,
                countryCode,
                dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
                getIntent().getStringExtra("topup_category"),
                language,
                new GetTopupItemsResponseListener(
                        ScratchCardSanthecaoActivity.this,
                        viewHolder.spCardAmount,
                        countryCode
                ),
                new DefaultResponseErrorListener(ScratchCardSanthecaoActivity.this)
        );
    }

    /**
     * 충전
     */
    private void requestTopUp() {
        // Sends the request object exactly as startTopUp filled it in.
        RestApiUtil.requestTopUp(
                this,
                dataHolder.topUpRequestInfo,
                new TopUpResponseListener(ScratchCardSanthecaoActivity.this, dataHolder.topUpRequestInfo),
                new DefaultResponseErrorListener(ScratchCardSanthecaoActivity.this)
        );
    }

    /**
     * Copies the chosen amount and contact into the request, then validates in order: email format
     * (non-voucher categories only), then a real carrier, then a non-empty price. On the first
     * failure it shows an alert and returns. If all checks pass, it disables OK and asks for
     * confirmation before paying.
     */
    private void startTopUp() {
        viewHolder.spCardType.getSelectedItemPosition();     // 통신사
        int selectedCardAmountPosition = viewHolder.spCardAmount.getSelectedItemPosition();   // 금액
        SpinnerTextItemData selectedItem = (SpinnerTextItemData) viewHolder.spCardAmount.getItemAtPosition(selectedCardAmountPosition);

        // The message is chosen now for the carrier check further down. GCARD gets the
        // game-company wording.
        String messageToast = dataHolder.topUpRequestInfo.getItemCategory().equals("GCARD") ?
                ScratchCardSanthecaoActivity.this.getString(R.string.topup_game_company_3) :
                ScratchCardSanthecaoActivity.this.getString(R.string.topup_data_alert1);
        // With no amount item selected, the price is blanked, so the empty-price check below stops
        // the flow.
        if(selectedItem != null) {
            dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etEmailAddress.getText().toString());
            dataHolder.topUpRequestInfo.setItemCode(selectedItem.getItemCode());  // 충전 금액 코드
            dataHolder.topUpRequestInfo.setItemName(selectedItem.getItemDesc());  // 충전 금액 이름
            dataHolder.topUpRequestInfo.setItemPrice(selectedItem.getPayMoney());  // 최종 결제 금액
            dataHolder.topUpRequestInfo.setPayType("CASH");   // 결제 방식 (포인트 or 현금)
        }
        else {
            dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etEmailAddress.getText().toString());
            dataHolder.topUpRequestInfo.setItemCode("");  // 충전 금액 코드
            dataHolder.topUpRequestInfo.setItemName("");  // 충전 금액 이름
            dataHolder.topUpRequestInfo.setItemPrice("");  // 최종 결제 금액
            dataHolder.topUpRequestInfo.setPayType("");   // 결제 방식 (포인트 or 현금)
        }

        // Holds the typed text before the voucher branch replaces chargePhone with the device
        // number. The email check and the notice therefore use what the user entered.
        String phoneNumber = dataHolder.topUpRequestInfo.getChargePhone();
        String notice = String.format(Locale.KOREA, ScratchCardSanthecaoActivity.this.getString(R.string.topup_charge_confirm_email), phoneNumber);

        // GCARD and TCARD send to the device phone number, skip the email check and use the
        // voucher confirmation text. Every other category needs a valid email.
        if ("GCARD".equalsIgnoreCase(dataHolder.topUpRequestInfo.getItemCategory())
                || "TCARD".equalsIgnoreCase(dataHolder.topUpRequestInfo.getItemCategory())) {
            String currentPhoneNumber = AllelinUtil.getPhoneNumber(ScratchCardSanthecaoActivity.this);
            dataHolder.topUpRequestInfo.setChargePhone(currentPhoneNumber);
            notice = getString(R.string.topup_voucher_confirm);
        } else {
            //이메일 폼 체크
            if (phoneNumber == null || "".equals(phoneNumber) || !EmailUtil.checkEmail(phoneNumber)) {
                CustomAlertDialog alertDialog = new CustomAlertDialog(ScratchCardSanthecaoActivity.this, getString(R.string.topup_desc_check_email), 200);
                alertDialog.show();
                return;
            }
        }

        // A DummyTelecomVo here means the carrier spinner still shows its placeholder entry.
        if (dataHolder.topUpRequestInfo.getTelecomInfo() instanceof DummyTelecomVo) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(ScratchCardSanthecaoActivity.this, messageToast, 200);
            alertDialog.show();
            return;
        }

        // An empty price means no amount item was available when OK was tapped.
        if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(ScratchCardSanthecaoActivity.this, getString(R.string.topup_data_alert4), 200);
            alertDialog.show();
            return;
        }

        // Stays disabled while the confirm dialog is open. Only choice 200 or the next onResume
        // turns it back on.
        if (viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(false);
        }

        // Choice 200 re-enables OK, and choice 100 goes on to payment. Any other value leaves OK
        // disabled until onResume.
        CustomConfirmDialog customDialog = new CustomConfirmDialog(ScratchCardSanthecaoActivity.this, notice , choice -> {
            if (choice == 200) {
                if (viewHolder != null && viewHolder.tvOK != null) {
                    viewHolder.tvOK.setEnabled(true);
                }
            } else if (choice == 100) {
                // A stored balance that cannot be parsed counts as 0, which sends the user to cash
                // payment.
                int intPrefMoney = 0;
                try {
                    intPrefMoney = Integer.parseInt(pref.getString("money", "0"));
                } catch (NumberFormatException e) {
                    intPrefMoney = 0;
                }

                // 보유하고 있는 포인트보다 사용할 금액이 많은 경우 현금 결제 창으로 이동
                if (dataHolder.topUpRequestInfo.getItemPriceAsInt() > intPrefMoney
                        || pref.getString("user_id", "").equalsIgnoreCase("")) {  // 이용자가 비회원이면 현금으로 결제
                    // Example: a price of 5000 with a stored money of "3000" opens the cash
                    // screen. With "8000" and a non-empty user_id, requestTopUp runs instead. An
                    // empty user_id always goes to the cash screen.
                    AppUtil.openCardCash2Activity(ScratchCardSanthecaoActivity.this, dataHolder.topUpRequestInfo);
                }
                // 보유하고 있는 포인트로 충전 가능한 경우 바로 충전 요청
                else {
                    requestTopUp();
                }
            }
        });
        customDialog.show();
    }

    /**
     * Looks up the views and adjusts the layout to the item category. It must be constructed after
     * dataHolder.
     */
    private class ViewHolder {

        public RelativeLayout llTotalAmount;
        public LinearLayout llCalcAmount, llPaymentAmount;
        public TextView tvChargeAmount, tvUseCashAmount, tvPayAmount, tvCash;
        public TextView tvTopUpTitle, tvCardType, tvCardAmount, tvCardPrice, tvEventDesc;
        public Spinner spCardType, spCardAmount;
        public LinearLayout llEventDesc, lyEmail;
        public AutoCompleteTextView etEmailAddress;
        public TextView tvNotice, tvOK, tvSelectCardCompany;

        public ViewHolder() {
            llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
            llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
            llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);

            tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
            tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
            tvCash = (TextView) findViewById(R.id.tvCash);

            tvTopUpTitle = (TextView) findViewById(R.id.tvTopUpTitle);
            tvCardType = (TextView) findViewById(R.id.tvCardType);
            spCardType = (Spinner) findViewById(R.id.spCardType);

            tvSelectCardCompany = (TextView) findViewById(R.id.tvSelectCardCompany);

            tvCardAmount = (TextView) findViewById(R.id.tvCardAmount);
            spCardAmount = (Spinner) findViewById(R.id.spCardAmount);

            llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
            tvEventDesc = (TextView) findViewById(R.id.tvEventDesc);
            tvCardPrice = (TextView) findViewById(R.id.tvCardPrice);

            lyEmail = (LinearLayout) findViewById(R.id.lyEmail);
            etEmailAddress = (AutoCompleteTextView) findViewById(R.id.etEmailAddress);

            tvNotice = (TextView) findViewById(R.id.tvNotice);

            tvOK = (TextView) findViewById(R.id.tvOK);

            // The category from the intent must be non-null, because a switch on a null String
            // throws. GCARD retitles the screen, shows the notice and hides email. TCARD only
            // hides email. Other categories hide the notice.
            switch (dataHolder.topUpRequestInfo.getItemCategory()) {
                case "GCARD":

                    tvTopUpTitle.setText(getString(R.string.topup_main_item_game_card));
                    tvSelectCardCompany.setText(getString(R.string.topup_game_company_2));

                    tvNotice.setVisibility(View.VISIBLE);
                    lyEmail.setVisibility(View.GONE);

                    break;
                case "TCARD":
                    lyEmail.setVisibility(View.GONE);
                    break;
                default:
                    tvNotice.setVisibility(View.GONE);
                    break;

            }

            topupCate = dataHolder.topUpRequestInfo.getItemCategory();
        }


    }

    /**
     * Seeds the request with the member id, device phone and nation, plus the target nation and
     * category from the intent. The item and pay fields start empty.
     */
    private class DataHolder {

        public String cash;
        public List<TelecomVo> telecomList;
        public TopUpRequestInfo topUpRequestInfo;

        public DataHolder() {
            PrefUtil prefUtil = new PrefUtil(ScratchCardSanthecaoActivity.this);

            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(ScratchCardSanthecaoActivity.this));
            topUpRequestInfo.setChargePhone("");     // 이메일 정보 추후 셋팅 필요
            topUpRequestInfo.setNation(prefUtil.getNation());
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(getIntent().getStringExtra("topup_category"));
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            // Gives getTelecomInfo a non-null value before the carrier list arrives and a carrier
            // is selected.
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            topUpRequestInfo.setPayType("");   // 결제 방식 (포인트 or 현금)
        }

    }

    /**
     * Wires the click and selection listeners onto viewHolder's views, so it must be constructed
     * after viewHolder. It also starts loading the suggestions for the contact field.
     */
    private class ListenerHolder {
        public ListenerHolder() {
            viewHolder.tvCardType.setOnClickListener(tvTelecomClickListener);
            viewHolder.spCardType.setOnItemSelectedListener(spTelecomItemSelectedListener);

            viewHolder.tvCardAmount.setOnClickListener(tvDataTopUpItemClickListener);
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
                    pref.getString("money", "0")
                    )
            );
            viewHolder.tvOK.setOnClickListener(tvOKClickListener);

            // Suggestions appear after the first typed character.
            viewHolder.etEmailAddress.setThreshold(1);
            // Passes "TOPUP" as the check argument. The matched numbers fill the contact field's
            // suggestions.
            getChargedNumber("TOPUP");
        }

        /**
         * Removes the dummy entry before opening the picker, with a title that depends on the
         * category. If the carrier list has not arrived yet, the adapter is null and the exception
         * is caught and printed, so the tap does nothing.
         */
        public View.OnClickListener tvTelecomClickListener = view -> {

            TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spCardType.getAdapter();
            try {
                adapter.removeDummyTelecomVo();
                String title;
                switch (dataHolder.topUpRequestInfo.getItemCategory()) {
                    case "GCARD":
                        title =  getString(R.string.topup_game_company_2);
                        break;
                    default:
                        title =  getString(R.string.topup_data_company);
                        break;
                }

                CustomSpinnerDialog customSpinnerDialog = new CustomSpinnerDialog(ScratchCardSanthecaoActivity.this, title, adapter.getTelecomsAsArray(), viewHolder.spCardType);
                customSpinnerDialog.open();
            } catch(Exception e) {
                e.printStackTrace();
            }
        };

        public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selection, including a dummy entry, as the carrier for the request.
                TelecomVo item = (TelecomVo)parent.getItemAtPosition(position);
                dataHolder.topUpRequestInfo.setTelecomInfo(item);

                // 리스트에서 선택한 항목을 TextView의 Text로 변경
                viewHolder.tvCardType.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);

                // 선택한 통신사 변경시 기존 데이터는 모두 공백으로 변경
                viewHolder.tvCardAmount.setText("");
                // Clears the amount list so items from the previous carrier cannot be submitted.
                viewHolder.spCardAmount.setAdapter(null);

                // A dummy entry puts the prompt text back and loads nothing. A real carrier
                // fetches its items.
                if (item instanceof DummyTelecomVo) {
                    viewHolder.tvCardType.setText(getString(R.string.topup_data_inputplease));
                } else if(item instanceof TelecomVo) {
                    requestDataItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        public View.OnClickListener tvDataTopUpItemClickListener = view -> {
            // spCardAmount has no adapter until items load or after a carrier change, so the tap
            // is ignored then.
            SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spCardAmount.getAdapter();
            if(adapter == null) {
                return;
            }

            CustomSpinnerDialog customSpinnerDialog = new CustomSpinnerDialog(ScratchCardSanthecaoActivity.this, getString(R.string.pps_charge_amount), adapter.getItemNamesAsArray(), viewHolder.spCardAmount);
            customSpinnerDialog.open();
        };

        /**
         * The blacklist check runs first, and startTopUp is called only from its callback. The
         * contact passed here is the one that will be sent: the text currently in the field, or
         * the device phone number for voucher categories.
         */
        public View.OnClickListener tvOKClickListener = view -> {

            // startTopUp runs only if OK is still enabled when the blacklist result arrives.
            CheckBlacklistCallback checkBlacklistCallback = () -> {
                if (!viewHolder.tvOK.isEnabled()) {
                    return;
                }
                startTopUp();
            };

            String category = dataHolder.topUpRequestInfo.getItemCategory();
            // Chooses the contact the same way startTopUp does, so the check covers the address
            // that will receive the card.
            String contact = "GCARD".equalsIgnoreCase(category) || "TCARD".equalsIgnoreCase(category)
                    ? AllelinUtil.getPhoneNumber(ScratchCardSanthecaoActivity.this)
                    : viewHolder.etEmailAddress.getText().toString();

            BlacklistApiUtil.checkBlacklistUser(
                    ScratchCardSanthecaoActivity.this,
                    pref.getString("user_id", ""),
                    contact,
                    new CheckBlacklistUserResponseListener(ScratchCardSanthecaoActivity.this, checkBlacklistCallback),
                    new DefaultResponseErrorListener(ScratchCardSanthecaoActivity.this)
            );
        };
    }

    /**
     * Fetches previously charged numbers for the category and nation, and offers each entry's
     * format_number as a suggestion in the contact field. Request errors are ignored, so the field
     * simply has no suggestions.
     */
    private void getChargedNumber(String isChecked) {

        System.out.println("requestChargedNumberByContent ");

        RestApiUtil.requestChargedNumberByContent(
                this,
                isChecked,
                topupCate,
                dataHolder.topUpRequestInfo.getTopUpNation(),
                response -> {
                    List<String> contactInfoStrList = new ArrayList<>();
                    // A parse failure partway through keeps the entries read before it, and the
                    // adapter is still set.
                    try {
                        JSONArray list = new JSONArray(response);
                        for (int i = 0 ; i < list.length(); i++) {
                            // Each element is converted to a string and parsed again as its own
                            // object.
                            JSONObject jo = new JSONObject(list.get(i).toString());
                            contactInfoStrList.add(jo.get("format_number").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, contactInfoStrList);
                    viewHolder.etEmailAddress.setAdapter(adapter);
                },
                error -> {
                }
        );
    }


    /**
     * Fetches the "VN" notice for the current category and language. On success it shows the
     * topup_notice text (empty if absent), which also shows tvNotice for categories where
     * ViewHolder hid it. On error the notice is hidden.
     */
    private void getTopUpNotice() {
        String language = pref.getString("language", "kr");

        TextView tvNotice = (TextView) findViewById(R.id.tvNotice);

        TopUpRestApiUtil.requestTopUpNotices(
                this,
                "VN",
                language,
                topupCate,
                response -> {
                    tvNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText(JsonUtil.getStringFrom(response, "topup_notice", ""));
                },
                error -> {
                    tvNotice.setVisibility(View.GONE);
                }
        );
    }

}
