/*
 * Runs the screen for buying an internet or data top-up for the nation passed in the
 * "topup_nation" intent extra. onCreate builds three holders in a fixed order. DataHolder creates
 * the default request, ViewHolder binds the views, and ListenerHolder wires the listeners and
 * loads earlier charged numbers; then the telecom list is requested. Choosing a telecom stores it,
 * clears the item list, requests that telecom's items and shows the ADSL or Subisu input section.
 * Pressing OK runs a blacklist check, then startTopUp validates the inputs and shows a
 * confirmation, which either opens the payment page or sends the top-up with the shared
 * TopUpRequestInfo.
 */
package allelin.kmall.topup.nepal;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import allelin.kmall.topup.uzbek.vo.LocationVo;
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

public class TopupKhaltiInternetActivity extends BaseNaviMenuActivity {
    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;

    /**
     * Item category sent with both the telecom and item requests and stored in the request info by
     * DataHolder.
     */
    private static final String topupCate = "DATA";
    /**
     * Filled from the intent in onCreate before the holders are built, because ViewHolder and the
     * listeners compare it with "KH".
     */
    private String TOPUP_NATION = "";
    /**
     * Read from preferences with "kr" as default and passed only to the item request.
     */
    private String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topup_khalti_internet);

        /*init data*/
        this.TOPUP_NATION = getIntent().getStringExtra("topup_nation");
        // Order matters: ViewHolder needs the content view set, ListenerHolder reads viewHolder's
        // views, and the telecom request below hands over viewHolder.spTelecom, so none of these
        // can move earlier.
        this.dataHolder = new DataHolder();
        this.viewHolder = new ViewHolder();
        this.listenerHolder = new ListenerHolder();
        this.language = pref.getString("language", "kr");

        requestDataTelecomList();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_인터넷");

        // Installs the scroll view touch handler that hides the soft keyboard.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the cash balance shown in tvCash each time the screen returns to the front.
        RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this,viewHolder.tvCash), new DefaultResponseErrorListener(this));

        // startTopUp disables OK while a confirmation or top-up is pending, so coming back to this
        // screen makes the button usable again.
        if(viewHolder != null) {
            if (viewHolder.tvOK != null)
                viewHolder.tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a child started with request code 25 reports RESULT_OK; any
        // other result keeps it open.
        if (requestCode == 25) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    private void requestDataTelecomList(){
        // The listener receives the telecom spinner, the placeholder prompt string and a flag, and
        // fills the spinner when the response arrives.
        RestApiUtil.requestTelecoms(this, TOPUP_NATION, topupCate,
            new GetTelecomsResponseListener(this, viewHolder.spTelecom, R.string.topup_data_inputplease, true),
            new DefaultResponseErrorListener(this));
    }

    private void requestDataItem(){
        // This local shadows the field and is taken from the request info, which DataHolder filled
        // from the same intent extra. A telecom must already be stored, because its code selects
        // the item list.
        final String TOPUP_NATION = dataHolder.topUpRequestInfo.getTopUpNation();

        RestApiUtil.requestTopUpItems(
                this,
                TOPUP_NATION,
                dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
                topupCate,
                language,
                new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, TOPUP_NATION),
                new DefaultResponseErrorListener(this)
        );
    }

    private void requestTopUp(){
        // Sends the request info exactly as startTopUp filled it; the listener gets the same
        // object.
        RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo, new TopUpResponseListener(this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(this));
    }

    private void startTopUp(){
        // A spinner reports -1 (AdapterView.INVALID_POSITION) when nothing is selected.
        final int telecomPos = viewHolder.spTelecom.getSelectedItemPosition();
        final int topUpItemPos = viewHolder.spTopUpItem.getSelectedItemPosition();

        // AdapterView.getItemAtPosition returns null for a negative position or a missing adapter.
        // The telecom listener sets the item adapter to null on each change, so a stale item from
        // the previous telecom can't pass this point.
        SpinnerTextItemData itemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(topUpItemPos);

        if(-1 == telecomPos){
            new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
            return;
        }

        if(itemData==null){
            new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
            return;
        }

        String telecomCode =  dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode;
        // Item details are copied before the per-telecom checks, and the pay type is fixed to CASH
        // here; the confirm step decides later whether the payment page is needed.
        dataHolder.topUpRequestInfo.setItemCode(itemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(itemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(itemData.getPayMoney());
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // ADSL needs a landline number, which becomes the charge phone, and the checked plan type
        // is sent as the first location field.
        if("ADSL".equals(telecomCode)){
            if(viewHolder.etADSLLandlineNumber.getText().toString().isEmpty()){ //input the landline number
                new CustomAlertDialog(this, getString(R.string.topup_data_alert3), 200).show();
                return;
            }
            // A radio is always checked here because ViewHolder clicks rbUnlimited at start-up and
            // a user can't uncheck a radio group.
            RadioButton rbADSLType = findViewById(viewHolder.rgADSLType.getCheckedRadioButtonId());
            String adslType = rbADSLType.getText().toString();
            // Only the two known labels are shortened ("Unlimited" to "UL", "Volume Based" to
            // "VB"); any other label text is sent unchanged.
            switch (adslType){
                case "Unlimited":
                    adslType="UL";
                    break;

                case "Volume Based":
                    adslType="VB";
                    break;
            }
            dataHolder.topUpRequestInfo.setLocation(new LocationVo(adslType,"",""));
            dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etADSLLandlineNumber.getText().toString());

        }else if("SUBISU".equals(telecomCode)){
            // Subisu requires both a username and a mobile number, but only the username is
            // stored, as both the first location field and the charge phone.
            if(viewHolder.etSubisuUsername.getText().toString().isEmpty()){ //input the subisu username
                new CustomAlertDialog(this, getString(R.string.general_input_name), 200).show();
                return;
            }
            if(viewHolder.etSubisuMobileNumber.getText().toString().isEmpty()){ //input the mobile number
                new CustomAlertDialog(this, getString(R.string.find_alert_phone), 200).show();
                return;
            }

            String subisuUsername = viewHolder.etSubisuUsername.getText().toString();

            dataHolder.topUpRequestInfo.setLocation(new LocationVo(subisuUsername,"",""));
            dataHolder.topUpRequestInfo.setChargePhone(subisuUsername);

        }else if ("KH".equalsIgnoreCase(TOPUP_NATION)) {
            if ("".equalsIgnoreCase(String.valueOf(viewHolder.etRechargingNumber.getText())) || viewHolder.etRechargingNumber == null) { //input the mobile number
                new CustomAlertDialog(TopupKhaltiInternetActivity.this, getString(R.string.topup_data_alert3), 200).show();
                return;
            } else {
                String chargeNumber = viewHolder.etRechargingNumber.getText().toString();
                dataHolder.topUpRequestInfo.setChargePhone(chargeNumber);
            }
        }

        // Catches the empty placeholder telecom that DataHolder installs before any selection.
        if("".equals(telecomCode) || telecomCode==null){
            new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
            return;
        }

        // An item that arrived without a price is rejected before any confirmation is shown.
        if(dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")){
            new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200).show();
            return;
        }

        // Disabling OK here blocks a second start, because the OK callback only calls startTopUp
        // while the button is enabled.
        if(viewHolder!=null) {
            if (viewHolder.tvOK != null)
                viewHolder.tvOK.setEnabled(false);
        }

        String charge_number = dataHolder.topUpRequestInfo.getChargePhone();
        // The charge number (landline, Subisu username or recharging number) is formatted into the
        // confirmation text.
        String _title = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm),charge_number);
        CustomConfirmDialog confirmDialog = new CustomConfirmDialog(this, _title, (int result) -> {
            // Result 200 only re-enables OK; result 100 continues to the payment decision.
            if(result == 200){

                if(viewHolder!=null) {
                    if (viewHolder.tvOK != null)
                        viewHolder.tvOK.setEnabled(true);
                }
            }else if(result == 100){
                // A missing or non-numeric "money" preference counts as a balance of 0.
                int cash = 0;
                try {
                    cash = Integer.parseInt(pref.getString("money", "0"));
                } catch (NumberFormatException e) {}

                // Example: a price of 5000 with a cash balance of 3000 opens the payment page. A
                // price of 2000 with 3000 in cash and a stored user id sends the top-up directly.
                // An empty user id always opens the payment page.
                if(dataHolder.topUpRequestInfo.getItemPriceAsInt() > cash  || pref.getString("user_id", "").equalsIgnoreCase("")){ // go to pay page
                    AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);

                }else{ // send topup request
                    requestTopUp();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Receives "TOPUP" from ListenerHolder and loads earlier charged numbers for the DATA category
     * and the request's nation as autocomplete suggestions.
     */
    private void getChargedNumber(String phoneNumber) {
        System.out.println("requestChargedNumberByContent ");
        RestApiUtil.requestChargedNumberByContent(TopupKhaltiInternetActivity.this, phoneNumber, "DATA", dataHolder.topUpRequestInfo.getTopUpNation(), response -> {
            List<String> mobileNumbers = new ArrayList<>();
            try {
                JSONArray mobileNumbersJson = new JSONArray(response);
                // Each array element is read as an object and its "format_number" is kept. A parse
                // error stops the loop, but the numbers collected so far are still used.
                for (int i = 0 ;i < mobileNumbersJson.length(); ++i) {
                    JSONObject chargedNumberJson = new JSONObject(mobileNumbersJson.get(i).toString());
                    String chargedNumber = chargedNumberJson.get("format_number").toString();
                    mobileNumbers.add(chargedNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One adapter serves both the Subisu mobile field and the ADSL landline field, so both
            // offer the same suggestions. Errors from this request are ignored.
            ArrayAdapter adapter = new ArrayAdapter<String>(TopupKhaltiInternetActivity.this, android.R.layout.select_dialog_item, mobileNumbers);
            viewHolder.etSubisuMobileNumber.setAdapter(adapter);
            viewHolder.etADSLLandlineNumber.setAdapter(adapter);
        }, error -> {

        });
    }

    /*inner classes...*/
    private class DataHolder{
        public List<TelecomVo> telecomList;
        public String cash;
        public TopUpRequestInfo topUpRequestInfo;

        /**
         * Every text field starts as "" rather than null, so the empty-string checks in startTopUp
         * and the blacklist listener can read them before any selection.
         */
        public DataHolder(){
            PrefUtil pu = new PrefUtil(TopupKhaltiInternetActivity.this);
            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(pu.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKhaltiInternetActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(pu.getNation());
            // Reads the same intent extra as TOPUP_NATION; requestDataItem and getChargedNumber
            // take the nation from here.
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(topupCate);
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            // Placeholder telecom with empty code and name, so telecomCode can be read before the
            // user picks one.
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            topUpRequestInfo.setPayType("");
        }

    }

    private class ViewHolder{
        public ScrollView svMain;
        public LinearLayout lyChargeNumber;
        public EditText etRechargingNumber;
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
        public LinearLayout llEventDesc;
        public TextView tvEventDesc;
        public TextView tvChargePrice;
        public ViewGroup layoutADSL;
        public AutoCompleteTextView etADSLLandlineNumber;
        public RadioGroup rgADSLType;
        public RadioButton rbUnlimited;
        public RadioButton rbVolumeBased;
        public ViewGroup layoutSubisu;
        public EditText etSubisuUsername;
        public AutoCompleteTextView etSubisuMobileNumber;
        public TextView tvOK;

        /**
         * Runs after setContentView in onCreate, since every lookup depends on the inflated
         * layout.
         */
        public ViewHolder(){
            svMain = findViewById(R.id.svMain);
            lyChargeNumber = findViewById(R.id.lyChargeNumber);
            etRechargingNumber = findViewById(R.id.etRechargingNumber);
            llTotalAmount =findViewById(R.id.llTotalAmount);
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
            layoutADSL = findViewById(R.id.layoutADSL);
            etADSLLandlineNumber = findViewById(R.id.etADSLLandlineNumber);
            rgADSLType = findViewById(R.id.rgADSLType);
            rbUnlimited = findViewById(R.id.rbUnlimited);
            rbVolumeBased = findViewById(R.id.rbVolumeBased);
            layoutSubisu = findViewById(R.id.layoutSubisu);
            etSubisuUsername = findViewById(R.id.etSubisuUsername);
            etSubisuMobileNumber = findViewById(R.id.etSubisuMobileNumber);
            tvOK = findViewById(R.id.tvOK);

            // The charge number row is shown only for nation "KH", which matches the KH branch in
            // startTopUp.
            if ("KH".equalsIgnoreCase(TOPUP_NATION)) {
                lyChargeNumber.setVisibility(View.VISIBLE);
            }else {
                lyChargeNumber.setVisibility(View.GONE);
            }

            // Checks the Unlimited plan by default, so the ADSL branch always finds a checked
            // radio button.
            rbUnlimited.performClick();
        }
    }

    private class ListenerHolder{
        /**
         * Removes the placeholder entry from the loaded telecoms and opens a chooser bound to
         * spTelecom. Before the telecom list arrives the adapter is null, and the resulting
         * exception is caught and printed.
         */
        public View.OnClickListener tvTelecomClickListener = v -> {
            TelecomListAdapter adapter = (TelecomListAdapter)viewHolder.spTelecom.getAdapter();

            try {
                adapter.removeDummyTelecomVo();
                CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupKhaltiInternetActivity.this, getString(R.string.topup_data_inputplease), adapter.getTelecomsAsArray(), viewHolder.spTelecom);
                dialog.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long itemId) {
                //set data
                TelecomVo itemData = (TelecomVo) parent.getItemAtPosition(pos);
                // The chosen telecom replaces the request's telecom before the item list is
                // cleared and requested.
                dataHolder.topUpRequestInfo.setTelecomInfo(itemData);

                //reset items...
                viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
                viewHolder.tvTopUpItem.setText("");
                viewHolder.tvChargePrice.setText("");
                // Dropping the item adapter forces a new item choice for the new telecom;
                // startTopUp rejects OK until one is made.
                viewHolder.spTopUpItem.setAdapter(null);

                // The placeholder check comes first so choosing it only restores the prompt text
                // and never requests items.
                if(itemData instanceof DummyTelecomVo){
                    viewHolder.tvTelecom.setText(getString(R.string.topup_data_inputplease));
                }else if(itemData instanceof TelecomVo){
                    requestDataItem();//data item list
                }

                String telecomCode = dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode;
                // Shows only the input section that startTopUp reads for this telecom: ADSL shows
                // its section, SUBISU shows its section, and any other code hides both.
                switch (telecomCode){
                    case "ADSL":
                        viewHolder.layoutADSL.setVisibility(View.VISIBLE);
                        viewHolder.layoutSubisu.setVisibility(View.GONE);
                        break;

                    case "SUBISU":
                        viewHolder.layoutADSL.setVisibility(View.GONE);
                        viewHolder.layoutSubisu.setVisibility(View.VISIBLE);
                        break;

                    default:
                        viewHolder.layoutADSL.setVisibility(View.GONE);
                        viewHolder.layoutSubisu.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        public View.OnClickListener tvDataTopUpItemClickListener = v -> {
            SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();

            // Does nothing until an item list has been loaded for the current telecom.
            if(adapter==null){
                return;
            }

            CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupKhaltiInternetActivity.this, getString(R.string.intercharge_charge_amout), adapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
            dialog.open();
        };

        public View.OnClickListener tvOKClickListener = v -> {
            // startTopUp runs only while OK is still enabled, so a blacklist reply that arrives
            // during a pending confirmation doesn't open a second one.
            CheckBlacklistCallback callback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
            // Picks the same number startTopUp will charge. Example: for ADSL the landline text is
            // checked, for Subisu the username, and for KH the recharging number.
            String currentTelecomCode = dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode;
            String currentChargeNumber = dataHolder.topUpRequestInfo.getChargePhone();
            if ("ADSL".equals(currentTelecomCode)) {
                currentChargeNumber = viewHolder.etADSLLandlineNumber.getText().toString();
            } else if ("SUBISU".equals(currentTelecomCode)) {
                currentChargeNumber = viewHolder.etSubisuUsername.getText().toString();
            } else if ("KH".equalsIgnoreCase(TOPUP_NATION)) {
                currentChargeNumber = viewHolder.etRechargingNumber.getText().toString();
            }
            BlacklistApiUtil.checkBlacklistUser(TopupKhaltiInternetActivity.this, pref.getString("user_id", ""), currentChargeNumber,
                    new CheckBlacklistUserResponseListener(TopupKhaltiInternetActivity.this, callback), new DefaultResponseErrorListener(TopupKhaltiInternetActivity.this));
        };

        /**
         * Needs viewHolder to exist already; it is built after ViewHolder in onCreate.
         */
        public ListenerHolder(){
            viewHolder.tvTelecom.setOnClickListener(tvTelecomClickListener);
            viewHolder.spTelecom.setOnItemSelectedListener(spTelecomItemSelectedListener);
            viewHolder.tvTopUpItem.setOnClickListener(tvDataTopUpItemClickListener);
            // The money preference is read once, here, and handed to the item listener that fills
            // the amount views.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice,
                                            viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount,
                                            viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));

            viewHolder.tvOK.setOnClickListener(tvOKClickListener);
            // A threshold of 1 shows suggestions after the first typed character.
            viewHolder.etADSLLandlineNumber.setThreshold(1);
            viewHolder.etSubisuMobileNumber.setThreshold(1);
            getChargedNumber("TOPUP");
        }
    }

    /**
     * On every ACTION_DOWN on the scroll view, hides the keyboard if it appears open. The handler
     * returns true for that event even when no keyboard is shown, so the scroll view's own
     * handling of the down event is skipped; other actions pass through.
     */
    public void touchEvent() {
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (isKeyboardShown()) {
                            AppUtil.hideKeyboard(TopupKhaltiInternetActivity.this);

                        }
                        return true;
                }
                return false;
            }
        });
    }

    public boolean isKeyboardShown() {
        // Treats the keyboard as open when the root view is more than 150 dp taller than the
        // scroll view. Example: at density 3 the limit is 450 px, so a root of 2400 px over a
        // scroll view of 1600 px (800 px apart) counts as open.
        return (viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight()) > dpToPx(150);
    }

    public float dpToPx(float valueInDp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the display density, so 150 dp becomes 300 px at density 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }
}
