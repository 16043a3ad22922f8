/*
 * Runs a screen for buying an EMONEY top-up for a phone number in the nation given by the
 * "topup_nation" intent extra. onCreate must build DataHolder first, then ViewHolder, which reads
 * the request info for the country code, and then ListenerHolder, which wires the views. Control
 * runs as follows: the telecom list fills spTelecom, choosing a real telecom loads its items into
 * spTopUpItem, and OK runs a blacklist check whose callback calls startTopUp. startTopUp validates
 * input, then either sends the request or opens the card/cash screen. All steps fill in and read
 * the one shared TopUpRequestInfo, and the enabled state of tvOK stops a second submission while
 * one is pending.
 */
package allelin.kmall.topup.indonesia;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import allelin.kmall.AddressForGiftActivity;
import allelin.kmall.BaseNaviMenuActivity;
import allelin.kmall.R;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.dialog.CustomSpinnerDialog;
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
import allelin.kmall.util.StringUtil;
import allelin.kmall.view.SpinnerTextItemAdapter;
import allelin.kmall.view.SpinnerTextItemData;
import allelin.kmall.vo.DummyTelecomVo;
import allelin.kmall.vo.TelecomVo;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupEmoneyPulsaActivity extends BaseNaviMenuActivity {

    /**
     * Copied from the intent extra in onCreate and sent as the nation on the telecom and item
     * requests; DataHolder reads the same extra on its own.
     */
    private String           TOPUP_NATION   = "";
    /**
     * Category sent on every request made here and stored in the request info.
     */
    private static final String topupCate   = "EMONEY";
    /**
     * Read from preferences in onCreate, defaulting to "kr"; only the item request sends it.
     */
    private String language = "";

    private ViewHolder viewHolder;
    private DataHolder dataHolder;
    private ListenerHolder listenerHolder;

    /**
     * The order of holder construction matters, because each holder's constructor reads what the
     * one before it built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_emoney_pulsa);

        TOPUP_NATION = getIntent().getStringExtra("topup_nation");
        language = pref.getString("language","kr");
        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        // Runs asynchronously; GetTelecomsResponseListener fills spTelecom, whose selection
        // listener then loads the items.
        requestDataTelecomList();
        // Suggestions from previously charged numbers appear after the first typed character.
        viewHolder.etRechargingNumber.setThreshold(1);
        getChargedNumber("TOPUP");
        touchEvent();
    }

    /**
     * Refreshes the displayed cash each time the screen returns, for example from the card/cash
     * screen. It also re-enables tvOK, which startTopUp disables before showing its confirmation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // get cash
        RestApiUtil.requestCheckMoney(this,
                new CheckMoneyResponseListener(TopupEmoneyPulsaActivity.this, viewHolder.tvCash),
                new DefaultResponseErrorListener(TopupEmoneyPulsaActivity.this));
        if(viewHolder != null && viewHolder.tvOK != null){
           viewHolder.tvOK.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result for request code 25 closes this screen.
        if ( requestCode == 25 && resultCode == RESULT_OK ) {
            finish();
        }

        // Request 700 is the contact picker started by the gift button; dashes are stripped from
        // the returned number before it is parsed.
        if(requestCode==700 && resultCode==RESULT_OK)
        {
            viewHolder.etRechargingNumber.setText(AllelinUtil.parsePhoneNumber(data.getStringExtra("phone_no").replaceAll("-","")));
        }
    }

    private void requestDataTelecomList() {
        // request topup info data
        RestApiUtil.requestTelecoms(this, TOPUP_NATION, topupCate,
                new GetTelecomsResponseListener(this, viewHolder.spTelecom, R.string.topup_data_inputplease),
                new DefaultResponseErrorListener(this));
    }

    /**
     * Uses the code of the currently selected telecom, so it is only called after
     * spTelecomItemSelectedListener has stored a real telecom; "50000" is passed to the listener
     * as it stands.
     */
    private void requestDataItem() {
        RestApiUtil.requestTopUpItems(this, TOPUP_NATION, dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode, topupCate, language,
                new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, TOPUP_NATION,"50000"),
                new DefaultResponseErrorListener(this));
    }

    /**
     * Sends the request info exactly as startTopUp left it; the success handling lives in
     * TopUpResponseListener.
     */
    private void requestTopUp() {
        RestApiUtil.requestTopUp(this,
                dataHolder.topUpRequestInfo,
                new TopUpResponseListener(this, dataHolder.topUpRequestInfo),
                new DefaultResponseErrorListener(this));
    }

    /**
     * Copies the chosen item and number into the request info before any check, so a failed check
     * still leaves them updated. Checks run in order: no item, empty number, no telecom, empty
     * price. Only when all pass does it disable OK and ask for confirmation.
     */
    private void startTopUp() {
        int telecomPosition = viewHolder.spTelecom.getSelectedItemPosition();
        int targetItemPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
        // AdapterView returns null for a negative position or a missing adapter, so this is null
        // while no items are loaded, such as right after a telecom change clears the adapter.
        SpinnerTextItemData targetItem = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(targetItemPosition);

        if (targetItem == null) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
            dlg.show();
            return;
        }

        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etRechargingNumber.getText().toString());
        dataHolder.topUpRequestInfo.setItemCode(targetItem.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(targetItem.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(targetItem.getPayMoney());
        dataHolder.topUpRequestInfo.setPayType("CASH");

        if (viewHolder.etRechargingNumber.getText().toString().equalsIgnoreCase("")) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.pps_gift_address_warn), 200);
            dlg.show();
        } else if (-1 == telecomPosition) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
            dlg.show();
        } else if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            CustomAlertDialog dlg = new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200);
            dlg.show();
        } else {
            // Keeps a second OK tap from reaching startTopUp, because the blacklist callback
            // checks isEnabled, while the confirmation is open.
            if(viewHolder != null && viewHolder.tvOK != null){
               viewHolder.tvOK.setEnabled(false);
            }
            String confirmText = "";
            String confirmMsg ="";
            // Prefixes the country code when it is shown; for example, "+86" and "0812" give "+86
            // 0812".
            if (viewHolder.tvNationNum.getVisibility() == View.VISIBLE) {
                 confirmText = viewHolder.tvNationNum.getText().toString() +" "+ dataHolder.topUpRequestInfo.getChargePhone();
            } else {
                 confirmText = dataHolder.topUpRequestInfo.getChargePhone();
            }

            confirmMsg = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), confirmText);
            CustomConfirmDialog dlg = new CustomConfirmDialog(this, confirmMsg, buttonId -> {
                // Button 200 only re-enables OK. After button 100, OK stays disabled until
                // onResume runs again.
                if (buttonId == 200) {
                    if(viewHolder != null && viewHolder.tvOK != null) {
                      viewHolder.tvOK.setEnabled(true);
                    }
                } else if (buttonId == 100) {
                    int userMoney = 0;
                    try {
                        // A missing or non-numeric stored balance stays 0, which sends any
                        // positive price to the card/cash screen.
                        userMoney = Integer.parseInt(pref.getString("money", "0"));
                    } catch (NumberFormatException e) {
                        // do nothing
                    }

                    // Pays directly only when the balance covers the price and a user id is
                    // stored. For example, with price 50000, a balance of 60000 calls
                    // requestTopUp, while a balance of 30000, or an empty user_id, opens the
                    // card/cash screen instead.
                    if (dataHolder.topUpRequestInfo.getItemPriceAsInt() <= userMoney && !pref.getString("user_id","").equalsIgnoreCase("")) {
                        requestTopUp();
                    } else {
                        AppUtil.openCardCash2Activity(TopupEmoneyPulsaActivity.this, dataHolder.topUpRequestInfo);
                    }
                }
            });
            dlg.show();
        }
    }

    /**
     * Loads numbers previously charged for this type, category and nation and offers them as
     * autocomplete suggestions.
     */
    private void getChargedNumber(String type) {
        RestApiUtil.requestChargedNumberByContent(this, type, topupCate,
                dataHolder.topUpRequestInfo.getTopUpNation(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<String> phoneNumbers = new ArrayList<>();
                try {

                    JSONArray jsonArrays = new JSONArray(response);
                    // Each element must carry "format_number"; if parsing fails partway, the
                    // numbers collected so far are still used below.
                    for (int i = 0; i < jsonArrays.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArrays.get(i).toString());
                        phoneNumbers.add(jsonObject.get("format_number").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set even when parsing failed, so the field then offers an empty or partial list.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(TopupEmoneyPulsaActivity.this, android.R.layout.select_dialog_item, phoneNumbers);
                viewHolder.etRechargingNumber.setAdapter(adapter);

            }
        }, error -> {
            // server errors are ignored
        });
    }
    /**
     * Asks for both phone-state and contacts access under code 77, which
     * onRequestPermissionsResult handles.
     */
    public void checkCommissionsPhone(){
        ActivityCompat.requestPermissions(TopupEmoneyPulsaActivity.this, new String[]{READ_PHONE_STATE, READ_CONTACTS}, 77);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 77) {
            System.out.println(grantResults.length + " , " + permissions.length);
            // PERMISSION_GRANTED is 0, so the first result that was not granted shows the settings
            // prompt once and stops the loop.
            for (int i = 0; i < permissions.length; i++) {
                System.out.println(grantResults.length + " , " + permissions.length);
                if (grantResults[i] != 0) {
                    showAlert(TopupEmoneyPulsaActivity.this, null, getResources().getString(R.string.app_permission_warning));
                    return;
                }
            }

        }
    }

    /**
     * The button labelled "no" only closes the dialog, and the one labelled "yes" opens this app's
     * system settings page. The dialog cannot be dismissed without choosing a button.
     */
    public void showAlert(final Context context, String title, String desc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(desc);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Targets this package's details page so the user can grant the denied
                        // permissions by hand.
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 2001);
                    }
                });
        builder.setTitle(title);
        builder.show();
    }
    public void touchEvent() {
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN is consumed, and it is consumed whether or not the keyboard was
                // open. Every other action returns false and reaches the scroll view's own
                // handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isKeyboardShown()) {
                            AppUtil.hideKeyboard(TopupEmoneyPulsaActivity.this);
                        }
                        return true;
                }
                return false;
            }
        });
    }
    /**
     * Treats the keyboard as open when the root view is more than 150dp taller than the scroll
     * view. For example, at density 2.0 the threshold is 300px, so a root of 2000px over a 1400px
     * scroll view (a 600px gap) counts as shown.
     */
    public boolean isKeyboardShown() {
        return viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight() > dpToPx(150);
    }

    /**
     * applyDimension multiplies by the display density; for example, 150dp at density 3.0 is
     * 450px.
     */
    public float dpToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Looks up views on the layout set in onCreate, so it must be built after setContentView and
     * after dataHolder exists.
     */
    private class ViewHolder {
        public ScrollView svMain;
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
        public TextView tvNationNum;
        public AutoCompleteTextView etRechargingNumber;
        public ImageView ivGiftBtn;

        public TextView tvOK;

        public ViewHolder() {
            svMain = (ScrollView) findViewById(R.id.svMain);
            //결제 금액 정보
            llTotalAmount = (RelativeLayout) findViewById(R.id.llTotalAmount);
            llCalcAmount = (LinearLayout) findViewById(R.id.llCalcAmount);
            llPaymentAmount = (LinearLayout) findViewById(R.id.llPaymentAmount);
            tvChargeAmount = (TextView) findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = (TextView) findViewById(R.id.tvUseCashAmount);
            tvPayAmount = (TextView) findViewById(R.id.tvPayAmount);

            tvCash = (TextView) findViewById(R.id.tvCash);

            tvTelecom = (TextView) findViewById(R.id.tvTelecom);
            spTelecom = (Spinner) findViewById(R.id.spTelecom);
            tvTopUpItem = (TextView) findViewById(R.id.tvTopUpItem);
            spTopUpItem = (Spinner) findViewById(R.id.spTopUpItem);
            llEventDesc = (LinearLayout) findViewById(R.id.llEventDesc);
            tvEventDesc = (TextView) findViewById(R.id.tvEventDesc);
            tvChargePrice = (TextView) findViewById(R.id.tvChargePrice);
            tvNationNum = (TextView) findViewById(R.id.tvNationNum);
            etRechargingNumber = (AutoCompleteTextView) findViewById(R.id.etRechargingNumber);
            ivGiftBtn = (ImageView) findViewById(R.id.ivGiftBtn);

            tvOK = (TextView) findViewById(R.id.tvOK);

            // The country code comes from the top-up nation stored in the request info, not from
            // TOPUP_NATION.
            tvNationNum.setText(StringUtil.getPhoneCountryCode(dataHolder.topUpRequestInfo.getTopUpNation())); // 국가번호 (eg. +86)
        }
    }

    /**
     * Seeds the shared request info with identity fields from preferences and the device, the
     * EMONEY category, empty strings for the item and price fields and the charge number, and an
     * empty TelecomVo until a telecom is chosen.
     */
    private class DataHolder {

        public TopUpRequestInfo topUpRequestInfo;
        public String cash;
        public List<TelecomVo> telecomList;

        public DataHolder() {

            PrefUtil prefUtil = new PrefUtil(TopupEmoneyPulsaActivity.this);
            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupEmoneyPulsaActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(prefUtil.getNation());
            // Reads the extra directly, so it does not depend on TOPUP_NATION having been set
            // first.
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
     * Attaches all listeners in its constructor; it must be built after viewHolder and dataHolder,
     * since the listeners read both.
     */
    private class ListenerHolder {

        public ListenerHolder() {
            viewHolder.ivGiftBtn.setOnClickListener(ivGiftBtnClickListener);
            viewHolder.tvTelecom.setOnClickListener(tvTelecomClickListener);
            viewHolder.spTelecom.setOnItemSelectedListener(spTelecomItemSelectedListener);
            viewHolder.tvTopUpItem.setOnClickListener(tvDataTopUpItemClickListener);

            // The balance string is read once here, so the item listener keeps that value even
            // after onResume refreshes the stored money.
            viewHolder.spTopUpItem.setOnItemSelectedListener(new TopUpItemSelectedListener(viewHolder.spTopUpItem, viewHolder.tvTopUpItem, viewHolder.tvChargePrice, viewHolder.llEventDesc, viewHolder.llTotalAmount,viewHolder.llCalcAmount, viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount, viewHolder.tvPayAmount, pref.getString("money", "0")));

            viewHolder.tvOK.setOnClickListener(tvOKClickListener);
        }
        public View.OnClickListener ivGiftBtnClickListener = view -> {
            // Both permissions must already be granted before the contact picker opens; otherwise
            // they are requested and the user has to tap again.
            if (ActivityCompat.checkSelfPermission(TopupEmoneyPulsaActivity.this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(TopupEmoneyPulsaActivity.this, READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(TopupEmoneyPulsaActivity.this, AddressForGiftActivity.class);
                intent.putExtra("path", "topup");
                // The picked number comes back through onActivityResult under code 700.
                startActivityForResult(intent, 700);
            } else {
                checkCommissionsPhone();
            }
        };

        public View.OnClickListener tvTelecomClickListener = view -> {
            // Before the telecom list arrives, the adapter can be null; the resulting exception is
            // caught and only printed, so the tap does nothing.
            TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spTelecom.getAdapter();
            try {
                // The placeholder entry is removed so it cannot be chosen from the dialog.
                adapter.removeDummyTelecomVo();
                CustomSpinnerDialog dlg = new CustomSpinnerDialog(TopupEmoneyPulsaActivity.this, getString(R.string.topup_data_company), adapter.getTelecomsAsArray(), viewHolder.spTelecom);
                dlg.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen telecom and clears any earlier item choice, so items from the
                // previous telecom cannot be submitted.
                TelecomVo telecomVo = (TelecomVo) parent.getItemAtPosition(position);
                dataHolder.topUpRequestInfo.setTelecomInfo(telecomVo);
                viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
                viewHolder.tvTopUpItem.setText("");
                viewHolder.tvChargePrice.setText("");
                // Clearing the adapter makes startTopUp see no item until requestDataItem's
                // response fills the spinner again.
                viewHolder.spTopUpItem.setAdapter(null);
                // The placeholder only restores the prompt text and loads no items.
                if (telecomVo instanceof DummyTelecomVo) {
                    // dummy
                    viewHolder.tvTelecom.setText(getString(R.string.topup_data_inputplease));
                } else if (telecomVo instanceof TelecomVo) {
                    // real data
                    requestDataItem();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        };
        public View.OnClickListener tvDataTopUpItemClickListener = view -> {
            SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
            // The tap does nothing until items for a telecom have loaded.
            if (adapter == null) {
                return;
            }

            CustomSpinnerDialog dlg = new CustomSpinnerDialog(TopupEmoneyPulsaActivity.this, getString(R.string.topup_tab), adapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
            dlg.open();
        };

        public View.OnClickListener tvOKClickListener = view -> {
            // Runs only after the blacklist check succeeds, and only while OK is still enabled, so
            // a pending confirmation cannot be opened twice.
            CheckBlacklistCallback callBack = () -> {
                if (viewHolder.tvOK.isEnabled()) startTopUp();
            };
            // Checks both the stored user id and the typed number before any top-up step starts.
            BlacklistApiUtil.checkBlacklistUser(TopupEmoneyPulsaActivity.this, pref.getString("user_id", ""), viewHolder.etRechargingNumber.getText().toString(), new CheckBlacklistUserResponseListener(TopupEmoneyPulsaActivity.this, callBack), new DefaultResponseErrorListener(TopupEmoneyPulsaActivity.this));
        };
    }

}
