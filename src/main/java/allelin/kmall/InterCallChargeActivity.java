/*
 * Loads the card list once, in onCreate, through NetworkSyncTaskDialog; its answer comes back to
 * processData under task type "5", which fills list and redraws the ListView. The list,
 * selected_pos and the adapter share state: a row click stores the index and getView marks that
 * row activated. charge() checks the typed number and the chosen index, then passes that card's
 * code, name and price to CardCash2Activity with request code Code.RESULT_CHARGE_CARD. The static
 * activity and isActive are set in onCreate and onResume and cleared in onDestroy and onPause.
 */
package allelin.kmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.code.Code;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buys an international calling card for a phone number. The cards come from
 * getCardListByNation (ct_autocharge_type 2, international); the chosen card is paid in
 * CardCash2Activity (content "INTER", which sends chargeInter). Opened with "phone_no" and
 * "is_gift": a gift starts with an empty number to be typed in, otherwise the user's own number
 * is used. The result screens close this one through "activity" while "isActive" is set.
 */
public class InterCallChargeActivity extends BaseActivity implements AsyncCallBack {

    private final String TAG = "InterCallChargeActivity";

    public static Activity activity;
    public static boolean isActive = false;

    Context mContext;
    Resources mRes;
    private SharedPreferences pref;

    EditText etPhone;
    ListView lvCard;
    TextView tvRegConfirm;
    CardListAdapter listAdapter;

    /**
     * Each entry holds card_code, card_name and card_price as strings; processData fills it, and
     * both the adapter and charge() read it.
     */
    List<Map<String, String>> list = new ArrayList<>();
    /**
     * -1 means no card is chosen; charge() refuses any index outside the current list.
     */
    int selected_pos = -1;
    boolean is_gift = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_call_charge);

        activity = this;
        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(v -> finish());

        etPhone = findViewById(R.id.etPhone);
        lvCard = findViewById(R.id.lvCard);
        tvRegConfirm = findViewById(R.id.tvRegConfirm);

        is_gift = getIntent().getBooleanExtra("is_gift", false);
        String phone_no = getIntent().getStringExtra("phone_no");
        // A number passed in wins; without one, a gift leaves the field empty for typing and a
        // charge for oneself fills in the device number.
        if (phone_no != null && !phone_no.equalsIgnoreCase("")) {
            etPhone.setText(phone_no);
        } else if (!is_gift) {
            etPhone.setText(AllelinUtil.getPhoneNumberWithBar(mContext));
        }

        listAdapter = new CardListAdapter(mContext, list);
        lvCard.setAdapter(listAdapter);
        lvCard.setOnItemClickListener((parent, view, position, id) -> {
            selected_pos = position;
            // Redrawing all rows lets getView move the activated state from the old choice to the
            // new one.
            listAdapter.notifyDataSetChanged();
        });

        tvRegConfirm.setOnClickListener(v -> charge());

        NetworkSyncTaskDialog asyncTask = new NetworkSyncTaskDialog(mContext);
        asyncTask.cb = this;
        // The third argument "5" is the task type that processData checks, so answers tagged with
        // any other type are ignored.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://api.example:8444/pdsapp/km/getCardListByNation?",
                "ct_autocharge_type=" + Code.CARD_INTER + "&agent_code=" + pref.getString("agent_code", "") + "&ct_nation=kr",
                "5");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only while it still points at this instance, so a newer instance
        // that already replaced it is left in place.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Checks the number and the card, then opens the payment screen for one card.
     */
    private void charge() {
        // Dashes are removed before the empty check, e.g. "12-34-56" becomes "123456", and a field
        // holding only dashes and spaces counts as empty.
        String phone = etPhone.getText().toString().replaceAll("-", "").trim();
        if (phone.equalsIgnoreCase("")) {
            new CustomAlertDialog(mContext, mRes.getString(R.string.cash_input_alert_phone), 200).show();
            return;
        }
        if (selected_pos < 0 || selected_pos >= list.size()) {
            new CustomAlertDialog(mContext, mRes.getString(R.string.intercharge_select_card), 200).show();
            return;
        }

        Map<String, String> card = list.get(selected_pos);
        int price;
        try {
            // A missing or non-numeric price ends up as a charge_amount of 0 (parseInt of null
            // also throws NumberFormatException), while card_price still carries the raw text.
            price = Integer.parseInt(card.get("card_price"));
        } catch (NumberFormatException e) {
            price = 0;
        }

        Intent intent = new Intent(this, CardCash2Activity.class);
        intent.putExtra("charge_amount", price);
        intent.putExtra("charge_phone", phone);
        // Exactly one card is bought per payment, passed as the string "1".
        intent.putExtra("card_cnt", "1");
        intent.putExtra("card_type", card.get("card_code"));
        intent.putExtra("card_price", card.get("card_price"));
        intent.putExtra("card_name", card.get("card_name"));
        // service_type is Code.PAY_SERVICE_TYPE_INTER with the card code appended directly, with
        // no separator.
        intent.putExtra("service_type", Code.PAY_SERVICE_TYPE_INTER + card.get("card_code"));
        intent.putExtra("content", "INTER");
        intent.putExtra("language", new PrefUtil(this).getArsLangCode());
        startActivityForResult(intent, Code.RESULT_CHARGE_CARD);
    }

    @Override
    public void processData(String data, String task_type) {
        if (!"5".equalsIgnoreCase(task_type)) {
            return;
        }
        try {
            JSONArray jarray = new JSONArray(data);
            // The old cards are cleared only after the text parses as a JSON array, so an answer
            // that is not an array keeps the previous list.
            list.clear();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject obj = jarray.getJSONObject(i);
                Map<String, String> card = new HashMap<>();
                card.put("card_code", obj.get("ct_card_type").toString());
                card.put("card_name", obj.get("ct_card_name_eng").toString());
                card.put("card_price", obj.get("ct_sale_price").toString());
                list.add(card);
            }
            // A single card is preselected so it can be confirmed at once; with zero or several
            // cards nothing is chosen, e.g. three cards give -1.
            selected_pos = list.size() == 1 ? 0 : -1;
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.d(TAG, "card list : " + e.getMessage());
            new CustomAlertDialog(mContext, mRes.getString(R.string.warn_network), 200).show();
        }
    }

    class CardListAdapter extends ArrayAdapter<Map<String, String>> {
        private LayoutInflater layoutInflater;

        public CardListAdapter(Context context, List<Map<String, String>> objects) {
            super(context, 0, objects);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.list_inter_card, parent, false);
            }
            TextView tvCardName = view.findViewById(R.id.tvCardName);
            TextView tvCardPrice = view.findViewById(R.id.tvCardPrice);
            // Reading the outer list matches getItem, since ArrayAdapter keeps the same list
            // object that was passed to its constructor.
            Map<String, String> card = list.get(pos);
            tvCardName.setText(card.get("card_name"));
            tvCardPrice.setText(AllelinUtil.getCurrencyFormatWithWon(card.get("card_price")));
            // Activation is set for every position, so a recycled row loses the mark it had for
            // another card.
            view.setActivated(pos == selected_pos);
            return view;
        }
    }
}
