/*
 * Runs the screen for buying a mobile data top-up for the nation passed in the "topup_nation"
 * intent extra. onCreate builds three inner holders in a fixed order: DataHolder holds the request
 * info, ViewHolder looks up the views, and ListenerHolder wires the listeners and loads previously
 * charged numbers. It then requests the telecom list. Picking a telecom clears the item spinner
 * and requests that telecom's items. Tapping OK runs a blacklist check whose callback calls
 * startTopUp, which validates the input, fills the request info, shows a confirm dialog, and then
 * either opens the card/cash payment screen or sends the top-up. onResume refreshes the cash
 * balance and re-enables OK.
 */
package allelin.kmall.topup.indonesia;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupInternetPulsaActivity extends BaseNaviMenuActivity {
    private final String TAG = TopupInternetPulsaActivity.class.getSimpleName();
    /**
     * Category code sent with the telecom and item requests and stored in the request info;
     * getChargedNumber passes its own literal "DATA", so changing this constant does not change
     * that call.
     */
    private static final String topupCate = "DATA";
    private DataHolder dataHolder;
    private TopupInternetPulsaActivity.ViewHolder viewHolder;
    private TopupInternetPulsaActivity.ListenerHolder listenerHolder;
    /**
     * Read from preferences in onCreate (default "kr") and sent with the item request so item
     * descriptions come back in that language.
     */
    private String language = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_internet_pulsa);

        // Order matters: ListenerHolder's constructor reads viewHolder, and the listeners read
        // dataHolder, so both must exist first; ViewHolder must also come after setContentView or
        // its findViewById calls find nothing.
        dataHolder = new TopupInternetPulsaActivity.DataHolder();
        viewHolder = new TopupInternetPulsaActivity.ViewHolder();
        listenerHolder = new TopupInternetPulsaActivity.ListenerHolder();

        language = pref.getString("language", "kr");

        // The response listener fills spTelecom, using topup_data_inputplease as the prompt entry.
        requestDataTelecomList();

        /** 구글 애널리틱스 기능
         * 해외 모바일 충전 - 데이터 충전 화면에 들어 올 경우 -> 해외 모바일 충전 > 데이터 화면 추적
         * onCreate 에 위치
         * */
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_데이터");
        // Needs viewHolder.svMain, so it must run after the ViewHolder is built.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so tvCash shows the balance after a payment
        // screen or other change.
        RestApiUtil.requestCheckMoney(
                this,
                new CheckMoneyResponseListener(this, viewHolder.tvCash),
                new DefaultResponseErrorListener(this)
        );
        // startTopUp disables OK while the confirm dialog is open; coming back from the payment
        // screen lands here, which makes OK usable again.
        if(viewHolder != null) {
            if(viewHolder.tvOK != null ) {
                viewHolder.tvOK.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 25 with RESULT_OK closes this screen.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            finish();
        }

        //폰 충전시 GIFT 주소록에서 연락처 받아오기
        if (requestCode == 700 && resultCode == RESULT_OK) {
            // The contact picked in AddressForGiftActivity comes back as "phone_no"; dashes are
            // stripped before parsing, e.g. "010-1234-5678" becomes "01012345678".
            viewHolder.etRechargingNumber.setText(AllelinUtil.parsePhoneNumber(data.getStringExtra("phone_no").replaceAll("-", "")));
        }
    }

    /***************************************
     *				데이터모바일
     ***************************************/
    private void requestDataTelecomList() {
        // Uses the fixed nation code "IN", while the item request uses the nation taken from the
        // intent.
        RestApiUtil.requestTelecoms(
                this,
                "IN",
                topupCate,
                new GetTelecomsResponseListener(this, viewHolder.spTelecom, R.string.topup_data_inputplease),
                new DefaultResponseErrorListener(this)
        );
    }

    private void requestDataItem() {
        // Relies on telecomCode having been set by spTelecomItemSelectedListener; the placeholder
        // TelecomVo("","") is replaced before this is reached, because dummy selections never call
        // it.
        String topUpNationCode = dataHolder.topUpRequestInfo.getTopUpNation();
        RestApiUtil.requestTopUpItems(
                this,
                topUpNationCode,
                dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
                topupCate,
                language,
                new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, topUpNationCode),
                new DefaultResponseErrorListener(this)
        );
    }

    private void requestTopUp() {
        // Sends the request info filled by startTopUp; TopUpResponseListener receives the same
        // object.
        RestApiUtil.requestTopUp(
                this,
                dataHolder.topUpRequestInfo,
                new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
                new DefaultResponseErrorListener(this)
        );
    }

    private void startTopUp() {
        // Spinner positions are -1 when nothing is selected.
        int selectTelecomPos = viewHolder.spTelecom.getSelectedItemPosition();
        int selectDataItemPos = viewHolder.spTopUpItem.getSelectedItemPosition();

        // getItemAtPosition returns null when the spinner has no adapter (cleared on each telecom
        // change) or the position is negative, so this check also covers "no item yet".
        SpinnerTextItemData dataTopUpItem = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(selectDataItemPos);
        if (dataTopUpItem == null) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
            dialog.show();
            return;
        }
        // The request info is filled before the remaining checks, and the price check below reads
        // it back from there.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etRechargingNumber.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(dataTopUpItem.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(dataTopUpItem.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(dataTopUpItem.getPayMoney());
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // An empty recharge number shows the address warning and stops, leaving OK enabled.
        if(viewHolder.etRechargingNumber.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog dialog2 = new CustomAlertDialog(this, getString(R.string.pps_gift_address_warn), 200);
            dialog2.show();
            return;
        }
        if (-1 == selectTelecomPos) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
            dialog.show();
            return;
        }

        // The price is the item's pay money copied above; an empty string means the item carries
        // no usable price.
        if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200);
            dialog.show();
            return;
        }

        // Disabling OK here blocks a second submit while the dialog is open; the dialog's cancel
        // branch or onResume enables it again.
        if(viewHolder != null) {
            if(viewHolder.tvOK != null ) {
                viewHolder.tvOK.setEnabled(false);
            }
        }

        // The nation prefix is shown only when tvNationNum is visible, which the telecom listener
        // hides for "Bolt"; e.g. prefix "+62" and number "81234" give "+62 81234".
        String msg = (viewHolder.tvNationNum.getVisibility() ==  View.VISIBLE) ? viewHolder.tvNationNum.getText().toString() + " " +
                    dataHolder.topUpRequestInfo.getChargePhone() : dataHolder.topUpRequestInfo.getChargePhone();

        String msg2 = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), msg);
        CustomConfirmDialog dialog = new CustomConfirmDialog(this, msg2, result -> {
            // 200 is the dialog's cancel result and restores OK; 100 is confirm.
            if (result == 200) {
                if(viewHolder != null) {
                    if(viewHolder.tvOK != null ) {
                        viewHolder.tvOK.setEnabled(true);
                    }
                }
                return;
            }
            else if( 100 == result ){
                // Balance comes from the "money" preference; an unparsable value leaves cash at 0,
                // so any positive price goes to the payment screen.
                int cash = 0;
                try{
                    cash = Integer.parseInt(pref.getString("money", "0"));
                }catch(NumberFormatException e){

                }
                // Example: money "5000" and price 10000 gives 10000 > 5000, so the card/cash
                // screen opens; price 3000 with a non-empty user_id sends the top-up directly. An
                // empty user_id always goes to the payment screen.
                if( dataHolder.topUpRequestInfo.getItemPriceAsInt() > cash || pref.getString("user_id", "").equalsIgnoreCase("")){
                    AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                }
                else{
                    requestTopUp();
                }
            }
        });
        dialog.show();
    }

    private void getChargedNumber(String serviceCode) {
        // Loads numbers already charged for this service code, category and destination nation,
        // for the recharge field's suggestions.
        RestApiUtil.requestChargedNumberByContent(
        this,
        serviceCode,
        "DATA",
        dataHolder.topUpRequestInfo.getTopUpNation(),
        response -> {
            // Each element's "format_number" is collected; a parse error stops the loop but keeps
            // the numbers gathered so far, and the adapter is still set, possibly empty. The error
            // callback does nothing, which leaves no suggestions.
            List<String> contactList = new ArrayList<String>();
            try {
                JSONArray rechargeList = new JSONArray(response);

                for (int i = 0;  i < rechargeList.length(); i++) {
                    JSONObject recharge = new JSONObject(rechargeList.get(i).toString());
                    String recharge_number = recharge.get("format_number").toString();
                    contactList.add(recharge_number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, contactList);
            viewHolder.etRechargingNumber.setAdapter(adapter);
        },
        error -> {
        }
    );
    }

    /***************************************
     *				클래스
     ***************************************/
    private class DataHolder {
        public String cash;
        public List<TelecomVo>	telecomList;
        public TopUpRequestInfo	topUpRequestInfo;

        /**
         * Uses getIntent and preferences, so it can only be built once the activity exists (in
         * onCreate). Empty-string defaults are what startTopUp's equalsIgnoreCase("") checks
         * compare against.
         */
        public DataHolder() {
            super();
            PrefUtil prefUtil = new PrefUtil(TopupInternetPulsaActivity.this);

            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupInternetPulsaActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(prefUtil.getNation());
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(topupCate);
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            // Placeholder telecom until a real selection replaces it.
            topUpRequestInfo.setTelecomInfo(new TelecomVo("",""));
            topUpRequestInfo.setPayType("");
        }
    }

    /**
     * Caches the layout's views once; every field is null-valued if the layout lacks that id.
     */
    private class ViewHolder {
        public ScrollView svMain;

        public RelativeLayout llTotalAmount;
        public LinearLayout llCalcAmount;
        public LinearLayout llPaymentAmount;
        public TextView tvChargeAmount;
        public TextView tvUseCashAmount;
        public TextView tvPayAmount;
        public TextView				tvCash;

        public TextView				tvTelecom;
        public Spinner				spTelecom;
        public TextView				tvTopUpItem;
        public Spinner				spTopUpItem;
        public LinearLayout llEventDesc;
        public TextView tvEventDesc;
        public TextView				tvChargePrice;
        public TextView tvNationNum;
        public AutoCompleteTextView etRechargingNumber;
        public TextView tvOK;
        public ImageView ivGiftBtn;

        public ViewHolder() {
            super();
            svMain = (ScrollView)findViewById(R.id.svMain);
            llTotalAmount = (RelativeLayout)findViewById(R.id.llTotalAmount);
            llCalcAmount = (LinearLayout)findViewById(R.id.llCalcAmount);
            llPaymentAmount = (LinearLayout)findViewById(R.id.llPaymentAmount);
            tvChargeAmount = (TextView)findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = (TextView)findViewById(R.id.tvUseCashAmount);
            tvPayAmount = (TextView)findViewById(R.id.tvPayAmount);
            tvCash					= (TextView)findViewById(R.id.tvCash);
            tvTelecom				= (TextView)findViewById(R.id.tvTelecom);
            spTelecom				= (Spinner)findViewById(R.id.spTelecom);
            tvTopUpItem			= (TextView)findViewById(R.id.tvTopUpItem);
            spTopUpItem			= (Spinner)findViewById(R.id.spTopUpItem);
            llEventDesc = (LinearLayout)findViewById(R.id.llEventDesc);
            tvEventDesc = (TextView)findViewById(R.id.tvEventDesc);
            tvChargePrice			= (TextView)findViewById(R.id.tvChargePrice);
            tvNationNum = (TextView)findViewById(R.id.tvNationNum);
            etRechargingNumber = (AutoCompleteTextView)findViewById(R.id.etRechargingNumber);
            ivGiftBtn = (ImageView)findViewById(R.id.ivGiftBtn);
            tvOK = (TextView) findViewById(R.id.tvOK);
        }
    }

    private class ListenerHolder {
        /**
         * Request code 700 is the one onActivityResult uses to copy the chosen contact into the
         * recharge field.
         */
        public View.OnClickListener igGiftBtnClickListener = v -> {
            Intent intent = new Intent(TopupInternetPulsaActivity.this, AddressForGiftActivity.class);
            intent.putExtra("path", "topup");
            startActivityForResult(intent, 700);
        };

        public View.OnClickListener	tvTelecomClickListener = v -> {
            // The dummy prompt entry is removed so the dialog lists only real telecoms; the dialog
            // is given spTelecom, and any exception is printed and no dialog opens.
            TelecomListAdapter adapter = (TelecomListAdapter)viewHolder.spTelecom.getAdapter();
            try {
                adapter.removeDummyTelecomVo();
                new CustomSpinnerDialog(TopupInternetPulsaActivity.this, getString(R.string.topup_data_company), adapter.getTelecomsAsArray(), viewHolder.spTelecom).open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        public AdapterView.OnItemSelectedListener	spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long arg3) {
                // Every selection resets the item text, price and item adapter, so items from a
                // previously chosen telecom cannot be submitted; startTopUp then sees a null item
                // until new items load.
                TelecomVo telecom = (TelecomVo) adapterView.getItemAtPosition(pos);
                dataHolder.topUpRequestInfo.setTelecomInfo(telecom);
               viewHolder.tvTelecom.setText( dataHolder.topUpRequestInfo.getTelecomInfo().telecomName );
               viewHolder.tvTopUpItem.setText("");
               viewHolder.tvChargePrice.setText("");
               viewHolder.spTopUpItem.setAdapter(null);
                if(telecom.telecomName.equals("Bolt")) {
                    viewHolder.tvNationNum.setVisibility(View.GONE);
                } else {
                    viewHolder.tvNationNum.setVisibility(View.VISIBLE);
                }
                // Checked first because a dummy also passes the TelecomVo test (the cast above
                // succeeded); only a real telecom triggers the item request.
                if (telecom instanceof DummyTelecomVo) {
                    viewHolder.tvTelecom.setText( getString( R.string.topup_data_inputplease ) );
                } else if (telecom instanceof TelecomVo){
                    requestDataItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };

        public View.OnClickListener tvDataTopUpItemClickListener = v -> {
            // No adapter means no telecom items are loaded yet, so the tap is ignored.
            SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
            if(adapter == null) return;

            CustomSpinnerDialog dialog = new CustomSpinnerDialog(
                    TopupInternetPulsaActivity.this,
                    getString(R.string.topup_tab),
                    adapter.getItemNamesAsArray(),
                    viewHolder.spTopUpItem);
            dialog.open();
        };

        public View.OnClickListener tvOKClickListener = v -> {
            // startTopUp runs only through the blacklist response listener, after the server check
            // for this user and the entered recharge number.
            CheckBlacklistCallback callback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
            //요청 전송
            BlacklistApiUtil.checkBlacklistUser(
                    TopupInternetPulsaActivity.this,
                    pref.getString("user_id", ""),
                    viewHolder.etRechargingNumber.getText().toString(),
                    new CheckBlacklistUserResponseListener(TopupInternetPulsaActivity.this, callback),
                    new DefaultResponseErrorListener(TopupInternetPulsaActivity.this)
            );
        };

        /**
         * Reads viewHolder and pref, so it runs after both are ready.
         */
        public ListenerHolder() {
            viewHolder.ivGiftBtn.setOnClickListener(igGiftBtnClickListener);
            viewHolder.tvTelecom.setOnClickListener(tvTelecomClickListener);
            viewHolder.spTelecom.setOnItemSelectedListener(spTelecomItemSelectedListener);
            viewHolder.tvTopUpItem.setOnClickListener(tvDataTopUpItemClickListener);
            // The "money" preference is read once here, so the item listener keeps the balance
            // from construction time, not the one refreshed in onResume.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(
                    viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice, viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount,  viewHolder.tvPayAmount, pref.getString("money", "0")));
            viewHolder.tvOK.setOnClickListener(tvOKClickListener);
            viewHolder.etRechargingNumber.setThreshold(1); //입력할때 바로 autocomplete
            // Runs last, after dataHolder holds the destination nation used by the request.
            getChargedNumber("TOPUP");
        }
    }
    /**
     * for Keyboard Event
     */
    public void touchEvent() {
        // Every ACTION_DOWN on the scroll view is consumed (returns true) whether or not the
        // keyboard was hidden; other actions pass through.
        viewHolder.svMain.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isKeyboardShown()) {
                                AppUtil.hideKeyboard(TopupInternetPulsaActivity.this);
                            }

                            return true;
                        }
                        return false;
                    }
                });
    }
    public boolean isKeyboardShown() {
        // The keyboard shrinks the scroll view inside the root view; e.g. at density 3.0 the
        // threshold is 450 px, so a gap of 800 px counts as shown.
        int heightDiff = viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight();
        return heightDiff > dpToPx(150); // if more than 150 dp, it's probably a keyboard...
    }
    public float dpToPx(float valueInDp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by screen density: 150 dp at density 2.0 becomes 300 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }
}
