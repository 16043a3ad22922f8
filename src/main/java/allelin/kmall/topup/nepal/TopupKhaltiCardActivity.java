/*
 * Screen for buying a card-type ("TCARD") top-up for the nation passed in the launching intent,
 * paid from the stored cash balance or by card. onCreate builds the data, view and listener
 * holders in that order, then asks the server for telecoms under the fixed code "NE". Picking a
 * telecom clears the amount spinner and fetches that telecom's items. Tapping OK runs a blacklist
 * check whose callback calls startTopUp, which validates the choice and shows a confirm dialog.
 * All steps fill the one shared TopUpRequestInfo in dataHolder, which the request methods then
 * send.
 */
package allelin.kmall.topup.nepal;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import java.util.List;

/**
 * The three holders split request data, view lookups and listener wiring; language is read once in
 * onCreate and sent with every item request.
 */
public class TopupKhaltiCardActivity extends BaseNaviMenuActivity {

    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;
    private String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_khalti_card);

        // DataHolder reads the intent and prefs, ViewHolder needs the layout set above, and
        // ListenerHolder dereferences viewHolder, so moving these lines breaks startup with a
        // NullPointerException.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();
        // Falls back to "kr" when no language was saved; the value is only used as the language
        // argument of requestItems.
        language = pref.getString("language", "kr");
        requestTelecomList();


        GoogleAnalyticsUtil.setFirebaseAnalytics(this,"해외모바일 충전_카드");
        // Must run after the ViewHolder exists because it attaches to viewHolder.svMain.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the balance in tvCash is fetched again, for
        // example after the card payment screen closes.
        RestApiUtil.requestCheckMoney(this,
            new CheckMoneyResponseListener(this, viewHolder.tvCash),
            new DefaultResponseErrorListener(this));

        // startTopUp disables OK while its dialog is open; coming back to this screen turns it on
        // again so the user is not left with a dead button.
        if (viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 25 combined with RESULT_OK closes this screen; any other result leaves
        // it open for another top-up.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 통신사 목록 조회 요청
     */
    private void requestTelecomList() {
        // The listener fills spTelecom when the answer arrives; until then that spinner has no
        // adapter.
        RestApiUtil.requestTelecoms(this, "NE", "TCARD",
            new GetTelecomsResponseListener(this, viewHolder.spTelecom, R.string.topup_data_inputplease, true),
            new DefaultResponseErrorListener(this));
    }

    /**
     * 상품 목록 조회 요청
     */
    private void requestItems() {
        // Called only after a real telecom is selected, so telecomCode comes from the chosen
        // TelecomVo; the nation is the intent extra stored by DataHolder.
        String topupNation = dataHolder.topUpRequestInfo.getTopUpNation();
        RestApiUtil.requestTopUpItems(this, topupNation,
            dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, "TCARD", language,
            new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, topupNation),
            new DefaultResponseErrorListener(this));
    }

    /**
     * 충전 요청
     */
    private void requestTopUp() {
        // Sends the request object as filled by startTopUp; the response listener gets the same
        // object.
        RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo,
            new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
            new DefaultResponseErrorListener(this));
    }

    /**
     * 충전 시작
     */
    private void startTopUp() {
        // 사업자
        Spinner spTelecom = viewHolder.spTelecom;
        // Spinner returns -1 (AdapterView.INVALID_POSITION) when nothing is selected, which the
        // check further down rejects.
        int ispPosition = spTelecom.getSelectedItemPosition();

        // 결제 금액
        Spinner spTopUpItem = viewHolder.spTopUpItem;
        int itemPosition = spTopUpItem.getSelectedItemPosition();
        // Yields null when no item is selected or when the telecom listener has just set the
        // adapter to null, so the user sees alert1 instead of a crash.
        SpinnerTextItemData itemInfo = (SpinnerTextItemData) spTopUpItem.getItemAtPosition(itemPosition);
        if (null == itemInfo) {
            new CustomAlertDialog(this, getString(R.string.topup_data_alert1),
                200).show();
            return;
        }

        // The item fields are copied into the shared request before the telecom and price checks,
        // so they hold the latest choice even when a later check aborts.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etEmailAddress.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(itemInfo.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(itemInfo.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(itemInfo.getPayMoney());
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // An empty input means the top-up goes to the device number stored in DataHolder; the OK
        // listener picks the same number for its blacklist check.
        if(viewHolder.etEmailAddress.getText().toString().equalsIgnoreCase("")){
            dataHolder.topUpRequestInfo.setChargePhone(dataHolder.topUpRequestInfo.getKmallPhone());
        }

        if(-1 == ispPosition){
            new CustomAlertDialog(this, getString(R.string.topup_data_alert1),
                200).show();
            return;
        }

        if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            new CustomAlertDialog(this, getString(R.string.topup_data_alert4),
                200).show();
            return;
        }

        // From here OK stays disabled until the dialog returns 200 or onResume runs; the blacklist
        // callback also ignores answers while it is off.
        if (viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(false);
        }

        String phone = dataHolder.topUpRequestInfo.getChargePhone();
        String telecomPhone = dataHolder.topUpRequestInfo.getTelecomInfo().telecomName;
        // The dialog shows the label of the chosen item from tvTopUpItem, not the raw itemPrice
        // string.
        String price = viewHolder.tvTopUpItem.getText().toString();
        String title = getString(R.string.topup_pay);
        String comment = getString(R.string.topup_desc1);

        CustomConfirmDialog dialog = new CustomConfirmDialog(this,
            telecomPhone +"\n" +
                price +"\n" +
                title + "\n" +
                comment,
            (which) -> {
                // Answer 200 only re-enables OK, 100 goes on to payment, and any other value
                // leaves the button disabled.
                if (which == 200) {
                    if (viewHolder != null && viewHolder.tvOK != null) {
                        viewHolder.tvOK.setEnabled(true);
                    }
                } else if (which == 100) {
                    int cash = 0;
                    // The balance comes from the "money" pref; if it cannot be parsed, cash stays
                    // 0 and every positive price goes to card payment.
                    String str = pref.getString("money", "0");
                    try {
                        cash = Integer.parseInt(str);
                    } catch (NumberFormatException e) {

                    }
                    // With money "5000", a 3000 item is paid by cash through requestTopUp and a
                    // 6000 item opens card payment; an empty user_id always opens card payment
                    // whatever the balance.
                    if (dataHolder.topUpRequestInfo.getItemPriceAsInt() > cash ||
                        pref.getString("user_id", "").equalsIgnoreCase("")) {
                        // 카드 결제
                        AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                    } else {
                        // 캐쉬 결제
                        requestTopUp();
                    }
                }
            });
        dialog.show();
    }

    private class DataHolder {
        public List<TelecomVo> telecomList;
        public String cash;
        public TopUpRequestInfo topUpRequestInfo;

        /**
         * Seeds every string field with "" so the equalsIgnoreCase checks in startTopUp have a
         * value to compare, and gives getTelecomInfo() an empty TelecomVo before any telecom is
         * chosen.
         */
        public DataHolder() {
            PrefUtil prefUtil = new PrefUtil(TopupKhaltiCardActivity.this);
            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKhaltiCardActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(prefUtil.getNation());
            // Holds null if the launching intent carried no "topup_nation" extra; requestItems
            // passes this value on unchanged.
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory("TCARD");
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            topUpRequestInfo.setPayType("");
        }
    }

    private class ViewHolder {

        public ScrollView svMain;
        // 전체 금액/계산 금액/결제 금액
        public RelativeLayout llTotalAmount;
        public LinearLayout llCalcAmount;
        public LinearLayout llPaymentAmount;
        public TextView tvChargeAmount;
        public TextView tvUseCashAmount;
        public TextView tvPayAmount;
        public TextView tvCash;
        // 사업자 목록
        public TextView tvTelecom;
        public Spinner spTelecom;
        // 충전금액 목록
        public TextView tvTopUpItem;
        public Spinner spTopUpItem;
        public LinearLayout llEventDesc;
        public TextView tvEventDesc;
        public TextView tvChargePrice;

        public EditText etEmailAddress;
        public TextView tvOK;

        /**
         * Relies on setContentView having run; an id missing from the layout leaves its field
         * null.
         */
        public ViewHolder() {
            svMain = findViewById(R.id.svMain);
            llTotalAmount = findViewById(R.id.llTotalAmount);
            llCalcAmount = findViewById(R.id.llCalcAmount);
            llPaymentAmount = findViewById(R.id.llPaymentAmount);
            tvChargeAmount = findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
            tvPayAmount = findViewById(R.id.tvPayAmount);
            tvCash = findViewById(R.id.tvCash);
            tvTelecom = findViewById(R.id.tvTelecom);
            spTelecom = findViewById(R.id.spTelecom);
            tvTopUpItem = findViewById(R.id.tvTopUpItem);
            spTopUpItem = findViewById(R.id.spTopUpItem);
            llEventDesc = findViewById(R.id.llEventDesc);
            tvEventDesc = findViewById(R.id.tvEventDesc);
            tvChargePrice = findViewById(R.id.tvChargePrice);
            etEmailAddress = findViewById(R.id.etEmailAddress);
            tvOK = findViewById(R.id.tvOK);
        }
    }

    /**
     * Java runs the field initialisers below before this constructor body, so the listener fields
     * are already set when they are attached here.
     */
    private class ListenerHolder {

        public ListenerHolder() {
            viewHolder.tvTelecom.setOnClickListener(tvTelecomClickListener);
            viewHolder.spTelecom.setOnItemSelectedListener(spTelecomItemSelectedListener);

            viewHolder.tvTopUpItem.setOnClickListener(tvDataTopUpItemClickListener);
            viewHolder.spTopUpItem.setOnItemSelectedListener(
                new TopUpItemSelectedListener(
                    viewHolder.spTopUpItem,
                    viewHolder.tvTopUpItem,
                    viewHolder.tvChargePrice,
                    viewHolder.llEventDesc,
                    viewHolder.llTotalAmount,
                    viewHolder.llCalcAmount,
                    viewHolder.tvChargeAmount,
                    viewHolder.tvUseCashAmount,
                    viewHolder.tvPayAmount,
                    pref.getString("money", "0")));

            viewHolder.tvOK.setOnClickListener(tvOKClickListener);
        }

        /**
         * 통신사 목록
         */
        public View.OnClickListener tvTelecomClickListener = v -> {
            // The adapter is missing until the telecom list arrives, so the call below throws
            // then; the catch only prints the error and no dialog opens.
            TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spTelecom.getAdapter();
            try {
                // The placeholder entry is removed before the names are copied, so the dialog
                // lists only real telecoms.
                adapter.removeDummyTelecomVo();
                CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupKhaltiCardActivity.this,
                    getString(R.string.topup_select_service),
                    adapter.getTelecomsAsArray(),
                    viewHolder.spTelecom);
                dialog.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        /**
         * 통신사 선택
         */
        public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection clears the item label, the charge price and the item adapter, so
                // an item from the previous telecom can no longer be chosen.
                TelecomVo vo = (TelecomVo) parent.getItemAtPosition(position);
                dataHolder.topUpRequestInfo.setTelecomInfo(vo);
                viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
                viewHolder.tvTopUpItem.setText("");
                viewHolder.tvChargePrice.setText("");
                viewHolder.spTopUpItem.setAdapter(null);

                // The placeholder is tested first so it only restores the prompt text and never
                // triggers an item request.
                if (vo instanceof DummyTelecomVo) {
                    viewHolder.tvTelecom.setText(getString(R.string.topup_data_inputplease));
                } else if (vo instanceof TelecomVo) {
                    requestItems();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        /**
         * 충전 금액 항목
         */
        public View.OnClickListener tvDataTopUpItemClickListener = v -> {
            // Before items load, or after a telecom change has cleared them, the adapter is null
            // and the tap is ignored.
            SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
            if (null == adapter) {
                return;
            }
            CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupKhaltiCardActivity.this,
                getString(R.string.intercharge_charge_amout), adapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
            dialog.open();
        };

        public View.OnClickListener tvOKClickListener = v -> {
            // The top-up starts only after the blacklist check calls back. The charge phone
            // checked here is the one currently entered, or the device number when it is empty.
            // An answer that comes while startTopUp has the button disabled is dropped.
            String chargePhone = viewHolder.etEmailAddress.getText().toString();
            if (chargePhone.equalsIgnoreCase("")) {
                chargePhone = dataHolder.topUpRequestInfo.getKmallPhone();
            }
            CheckBlacklistCallback callback = () -> {
                if (!viewHolder.tvOK.isEnabled()) {
                    return;
                }
                startTopUp();
            };
            // An empty string is sent as the user id when none is saved.
            BlacklistApiUtil.checkBlacklistUser(TopupKhaltiCardActivity.this,
                pref.getString("user_id", ""),
                chargePhone,
                new CheckBlacklistUserResponseListener(TopupKhaltiCardActivity.this, callback),
                new DefaultResponseErrorListener(TopupKhaltiCardActivity.this));
        };
    }

    public void touchEvent(){

        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Every ACTION_DOWN on the scroll view is consumed (true) whether or not a
                    // keyboard was hidden; all other actions return false to the view.
                    case MotionEvent.ACTION_DOWN:

                        if(isKeyboardShown()) {
                            AppUtil.hideKeyboard(TopupKhaltiCardActivity.this);
                        }

                        return true;
                }

                return false;
            }
        });

    }

    public  boolean isKeyboardShown( ) {
        // The keyboard is judged open when the root view is taller than the scroll view by more
        // than 150dp; at density 3.0 the threshold is 450px, so a 2400px root over an 1800px
        // scroll view (600px) counts as open.
        return viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight() > dpToPx(150.0f);
    }

    public  float dpToPx(float dp) {
        // For DIP units applyDimension multiplies dp by the display density, so 150dp is 450px at
        // density 3.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
