/*
 * Runs one top-up screen for the category and destination nation passed in the launching intent.
 * The user picks a provider, then an item, enters a subscriber number, and confirms. A
 * TopUpRequestInfo held in DataHolder is the shared state: the provider listener fills its
 * telecom, and startTopUp copies the number, item code, name and price into it just before
 * sending. Data flows from server lists into two spinners, then from the spinners into the
 * request. From there it passes through a blacklist check, a confirm dialog and a balance test,
 * ending in either a direct top-up request or the card-charge screen. The OK view stays disabled
 * while a confirmation is pending and is enabled again on cancel or on resume.
 */
package allelin.kmall.topup.uzbek;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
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

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
import allelin.kmall.topup.listener.GetUzKupayTelecomsResponseListener;
import allelin.kmall.topup.listener.TopUpResponseListener;
import allelin.kmall.topup.listener.UzTopUpItemSelectedListener;
import allelin.kmall.util.AppUtil;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.AllelinUtil;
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

public class TopupKupaySNActivity extends BaseNaviMenuActivity {

    private ViewHolder viewHolder;
    private DataHolder dataHolder;
    private ListenerHolder listenerHolder;

    /**
     * Language code from preferences, "kr" when unset; it is passed with the item list request in
     * spServiceClickListener.
     */
    private String language = "";
    /**
     * Static, so one value is shared by every instance of this activity; onCreate overwrites it
     * from the current intent. It picks the title, input type and analytics label in settingUI and
     * the confirm text in startTopUp.
     */
    private static String topupCate = "";
    private static String topupNation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_kupay_sn);

        // Order matters: setContentView must run first because ViewHolder looks up views in its
        // field initializers. ListenerHolder comes last because its constructor wires listeners
        // onto viewHolder and reads dataHolder for the charged-number request.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        // Both statics are filled from the request built from the intent extras, before settingUI
        // reads topupCate.
        topupCate = dataHolder.topUpRequestInfo.getItemCategory();
        topupNation = dataHolder.topUpRequestInfo.getTopUpNation();
        language = pref.getString("language", "kr");

        settingUI();

        // Fills spService with the providers for this nation and category; until this answers, the
        // provider spinner has no adapter and a click on the provider text does nothing.
        RestApiUtil.requestTelecoms(this, dataHolder.topUpRequestInfo.getTopUpNation(), dataHolder.topUpRequestInfo.getItemCategory(), new GetUzKupayTelecomsResponseListener(this, viewHolder.spService, R.string.topup_data_inputplease, false), new DefaultResponseErrorListener(this));
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance in tvCash each time the screen comes back to the front, for
        // example after the card-charge screen.
        RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, viewHolder.tvCash), new DefaultResponseErrorListener(this));

        // startTopUp disables tvOK while a confirmation is pending and only cancel enables it
        // inside this screen, so returning here is what re-arms the button after a confirmed
        // top-up or card charge.
        if(viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 25 closes this screen as well; any other result
        // leaves it open.
        if(requestCode == 25 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With the end drawer open, back only closes the drawer; otherwise normal back handling
        // runs.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Every field is looked up when the holder is constructed, so it must be created after
     * setContentView.
     */
    private class ViewHolder {
        public ScrollView svMain = findViewById(R.id.svMain); //touchEvent
        public RelativeLayout llTotalAmount = findViewById(R.id.llTotalAmount);
        public LinearLayout llCalcAmount = findViewById(R.id.llCalcAmount);
        public LinearLayout llPaymentAmount = findViewById(R.id.llPaymentAmount);

        public TextView tvChargeAmount = findViewById(R.id.tvChargeAmount);
        public TextView tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
        public TextView tvPayAmount = findViewById(R.id.tvPayAmount);

        public TextView tvTitleSub = findViewById(R.id.tvTitleSub);
        public TextView tvTopUpTitle = findViewById(R.id.tvTopUpTitle);
        public TextView tvCash = findViewById(R.id.tvCash);

        public LinearLayout lyService = findViewById(R.id.lyService);
        public TextView tvChargeNumber = findViewById(R.id.tvChargeNumber);
        public LinearLayout lyChargeNumber = findViewById(R.id.lyChargeNumber);


        public AutoCompleteTextView etSubsNumber = findViewById(R.id.etSubsNumber);
        public TextView tvSelectServiceText = findViewById(R.id.tvSelectServiceText);
        public TextView tvSelectedService = findViewById(R.id.tvSelectedService);
        public Spinner spService = findViewById(R.id.spService);

        public TextView tvTopUpItem = findViewById(R.id.tvTopUpItem);
        public Spinner spTopUpItem = findViewById(R.id.spTopUpItem);

        public LinearLayout llEventDesc = findViewById(R.id.llEventDesc);
        public TextView tvEventDesc = findViewById(R.id.tvEventDesc);
        public TextView tvChargePrice = findViewById(R.id.tvChargePrice);

        public TextView tvOK = findViewById(R.id.tvOK);
    }

    /**
     * Built once per activity. Nation and category come from the "topup_nation" and
     * "topup_category" extras, and the item fields start as empty strings until startTopUp fills
     * them.
     */
    private class DataHolder {
        public TopUpRequestInfo topUpRequestInfo;
        public String cash;

        public DataHolder() {
            PrefUtil prefUtil = new PrefUtil(TopupKupaySNActivity.this);
            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKupaySNActivity.this));
            topUpRequestInfo.setChargePhone("");

            topUpRequestInfo.setNation(prefUtil.getNation());
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(getIntent().getStringExtra("topup_category"));

            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            // Placeholder provider, replaced by the TelecomVo chosen in spServiceClickListener.
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            topUpRequestInfo.setPayType("");

        }
    }

    private class ListenerHolder {
        public View.OnClickListener tvServiceClickListener = v -> {
            // The adapter exists only once the provider list request has answered; before that the
            // click is ignored.
            TelecomListAdapter telecomListAdapter = (TelecomListAdapter) viewHolder.spService.getAdapter();
            if(null == telecomListAdapter) return;

            new CustomSpinnerDialog(TopupKupaySNActivity.this, getString(R.string.topup_data_inputplease),
                    telecomListAdapter.getTelecomsAsArray(), viewHolder.spService).open();
            // The selection listener is attached only here, after the constructor cleared it, so
            // provider items load only once the user has opened this chooser.
            viewHolder.spService.setOnItemSelectedListener(this.spServiceClickListener);
        }; //end tvServiceClickListener

        public AdapterView.OnItemSelectedListener spServiceClickListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected row becomes the request's provider, and its code drives the item
                // request below.
                TelecomVo telecomVo = (TelecomVo) parent.getItemAtPosition(position);
                dataHolder.topUpRequestInfo.setTelecomInfo(telecomVo);

                viewHolder.tvSelectedService.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
                // A fresh item listener is attached with the "money" preference as it is now, so
                // it uses the current balance rather than one captured at startup.
                viewHolder.spTopUpItem.setOnItemSelectedListener(new UzTopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice,
                                    viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));

                // Local name, separate from the static field of the same name; it holds the nation
                // from the request.
                String topupNation = TopupKupaySNActivity.this.dataHolder.topUpRequestInfo.getTopUpNation();

                RestApiUtil.requestTopUpItems(TopupKupaySNActivity.this, topupNation, dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, dataHolder.topUpRequestInfo.getItemCategory(), language,
                        new GetTopupItemsResponseListener(TopupKupaySNActivity.this, viewHolder.spTopUpItem, topupNation), new DefaultResponseErrorListener(TopupKupaySNActivity.this));
                // The total block is hidden again so no amount from the previous provider's item
                // stays shown while the new list loads.
                viewHolder.llTotalAmount.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                viewHolder.llTotalAmount.setVisibility(View.GONE);
            }
        };

        public View.OnClickListener tvTopUpItemClickListener = v -> {
            // Null until the item list for a provider has answered, in which case the click is
            // ignored.
            SpinnerTextItemAdapter spinnerTextItemAdapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
            if(null == spinnerTextItemAdapter) return;

            new CustomSpinnerDialog(TopupKupaySNActivity.this, getString(R.string.topup_data_inputplease),
                    spinnerTextItemAdapter.getItemNamesAsArray(), viewHolder.spTopUpItem).open();

            // Replaces any earlier item listener with one built from the current "money"
            // preference.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new UzTopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice,
                                    viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));
        };

        public View.OnClickListener tvOKClickListener = v -> {
            // The enabled check stops a late blacklist answer from starting a second flow while a
            // confirmation from an earlier press is open, since startTopUp disables tvOK before
            // showing it.
            CheckBlacklistCallback checkBlacklistCallback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };

            // The number is read from the field at the time of the press, the same text that
            // startTopUp copies into the request.
            BlacklistApiUtil.checkBlacklistUser(TopupKupaySNActivity.this, pref.getString("user_id", ""), viewHolder.etSubsNumber.getText().toString(),
                    new CheckBlacklistUserResponseListener(TopupKupaySNActivity.this, checkBlacklistCallback), new DefaultResponseErrorListener(TopupKupaySNActivity.this));
        };

        public ListenerHolder() {
            // Both spinners start with no selection listener; they are driven only through the
            // CustomSpinnerDialog opened from these text views.
            viewHolder.tvSelectedService.setOnClickListener(tvServiceClickListener);
            viewHolder.spService.setOnItemSelectedListener(null);
            viewHolder.tvTopUpItem.setOnClickListener(tvTopUpItemClickListener);
            viewHolder.spTopUpItem.setOnItemSelectedListener(null);
            viewHolder.tvOK.setOnClickListener(tvOKClickListener);

            // Suggestions appear after one typed character.
            viewHolder.etSubsNumber.setThreshold(1);

            // Loads previously charged numbers for autocomplete under the "TOPUP" category.
            getChargedNumber("TOPUP");
        }
    }

    private void startTopUp() {

        // Checks run in a fixed order: provider chosen, item chosen, price shown, then number
        // entered. Each failure shows its own alert and stops.
        String serviceName = viewHolder.tvSelectedService.getText().toString();
        int topUpItemPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
        SpinnerTextItemData itemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(topUpItemPosition);
        // The provider text still holds the prompt string when no provider has been picked.
        if(serviceName.equals(getString(R.string.topup_data_inputplease))) {
            new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200).show();
            return;
        }

        // Position -1 means the spinner has no selection, as while its list is empty.
        if(-1 == topUpItemPosition || null == itemData) {
            new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200).show();
            return;
        }
        // A price label reading exactly "So'm" gets the same alert as no item chosen.
        if(viewHolder.tvChargePrice.getText().toString().equals("So'm")){
            new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200).show();
            return;
        }

        // The first amount of the item text, digits only, for example "10,000 So'm" becomes
        // "10000". An item text with no digits yields "".
        String itemPrice = UzTopUpItemSelectedListener.firstAmount(viewHolder.tvTopUpItem.getText());
        // These fields are written before the empty-number check, so an empty number still leaves
        // the request holding the item and an empty charge phone.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etSubsNumber.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(itemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(itemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(itemPrice);
        dataHolder.topUpRequestInfo.setPayType("CASH");

        if(viewHolder.etSubsNumber.getText().toString().equalsIgnoreCase("")) {
            new CustomAlertDialog(this, getString(R.string.topup_data_alert3), 200).show();
            return;
        } else {
            if(viewHolder != null && viewHolder.tvOK != null) {
                // Disabled before the dialog opens so another press cannot stack a second
                // confirmation; cancel, or onResume after leaving, enables it again.
                viewHolder.tvOK.setEnabled(false);
            }

            String chargePhone = dataHolder.topUpRequestInfo.getChargePhone();
            // For ESERVICE the fixed voucher text is shown; for any other category the entered
            // number is formatted into the charge-confirm string, with Locale.KOREA fixing how the
            // argument is rendered.
            String confirmMsg = "ESERVICE".equalsIgnoreCase(topupCate) ? getString(R.string.topup_voucher_confirm) : String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargePhone);

            new CustomConfirmDialog(this, confirmMsg, result -> {
                if(result == 200) { //취소
                    if(viewHolder != null && viewHolder.tvOK != null) {
                        viewHolder.tvOK.setEnabled(true);
                    }
                } else if(result == 100) {
                    PrefUtil prefUtil = new PrefUtil(TopupKupaySNActivity.this);
                    // An empty kmall id goes straight to the card-charge screen with no balance
                    // check.
                    if(prefUtil.getKmallId().equalsIgnoreCase("")) {
                        AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                    } else {
                        // Example: an item price of 10000 with stored cash of 12000 sends the
                        // top-up request; with 8000 it opens the card-charge screen with the same
                        // request.
                        if(dataHolder.topUpRequestInfo.getItemPriceAsInt() <= prefUtil.getCash()) {
                            RestApiUtil.requestTopUp(TopupKupaySNActivity.this, dataHolder.topUpRequestInfo,
                                    new TopUpResponseListener(TopupKupaySNActivity.this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(TopupKupaySNActivity.this));
                        } else { //잔액 부족하면 카드충전으로
                            AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                        }
                    }
                }
            }).show();
        }
    }

    private void getChargedNumber(String category) { //충전 번호 자동완성
        System.out.println("requestChargedNumberByContent SN ");
        RestApiUtil.requestChargedNumberByContent(this, category, topupCate, dataHolder.topUpRequestInfo.getTopUpNation(), chargeNumberSuccessListener, errorListener);
    }

    private Response.Listener<String> chargeNumberSuccessListener = response -> { //충전 번호 자동완성
        // Each element must be an object with "format_number". A bad element ends the loop, but
        // numbers read before it are still offered, and an unparseable response gives an empty
        // list.
        List<String> num = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(response);
            for(int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject(array.get(i).toString());
                String format_number = object.get("format_number").toString();
                num.add(format_number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even when the list is empty, replacing any earlier suggestions.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, num);
        viewHolder.etSubsNumber.setAdapter(adapter);
    };

    /**
     * Failures of the charged-number request are dropped; the field then works without
     * suggestions.
     */
    private Response.ErrorListener errorListener = error -> {

    };

    public void touchEvent() {
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if(isKeyboardShown()) {
                            AppUtil.hideKeyboard(TopupKupaySNActivity.this);
                        }
                        // Returning true consumes the down event, so the scroll view's own touch
                        // handling does not receive it; other actions return false and pass on.
                        return true;
                    default:
                }
                return false;
            }
        });
    }

    public boolean isKeyboardShown() { // Keyboard 유무
        // Example: at density 2, 150dp is 300px. A 1920px root and a 1400px scroll view differ by
        // 520px, so the keyboard counts as shown. Any views outside the scroll view add to that
        // difference as well.
        return viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight() > dpToPx(150);
    }

    public float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales by display density, so 150dp at density 3 gives 450px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    public void settingUI() {

        // Categories not listed keep the layout's default title, label and input type.
        switch(topupCate) {
            case "TV":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_tv));
                // Switches the number field to plain text input.
                viewHolder.etSubsNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "WATER":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_water));
                break;
            case "REALESTATE":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_realestate));
                break;
            case "LANDLINE":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_landline));
                // For landlines the provider chooser is labelled as a location choice.
                viewHolder.tvSelectServiceText.setText(getString(R.string.topup_select_location));
                break;
            case "ESERVICE":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_e_service));
                viewHolder.tvChargeNumber.setText(getString(R.string.insert_e_service_number));
                viewHolder.etSubsNumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case "ENTERTAINMENT":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_entertainment));
                viewHolder.etSubsNumber.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // This call replaces any filters the field had before with this single filter.
                viewHolder.etSubsNumber.setFilters(new InputFilter[]{new AllelinFilter.AlphabetNumericInputFilter()});
                break;
            case "SHOPPING":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_shopping));
                break;
            case "INTERCALL":
                viewHolder.tvTopUpTitle.setText(getString(R.string.topup_main_item_intercall));
                break;
        }
        settingAnalytics();
    }

    public void settingAnalytics() {
        // The keys differ from settingUI: "HOMEPHONE" has its own label, while "LANDLINE",
        // "ESERVICE" and "INTERCALL" fall through to the default label.
        switch(topupCate) {
            case "TV":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_TV");
                break;
            case "WATER":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_수도");
                break;
            case "REALESTATE":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_부동산");
                break;
            case "ENTERTAINMENT":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_엔터테인먼트");
                break;
            case "SHOPPING":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_쇼핑");
                break;
            case "HOMEPHONE":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_집전화");
                break;
            default:
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_기타");
        }
    }
}
