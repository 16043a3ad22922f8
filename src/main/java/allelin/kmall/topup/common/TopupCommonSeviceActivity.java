/*
 * Runs a top-up screen where the user picks a service provider, picks a top-up item, enters a
 * subscriber number and confirms, after which either a top-up request is sent or a payment screen
 * is opened. onCreate reads the intent extras, init binds the views and builds a TopUpRequestInfo
 * with empty placeholders, and the provider list is requested into spService. Tapping
 * tvSelectedService opens a picker bound to spService and installs a listener that stores the
 * chosen provider and loads that provider's items into spTopUpItem. OK runs a blacklist check
 * whose callback calls startTopUp, which validates the choices and fills the request info. State
 * is shared through topUpRequestInfo, the static nation and category fields and the enabled state
 * of tvOK.
 */
package allelin.kmall.topup.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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
import allelin.kmall.vo.TelecomVo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupCommonSeviceActivity extends BaseNaviMenuActivity {

    /**
     * Static, so these values outlive one instance and are read by the next one; they feed the
     * item and charged-number requests.
     */
    private static String topupNation = "";
    private static String topupCate = "";

    /**
     * Created in init with empty strings, then filled by the provider listener and by startTopUp,
     * and handed to the top-up request or the payment screen.
     */
    private TopUpRequestInfo topUpRequestInfo;

    /**
     * Read from preferences with "kr" as the default and sent only with the item request.
     */
    private String language = "";

    public ScrollView svMain;
    public LinearLayout llCalcAmount;
    public RelativeLayout llTotalAmount;
    public LinearLayout llPaymentAmount; // 결제금액 레이아웃
    public TextView tvTopUpTitle;
    public TextView tvChargeAmount; // 충전금액
    public TextView tvUseCashAmount; // 사용 캐쉬 금액
    public TextView tvPayAmount; // 결제금액
    public TextView tvTitleSub;
    public TextView tvCash; // 보유 캐쉬 금액

    public LinearLayout lyService ; // SERVICE 리스트 Layout
    public TextView tvChargeNumber;
    public LinearLayout lyChargeNumber;
    public AutoCompleteTextView etSubsNumber;
    public TextView tvSelectServiceText;  // 통신사 선택/가입자 번호 Title
    public TextView tvSelectedService; // 선택된 서비스
    public Spinner spService; // 서비스 통신사 리스트
    public TextView tvTopUpItem; // 리스트 선택
    public Spinner spTopUpItem; // 충전 아이템 리스트
    public LinearLayout llEventDesc;  // 이벤트 설명 레이아웃
    public TextView tvEventDesc;  // 이벤트 설명
    public TextView tvChargePrice; // 최종 구매 금액
    public TextView tvOK; // OK 버튼

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_common_sevice);
        // The category is replaced only by a non-null, non-empty extra, so a missing or empty
        // extra keeps whatever the static field already held.
        if (getIntent().getStringExtra("topup_category") != null
                && !"".equalsIgnoreCase(getIntent()
                .getStringExtra("topup_category"))) {
            topupCate = getIntent().getStringExtra(
                    "topup_category");
        }
        // Always overwritten, so it is null when the extra is absent.
        topupNation = getIntent().getStringExtra(
                "topup_nation");
        language = pref.getString("language", "kr");
        // Must run after the extras are read, because settingUI switches on topupCate; it must
        // also run before the next call, which reads topUpRequestInfo built inside init.
        init();

        // The listener fills spService when the response arrives; until then spService has no
        // adapter and a tap on tvSelectedService does nothing.
        RestApiUtil.requestTelecoms(this, topUpRequestInfo.getTopUpNation(),
                topUpRequestInfo.getItemCategory(),
                new GetTelecomsResponseListener(this, spService,
                        R.string.topup_data_inputplease, false),
                new DefaultResponseErrorListener(this));
        // Needs svMain, which init has just bound.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance in tvCash is reloaded on every resume, for example on returning from the
        // payment screen.
        RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, tvCash),
                new DefaultResponseErrorListener(this));
        // startTopUp disables tvOK before showing its confirm dialog, so enabling it here makes
        // the button usable again after another screen returns.
        if (tvOK != null) {
            tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 25 with RESULT_OK closes this screen too; any other result leaves it
        // open.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The navigation drawer opens from the END edge, so Back closes it first and only leaves
        // the screen when it is already closed.
        if (drawer.isDrawerOpen(Gravity.END)) {
            // 열려있으면 닫아준다
            drawer.closeDrawer(Gravity.END);
        } else {
            // 닫혀있으면 .. 기존의 백버튼 처리
            super.onBackPressed();
        }
    }


    /**
     * UI 컴포넌트 ID 조회 및 초기화
     */
    public void init() {
        // 랩퍼
        svMain = (ScrollView) findViewById(R.id.svMain);
        llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
        llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
        llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
        tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
        tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
        tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);
        tvTitleSub = (TextView) findViewById(R.id.tvTitleSub);
        tvTopUpTitle = (TextView) findViewById(R.id.tvTopUpTitle);
        tvCash = (TextView) findViewById(R.id.tvCash);

        lyService = (LinearLayout) findViewById(R.id.lyService);
        tvChargeNumber = (TextView) findViewById(R.id.tvChargeNumber);
        lyChargeNumber = (LinearLayout) findViewById(R.id.lyChargeNumber);
        etSubsNumber = (AutoCompleteTextView) findViewById(R.id.etSubsNumber);
        // 통신사 선택/가입자번호
        tvSelectServiceText = (TextView) findViewById(R.id.tvSelectServiceText);
        // 선택된 서비스
        tvSelectedService = (TextView) findViewById(R.id.tvSelectedService);
        spService = (Spinner) findViewById(R.id.spService);

        tvTopUpItem = (TextView) findViewById(R.id.tvTopUpItem);
        spTopUpItem = (Spinner) findViewById(R.id.spTopUpItem);
        llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
        tvEventDesc = (TextView) findViewById(R.id.tvEventDesc);

        tvChargePrice = (TextView) findViewById(R.id.tvChargePrice);
        tvOK = (TextView) findViewById(R.id.tvOK);


        // Called after the lookups because it writes to tvTopUpTitle and tvChargeNumber.
        settingUI();

        PrefUtil prefUtil = new PrefUtil(this);
        // Each string field starts as "" and the provider starts as an empty TelecomVo, so getters
        // return empty values rather than null before the user chooses anything.
        this.topUpRequestInfo = new TopUpRequestInfo();
        this.topUpRequestInfo.setKmallId(prefUtil.getKmallId());
        this.topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(this));
        this.topUpRequestInfo.setChargePhone("");
        this.topUpRequestInfo.setNation(prefUtil.getNation());
        // Nation and category here come straight from the extras, not from the static fields that
        // the item request uses later.
        this.topUpRequestInfo.setTopUpNation(getIntent()
                .getStringExtra("topup_nation"));
        this.topUpRequestInfo.setItemCategory(getIntent()
                .getStringExtra("topup_category"));
        this.topUpRequestInfo.setItemCode("");
        this.topUpRequestInfo.setItemName("");
        this.topUpRequestInfo.setItemPrice("");
        TelecomVo selectedTelecom = new TelecomVo("", "");
        this.topUpRequestInfo.setTelecomInfo(selectedTelecom);
        this.topUpRequestInfo.setPayType("");

        this.tvSelectedService.setOnClickListener(this.tvServiceClickListener);
        // Selection listeners are attached only when the matching picker is opened, so selections
        // a spinner makes by itself before that trigger nothing.
        this.spService.setOnItemSelectedListener(null);

        this.tvTopUpItem.setOnClickListener(this.tvTopUpItemClickListener);
        this.spTopUpItem.setOnItemSelectedListener(null);

        this.tvOK.setOnClickListener(this.tvOKClickListener);

        // Suggestions from getChargedNumber appear after the first typed character.
        etSubsNumber.setThreshold(1);
        // Must come after topUpRequestInfo is built, since the request reads its top-up nation.
        getChargedNumber("TOPUP");
    }


    /**
     * listener 선언부
     */
    public View.OnClickListener tvServiceClickListener = view ->
    {
        // The adapter is null until the provider response has filled the spinner, so an early tap
        // is ignored.
        TelecomListAdapter adapter = (TelecomListAdapter) spService.getAdapter();
        if (adapter == null) {
            return;
        }
        // The picker receives the provider names and spService itself; the listener installed next
        // reacts to spService's selection.
        CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupCommonSeviceActivity.this, TopupCommonSeviceActivity.this.getString(R.string.topup_data_inputplease),
                adapter.getTelecomsAsArray(), TopupCommonSeviceActivity.this.spService);

        dialog.open();
        // A fresh listener is set on every tap and replaces the previous one.
        this.spService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                TelecomVo selectedTelecom = (TelecomVo) parent.getItemAtPosition(position);
                TopupCommonSeviceActivity.this.topUpRequestInfo.setTelecomInfo(selectedTelecom);
                // startTopUp compares this text with the placeholder string to tell whether a
                // provider has been picked.
                TopupCommonSeviceActivity.this.tvSelectedService.setText(topUpRequestInfo.getTelecomInfo().telecomName);

                // The item listener is installed before the items are requested; it receives the
                // "money" preference as it reads at this moment, defaulting to "0".
                TopupCommonSeviceActivity.this.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(TopupCommonSeviceActivity.this.spTopUpItem, TopupCommonSeviceActivity.this.tvTopUpItem, TopupCommonSeviceActivity.this.tvChargePrice, TopupCommonSeviceActivity.this.llEventDesc, TopupCommonSeviceActivity.this.llTotalAmount, TopupCommonSeviceActivity.this.llCalcAmount,
                        TopupCommonSeviceActivity.this.tvChargeAmount, TopupCommonSeviceActivity.this.tvUseCashAmount, TopupCommonSeviceActivity.this.tvPayAmount, TopupCommonSeviceActivity.this.pref.getString("money", "0")));
                // Items are requested with the static nation and category, the chosen provider
                // code and the stored language; the response listener fills spTopUpItem.
                RestApiUtil.requestTopUpItems(TopupCommonSeviceActivity.this, TopupCommonSeviceActivity.topupNation, TopupCommonSeviceActivity.this.topUpRequestInfo.getTelecomInfo().telecomCode, TopupCommonSeviceActivity.topupCate, language, new GetTopupItemsResponseListener(TopupCommonSeviceActivity.this, TopupCommonSeviceActivity.this.spTopUpItem, TopupCommonSeviceActivity.topupNation), new DefaultResponseErrorListener(TopupCommonSeviceActivity.this));

                // The totals stay hidden after a provider change until an item is chosen again.
                TopupCommonSeviceActivity.this.llTotalAmount.setVisibility(View.GONE);
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                TopupCommonSeviceActivity.this.llTotalAmount.setVisibility(View.GONE);
            }
        });
    };

    public View.OnClickListener tvTopUpItemClickListener = view -> {
        // Null until the item response for a provider has arrived.
        SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) spTopUpItem.getAdapter();
        if (adapter == null) {
            return;
        }

        CustomSpinnerDialog customSpinnerDialog = new CustomSpinnerDialog(TopupCommonSeviceActivity.this, getString(R.string.topup_data_inputplease),
                adapter.getItemNamesAsArray(), spTopUpItem);
        customSpinnerDialog.open();
        // Installed again on every tap with the current "money" value, replacing any earlier item
        // listener.
        TopupCommonSeviceActivity.this.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(TopupCommonSeviceActivity.this.spTopUpItem, TopupCommonSeviceActivity.this.tvTopUpItem ,TopupCommonSeviceActivity.this.tvChargePrice, TopupCommonSeviceActivity.this.llEventDesc, TopupCommonSeviceActivity.this.llTotalAmount, TopupCommonSeviceActivity.this.llCalcAmount,
                TopupCommonSeviceActivity.this.tvChargeAmount, TopupCommonSeviceActivity.this.tvUseCashAmount, TopupCommonSeviceActivity.this.tvPayAmount, TopupCommonSeviceActivity.this.pref.getString("money", "0")));
    };


    /**
     * 충전 시작 버튼 클릭 시 이벤트
     */
    public View.OnClickListener tvOKClickListener = view -> {
        // Guarding on isEnabled means that while a confirm dialog is pending, with tvOK disabled,
        // a completed blacklist check does not start a second top-up.
        CheckBlacklistCallback callback = () -> { if (tvOK.isEnabled()) startTopUp(); };

        // An absent user id is sent as an empty string.
        String requestUserId = TopupCommonSeviceActivity.this.pref.getString("user_id", "");

        // The check uses the number currently typed; chargePhone is stored later in startTopUp().
        BlacklistApiUtil.checkBlacklistUser(TopupCommonSeviceActivity.this, requestUserId, TopupCommonSeviceActivity.this.etSubsNumber.getText().toString(),
                new CheckBlacklistUserResponseListener(TopupCommonSeviceActivity.this, callback), new DefaultResponseErrorListener(TopupCommonSeviceActivity.this));
    };


    /**
     * 사용자 선택 정보 확인 및 충전 요청
     */
    private void startTopUp() {
        // Checks run in order: provider, then item, then subscriber number, and the first failure
        // shows its alert and stops.
        String telecomName = this.tvSelectedService.getText().toString();
        int position = this.spTopUpItem.getSelectedItemPosition();
        SpinnerTextItemData selectedTopUpItem = (SpinnerTextItemData) this.spTopUpItem.getItemAtPosition(position);
        // The label still holding the placeholder means no provider was picked.
        if (telecomName.equals(getString(R.string.topup_data_inputplease))) {
            CustomAlertDialog alert = new CustomAlertDialog(TopupCommonSeviceActivity.this, getString(R.string.topup_data_alert1), 200);
            alert.show();
            return;
        }
        // Position -1 means nothing is selected; a null item covers a position with no data behind
        // it.
        if (-1 == position || null == selectedTopUpItem) {
            CustomAlertDialog alert = new CustomAlertDialog(TopupCommonSeviceActivity.this, getString(R.string.topup_data_alert4), 200);
            alert.show();
            return;
        }
        // Phone, item and pay type are written before the empty-number check, so the request info
        // keeps these values even when that check stops the flow.
        this.topUpRequestInfo.setChargePhone(this.etSubsNumber.getText().toString());
        this.topUpRequestInfo.setItemCode(selectedTopUpItem.getItemCode());
        this.topUpRequestInfo.setItemName(selectedTopUpItem.getItemDesc());
        this.topUpRequestInfo.setItemPrice(selectedTopUpItem.getPayMoney());
        // This screen always sets the pay type to "CASH".
        this.topUpRequestInfo.setPayType("CASH");

        if (this.etSubsNumber.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog alert = new CustomAlertDialog(TopupCommonSeviceActivity.this, getString(R.string.topup_data_alert3), 200);
            alert.show();
            return;
        }
        // OK stays disabled while the confirm dialog is open; it is enabled again by button code
        // 200 or by onResume.
        if (tvOK != null)
            tvOK.setEnabled(false);
        String chargeNumber = this.topUpRequestInfo.getChargePhone();

        String confirmMsg = this.getString(R.string.topup_voucher_confirm);


        CustomConfirmDialog confirmDialog = new CustomConfirmDialog(TopupCommonSeviceActivity.this, confirmMsg, selectedButton -> {
                // Button code 200 only re-enables OK; code 100 continues; any other code leaves OK
                // disabled until the next resume.
                if (selectedButton == 200) {

                    if (tvOK != null)
                        tvOK.setEnabled(true);


                } else if (selectedButton == 100) {
                    PrefUtil prefUtil = new PrefUtil(TopupCommonSeviceActivity.this);

                    // An empty stored id always leads to the payment screen, whatever the balance.
                    if(prefUtil.getKmallId().equalsIgnoreCase("")) {
                        AppUtil.openCardCash2Activity(TopupCommonSeviceActivity.this, topUpRequestInfo);
                    }
                    else {
                        // 보유 캐쉬가 충분하면 바로 충전, 부족하면 결제 화면으로 이동
                        if(topUpRequestInfo.getItemPriceAsInt() <= prefUtil.getCash())
                            RestApiUtil.requestTopUp(TopupCommonSeviceActivity.this, TopupCommonSeviceActivity.this.topUpRequestInfo, new TopUpResponseListener(TopupCommonSeviceActivity.this, TopupCommonSeviceActivity.this.topUpRequestInfo), new DefaultResponseErrorListener(TopupCommonSeviceActivity.this));
                        else
                            AppUtil.openCardCash2Activity(TopupCommonSeviceActivity.this, topUpRequestInfo);
                    }

                }
        });
        confirmDialog.show();
    }


    private void getChargedNumber(String mode) {

        System.out.println("requestChargedNumberByContent SN ");
        // The response is parsed as a JSON array of objects, and each one's "format_number"
        // becomes an autocomplete suggestion for etSubsNumber.
        RestApiUtil.requestChargedNumberByContent(this, mode, topupCate,topUpRequestInfo.getTopUpNation(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<String> array = new ArrayList<>();
                // A parse failure part-way through keeps the numbers read so far; the adapter is
                // still set, possibly with an empty list.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());

                        array.add(jsonObject.get("format_number").toString());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // select_dialog_item is the platform row layout used for each dropdown suggestion.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TopupCommonSeviceActivity.this, android.R.layout.select_dialog_item, array );
                etSubsNumber.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, leaving the field without suggestions.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


    /**
     * 화면 터치 시 키보드가 열려있으면 닫는다
     */
    public void touchEvent() {
        svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the down event so the ScrollView's own handling never
                // sees it; every other action returns false and passes through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isKeyboardShown()) {
                        AppUtil.hideKeyboard(TopupCommonSeviceActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isKeyboardShown() {
        // A keyboard shrinks the content view, so a gap above 150dp between the root and svMain
        // counts as open; at density 3, 150dp is 450px, and a root of 2400px with svMain at 1700px
        // gives 700px, which counts as open.
        int heightDiff = svMain.getRootView().getHeight() - svMain.getHeight();
        float dp150 = dpToPx(150);
        return (heightDiff > dp150);
    }

    public float dpToPx(float dp) {
        // Converts using the display density, so 150dp is 150px at density 1 and 450px at density
        // 3.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    public void settingUI() {
        // Only "ESERVICE" changes the title and number label; any other category keeps the texts
        // from the layout.
        switch (topupCate) {
            case "ESERVICE":
                tvTopUpTitle.setText(getString(R.string.topup_main_e_service));
                tvChargeNumber.setText(getString(R.string.insert_e_service_number));
                break;
        }
        settingAnalytics();
    }

    public void settingAnalytics() {
        // "ESERVICE" and all other categories report two different fixed screen names to
        // analytics.
        switch (topupCate) {
            case "ESERVICE":
                GoogleAnalyticsUtil.setFirebaseAnalytics(this,
                        "\ud574\uc678\ubaa8\ubc14\uc77c \ucda9\uc804_EService");
                break;
            default:
                GoogleAnalyticsUtil.setFirebaseAnalytics(this,
                        "\ud574\uc678\ubaa8\ubc14\uc77c \ucda9\uc804_\uae30\ud0c0");
        }
    }
}
