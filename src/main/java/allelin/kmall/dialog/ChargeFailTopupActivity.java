/*
 * Shows the failure dialog for an overseas top-up, filled from intent extras. Either button tears
 * down the charging flow: each of five screens whose static active flag is set is finished through
 * its static reference, and then this dialog finishes. The card label comes from topup_nation, and
 * the description comes from result_code and pay_type.
 */
package allelin.kmall.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.CardCashActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.InterCardCashActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;

public class ChargeFailTopupActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView dialogContent;
    TextView tvPhone;
    TextView tvCardName;
    TextView tvDesc;
    Context mContext;
    Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_fail_topup_dialog);
        mRes = getApplicationContext().getResources();

        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);
        dialogContent = findViewById(R.id.dialogContent);
        tvPhone = findViewById(R.id.tvPhone);
        tvCardName = findViewById(R.id.tvCardName);
        tvDesc = findViewById(R.id.tvDesc);
        mContext = this;

        // Any exception while finishing the other screens is swallowed, so finish() below still
        // closes this dialog. A throw does stop the remaining checks in the block.
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ChargeWaitActivity.is_active) {
                        ChargeWaitActivity.fa.finish();
                    }
                    if(CardCashActivity.isActive) {
                        CardCashActivity.activity.finish();
                    }
                    if (PpsActivity.isActive) {
                        PpsActivity.activity.finish();
                    }
                    if(InterCardCashActivity.isActive) {
                        InterCardCashActivity.activity.finish();
                    }
                    if(InterCallChargeActivity.isActive) {
                        InterCallChargeActivity.activity.finish();
                    }
                } catch (Exception e) {

                }
                finish();
            }
        });

        // Does exactly what the close button does.
        dialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ChargeWaitActivity.is_active) {
                        ChargeWaitActivity.fa.finish();
                    }
                    if(CardCashActivity.isActive) {
                        CardCashActivity.activity.finish();
                    }
                    if (PpsActivity.isActive) {
                        PpsActivity.activity.finish();
                    }
                    if(InterCardCashActivity.isActive) {
                        InterCardCashActivity.activity.finish();
                    }
                    if(InterCallChargeActivity.isActive) {
                        InterCallChargeActivity.activity.finish();
                    }
                } catch (Exception e) {

                }
                finish();
            }
        });

        String charge_type = getIntent().getStringExtra("charge_type");
        String result_code = getIntent().getStringExtra("result_code");
        String error_code = getIntent().getStringExtra("error_code");
        String phone_no = getIntent().getStringExtra("phone_no");
        String topupNation = getIntent().getStringExtra("topup_nation");
        String pay_type = getIntent().getStringExtra("pay_type");
        String errorMessage = getIntent().getStringExtra("errorMessage");
        // IN gives Pulsa, UZ gives PAYNET, VN gives Nap tien, and any other code keeps Topup.
        // topup_nation must be present, because equals is called on it directly.
        String card_name = "Topup";
        if(topupNation.equals("IN")) {
            card_name = "Pulsa";
        }
        else if(topupNation.equals("UZ")) {
            card_name = "PAYNET";
        }
        else if(topupNation.equals("VN")) {
            card_name = "Nap tien";
        }


        System.out.println("result_code "+result_code);
        System.out.println("card_name "+card_name);
        System.out.println("errorMessage "+errorMessage);

        tvPhone.setText(phone_no);
        tvCardName.setText(card_name);

        // With no result_code, the description keeps whatever text the layout sets.
        if(result_code != null) {
            // card_input shows the raw errorMessage extra. card_fail always shows the card failure
            // text, whatever the payment type.
            if(result_code.equalsIgnoreCase("card_input")){
                tvDesc.setText(errorMessage);
            }else if (result_code.equalsIgnoreCase("card_fail")) {
                tvDesc.setText(getApplicationContext().getResources().getString(R.string.topup_result_fail_ment));
            } else {
                // Other codes choose by payment type. CARD and CARD/CASH (case-sensitive) get the
                // card failure text, and anything else, for example CASH, gets the va failure
                // text. pay_type must be present on this path.
                if(!pay_type.equals("CARD") && !pay_type.equals("CARD/CASH")) {
                    tvDesc.setText(getApplicationContext().getResources().getString(R.string.topup_result_va_fail_ment));
                }else{
                    tvDesc.setText(getApplicationContext().getResources().getString(R.string.topup_result_fail_ment));
                }
            }
        }
    }
}
