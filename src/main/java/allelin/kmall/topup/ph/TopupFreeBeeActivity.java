/*
 * Runs a FREEBEE VOIP top-up for a phone number that the user types or picks from contacts.
 * onCreate builds three holders in a fixed order: DataHolder fills the request info from prefs and
 * the intent, ViewHolder looks up views and prefills the number, and ListenerHolder wires the
 * buttons. The server's item list goes into spTopUpItem. The OK button first runs a blacklist
 * check, and its callback calls startTopUp, which validates the input and confirms it in a dialog.
 * It then either requests the top-up against the cash balance or opens the card/cash payment
 * screen. The gift button needs phone-state and contacts permissions before it opens the contact
 * picker.
 */
package allelin.kmall.topup.ph;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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
import allelin.kmall.topup.listener.CheckMoneyResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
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

import java.util.Locale;

public class TopupFreeBeeActivity extends BaseNaviMenuActivity {
    private ViewHolder viewHolder;
    private DataHolder dataHolder;
    private ListenerHolder listenerHolder;
    /**
     * Language code sent with the item request; onCreate overwrites it from the "language" pref,
     * which defaults to "kr".
     */
    private String language = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_free_bee);

        // This order is required: ViewHolder.init reads dataHolder.topUpRequestInfo to prefill the
        // number, and ListenerHolder's constructor attaches listeners to ViewHolder's views, so
        // either one built earlier would dereference a null field.
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        // 충전 국가에 따른 상품 리스트 요청
        language = pref.getString("language", "kr");
        // The nation comes from the "topup_nation" intent extra and the telecom code is the fixed
        // "FREEBEE". The response listener fills spTopUpItem, which startTopUp and the amount
        // dialog read later.
        RestApiUtil.requestTopUpItems(
                this,
                dataHolder.topUpRequestInfo.getTopUpNation(),
                dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
                "VOIP",  // 상품 분류
                language,
                new GetTopupItemsResponseListener(
                        this,
                        viewHolder.spTopUpItem,
                        dataHolder.topUpRequestInfo.getTopUpNation()
                ),
                new DefaultResponseErrorListener(this)
        );
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_FREEBEE");
        // touchEvent uses viewHolder.svMain, so it has to run after ViewHolder exists.
        touchEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 캐시 조회
        RestApiUtil.requestCheckMoney(
                this,
                new CheckMoneyResponseListener(this, viewHolder.tvCash),
                new DefaultResponseErrorListener(this)
        );

        // Re-enables OK, which startTopUp disables before showing its confirm dialog, so the
        // button works again after coming back from the payment or settings screens.
        if(viewHolder != null && viewHolder.tvOK != null)
            viewHolder.tvOK.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 캐시충전 완료시
        if(requestCode == 25 && resultCode == RESULT_OK) {
            // Only RESULT_OK under request code 25 closes the screen; other results leave it open.
            finish();
        }
        // 연락처에서 선물할 대상의 전화번호 받기
        else if(requestCode == 700 && resultCode == RESULT_OK){
            // Dashes are removed before AllelinUtil.parsePhoneNumber reformats the number. A
            // missing "phone_no" extra would throw here.
            viewHolder.etPhoneNo.setText(
                    AllelinUtil.parsePhoneNumber(data.getStringExtra("phone_no").replaceAll("-", ""))
            );
        }
    }

    @Override
    public void onBackPressed() {
        // The navigation drawer opens on the END side; Back closes it first, and only a Back press
        // with the drawer closed leaves the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.END)){
            drawer.closeDrawer(GravityCompat.END);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Copies the selected item into the request info and confirms with the user. On dialog result
     * 100 it picks a path: an empty kmall ID opens the card/cash screen. Otherwise, if the integer
     * price does not exceed the cached cash, the top-up is requested directly, else card/cash
     * opens. For example, price 5000 with cash 5000 goes direct, while cash 3000 goes to
     * card/cash. Result 200 only re-enables OK.
     */
    private void startTopUp() {
        /* 충전 */
        // 충전 상품 확인
        int ItemNum = viewHolder.spTopUpItem.getSelectedItemPosition();
        SpinnerTextItemData spinnerTextItemData = (SpinnerTextItemData)viewHolder.spTopUpItem.getItemAtPosition(ItemNum);
        // AdapterView returns null here when the spinner has no adapter yet or nothing is selected
        // (position below zero), for example before the item list has arrived.
        if(spinnerTextItemData == null) {
            new CustomAlertDialog(
                    this,
                    getString(R.string.topup_data_alert1),
                    200
            ).show();
            return;
        }

        // The request info is filled in before the empty-number check, so a rejected attempt still
        // leaves the typed number and item stored.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etPhoneNo.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(spinnerTextItemData.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(spinnerTextItemData.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(spinnerTextItemData.getPayMoney());
        // Pay type is set to "CASH" on every attempt, including those that later go to the
        // card/cash screen.
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // 전화번호 입력 확인
        if(viewHolder.etPhoneNo.getText().toString().equalsIgnoreCase("")) {
            new CustomAlertDialog(
                    this,
                    getString(R.string.topup_data_alert3),
                    200
            ).show();
            return;
        }

        // While OK is disabled, the blacklist callback in tvOKClickListener skips startTopUp, so a
        // second tap during the confirm dialog cannot queue another top-up.
        if(viewHolder != null && viewHolder.tvOK != null)
            viewHolder.tvOK.setEnabled(false);

        // 충전 확인 팝업
        String chargePhone =  dataHolder.topUpRequestInfo.getChargePhone();
        String msg = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), chargePhone);
        new CustomConfirmDialog(
                this,
                msg,
                result -> {
                    if(result == 200){
                        if(viewHolder != null && viewHolder.tvOK != null)
                            viewHolder.tvOK.setEnabled(true);
                    } else if(result == 100) {
                        // Login ID and cash are read when the dialog answers, not when the screen
                        // opened, so values stored meanwhile are used.
                        PrefUtil prefUtil = new PrefUtil(this);

                        // 비회원일때
                        if(prefUtil.getKmallId().equalsIgnoreCase(""))
                            AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                        else {
                            // 캐시 잔액이 충전금액 이상이면 바로 충전 요청
                            if(dataHolder.topUpRequestInfo.getItemPriceAsInt() <= prefUtil.getCash()) {
                                // 충전 정보 서버 전달 + 충전 결과 얻기
                                RestApiUtil.requestTopUp(
                                        this,
                                        dataHolder.topUpRequestInfo,
                                        new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
                                        new DefaultResponseErrorListener(this)
                                );
                            } else {
                                // The cash balance is below the price, for example 10000 against
                                // 8000, so payment moves to the card/cash screen carrying the same
                                // request info.
                                AppUtil.openCardCash2Activity(this, dataHolder.topUpRequestInfo);
                            }
                        }
                    }
                }
        ).show();
    }

    /**
     * Requests both permissions together under code 77; the answer arrives in
     * onRequestPermissionsResult, not here.
     */
    public void checkCommissionsPhone() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS}, 77);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first denied permission shows the settings alert and stops the loop. When everything
        // is granted, nothing further happens and the user taps the gift button again. A cancelled
        // request yields empty arrays, so the loop shows nothing.
        if (requestCode == 77) {
            System.out.println(grantResults.length + " , " +permissions.length);
            for (int i = 0; i < permissions.length; i++) {
                System.out.println(grantResults.length + " , " +permissions.length);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showAlert(this, null, getResources().getString(R.string.app_permission_warning));
                    return;
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled by Back or an outside tap. The positive button, labelled with
     * R.string.no, just dismisses it. The negative button, labelled with R.string.yes, opens this
     * app's settings page. The title may be null, as onRequestPermissionsResult passes it.
     */
    public void showAlert(Context context, String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);

        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A "package:" URI with this package name opens the app details screen, where the
                // user can grant permissions by hand. onActivityResult does not handle code 2001,
                // so coming back only triggers onResume.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context
                                .getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 2001);
            }
        });
        builder.setTitle(title);
        builder.show();

    }


    /**
     * On ACTION_DOWN inside the scroll view, the keyboard is hidden if it appears open. The down
     * event is consumed so the ScrollView does not receive it, while every other action returns
     * false and reaches the ScrollView's own handling.
     */
    public void touchEvent() {
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;

                } else {
                    if( isKeyboardShown()) {
                        AppUtil.hideKeyboard(TopupFreeBeeActivity.this);
                    }
                    return true;

                }

            }

        });

    }

    /**
     * Treats the keyboard as shown when the root view is more than 150dp taller than svMain. At
     * density 3.0 the threshold is 450px, so a root of 2400px over an svMain of 1500px gives 900px
     * and counts as shown. The difference also includes any other views outside svMain.
     */
    public boolean isKeyboardShown() {
        int keyboardHeight =
                viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight();
        float dpThresholdPx = dpToPx(150.0F);
        return keyboardHeight > dpThresholdPx;
    }

    /**
     * Converts density-independent pixels with the display metrics; 150dp at density 2.0 becomes
     * 300px.
     */
    public float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }


    /**
     * Builds the request info once at construction, combining login prefs, the device phone number
     * and the launching intent. Item fields start empty and are filled by startTopUp.
     */
    private class DataHolder {
        public TopUpRequestInfo topUpRequestInfo;
        public String cash;

        public DataHolder() {
            PrefUtil prefUtil = new PrefUtil(TopupFreeBeeActivity.this);

            topUpRequestInfo = new TopUpRequestInfo();
            // user ID
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            // user 핸드폰번호
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupFreeBeeActivity.this));
            // 수신번호
            topUpRequestInfo.setChargePhone("");
            // 국적
            topUpRequestInfo.setNation(prefUtil.getNation());
            // 충전 국가
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));
            // 충전 상품 분류
            topUpRequestInfo.setItemCategory("VOIP");
            // 충전 상품 코드
            topUpRequestInfo.setItemCode("");
            // 상품 정보
            topUpRequestInfo.setItemName("");
            // 가격
            topUpRequestInfo.setItemPrice("");
            // 통신사 정보 FREEBEE
            topUpRequestInfo.setTelecomInfo(new TelecomVo("FREEBEE", "FREEBEE"));
            // 결제 수단 정보
            topUpRequestInfo.setPayType("");
        }
    }

    /** 버튼 클릭 리스너 집합 클래스 */
    private class ListenerHolder {
        /**
         * Relies on viewHolder already being built. The "money" pref string is read once here and
         * handed to the item listener, so a balance stored later is not reflected in that
         * listener's amounts.
         */
        public ListenerHolder() {
            // 선물 버튼 클릭 효과 부여
            viewHolder.ivGiftBtn.setOnClickListener(ivGiftBtnClickListener);

            // 충전 금액 클릭 효과 부여
            viewHolder.tvTopUpItem.setOnClickListener(tvTopUpItemClickListener);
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

            // 확인 버튼 클릭 효과 부여 - 충전 시작
            viewHolder.tvOK.setOnClickListener(tvOKClickListener);
        }

        /** 선물 버튼 클릭 리스너 */
        public View.OnClickListener ivGiftBtnClickListener = view -> {
            // Both phone-state and contacts permissions must already be granted before the contact
            // picker opens. Otherwise checkCommissionsPhone requests both of them under code 77.
            if ((ActivityCompat.checkSelfPermission(TopupFreeBeeActivity.this, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(TopupFreeBeeActivity.this, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED)) {

                // Both extras are "topup"; the chosen number returns under request code 700 in the
                // "phone_no" extra, which onActivityResult formats into etPhoneNo.
                Intent intent = new Intent(TopupFreeBeeActivity.this, AddressForGiftActivity.class);
                intent.putExtra("path", "topup");
                intent.putExtra("gift_type", "topup");
                startActivityForResult(intent, 700);

            } else {
                checkCommissionsPhone();
            }
        };

        /** 충전금액 클릭 리스너 */
        public View.OnClickListener tvTopUpItemClickListener = view -> {
            SpinnerTextItemAdapter spinnerTextItemAdapter =
                    (SpinnerTextItemAdapter)viewHolder.spTopUpItem.getAdapter();

            // Before the spinner has an adapter the tap does nothing, so the amount dialog cannot
            // open on an empty list.
            if(spinnerTextItemAdapter == null)
                return;

            // The dialog lists the adapter's item names and is handed the spinner itself along
            // with them.
            CustomSpinnerDialog spinnerDialog = new CustomSpinnerDialog(
                    TopupFreeBeeActivity.this,
                    getString(R.string.intercharge_charge_amout),
                    spinnerTextItemAdapter.getItemNamesAsArray(),
                    viewHolder.spTopUpItem
            );
            spinnerDialog.open();
        };

        /** 확인 버튼 클릭 리스너 */
        public View.OnClickListener tvOKClickListener = view -> {
            // The blacklist check runs on the number currently typed in etPhoneNo. startTopUp only
            // runs through the callback, after the check has passed.
            CheckBlacklistCallback callback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };

            // The check sends the "user_id" pref (empty if unset) together with the number
            // currently typed, not the number later stored by startTopUp.
            BlacklistApiUtil.checkBlacklistUser(
                    TopupFreeBeeActivity.this,
                    pref.getString("user_id", ""),
                    viewHolder.etPhoneNo.getText().toString(),
                    new CheckBlacklistUserResponseListener(TopupFreeBeeActivity.this, callback),
                    new DefaultResponseErrorListener(TopupFreeBeeActivity.this)
            );
        };
    }

    /** 뷰 할당 클래스 */
    private class ViewHolder {
        /**
         * Every field is found by ID during construction, so ViewHolder must be created after
         * setContentView or every lookup returns null.
         */
        public ScrollView svMain = findViewById(R.id.svMain);
        public RelativeLayout llTotalAmount = findViewById(R.id.llTotalAmount);
        public LinearLayout llCalcAmount = findViewById(R.id.llCalcAmount);
        public LinearLayout llPaymentAmount = findViewById(R.id.llPaymentAmount);
        public TextView
                tvChargeAmount = findViewById(R.id.tvChargeAmount), tvUseCashAmount = findViewById(R.id.tvUseCashAmount),
                tvPayAmount = findViewById(R.id.tvPayAmount), tvTopUpTitle = findViewById(R.id.tvTopUpTitle),
                tvCash = findViewById(R.id.tvCash);

        // 전화번호 입력창
        public EditText etPhoneNo = findViewById(R.id.etPhoneNo);
        // 선물 버튼
        public ImageView ivGiftBtn = findViewById(R.id.ivGiftBtn);

        // 충전 금액 & 상품 스피너
        public TextView tvTopUpItem = findViewById(R.id.tvTopUpItem);
        public Spinner spTopUpItem = findViewById(R.id.spTopUpItem);
        public LinearLayout llEventDesc = findViewById(R.id.llEventDesc);
        public TextView tvEventDesc = findViewById(R.id.tvEventDesc);
        public TextView tvChargePrice = findViewById(R.id.tvChargePrice);

        // 확인 버튼
        public TextView tvOK = findViewById(R.id.tvOK);

        public ViewHolder() {
            init();
        }

        private void init() {
            // 가입자 폰 번호로 전화번호 입력 유도
            String originPhoneNum = dataHolder.topUpRequestInfo.getKmallPhone();
            String phoneNum;
            // A leading 0 becomes country code 82: "01012345678" turns into "821012345678", and
            // "1012345678" also becomes "821012345678" because 82 is prefixed either way.
            if(originPhoneNum.startsWith("0"))
                phoneNum = "82" + originPhoneNum.substring(1);
            else
                phoneNum = "82" + originPhoneNum;

            etPhoneNo.setText(phoneNum);
            // Puts the cursor at the end of the prefilled number so that typing continues it.
            etPhoneNo.setSelection(phoneNum.length());
        }
    }
}
