/*
 * Shows the failure dialog for a PPS charge, but only after a blacklist check on the current user.
 * onCreate hides the dialog body and wires both buttons to close the waiting screen and this
 * dialog. It then sends the user's kmall id to BlacklistApiUtil, with a listener that carries
 * openPopUp as its callback. openPopUp reveals the body and fills it from intent extras, and later
 * rules overwrite the message set by earlier ones. If the response marks the user as blacklisted,
 * the listener finishes this activity.
 */
package allelin.kmall.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.R;
import allelin.kmall.blacklist.CheckBlacklistCallback;
import allelin.kmall.blacklist.CheckBlacklistUserResponseListener;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.util.BlacklistApiUtil;
import allelin.kmall.util.JsonUtil;
import allelin.kmall.util.PrefUtil;

import org.json.JSONObject;

public class ChargeFailPpsActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView dialogContent;
    Resources mRes;
    /**
     * Same object as mContext, kept as an Activity so it can be handed to
     * DefaultResponseErrorListener.
     */
    Activity activity;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_fail_pps_dialog);
        ViewGroup layout = (ViewGroup) findViewById(R.id.layoutChargePpsFail);
        // The body stays hidden while the blacklist check is pending. Only openPopUp makes it
        // visible.
        layout.setVisibility(View.GONE);

        activity = this;
        mContext = this;
        mRes = getResources();

        dialogClose = (ImageView)findViewById(R.id.dialogClose);
        dialogConfirm = (TextView)findViewById(R.id.dialogConfirm);
        dialogContent = (TextView)findViewById(R.id.dialogContent);

        // Both buttons do the same thing: close ChargeWaitActivity through its static reference
        // when its is_active flag is set, then close this dialog.
        dialogClose.setOnClickListener(v -> {
            if (ChargeWaitActivity.is_active)
                ChargeWaitActivity.fa.finish();
            finish();
        });

        dialogConfirm.setOnClickListener(v -> {
            if (ChargeWaitActivity.is_active)
                ChargeWaitActivity.fa.finish();
            finish();
        });

        // check blacklist user
        PrefUtil prefUtil = new PrefUtil(this);

        // openPopUp is handed to the listener's base class as its callback; nothing in this class
        // calls it directly.
        CheckBlacklistCallback checkBlacklistCallback = this::openPopUp;

        // The second argument is passed as an empty string. Request failures go to
        // DefaultResponseErrorListener, which gets this activity.
        BlacklistApiUtil.checkBlacklistUser(this, prefUtil.getKmallId(), "",
            new CheckBlacklistUserAfterPpsChargeResponseListener(this, checkBlacklistCallback),
            new DefaultResponseErrorListener(activity));
    }

    private void openPopUp() {
        ViewGroup layout = (ViewGroup) findViewById(R.id.layoutChargePpsFail);
        layout.setVisibility(View.VISIBLE);

        TextView tvPhone = (TextView)findViewById(R.id.tvPhone);
        TextView tvFailDesc = (TextView)findViewById(R.id.tvFailDesc);
        TextView tvFailDesc2 = (TextView)findViewById(R.id.tvFailDesc2);
        TextView tvFailDesc3 = (TextView)findViewById(R.id.tvFailDesc3);
        TextView tvFailDesc4 = (TextView)findViewById(R.id.tvFailDesc4);

        String charge_type = getIntent().getStringExtra("charge_type");
        String phone_no = getIntent().getStringExtra("phone_no");
        String card_name = getIntent().getStringExtra("card_name");
        String card_type = getIntent().getStringExtra("card_type");
        String charge_amount = getIntent().getStringExtra("charge_amount");
        String use_cash = getIntent().getStringExtra("use_cash");
        String remain_cash = getIntent().getStringExtra("remain_cash");
        String card_price = getIntent().getStringExtra("card_price");
        String result_code = getIntent().getStringExtra("result_code");
        String errorMessage = getIntent().getStringExtra("errorMessage");
        String work_type = getIntent().getStringExtra("work_type");

        // These defaults keep the equalsIgnoreCase and contains calls below from running on null.
        // Extras such as card_type and card_price are checked where they are used instead.
        if(result_code == null) result_code = "";
        if(card_name == null) card_name = "";
        if(work_type == null) work_type = "";

        System.out.println("result_code "+result_code);
        tvPhone.setText(phone_no);
        if(charge_type!=null && charge_type.equalsIgnoreCase("data")) {

        }
        // Each block below may overwrite tvFailDesc, so the last matching rule decides the text:
        // errorMessage first, then the work_type 2 card rules, then error=1, then result codes
        // 1001, 4203 and 4202. For example, errorMessage set together with result_code 4203 ends
        // with the pps_error_aleady text and tvFailDesc2 hidden.
        if(getIntent().getStringExtra("errorMessage")!=null){
            tvFailDesc.setText(getIntent().getStringExtra("errorMessage"));
            tvFailDesc2.setVisibility(View.GONE);
        }
        // For work_type "2", the card name and then card_type choose the message, and a card_type
        // match replaces a name match. A null card_type matches neither card type.
        if(work_type.equalsIgnoreCase("2")) {
            System.out.println("work_type "+getIntent().getStringExtra("work_type"));
            System.out.println("card_name "+getIntent().getStringExtra("card_name"));
            System.out.println("card_price "+card_price);
            if(card_name.contains("FREET") || card_name.contains("freet")) {
                tvFailDesc.setText(mRes.getString(R.string.pps_error_freec));
            }
            if(card_name.contains("SNOW") || card_name.contains("snow")) {
                tvFailDesc.setText(mRes.getString(R.string.pps_error_snowman));
            }
            if("DATA_001".equalsIgnoreCase(card_type)) {
                tvFailDesc.setText(mRes.getString(R.string.pps_error_snowman));
            }
            if("DATA_004".equalsIgnoreCase(card_type)) {
                tvFailDesc.setText(mRes.getString(R.string.pps_error_freec));
            }
            tvFailDesc2.setVisibility(View.GONE);
        }
        // tvFailDesc3 is only ever shown in this method, never hidden. So state=1 keeps it visible
        // even when the card_price rule below skips it for 4202.
        if(getIntent().hasExtra("state") && getIntent().getStringExtra("state").equalsIgnoreCase("1")) {
            tvFailDesc3.setVisibility(View.VISIBLE);
        }
        // error=1 replaces any earlier text with dialog_fail_pps and re-shows tvFailDesc2, which
        // earlier rules may have hidden. The result-code checks below can still replace the text.
        if(getIntent().hasExtra("error") && getIntent().getStringExtra("error").equalsIgnoreCase("1")) {
            tvFailDesc.setText(mRes.getString(R.string.dialog_fail_pps));
            tvFailDesc2.setVisibility(View.VISIBLE);
        }

        if(result_code.equalsIgnoreCase("1001")) {
            tvFailDesc.setText(mRes.getString(R.string.pps_error_1001));
        }

        if(result_code.equalsIgnoreCase("4203")) {
            tvFailDesc.setText(mRes.getString(R.string.pps_error_aleady));
            tvFailDesc2.setVisibility(View.GONE);
        }

        // 4202 shows the raw errorMessage extra in red rather than a string resource.
        if(result_code.equalsIgnoreCase("4202")) {
            tvFailDesc.setText(errorMessage);
            tvFailDesc.setTextColor(mRes.getColor(R.color.red));
        }

        // Example: card_price 5000 with result_code 1001 shows tvFailDesc3. A null, empty or 0
        // card_price, or result_code 4202, leaves it as set above.
        if(card_price!= null && !card_price.equalsIgnoreCase("0") && !card_price.equalsIgnoreCase("")
           && !result_code.equalsIgnoreCase("4202")
        ) {
            tvFailDesc3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the base class handling first, then reads blacklist_yn. A missing key defaults to an
     * empty string, which counts as not blacklisted.
     */
    private class CheckBlacklistUserAfterPpsChargeResponseListener extends CheckBlacklistUserResponseListener {

        public CheckBlacklistUserAfterPpsChargeResponseListener(Context context, CheckBlacklistCallback checkBlacklistCallback) {
            super(context, checkBlacklistCallback);
        }

        @Override
        public void onResponse(JSONObject response) {
            super.onResponse(response);

            String blacklistYn = JsonUtil.getStringFrom(response, "blacklist_yn", "");
            if("Y".equals(blacklistYn)) {
                // blacklisted user: close this screen
                ChargeFailPpsActivity.this.finish();
            }
        }
    }
}
