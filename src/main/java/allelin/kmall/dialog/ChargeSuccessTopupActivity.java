/*
 * Shows the result of a top-up in a dialog-style screen. onCreate reads every charge detail from
 * the launching Intent, reworks the amount text and result title by nation and category code, and
 * fills the layout's text views. The result code and the bonus flag decide which description rows
 * stay visible. The close icon and the confirm button each may open the shopping-point notice,
 * then finish whichever payment screens report themselves active through their static fields, then
 * finish this screen; confirm also opens the charge history. The two SMS helpers build a message
 * around a serial and hand it to RestApiUtil with listeners that only log.
 */
package allelin.kmall.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.CardCash2Activity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.InterCardCashActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.util.ActivityUtil;
import allelin.kmall.util.RestApiUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

import org.json.JSONObject;

/**
 * All of this screen's state comes from Intent extras, read once in onCreate and then kept in the
 * view fields and the two shopping-point fields.
 */
public class ChargeSuccessTopupActivity extends BaseActivity{
    private static final String TAG = "KMALL-TOPUP";
    ImageView dialogClose;
    TextView dialogConfirm;
    TextView dialogContent;
    TextView tvPhone;
    TextView tvResultNotify;
    TextView tvChargeAmount;
    TextView tvBonusAmount;
    TextView tvResultRedDesc1;
    TextView tvResultBlackDesc2;
    /**
     * Defaults to 0 when the extra is missing, and only a positive value makes either button
     * launch the shopping-point notice.
     */
    int shopping_point = 0;
    /**
     * Kept non-null so it can be forwarded as an extra; onCreate swaps a null extra for an empty
     * string.
     */
    String shopping_point_expr_date = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_success_topup_dialog);

        Resources res = getResources();

        String result_code = "";

        String charge_amount = "";
        String bonus_amount = "";
        String telecom_name = "";
        String phone_no = getIntent().getStringExtra("phone_no");
        String sn = "";

        String nation = "";
        String category_code = "";
        String pay_type = "";

        String modified_result_title = "";

        String pin = "";
        String is_bonus = "";



        String charge_type = getIntent().getStringExtra("charge_type");
        // These extras are dereferenced below with no null check, so the caller must supply
        // result_code and topup_nation, category_code for the IN, NE and MM branches, and is_bonus
        // whenever result_code is not "part_ok"; a missing one throws NullPointerException.
        result_code = getIntent().getStringExtra("result_code");
        charge_amount = getIntent().getStringExtra("charge_amount");
        nation = getIntent().getStringExtra("topup_nation");
        pay_type = getIntent().getStringExtra("pay_type");
        is_bonus = getIntent().getStringExtra("is_bonus");
        bonus_amount = getIntent().getStringExtra("bonus_amount");
        category_code = getIntent().getStringExtra("category_code");
        sn = getIntent().getStringExtra("sn");
        pin = getIntent().getStringExtra("pin");
        telecom_name = getIntent().getStringExtra("telecom_name");

        // getIntExtra falls back to 0, which turns off the shopping-point notice.
        shopping_point = getIntent().getIntExtra("shopping_point", 0);
        shopping_point_expr_date = getIntent().getStringExtra("shopping_point_expr_date");
        if(shopping_point_expr_date == null){
            shopping_point_expr_date = "";
        }


        // Each nation branch may rewrite charge_amount and may set the title. A nation or category
        // with no case keeps the amount as received. The IN, UZ and VN branches and the final else
        // set a title; NE and MM leave it empty.
        if(nation.equals("IN")){
            switch (category_code){
                case "VOUCHER":
                    // sn must hold a '/'-separated pair here; without a '/', index 1 throws
                    // ArrayIndexOutOfBoundsException.
                    String codeForCopy = sn.split("/")[1];
                    String serialForCopy = sn.split("/")[0];
                    charge_amount = charge_amount + "\n" ;
                    // Hides the phone row for vouchers. The later field lookup finds the same
                    // view, so the row stays hidden.
                    TextView tvPhone = (TextView)findViewById(R.id.tvPhone);
                    tvPhone.setVisibility(View.GONE);
                    break;
                case "ELECTRIC":
                    // Example: amount "50000" and sn "123" become 50000, a line break, " No: 123
                    // ", another line break, then the electric notice text.
                    charge_amount = charge_amount + "\n No: " + sn + " \n" + getString(R.string.topup_pushnoti_electric);
                    break;
                case "GAME":
                    String tmp = charge_amount;
                    charge_amount = tmp + "\n" ;

                    break;
            }
            modified_result_title = "Pulsa";

        }else if(nation.equals("NE")) {
            switch (category_code){

                case "TCARD":
                    // Replaces the amount with the product name. A telecom_name of X gives
                    // "Product name: X recharge" followed by a newline and a space.
                    charge_amount = String.format("Product name: %s recharge\n ", telecom_name);
                    break;
            }

        }else if(nation.equals("UZ")){
            modified_result_title = "PAYNET";


        }else if(nation.equals("VN")){
            modified_result_title = "Nạp tiền";


        }else if(nation.equals("MM")){

            switch (category_code){
                // Both category codes share one case, which replaces the amount with the product
                // name.
                case "GIFTCARD":
                case "GCARD":
                    charge_amount = String.format("Product name: %s\n ", telecom_name);
                    break;
            }


        }else {
            modified_result_title = "Topup";
        }


        // Puts modified_result_title into the topup_result_title format string. For NE and MM it
        // is still the empty string set at the start.
        String result_title = String.format(Locale.KOREA, res.getString(R.string.topup_result_title), modified_result_title);


        dialogClose = (ImageView)findViewById(R.id.dialogClose);
        dialogConfirm = (TextView)findViewById(R.id.dialogConfirm);
        dialogContent = (TextView)findViewById(R.id.dialogContent);

        tvPhone = (TextView)findViewById(R.id.tvPhone);
        tvResultNotify = (TextView)findViewById(R.id.tvResultNotify);
        tvChargeAmount = (TextView)findViewById(R.id.tvChargeAmount);
        tvBonusAmount = (TextView)findViewById(R.id.tvBonusAmount);
        tvResultRedDesc1 = (TextView)findViewById(R.id.tvResultRedDesc1);
        tvResultBlackDesc2 = (TextView)findViewById(R.id.tvResultBlackDesc2);

        tvPhone.setText(phone_no);
        tvResultNotify.setText(result_title);
        tvChargeAmount.setText(charge_amount);


        // "part_ok" shows only the partial-failure note and skips bonus handling, so the bonus row
        // stays as the layout defines it.
        if(result_code.equals("part_ok")){
            tvResultRedDesc1.setVisibility(View.GONE);
            tvResultBlackDesc2.setText(res.getString(R.string.topup_result_part_fail));
        }else{
            // trim() allows spaces around the flag. "Y" hides both description rows and shows the
            // bonus; a bonus_amount of 1000 is shown as "1000 (Bonus)".
            if(is_bonus.trim().equals("Y")){
                tvResultRedDesc1.setVisibility(View.GONE);
                tvResultBlackDesc2.setVisibility(View.GONE);
                tvBonusAmount.setText(bonus_amount + " (Bonus)");

            }else if(is_bonus.trim().equals("F")){ // 보너스를 지급하지 못하였을 경우
                // "F" keeps both description rows, filled with the bonus-failure and cash-refund
                // messages, and leaves the bonus row as laid out.
                String sp = res.getString(R.string.topup_result_bonus_fail);
                tvResultRedDesc1.setText(sp);
                tvResultBlackDesc2.setText(res.getString(R.string.topup_result_cash_refund));

            }else{
                // Any other flag hides the bonus row and both description rows.
                tvBonusAmount.setVisibility(View.GONE);
                tvResultRedDesc1.setVisibility(View.GONE);
                tvResultBlackDesc2.setVisibility(View.GONE);

            }
        }


        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from launching or finishing is swallowed, so this screen still
                // finishes below.
                try {

                    // The close path forwards only the point count, while the confirm path also
                    // sends the expiry date.
                    if(shopping_point > 0){
                        Intent intent2 = new Intent(ChargeSuccessTopupActivity.this, ShoppingPointNotiActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("shopping_point", shopping_point);
                        startActivity(intent2);
                    }

                    // Each payment screen exposes a static active flag and its instance. Finishing
                    // them here closes the charge flow behind this result screen.
                    if (ChargeWaitActivity.is_active) {
                        ChargeWaitActivity.fa.finish();
                    }

                    if(CardCash2Activity.isActive){
                        CardCash2Activity.activity.finish();

                    }

                    if(PpsActivity.isActive){
                        PpsActivity.activity.finish();

                    }

                    if(InterCardCashActivity.isActive){
                        InterCardCashActivity.activity.finish();
                    }

                    if(InterCallChargeActivity.isActive){
                            InterCallChargeActivity.activity.finish();
                    }

                }catch(Exception e){
                }
                // Runs whether or not the block above threw.
                ChargeSuccessTopupActivity.this.finish();
            }
        });
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if(shopping_point > 0){
                        Intent intent2 = new Intent(ChargeSuccessTopupActivity.this, ShoppingPointNotiActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("shopping_point", shopping_point);
                        intent2.putExtra("shopping_point_expr_date", shopping_point_expr_date);
                        startActivity(intent2);
                    }

                    if (ChargeWaitActivity.is_active) {
                        ChargeWaitActivity.fa.finish();
                    }

                    if(CardCash2Activity.isActive){
                        CardCash2Activity.activity.finish();

                    }

                    if(PpsActivity.isActive){
                        PpsActivity.activity.finish();

                    }

                    if(InterCardCashActivity.isActive){
                        InterCardCashActivity.activity.finish();
                    }

                    if(InterCallChargeActivity.isActive){
                        InterCallChargeActivity.activity.finish();
                    }

                }catch(Exception e){
                }
                // finish() only schedules this screen's removal, so the context is still usable
                // for the history launch on the next line.
                ChargeSuccessTopupActivity.this.finish();
                ActivityUtil.goChargeHistoryActivity(ChargeSuccessTopupActivity.this);
            }
        });
    }

    /**
     * Joins the parts with %0A, which is a URL-encoded line break, and sends the text through
     * RestApiUtil. Both listeners only log the outcome.
     */
    private void sendPulsaElectricNotiBySms(String sn) {
        String msg =  "(Kmall)" + " " + getString(R.string.topup_smsnoti_title_electric) + "%0A" + "Token No." + "%0A" + sn;
        RestApiUtil.requestSendSms(ChargeSuccessTopupActivity.this,
                msg,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "Server response from requesting to send SMS : " + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Cannot send SMS. Error Message : " + error.getMessage());
                    }
                });
    }

    /**
     * Works like the electric variant, but uses the game title resource and labels the value as a
     * serial number.
     */
    private void sendPulsaGameNotiBySms(String sn) {
        String msg =  "(Kmall)" + " " + getString(R.string.topup_smsnoti_title_game) + "%0A" + "Serial No." + "%0A" + sn;
        RestApiUtil.requestSendSms(ChargeSuccessTopupActivity.this,
                msg,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "Server response from requesting to send SMS : " + response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "Cannot send SMS. Error Message : " + error.getMessage());
                    }
                });
    }
}
