/*
 * Runs a landline top-up screen. It reads the target nation and category from the launching intent
 * and builds one TopUpRequestInfo. It then fetches telecoms, top-up items and previously charged
 * numbers through RestApiUtil, and submits a top-up after a blacklist check and a confirm dialog.
 * Three inner holders share the activity's state: DataHolder owns the request, ViewHolder looks up
 * views, and ListenerHolder wires listeners. They must be built in that order after
 * setContentView. For LK the user picks a service, and that choice triggers the item request.
 * Other nations get a fixed PSTN telecom, and their items are requested at once.
 */
package allelin.kmall.topup.nepal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class TopupKhaltiLandlineActivity  extends BaseNaviMenuActivity {
    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;

    /**
     * Both fields are static, so a value set by one launch stays for later instances in the same
     * process. onCreate overwrites topupCate only when the intent carries a non-empty category.
     */
    private static String selectedNation = "";
    private static String topupCate = "LANDLINE";


    /**
     * Filled from preferences in onCreate, with "kr" as the default, and sent with every item
     * request.
     */
    private String language = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the holders are built, because ViewHolder's field initializers call
        // findViewById at construction.
        setContentView(R.layout.activity_topup_khalti_landline);

        //충전 대상 국가
        selectedNation = getIntent().getStringExtra("topup_nation");

        //통신사 유선 무선 구분용
        if (getIntent().getStringExtra("topup_category") != null && !"".equalsIgnoreCase(getIntent().getStringExtra("topup_category")) ) {
            topupCate = getIntent().getStringExtra("topup_category");
        }

        language = pref.getString("language", "kr");
        Log.d(getLocalClassName(),"topopCate : " + topupCate);

        // Order matters: DataHolder reads selectedNation and topupCate, and ListenerHolder
        // dereferences viewHolder and, through getChargedNumber, dataHolder.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();


        //LK만 서비스 선택 영역을 보여준다.
        if ("LK".equalsIgnoreCase(selectedNation)) {
            viewHolder.tvTopUpTitle.setText(getResources().getString(R.string.topup_main_home_phone));
            viewHolder.tvItem.setText(getResources().getString(R.string.topup_select_service));
            viewHolder.tvItem.setVisibility(View.VISIBLE);
            viewHolder.lyService.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvItem.setVisibility(View.GONE);
            viewHolder.lyService.setVisibility(View.GONE);
            // Uses the PSTN telecom code that DataHolder set for non-LK nations.
            requestDataItem();
        }


        // For LK the service spinner is filled from this response. For other nations the telecom
        // is already fixed to PSTN in DataHolder, and its items are requested above.
        requestDataTelecomList();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_유선전화");


        touchEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 현재 캐쉬잔액 조회
        RestApiUtil.requestCheckMoney(this,
                new CheckMoneyResponseListener(this, viewHolder.tvCash),
                new DefaultResponseErrorListener(this));


        // Re-enables the button that startTopUp disables before its confirm dialog, for example
        // when returning from the payment screen.
        if (viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child activity started with request code 25 that returns RESULT_OK closes this screen
        // as well.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            finish();

        }
    }




    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer on the END side is closed first, and only a second back press leaves the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the request that is sent at the end. Blank fields set here are filled from the views
     * in startTopUp, so selectedNation and topupCate must already be set when this is constructed.
     */
    private class DataHolder {
        public TopUpRequestInfo topUpRequestInfo;
        public String cash;

        public DataHolder() {
            PrefUtil pref = new PrefUtil(TopupKhaltiLandlineActivity.this);

            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(pref.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKhaltiLandlineActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(pref.getNation());
            topUpRequestInfo.setTopUpNation(selectedNation);
            topUpRequestInfo.setItemCategory(topupCate);
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            //LK라면 공백, 아니면 PSTN으로.
            if ("LK".equalsIgnoreCase(selectedNation)) {
                // Empty telecom codes stay until the user picks a service, and requestDataItem is
                // not called for LK before that.
                topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));
            }else {
                topUpRequestInfo.setTelecomInfo(new TelecomVo("PSTN", "PSTN"));
            }

            topUpRequestInfo.setPayType("");
        }
    }

    /**
     * Every field is looked up once at construction, so an id missing from the layout leaves that
     * field null for the activity's lifetime.
     */
    private class ViewHolder {
        public ScrollView svMain = (ScrollView) findViewById(R.id.svMain);
        public RelativeLayout llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
        public LinearLayout llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
        public LinearLayout llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
        public TextView tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
        public TextView tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
        public TextView tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        public TextView tvTopUpTitle = (TextView) findViewById(R.id.tvTopUpTitle);
        public TextView tvItem = (TextView) findViewById(R.id.tvItem);
        public TextView tvService = (TextView) findViewById(R.id.tvService);
        public LinearLayout lyService = (LinearLayout) findViewById(R.id.lyService);
        public Spinner spService = (Spinner) findViewById(R.id.spService);
        public TextView tvCash = (TextView) findViewById(R.id.tvCash);
        public AutoCompleteTextView etSubsNumber = (AutoCompleteTextView) findViewById(R.id.etSubsNumber);
        public TextView tvTopUpItem = (TextView) findViewById(R.id.tvTopUpItem);
        public Spinner spTopUpItem = (Spinner) findViewById(R.id.spTopUpItem);
        public LinearLayout llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
        public TextView tvEventDesc = (TextView) findViewById(R.id.tvEventDesc);
        public TextView tvChargePrice = (TextView) findViewById(R.id.tvChargePrice);
        public TextView tvOK = (TextView) findViewById(R.id.tvOK);
    }

    private class ListenerHolder {
        public View.OnClickListener tvTopUpItemClickListener = v -> {
            SpinnerTextItemAdapter topupItemAdapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
            // There is no adapter before the item response arrives, or after a service change
            // cleared it, and then the tap does nothing.
            if (topupItemAdapter == null) return;
            CustomSpinnerDialog dlg = new CustomSpinnerDialog(TopupKhaltiLandlineActivity.this, getString(R.string.intercharge_charge_amout), topupItemAdapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
            dlg.open();
        };



        //전체 리스트 - LK에만
        public View.OnClickListener tvServiceClickListener = v -> {
            TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spService.getAdapter();
            String dialogTitle = getString(R.string.topup_select_service);

            try {
                // The placeholder entry is removed so the dialog lists only real telecoms. A null
                // adapter, before the telecom list arrives, throws here; the exception is caught
                // and only printed.
                adapter.removeDummyTelecomVo();
                CustomSpinnerDialog dlg = new CustomSpinnerDialog(TopupKhaltiLandlineActivity.this, dialogTitle, adapter.getTelecomsAsArray(), viewHolder.spService);
                dlg.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        public AdapterView.OnItemSelectedListener spServiceItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                TelecomVo selectedTelecom = (TelecomVo) adapterView.getItemAtPosition(i);
                // The selected object becomes the request's telecom, so its code is what
                // requestDataItem sends next.
                dataHolder.topUpRequestInfo.setTelecomInfo(selectedTelecom);

                viewHolder.tvService.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);

                // The item text, price and adapter are cleared so an item loaded for the previous
                // telecom cannot be submitted with the new one.
                viewHolder.tvTopUpItem.setText("");
                viewHolder.tvChargePrice.setText(""); // 충전금액입력란 초기화
                viewHolder.spTopUpItem.setAdapter(null); // 충전항목 어댑터 초기화

                // The placeholder entry only shows the prompt text, and only a real telecom
                // triggers a new item request.
                if (selectedTelecom instanceof DummyTelecomVo) {
                    viewHolder.tvService.setText(getString(R.string.topup_data_inputplease));
                } else if (selectedTelecom instanceof TelecomVo) {
                    requestDataItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        };


        public View.OnClickListener tvOKClickListener = v -> {

            // 블랙리스트 확인 후 충전 진행
            CheckBlacklistCallback _callback = () -> {
                if (viewHolder.tvOK.isEnabled()) startTopUp();
            };

            // Sends the stored user id and the number as typed, before any validation of that
            // number.
            BlacklistApiUtil.checkBlacklistUser(
                    TopupKhaltiLandlineActivity.this,
                    pref.getString("user_id", ""),
                    viewHolder.etSubsNumber.getText().toString(),
                    new CheckBlacklistUserResponseListener(TopupKhaltiLandlineActivity.this, _callback),
                    new DefaultResponseErrorListener(TopupKhaltiLandlineActivity.this));
        };




        public ListenerHolder() {

            viewHolder.tvTopUpItem.setOnClickListener(tvTopUpItemClickListener);

            viewHolder.spService.setOnItemSelectedListener(spServiceItemSelectedListener);
            viewHolder.tvService.setOnClickListener(tvServiceClickListener);

            // The money preference is read once here, so the value this listener gets is the one
            // stored when the screen was created.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice, viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));

            viewHolder.tvOK.setOnClickListener(tvOKClickListener);


            // Suggestions appear after a single typed character.
            viewHolder.etSubsNumber.setThreshold(1); //1부터 입력할 수 있게
            // Loads earlier charged numbers into the suggestion list of etSubsNumber.
            getChargedNumber("TOPUP");

        }
    }

    /**
     * 통신사 목록 조회
     */
    private void requestDataTelecomList() {
        // The listener fills spService and is given R.string.topup_data_inputplease.
        RestApiUtil.requestTelecoms(this, selectedNation, topupCate,
                new GetTelecomsResponseListener(this, viewHolder.spService, R.string.topup_data_inputplease),
                new DefaultResponseErrorListener(this));
    }

    private void requestDataItem() {
        // 충전금액 조회 request
        RestApiUtil.requestTopUpItems(this, selectedNation,
                dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, topupCate, language,
                new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, selectedNation),
                new DefaultResponseErrorListener(this));
    }


    private void startTopUp() {
        int telecomPos = viewHolder.spService.getSelectedItemPosition();
        int topupItemPos = viewHolder.spTopUpItem.getSelectedItemPosition();
        SpinnerTextItemData topupItemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(topupItemPos);

        // getItemAtPosition returns null when the spinner has no adapter or no selection, since
        // the position is then -1.
        if (topupItemData == null) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
            dlg.show();
            return;
        }

        // The request fields are written before the checks below, so a rejected attempt leaves
        // them set until the next attempt overwrites them.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etSubsNumber.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(topupItemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(topupItemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(topupItemData.getPayMoney());
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // The checks run in order: empty number first (message depends on LK), then no service
        // selected, then an empty price. Each shows an alert and returns without disabling the
        // button.
        if (viewHolder.etSubsNumber.getText().toString().equalsIgnoreCase("")) {
            if(selectedNation.equalsIgnoreCase("LK")) {
                CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.select_tel_number), 200);
                dlg.show();
            }else{
                CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.topup_data_alert3), 200);
                dlg.show();
            }
            return;
        } else if (-1 == telecomPos) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.insert_e_service_number), 200);
            dlg.show();
            return;
        } else if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200);
            dlg.show();
            return;
        }

        // Disabled while the confirm dialog is open. It is re-enabled on cancel, or on the next
        // onResume after a confirm.
        if (viewHolder != null && viewHolder.tvOK != null) {
            viewHolder.tvOK.setEnabled(false);
        }

        String chargePhone = dataHolder.topUpRequestInfo.getChargePhone();
        // The charge number is inserted into the localized confirm text using Korean locale
        // formatting.
        String msg = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargePhone);

        // 200: 취소, 100: 확인
        CustomConfirmDialog dlg = new CustomConfirmDialog(this, msg, (int confirm) -> {
            if (confirm == 200) {
                if (viewHolder != null && viewHolder.tvOK != null) {
                    viewHolder.tvOK.setEnabled(true);
                }

            } else if (confirm == 100) {

                PrefUtil pref = new PrefUtil(this);

                // An empty kmall id means a guest, who always goes to the payment screen whatever
                // the cash balance.
                if (pref.getKmallId().equalsIgnoreCase("")) { //로그인 하지 않은 사용자일 때
                    AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);

                } else { //로그인한 사용자일때
                    // Equal amounts go straight to the top-up API. For example, a price of 5000
                    // with cash 5000 is sent directly, while cash 4999 opens the payment screen.
                    if (dataHolder.topUpRequestInfo.getItemPriceAsInt() <= pref.getCash()) {
                        //케쉬가 충분할 때
                        RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo,
                                new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
                                new DefaultResponseErrorListener(this));

                    } else {
                        //케쉬가 부족할 때 결제하기 UI연결
                        AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                    }
                }
            }
        });

        dlg.show();
    }


    private void getChargedNumber(String serviceName){
        System.out.println("requestChargedNumberByContent ");
        // Expects a JSON array of objects that each have a "format_number" field. A parse failure
        // keeps the numbers read so far, and an error response is ignored, leaving the suggestions
        // unchanged.
        RestApiUtil.requestChargedNumberByContent(this, serviceName, topupCate, dataHolder.topUpRequestInfo.getTopUpNation(),
                response -> {

                    List<String> strList = new ArrayList<>();

                    JSONArray  jsonarray = null;

                    try {
                        jsonarray = new JSONArray(response);
                        for(int idx = 0; idx < jsonarray.length(); idx++){
                            JSONObject  jsonObject = new JSONObject(jsonarray.get(idx).toString());
                            String number = jsonObject.get("format_number").toString();
                            strList.add(number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set even when the list is empty, which replaces any earlier suggestion
                    // adapter.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, strList);

                    viewHolder.etSubsNumber.setAdapter(adapter);
                },
                error -> {
                }
        );
    }

    public void touchEvent() {
        // On ACTION_DOWN the keyboard is hidden if shown and the event is consumed. Every other
        // action returns false and reaches the scroll view's own handling.
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (isKeyboardShown())
                            AppUtil.hideKeyboard(TopupKhaltiLandlineActivity.this);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public boolean isKeyboardShown() {
        final int softKeyboardHeight = 150;

        // The gap between the root view and the scroll view counts every other view outside the
        // scroll view too, not only the keyboard.
        int heightDiff = viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight();

        // The 150 dp threshold scales with density. At density 2.0 it is 300 px, so a root of 1920
        // px with a scroll view of 1200 px gives 720 and reports the keyboard shown.
        return heightDiff > dpToPx(softKeyboardHeight);
    }

    public float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // applyDimension with COMPLEX_UNIT_DIP multiplies the value by the display density, so 150
        // dp at density 3.0 is 450 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

}
