/*
 * Runs the water-payment top-up screen and builds one shared TopUpRequestInfo, created in
 * DataHolder with category WATER, that the listeners and startTopUp fill in step by step. On start
 * it requests the telecom list into a hidden spinner, and it refreshes the cash balance on every
 * resume. The user picks a service and then an item through CustomSpinnerDialog over hidden
 * spinners. Each service choice clears the item and requests new items, and OK runs a blacklist
 * check, a confirm dialog and then either the top-up request or the card/cash screen. The holders
 * must be built in the order DataHolder, ViewHolder, ListenerHolder.
 */
package allelin.kmall.topup.uzbek;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.topup.TopUpRequestInfo;
import allelin.kmall.topup.adapter.TelecomListAdapter;
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.topup.listener.GetTelecomsResponseListener;
import allelin.kmall.topup.listener.GetTopupItemsResponseListener;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupKupayWaterActivity extends BaseNaviMenuActivity {

    /**
     * Stored as the request's item category; getChargedNumber passes the same "WATER" literal
     * separately.
     */
    private static final String topupCate = "WATER";

    /**
     * DataHolder needs getIntent() for the nation. ListenerHolder's constructor dereferences
     * viewHolder fields, so it must be created after ViewHolder.
     */
    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;

    /**
     * Read from the inherited pref in onCreate with "kr" as default, and passed to
     * requestTopUpItems so item names come back in that language.
     */
    private String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topup_kupay_water);

        // ViewHolder uses findViewById, so it only works after setContentView above has run.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        language = pref.getString("language", "kr");

        // GetTelecomsResponseListener fills spService with the result; until then
        // tvServiceClickListener finds no adapter and does nothing.
        String topUpNation = dataHolder.topUpRequestInfo.getTopUpNation();
        String itemCategory = dataHolder.topUpRequestInfo.getItemCategory();

        //초기 Telecom List 가져오기
        RestApiUtil.requestTelecoms(this, topUpNation, itemCategory, new GetTelecomsResponseListener(this, viewHolder.spService, R.string.topup_data_inputplease, false)
                , new DefaultResponseErrorListener(this)
        );

        //카테고리 별로 분류
        switch (dataHolder.topUpRequestInfo.getItemCategory()) {
            case "TV":
                // 파이어베이스 추가
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_TV");
                break;
            case "SHOPPING":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_쇼핑");
                break;
            case "ENTERTAINMENT":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_엔터테인먼트");
                break;
            case "REALESTATE":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_부동산");
                break;
            default:
                GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_기타");
                break;
        }

        // Needs viewHolder.svMain, so it runs after the holders exist.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes tvCash on each resume, including the return from the card/cash screen. tvOK is
        // re-enabled here because startTopUp disables it before showing the confirm dialog.
        RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, viewHolder.tvCash), new DefaultResponseErrorListener(this));
        if (viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 25 with RESULT_OK closes this screen too; other results leave it open.
        if (requestCode == 25 && resultCode == RESULT_OK) {

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The menu drawer opens from the END side, so back first closes it and only then leaves
        // the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else
            super.onBackPressed();
    }

    /**
     * Checks run in a fixed order: a missing service shows alert1, a missing item shows alert4 and
     * an empty subscriber number shows alert3, each returning without a request. When all pass,
     * the request is filled and tvOK is disabled while the confirm dialog is open. Return code 200
     * (cancel) re-enables it. Return code 100 sends an empty Kmall id to the card/cash screen,
     * tops up directly when price ≤ cash, and otherwise also opens card/cash. For example, a price
     * of 15000 with cash 20000 calls requestTopUp, but with cash 10000 it opens card/cash.
     */
    private void startTopUp() {

        String serviceName = viewHolder.tvSelectedService.getText().toString();

        int selectedItemPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
        SpinnerTextItemData selectItemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(selectedItemPosition);

        // The label still holds the placeholder text until spServiceClickListener writes a telecom
        // name into it.
        if(serviceName.equals(getString(R.string.topup_data_inputplease))) {
            new CustomAlertDialog(TopupKupayWaterActivity.this, getString(R.string.topup_data_alert1), 200).show();
            return;
        } else if(!(-1 != selectedItemPosition && selectItemData != null)) {
            new CustomAlertDialog(TopupKupayWaterActivity.this, getString(R.string.topup_data_alert4), 200).show();
            return;
        }

        // The first amount of the displayed item text, digits only, e.g. "15 000 So'm" becomes
        // "15000". Text with no digits gives "".
        String price = UzTopUpItemSelectedListener.firstAmount(viewHolder.tvTopUpItem.getText());

        // These fields are written before the empty-number check, so they stay set on the shared
        // request even when alert3 is shown.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etSubsNumber.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(selectItemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(selectItemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(price);
        // Pay type is always CASH here, whether the request goes straight to requestTopUp or
        // through the card/cash screen.
        dataHolder.topUpRequestInfo.setPayType("CASH");

        if(viewHolder.etSubsNumber.getText().toString().equalsIgnoreCase(""))
            new CustomAlertDialog(TopupKupayWaterActivity.this, getString(R.string.topup_data_alert3), 200).show();
        else {
            String chargeAmount = dataHolder.topUpRequestInfo.getChargePhone();
            // Despite the name, chargeAmount holds the subscriber number, which is what the
            // confirm message shows.
            String number = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargeAmount);

            // Blocks a second OK while the dialog is open; the callback in tvOKClickListener also
            // checks isEnabled().
            if(viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(false);

            new CustomConfirmDialog(TopupKupayWaterActivity.this, number, returnCode -> {
                if(returnCode == 200) {
                    if(viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);
                    return;
                } else if (returnCode == 100) {
                    // The local PrefUtil shadows the inherited pref, and the id and cash are read
                    // when the user confirms, not when the screen opened. getItemPriceAsInt is
                    // compared with the stored cash, so an item priced exactly at the balance goes
                    // straight to requestTopUp.
                    PrefUtil pref = new PrefUtil(this);
                    if (pref.getKmallId().equalsIgnoreCase(""))
                        AppUtil.openCardCash2Activity(TopupKupayWaterActivity.this, dataHolder.topUpRequestInfo);
                    else if (dataHolder.topUpRequestInfo.getItemPriceAsInt() <= pref.getCash())
                        RestApiUtil.requestTopUp(TopupKupayWaterActivity.this, dataHolder.topUpRequestInfo, new TopUpResponseListener(TopupKupayWaterActivity.this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(TopupKupayWaterActivity.this));
                    else
                        AppUtil.openCardCash2Activity(TopupKupayWaterActivity.this, dataHolder.topUpRequestInfo);
                }
            }).show();
        }
    }

    /**
     * Fetches earlier charged numbers for cate, WATER and the top-up nation, and offers them as
     * suggestions in etSubsNumber. Each array element must hold "format_number". A parse failure
     * keeps the numbers read before it, and the adapter is still set. The error callback is empty,
     * so a failed request leaves the earlier suggestions in place.
     */
    private void getChargedNumber(String cate) {
        System.out.println("requestChargedNumberByContent Water");
        RestApiUtil.requestChargedNumberByContent(this, cate, "WATER", dataHolder.topUpRequestInfo.getTopUpNation(),
                response -> {
                List<String> chargedNumberList = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into a string and parsed again as its own
                        // JSONObject.
                        JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                        String chargedNumber = jsonObject2.get("format_number").toString();
                        chargedNumberList.add(chargedNumber);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is set even when the list is empty, which replaces any earlier
                // suggestions.
                ArrayAdapter adapter;
                adapter = new ArrayAdapter<>(this,android.R.layout.select_dialog_item,chargedNumberList);
                viewHolder.etSubsNumber.setAdapter(adapter);

            },
                (error) -> {

        });
    }

    /**
     * Builds the request's starting state: empty strings and an empty TelecomVo stand in for every
     * value the user still has to choose. Kmall id, phone and nation come from preferences and the
     * device.
     */
    private class DataHolder {

        public TopUpRequestInfo topUpRequestInfo;
        public String cash;

        public DataHolder() {
            PrefUtil pref = new PrefUtil(TopupKupayWaterActivity.this);

            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(pref.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKupayWaterActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(pref.getNation());
            // getStringExtra returns null when the launching intent has no "topup_nation" extra,
            // and that null then goes to the telecom and item requests.
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(topupCate);
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            topUpRequestInfo.setPayType("");
        }
    }

    /**
     * The constructor attaches click listeners and clears the spinners' item listeners. The real
     * item listeners are attached only when the user opens a dialog, so a selection the spinner
     * reports while its adapter is first filled does not run the handlers.
     */
    private class ListenerHolder {

        /**
         * Returns early while the telecom request has not yet set an adapter on spService.
         */
        public View.OnClickListener tvServiceClickListener = view -> {

            TelecomListAdapter telecomListAdapter = (TelecomListAdapter) viewHolder.spService.getAdapter();
            if(telecomListAdapter == null) return;

            CustomSpinnerDialog customSpinnerDialog = new CustomSpinnerDialog(TopupKupayWaterActivity.this, getString(R.string.topup_data_inputplease),
                    telecomListAdapter.getTelecomsAsArray(), viewHolder.spService);
            customSpinnerDialog.open();

            // Attached after the dialog is opened, so from then on a choice made in the dialog
            // reaches spServiceClickListener.
            viewHolder.spService.setOnItemSelectedListener(this.spServiceClickListener);
        };

        /**
         * Stores the chosen telecom and shows its name, then resets every item-dependent view
         * before asking for that telecom's items. It also hides layoutLocation2 for telecom code
         * MZHKO and shows it for any other telecom.
         */
        public AdapterView.OnItemSelectedListener spServiceClickListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                TelecomVo telecomVo = (TelecomVo) adapterView.getItemAtPosition(position);
                dataHolder.topUpRequestInfo.setTelecomInfo(telecomVo);
                viewHolder.tvSelectedService.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);

                //금액리스트 초기화
                viewHolder.tvTopUpItem.setText(getString(R.string.topup_data_inputplease));
                // With no adapter, startTopUp rejects OK with alert4 until new items arrive and
                // one is chosen. Removing the listener stops a stale UzTopUpItemSelectedListener
                // from writing old prices.
                viewHolder.spTopUpItem.setAdapter(null);
                viewHolder.spTopUpItem.setOnItemSelectedListener(null);

                //충전금액 초기화
                viewHolder.tvChargePrice.setText("So'm");

                String topUpNation = dataHolder.topUpRequestInfo.getTopUpNation();
                RestApiUtil.requestTopUpItems(TopupKupayWaterActivity.this, topUpNation, dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, dataHolder.topUpRequestInfo.getItemCategory(), language, new GetTopupItemsResponseListener(TopupKupayWaterActivity.this, viewHolder.spTopUpItem, topUpNation), new DefaultResponseErrorListener(TopupKupayWaterActivity.this));

                if(telecomVo.telecomCode.equals("MZHKO")) {
                    viewHolder.layoutLocation2.setVisibility(View.GONE);
                } else {
                    viewHolder.layoutLocation2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        };

        /**
         * Opens the item dialog only once items have loaded. The attached
         * UzTopUpItemSelectedListener updates tvTopUpItem, and startTopUp reads the price from
         * that text. The amount views are updated against the "money" preference, which defaults
         * to "0".
         */
        public View.OnClickListener tvTopUpItemClickListener = view -> {

            SpinnerTextItemAdapter spinnerTextItemAdapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
            if(spinnerTextItemAdapter == null) return;

            CustomSpinnerDialog customSpinnerDialog = new CustomSpinnerDialog(TopupKupayWaterActivity.this, getString(R.string.topup_data_inputplease),
                    spinnerTextItemAdapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
            customSpinnerDialog.open();

            viewHolder.spTopUpItem.setOnItemSelectedListener(new UzTopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice,
                    viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));
        };

        /**
         * The blacklist check runs first, and startTopUp runs only through its callback. The
         * isEnabled() test keeps a second tap from opening another confirm dialog while one is
         * pending.
         */
        public View.OnClickListener tvOKClickListener = view -> {

            CheckBlacklistCallback callback = () -> {
                if (viewHolder.tvOK.isEnabled()) startTopUp();
            };

            // Checked against the number currently typed in the subscriber number field.
            BlacklistApiUtil.checkBlacklistUser(TopupKupayWaterActivity.this, pref.getString("user_id",""), viewHolder.etSubsNumber.getText().toString()
                    , new CheckBlacklistUserResponseListener(TopupKupayWaterActivity.this, callback)
                    , new DefaultResponseErrorListener(TopupKupayWaterActivity.this)
            );
        };

        /**
         * Runs inside onCreate after ViewHolder exists. It also starts the suggestion request
         * right away, and a threshold of 1 shows suggestions after one typed character.
         */
        public ListenerHolder() {

            viewHolder.tvSelectedService.setOnClickListener(tvServiceClickListener);
            viewHolder.spService.setOnItemSelectedListener(null);

            viewHolder.tvTopUpItem.setOnClickListener(tvTopUpItemClickListener);
            viewHolder.spTopUpItem.setOnItemSelectedListener(null);

            viewHolder.tvOK.setOnClickListener(tvOKClickListener);

            viewHolder.etSubsNumber.setThreshold(1);
            // "TOPUP" is passed as the cate argument alongside the fixed "WATER".
            getChargedNumber("TOPUP");
        }

    }

    /**
     * Holds every view this screen uses. Many spinners stay hidden behind the text views that open
     * the dialogs.
     */
    private class ViewHolder {

        public ScrollView svMain;
        public RelativeLayout llTotalAmount;               //상단 결제금액 뷰
        public LinearLayout llCalcAmount;
        public LinearLayout llPaymentAmount;               //가입자 번호 , 텔레콤 , 서비스 선택 부분(기본 뷰)
        public TextView tvChargeAmount;                    //충전금액
        public TextView tvUseCashAmount;                   //캐시사용금액
        public TextView tvPayAmount;                       //최종결제금액
        public TextView tvCash;                            // 소유금액
        public AutoCompleteTextView etSubsNumber;          //가입자 번호 입력
        public TextView tvSelectedService;                 //서비스 선택 텍스트뷰
        public Spinner spService;                          //서비스 선택
        public ViewGroup layoutLocation2;
        public TextView tvSelectLocation2;
        public Spinner spLocation2;
        public TextView tvTopUpItem;                       //충전금액 선택 텍스트뷰
        public Spinner spTopUpItem;                        //충전금액 선택
        public LinearLayout llEventDesc;                   //이벤트 설명문
        public TextView tvEventDesc;                       //이벤트 설명문 텍스트뷰
        public TextView tvChargePrice;                     //충전할 금액
        public TextView tvOK;                              //확인 버튼

        public ViewHolder() {
            svMain = findViewById(R.id.svMain);
            llTotalAmount = findViewById(R.id.llTotalAmount);
            llCalcAmount = findViewById(R.id.llCalcAmount);
            llPaymentAmount = findViewById(R.id.llPaymentAmount);
            tvChargeAmount = findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
            tvPayAmount = findViewById(R.id.tvPayAmount);
            tvCash = findViewById(R.id.tvCash);
            etSubsNumber = findViewById(R.id.etSubsNumber);
            tvSelectedService = findViewById(R.id.tvSelectedService);
            spService = findViewById(R.id.spService);
            layoutLocation2 = findViewById(R.id.layoutLocation2);
            tvSelectLocation2 = findViewById(R.id.tvSelectLocation2);
            spLocation2 = findViewById(R.id.spLocation2);
            tvTopUpItem = findViewById(R.id.tvTopUpItem);
            spTopUpItem = findViewById(R.id.spTopUpItem);
            llEventDesc = findViewById(R.id.llEventDesc);
            tvEventDesc = findViewById(R.id.tvEventDesc);
            tvChargePrice = findViewById(R.id.tvChargePrice);
            tvOK = findViewById(R.id.tvOK);

            // Hidden at start, then shown by spServiceClickListener once a telecom other than
            // MZHKO is chosen.
            layoutLocation2.setVisibility(View.GONE);
        }

    }

    /**
     * A touch-down on the scroll view hides the soft keyboard when it appears open. Returning true
     * consumes only the down event, so the scroll view's own handler does not get it; other
     * actions return false and pass through.
     */
    public void touchEvent() {

        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (isKeyboardShown()) AppUtil.hideKeyboard(TopupKupayWaterActivity.this);
                        return true;
                }

                return false;
            }
        });

    }

    /**
     * Guesses that the keyboard is open when the root view is more than 150dp taller than the
     * scroll view. For example, at density 2.0 the limit is 300px, and a root of 1920px over a
     * scroll view of 1500px gives 420 > 300, so the result is true.
     */
    public boolean isKeyboardShown() {
        int diffHeight = viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight();
        float dpHeightOverHundread = dpToPx(150);

        return (diffHeight > dpHeightOverHundread);
    }

    /**
     * applyDimension multiplies dp by the display density, so 150dp at density 3.0 gives 450px.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
