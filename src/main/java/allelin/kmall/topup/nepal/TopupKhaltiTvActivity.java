/*
 * Runs the screen for buying a TV top-up for the nation passed in the "topup_nation" intent extra.
 * It loads that nation's telecoms, then the items for the chosen telecom, and offers the user's
 * previously charged numbers as suggestions. The OK button first runs a blacklist check, then
 * validates the form and asks for confirmation. After that it either sends the top-up or opens the
 * card/cash screen. All choices collect in one shared TopUpRequestInfo, and the holders must be
 * built in the order onCreate uses, because the listener setup reads both the views and the
 * request info.
 */
package allelin.kmall.topup.nepal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class TopupKhaltiTvActivity extends BaseNaviMenuActivity {

    /**
     * Category code sent with the telecom, item and charged-number requests and stored on the
     * request info as its item category.
     */
    private static final String topupCate = "TV";

    private DataHolder dataHolder;
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;
    /**
     * Filled from the intent in onCreate; it selects the nation for every server request, and "LK"
     * (any case) switches some alert texts.
     */
    private String TOPUP_NATION = "";
    /**
     * Read from preferences with "kr" as the default and sent only with the item request.
     */
    private String language = "";


    /**
     * Holds the request being built; its blank strings mark "not chosen yet", and startTopUp tests
     * the empty item price to catch a missing selection.
     */
    private class DataHolder {
        public TopUpRequestInfo topUpRequestInfo;
        public List<TelecomVo> telecomList;
        public String cash;

        /**
         * Calls getIntent(), so it is constructed in onCreate after the intent is available; the
         * kmall id and nation come from saved preferences.
         */
        public DataHolder() {
            PrefUtil prefUtil = new PrefUtil(TopupKhaltiTvActivity.this);
            topUpRequestInfo = new TopUpRequestInfo();
            topUpRequestInfo.setKmallId(prefUtil.getKmallId());
            topUpRequestInfo.setKmallPhone(AllelinUtil.getPhoneNumber(TopupKhaltiTvActivity.this));
            topUpRequestInfo.setChargePhone("");
            topUpRequestInfo.setNation(prefUtil.getNation());
            topUpRequestInfo.setTopUpNation(getIntent().getStringExtra("topup_nation"));

            topUpRequestInfo.setItemCategory(topupCate);
            topUpRequestInfo.setItemCode("");
            topUpRequestInfo.setItemName("");
            topUpRequestInfo.setItemPrice("");

            // Blank telecom placeholder; the telecom spinner's selection listener replaces it with
            // the real choice.
            topUpRequestInfo.setTelecomInfo(new TelecomVo("", ""));

            topUpRequestInfo.setPayType("");
        }
    }

    /**
     * Caches the layout's views; findViewById only finds them after setContentView, which is why
     * onCreate builds this holder after inflating.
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
        public AutoCompleteTextView etRechargingNumber;
        public TextView tvOK;

        public ViewHolder() {
            svMain = (ScrollView)findViewById(R.id.svMain);

            llTotalAmount = (RelativeLayout)findViewById(R.id.llTotalAmount);
            llCalcAmount = (LinearLayout)findViewById(R.id.llCalcAmount);
            llPaymentAmount = (LinearLayout)findViewById(R.id.llPaymentAmount);
            tvChargeAmount = (TextView)findViewById(R.id.tvChargeAmount);
            tvUseCashAmount = (TextView)findViewById(R.id.tvUseCashAmount);
            tvPayAmount = (TextView)findViewById(R.id.tvPayAmount);
            tvCash = (TextView)findViewById(R.id.tvCash);
            tvTelecom = (TextView)findViewById(R.id.tvTelecom);
            spTelecom = (Spinner) findViewById(R.id.spTelecom);
            tvTopUpItem = (TextView)findViewById(R.id.tvTopUpItem);
            spTopUpItem = (Spinner)findViewById(R.id.spTopUpItem);
            llEventDesc = (LinearLayout)findViewById(R.id.llEventDesc);
            tvEventDesc = (TextView)findViewById(R.id.tvEventDesc);
            tvChargePrice = (TextView)findViewById(R.id.tvChargePrice);
            etRechargingNumber = (AutoCompleteTextView)findViewById(R.id.etRechargingNumber);
            tvOK = (TextView)findViewById(R.id.tvOK);
        }
    }

    private class ListenerHolder {
        public View.OnClickListener tvTelecomClickListener;
        public AdapterView.OnItemSelectedListener spTelecomItemSelectedListener;
        public View.OnClickListener tvDataTopUpItemClickListener;
        public View.OnClickListener tvOKClickListener;


        /**
         * Wires every click and selection handler; it dereferences viewHolder and dataHolder, so
         * both must already exist.
         */
        public ListenerHolder() {

            // Removes the dummy prompt entry before building the dialog so it is not offered as a
            // service; any exception is printed and no dialog opens.
            View.OnClickListener tvTelecomClickListener = view -> {
                TelecomListAdapter adapter = (TelecomListAdapter) viewHolder.spTelecom.getAdapter();
                try {
                    adapter.removeDummyTelecomVo();
                    CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupKhaltiTvActivity.this, getString(R.string.topup_select_service), adapter.getTelecomsAsArray(), viewHolder.spTelecom);
                    dialog.open();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            };
            this.tvTelecomClickListener = tvTelecomClickListener;
            viewHolder.tvTelecom.setOnClickListener(this.tvTelecomClickListener);

            // On every selection it stores the telecom, clears the item text, price and item
            // adapter so items of the previous telecom cannot stay selectable, then either
            // restores the prompt text or fetches items.
            AdapterView.OnItemSelectedListener spTelecomItemSelectedListener = new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                        long l) {
                    TelecomVo item = (TelecomVo) adapterView.getItemAtPosition(i);

                    dataHolder.topUpRequestInfo.setTelecomInfo(item);
                    viewHolder.tvTelecom.setText(dataHolder.topUpRequestInfo.getTelecomInfo().telecomName);
                    viewHolder.tvTopUpItem.setText("");
                    viewHolder.tvChargePrice.setText("");
                    viewHolder.spTopUpItem.setAdapter(null);

                    // The dummy check must come first; any other selected entry triggers
                    // requestDataItem for its telecom code.
                    if (item instanceof DummyTelecomVo) {
                        viewHolder.tvTelecom.setText(
                                getString(R.string.topup_data_inputplease));
                    } else if (item instanceof TelecomVo) {
                        requestDataItem();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };
            this.spTelecomItemSelectedListener = spTelecomItemSelectedListener;
            viewHolder.spTelecom.setOnItemSelectedListener(this.spTelecomItemSelectedListener);

            View.OnClickListener tvDataTopUpItemClickListener = view -> {
                SpinnerTextItemAdapter adapter = (SpinnerTextItemAdapter) viewHolder.spTopUpItem.getAdapter();
                // No adapter means no telecom has been chosen yet, or the selection just cleared
                // it, so the click does nothing.
                if (adapter == null) return;
                CustomSpinnerDialog dialog = new CustomSpinnerDialog(TopupKhaltiTvActivity.this, getString(R.string.intercharge_charge_amout), adapter.getItemNamesAsArray(), viewHolder.spTopUpItem);
                dialog.open();
            };
            this.tvDataTopUpItemClickListener = tvDataTopUpItemClickListener;
            viewHolder.tvTopUpItem.setOnClickListener(this.tvDataTopUpItemClickListener);

            // The cash balance is read from preferences once, here, and handed to the item
            // listener for its amount calculation.
            viewHolder.spTopUpItem
                    .setOnItemSelectedListener(new TopUpItemSelectedListener(
                            viewHolder.spTopUpItem, viewHolder.tvTopUpItem,
                            viewHolder.tvChargePrice, viewHolder.llEventDesc,
                            viewHolder.llTotalAmount, viewHolder.llCalcAmount,
                            viewHolder.tvChargeAmount, viewHolder.tvUseCashAmount,
                            viewHolder.tvPayAmount, pref.getString("money", "0")));

            // Top-up starts only through the blacklist callback. The phone passed here is the
            // current text of the number field.
            View.OnClickListener tvOKClickListener = view -> {
                // Proceeds only while OK is enabled; startTopUp disables it while the confirm
                // dialog is open, so a second blacklist reply cannot open another dialog.
                CheckBlacklistCallback callback = () -> { if (viewHolder.tvOK.isEnabled()) startTopUp(); };
                BlacklistApiUtil.checkBlacklistUser(TopupKhaltiTvActivity.this, pref.getString("user_id", ""),
                        viewHolder.etRechargingNumber.getText().toString(),
                        new CheckBlacklistUserResponseListener(TopupKhaltiTvActivity.this, callback),
                        new DefaultResponseErrorListener(TopupKhaltiTvActivity.this));
            };
            this.tvOKClickListener = tvOKClickListener;
            viewHolder.tvOK.setOnClickListener(this.tvOKClickListener);

            // Suggestions appear after a single typed character.
            viewHolder.etRechargingNumber.setThreshold(1);
            // Fills the number field's suggestions with previously charged numbers.
            getChargedNumber("TOPUP");

        }
    }

    /**
     * The order here matters: layout first, then the nation, then the holders, and only then the
     * telecom request that needs the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_khalti_tv);

        TOPUP_NATION = getIntent().getStringExtra("topup_nation");

        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();

        language = pref.getString("language", "kr");

        // The response listener fills spTelecom and passes the prompt string used for its dummy
        // entry.
        requestDataTelecomList();
        // Records this screen in Firebase Analytics.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "해외모바일 충전_TV");
        touchEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the cash balance into tvCash on every resume, for example after returning from
        // the card/cash screen.
        RestApiUtil.requestCheckMoney(this, new CheckMoneyResponseListener(this, viewHolder.tvCash), new DefaultResponseErrorListener(this));

        // Re-enables OK, which startTopUp leaves disabled once a top-up is confirmed.
        if (viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen when the activity started with request code 25 returns RESULT_OK.
        if (requestCode == 25 && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }


    private void requestDataTelecomList() {
        RestApiUtil.requestTelecoms(this, TOPUP_NATION, topupCate,
                new GetTelecomsResponseListener(this, viewHolder.spTelecom, R.string.topup_data_inputplease, true),
                new DefaultResponseErrorListener(this));
    }

    /**
     * Uses the telecom code stored by the spinner listener; the response listener fills
     * spTopUpItem with that telecom's items.
     */
    private void requestDataItem() {
        RestApiUtil.requestTopUpItems(this, TOPUP_NATION, dataHolder.topUpRequestInfo.getTelecomInfo().telecomCode,
                topupCate,
                language,
                new GetTopupItemsResponseListener(this, viewHolder.spTopUpItem, TOPUP_NATION),
                new DefaultResponseErrorListener(this));
    }

    /**
     * Sends the fully filled request info; TopUpResponseListener receives the same object for
     * handling the result.
     */
    private void requestTopUp() {
        RestApiUtil.requestTopUp(this, dataHolder.topUpRequestInfo, new TopUpResponseListener(this, dataHolder.topUpRequestInfo), new DefaultResponseErrorListener(this));
    }

    /**
     * Checks run in this order: item, number, telecom, then price; each failure shows one alert
     * and stops, and only a fully valid form disables OK and asks for confirmation.
     */
    private void startTopUp() {
        int selectedTelecomPosition = viewHolder.spTelecom.getSelectedItemPosition();
        int selectedTopUpItemPosition = viewHolder.spTopUpItem.getSelectedItemPosition();
        // getItemAtPosition returns null when the spinner has no adapter or no selection (position
        // -1), which the next check turns into an alert.
        SpinnerTextItemData selectedTopUpItem = (SpinnerTextItemData) viewHolder.spTopUpItem.getItemAtPosition(selectedTopUpItemPosition);

        if (selectedTopUpItem == null) {
            if (!isFinishing()) {
            	// Sri Lanka ("LK") gets its own wording; all other nations share the generic
            	// alert.
            	if(TOPUP_NATION.equalsIgnoreCase("LK")) {
            		CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.select_service), 200);
                    dialog.show();
            	}else {
            		CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
                    dialog.show();
            	}
            }
            return;
        }

        // These fields are written before the remaining checks, so a failed attempt leaves them
        // set; the next attempt overwrites them.
        dataHolder.topUpRequestInfo.setChargePhone(viewHolder.etRechargingNumber.getText().toString());

        dataHolder.topUpRequestInfo.setItemCode(selectedTopUpItem.getItemCode());
        dataHolder.topUpRequestInfo.setItemName(selectedTopUpItem.getItemDesc());
        dataHolder.topUpRequestInfo.setItemPrice(selectedTopUpItem.getPayMoney());
        dataHolder.topUpRequestInfo.setPayType("CASH");

        // An empty number field stops here; only empty text is rejected, and no format check is
        // made.
        if (viewHolder.etRechargingNumber.getText().toString().equalsIgnoreCase("")) {
        	if(TOPUP_NATION.equalsIgnoreCase("LK")) {
        		CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.select_tel_number), 200);
                dialog.show();
        	}else {
        		CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert3), 200);
                dialog.show();
        	}
        	return;
        }

        if (-1 == selectedTelecomPosition) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert1), 200);
            dialog.show();
            return;
        }

        if (dataHolder.topUpRequestInfo.getItemPrice().equalsIgnoreCase("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, getString(R.string.topup_data_alert4), 200);
            dialog.show();
            return;
        }

        // Keeps OK disabled until the dialog answers, so repeated taps cannot stack confirmations.
        if (viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(false);
        String rechargingNumber = dataHolder.topUpRequestInfo.getChargePhone();
        // The confirm text embeds the number being charged, formatted with the Korean locale.
        String msg = String.format(Locale.KOREA, getString(R.string.topup_charge_confirm), rechargingNumber);
        CustomConfirmDialog dialog = new CustomConfirmDialog(this, msg, requestCode -> {
            // 200: dialog dismissed without confirming, 100: confirmed
            if (200 == requestCode) {
                if (viewHolder != null && viewHolder.tvOK != null) viewHolder.tvOK.setEnabled(true);

            } else if (100 == requestCode) {
                // A non-numeric saved balance counts as 0. Example: price 500 with "money" = "300"
                // gives 500 <= 300 false, so the card/cash screen opens instead of the request.
                int currentCash = 0;
                try {
                    currentCash = Integer.parseInt(pref.getString("money", "0"));
                } catch (NumberFormatException ex) {
                }
                // Paying directly needs both enough balance and a non-empty saved user id;
                // otherwise the request info goes to the card/cash screen.
                if (dataHolder.topUpRequestInfo.getItemPriceAsInt() <= currentCash && !pref.getString("user_id", "").equalsIgnoreCase("")) {
                    requestTopUp();
                } else {
                    AppUtil.openCardCash2Activity(TopupKhaltiTvActivity.this, dataHolder.topUpRequestInfo);
                }
            }
        });
        dialog.show();
    }
    /**
     * Expects a JSON array of objects, each with a "format_number" field. If parsing fails
     * partway, the numbers read so far are still used. On a request error the suggestions are left
     * unchanged.
     */
    private void getChargedNumber(String type) {
    	System.out.println("requestChargedNumberByContent ");
        RestApiUtil.requestChargedNumberByContent(this, type, topupCate, dataHolder.topUpRequestInfo.getTopUpNation(), response -> {
            // Despite its name, this list holds the charge numbers shown as suggestions.
            List<String> languageList = new ArrayList<>();
            try{
                JSONArray jsonArr = new JSONArray(response);
                for(int i=0; i < jsonArr.length(); i++){
                    JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                    languageList.add( obj.get("format_number").toString());
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // Uses the platform's simple dialog item layout for each suggestion row.
            final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, languageList);
            viewHolder.etRechargingNumber.setAdapter(adapter);
        }, error -> {
        });
    }

    /**
     * Hides the soft keyboard when the user touches the scroll view while it is open. ACTION_DOWN
     * is reported as consumed whether or not the keyboard was shown, and every other action
     * returns false.
     */
    public void touchEvent() {
        viewHolder.svMain.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                if (event.getAction() != MotionEvent.ACTION_DOWN)
                {
                    return false;
                }
                if (isKeyboardShown())
                {
                	AppUtil.hideKeyboard(TopupKhaltiTvActivity.this);
                }
                return true;
            }
        });
    }

    /**
     * Treats the keyboard as open when the root view is more than 150dp taller than the scroll
     * view. Example at density 2: the limit is 300px, and root 1920 minus scroll 1500 gives 420,
     * so it returns true.
     */
    public boolean isKeyboardShown() {
        int diff = viewHolder.svMain.getRootView().getHeight() - viewHolder.svMain.getHeight();
        return dpToPx(150) < diff;
    }


    /**
     * Converts density-independent pixels to screen pixels with the current display metrics, e.g.
     * 150dp at density 3 gives 450px.
     */
    public float dpToPx(float dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
}
