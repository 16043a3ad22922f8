/*
 * Shows a top-up screen for one item category: the user picks an item, types or picks a charge
 * phone number, and pays with held cash or, when cash is short or there is no member id, on a card
 * payment screen. onCreate builds the data, view and listener holders in that order, because the
 * views need the layout and the category from the intent, and the listeners need the views. Items
 * load once in onCreate and the cash balance reloads on each onResume. The OK button runs a
 * blacklist check, then startTopUp, which fills the shared TopUpRequestInfo and asks for
 * confirmation before sending the request.
 */
package allelin.kmall.topup.uzbek;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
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

public class TopupKupayNActivity extends BaseNaviMenuActivity {

    /**
     * Holds the TopUpRequestInfo that the DataHolder constructor starts and startTopUp completes
     * before it is sent or handed to the card payment screen.
     */
    private DataHolder dataHolder;
    /**
     * Must be created after setContentView and after dataHolder, because its constructor looks up
     * views and reads the item category.
     */
    private ViewHolder viewHolder;
    /**
     * Creating it wires every click and selection listener, so it must come after viewHolder
     * exists.
     */
    private ListenerHolder listenerHolder;
    private String language = "";

    /**************************************************
     * 전역 변수
     *******************************************************/
    private static String topupCate = "";

    /*****************************************************
     * Override Method
     *******************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_kupay_n);

        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        // Falls back to "kr" when no language is stored, and is sent with the item request so the
        // server can pick the item text language.
        language = pref.getString("language", "kr");

        // Sends the nation, telecom code, category and language from the request info built by
        // DataHolder. The response listener receives the item spinner it works with.
        RestApiUtil.requestTopUpItems(TopupKupayNActivity.this, dataHolder.topUpRequestInfo.getTopUpNation(), dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, dataHolder.topUpRequestInfo.getItemCategory(), language, new GetTopupItemsResponseListener(TopupKupayNActivity.this, viewHolder.spTopUpItem, dataHolder.topUpRequestInfo.getTopUpNation()), new DefaultResponseErrorListener(TopupKupayNActivity.this));

        // Only HOTWATER gets its own analytics screen name, and every other category shares one
        // name.
        switch (dataHolder.topUpRequestInfo.getItemCategory()) {
            case "HOTWATER":
                GoogleAnalyticsUtil.setFirebaseAnalytics(TopupKupayNActivity.this, "해외모바일 충전_온수");
                break;
            default:
                GoogleAnalyticsUtil.setFirebaseAnalytics(TopupKupayNActivity.this, "해외모바일 충전_기타");
                break;
        }

        // Lets a tap on the scroll area hide the soft keyboard.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the balance into tvCash on each return to the screen, so the shown cash stays
        // current after a payment on another screen.
        RestApiUtil.requestCheckMoney(TopupKupayNActivity.this, new CheckMoneyResponseListener(TopupKupayNActivity.this, viewHolder.tvCash), new DefaultResponseErrorListener(TopupKupayNActivity.this));

        // Re-enables OK, which startTopUp disables while a charge is in progress, so the user can
        // try again after returning from the card screen.
        if (viewHolder != null) {
            if (viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 25 returns RESULT_OK, this screen closes too.
        // Any other code or result leaves it open.
        if (requestCode == 25 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // The first back press closes an open end-side drawer, and only a press with the drawer
        // closed leaves the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /*****************************************************
     * Method
     ******************************************************/
    private void startTopUp() {
        final int spTopUpItemPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
        final SpinnerTextItemData spinnerTextItemData = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(spTopUpItemPosition);

        // A null item means the spinner has nothing selected, for example before the item list has
        // loaded, so the charge stops with an alert.
        if (spinnerTextItemData == null) {
            new CustomAlertDialog(TopupKupayNActivity.this, getString(R.string.topup_data_alert1), 200).show();
            return;
        }

        // Keeps only the digits of the shown price's first amount. For example, "12,000 KRW" becomes "12000".
        final String itemPrice = UzTopUpItemSelectedListener.firstAmount(viewHolder.tvTopUpItem.getText()); // 숫자만 추출

        // The request fields are filled before the empty-number check, so a rejected attempt still
        // leaves them in dataHolder. The next attempt overwrites them.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etSubsNumber.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(spinnerTextItemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(spinnerTextItemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(itemPrice);
        dataHolder.topUpRequestInfo.setPayType("CASH");

        if (viewHolder.etSubsNumber.getText().toString().equalsIgnoreCase("")) {
            new CustomAlertDialog(TopupKupayNActivity.this, getString(R.string.topup_data_alert3), 200).show();
            return;
        }

        // Disables OK so a second tap cannot start another charge. Canceling the dialog or
        // returning to the screen through onResume enables it again.
        if (viewHolder != null) if (viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(false);

        final String chargePhoneNumber = dataHolder.topUpRequestInfo.getChargePhone();
        // Inserts the typed charge number into the confirmation text.
        final String confirmMessage = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargePhoneNumber);

        final CustomConfirmDialog confirmDialog = new CustomConfirmDialog(TopupKupayNActivity.this, confirmMessage, result -> {
            switch (result) {
                // Result 200 is the cancel path: OK is enabled again and nothing is sent.
                case 200:
                    if (viewHolder != null) {
                        if (viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);
                    }
                    return;

                case 100:
                    final PrefUtil prefUtil = new PrefUtil(TopupKupayNActivity.this);
                    // An empty member id sends the user straight to the card payment screen,
                    // whatever the cash balance.
                    if(prefUtil.getKmallId().equalsIgnoreCase("")) { // 비회원
                        AppUtil.openCardCash2Activity(TopupKupayNActivity.this, dataHolder.topUpRequestInfo);
                        return;
                    }

                    // 기존 회원이면
                    int topupPrice = dataHolder.topUpRequestInfo.getItemPriceAsInt();

                    // Compares the item price with the stored cash. For example, a price of 12000
                    // against cash of 15000 charges directly from cash, while cash of 10000 goes
                    // to the card payment screen. OK stays disabled in both cases until onResume.
                    if(topupPrice <= prefUtil.getCash()) { // 충전 가능 금액이 보유 금액 보다 작거나 같을때 바로 결제가 가능
                        RestApiUtil.requestTopUp(TopupKupayNActivity.this,
                                dataHolder.topUpRequestInfo,
                                new TopUpResponseListener(TopupKupayNActivity.this, dataHolder.topUpRequestInfo),
                                new DefaultResponseErrorListener(TopupKupayNActivity.this));
                    } else { // 충전 가능 금액이 보유 금액 보다 클때 카드 결제 페이지로 이동
                        AppUtil.openCardCash2Activity(TopupKupayNActivity.this, dataHolder.topUpRequestInfo);
                    }
                    break;

                default:
                    break;
            }
        });
        confirmDialog.show();
    }

    private void getChargedNumber(String TopupCat) {
        System.out.println("requestChargedNumberByContent NA ");

        // Asks for numbers already charged, passing the given type ("TOPUP" from ListenerHolder),
        // the category stored in the static topupCate, and the top-up nation.
        RestApiUtil.requestChargedNumberByContent(
                TopupKupayNActivity.this,
                TopupCat,
                TopupKupayNActivity.topupCate,
                dataHolder.topUpRequestInfo.getTopUpNation(),
                response -> {
                    List<String> chargedNumList = new ArrayList<String>();
                    JSONArray chargedNumJsonArry = null;

                    try {
                        // The response is parsed as a JSON array string, and only each element's
                        // format_number value is kept. If parsing fails partway, the numbers
                        // collected before the failure are still used.
                        chargedNumJsonArry = new JSONArray(response);

                        for (int i = 0; i < chargedNumJsonArry.length(); i++) {
                            JSONObject chargedNumJsonObj = new JSONObject(chargedNumJsonArry.get(i).toString());

                            chargedNumList.add(chargedNumJsonObj.get("format_number").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    ArrayAdapter<String> arrayAdpater =
                            new ArrayAdapter<String>(TopupKupayNActivity.this,
                                    android.R.layout.select_dialog_item, chargedNumList);

                    // Attaches the numbers as suggestions to the phone field. With the threshold
                    // of 1 set in ListenerHolder, they appear after one typed character. Errors
                    // are ignored, so on failure the field keeps working without suggestions.
                    viewHolder.etSubsNumber.setAdapter(arrayAdpater);
                },
                error -> { }
        );
    }

    /*****************************************************
     * Listener Method
     ******************************************************/

    public void touchEvent() {
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true consumes the down event, so the scroll view's own touch
                    // handling does not receive it. Every other action returns false and passes
                    // through.
                    case MotionEvent.ACTION_DOWN:
                        if (isKeyboardShown()) {
                            AppUtil.hideKeyboard(TopupKupayNActivity.this);
                        }
                        return true;

                }
                return false;
            }
        });
    }

    public boolean isKeyboardShown() {
        // Treats the keyboard as open when the root view is taller than the scroll view by more
        // than 150dp. For example, at density 3 the limit is 450px, so a root of 2400px and a
        // scroll view of 1700px differ by 700px and count as shown.
        return viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight() > dpToPx(150);
    }

    public float dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales by the screen density, so 150dp becomes 300px at density 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /*****************************************************
     * Inner Class
     ******************************************************/
    private class DataHolder {
        public TopUpRequestInfo topUpRequestInfo;
        public String cash;

        public DataHolder() {
            // Collects the member id, device phone, nation and the intent's topup_nation and
            // topup_category. The item, price, charge phone and pay type start empty until
            // startTopUp fills them.
            PrefUtil pref = new PrefUtil(TopupKupayNActivity.this);

            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(pref.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKupayNActivity.this));

            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(pref.getNation());
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            topUpRequestInfo.setItemCategory(getIntent().getStringExtra("topup_category"));
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");
            topUpRequestInfo.setPayType("");

            // Only the HOTWATER category gets a telecom entry here, whose code the item request in
            // onCreate reads.
            if ("HOTWATER".equals(topUpRequestInfo.getItemCategory())) {
                topUpRequestInfo.setTelecomInfo(new TelecomVo("TIQ", "TIQ"));
            }
        }
    }

    private class ViewHolder {
        public ScrollView svMain;
        public RelativeLayout llTotalAmount;
        public LinearLayout llCalcAmount;
        public LinearLayout llPaymentAmount;

        public TextView tvChargeAmount;
        public TextView tvUseCashAmount;
        public TextView tvPayAmount;

        public TextView tvTopUpTitle;
        public TextView tvCash;

        public AutoCompleteTextView etSubsNumber;
        public TextView tvTopUpItem;
        public Spinner spTopUpItem;

        public LinearLayout llEventDesc;
        public TextView tvEventDesc;
        public TextView tvChargePrice;

        public TextView tvOK;

        public ViewHolder() {
            svMain = findViewById(R.id.svMain);
            llTotalAmount = findViewById(R.id.llTotalAmount);
            llCalcAmount = findViewById(R.id.llCalcAmount);
            llPaymentAmount = findViewById(R.id.llPaymentAmount);

            tvChargeAmount = findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = findViewById(R.id.tvUseCashAmount);
            tvPayAmount = findViewById(R.id.tvPayAmount);

            tvTopUpTitle = findViewById(R.id.tvTopUpTitle);

            tvCash = findViewById(R.id.tvCash);

            etSubsNumber = findViewById(R.id.etSubsNumber);
            tvTopUpItem = findViewById(R.id.tvTopUpItem);
            spTopUpItem = findViewById(R.id.spTopUpItem);

            llEventDesc = findViewById(R.id.llEventDesc);
            tvEventDesc = findViewById(R.id.tvEventDesc);
            tvChargePrice = findViewById(R.id.tvChargePrice);

            tvOK = findViewById(R.id.tvOK);

            // Sets a title for four categories. Any other category, HOTWATER included, keeps the
            // layout's own title.
            switch (dataHolder.topUpRequestInfo.getItemCategory()) {
                case "TV":
                    tvTopUpTitle.setText(getString(R.string.topup_main_item_tv));
                    break;
                case "SHOPPING":
                    tvTopUpTitle.setText(getString(R.string.topup_main_item_shopping));
                    break;
                case "ENTERTAINMENT":
                    tvTopUpTitle.setText(getString(R.string.topup_main_item_entertainment));
                    break;
                case "REALESTATE":
                    tvTopUpTitle.setText(getString(R.string.topup_main_item_realestate));
                    break;
            }
            /**************************************************
             * 전역변수
             *******************************************************/
            TopupKupayNActivity.topupCate = dataHolder.topUpRequestInfo.getItemCategory();
        }
    }

    private class ListenerHolder {
        /**
         * Opens a selection dialog built from the item names and tied to the spinner, and hides
         * the total amount block. Nothing happens while the spinner has no adapter.
         */
        public View.OnClickListener tvTopUpItemClickListener = view -> {
            final SpinnerTextItemAdapter spAdapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();

            if (spAdapter == null) {
                return;
            }

            new CustomSpinnerDialog(TopupKupayNActivity.this, getString(R.string.topup_data_inputplease), spAdapter.getItemNamesAsArray(), viewHolder.spTopUpItem).open();

            viewHolder.llTotalAmount.setVisibility(View.GONE);
        };

        public View.OnClickListener tvOKClickListener = view -> {
            // The blacklist callback starts the charge only while OK is still enabled, so a
            // callback that arrives while a charge is pending does nothing.
            final CheckBlacklistCallback checkBlacklistCallback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
            final String userId = pref.getString("user_id", "");
            // The charge phone checked here is the number currently typed in the field.
            BlacklistApiUtil.checkBlacklistUser(TopupKupayNActivity.this, userId, viewHolder.etSubsNumber.getText().toString(), new CheckBlacklistUserResponseListener(TopupKupayNActivity.this, checkBlacklistCallback), new DefaultResponseErrorListener(TopupKupayNActivity.this));
        };

        public ListenerHolder() {
            viewHolder.tvTopUpItem.setOnClickListener(tvTopUpItemClickListener);
            // The selected-item listener is given the display views and the stored "money" value,
            // which defaults to "0" when missing.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new UzTopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice, viewHolder.llEventDesc, viewHolder.llTotalAmount, viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));
            viewHolder.tvOK.setOnClickListener(tvOKClickListener);
            viewHolder.etSubsNumber.setThreshold(1);
            // Loads charge-number suggestions once, when the listeners are set up.
            getChargedNumber("TOPUP");
        }
    }
}
