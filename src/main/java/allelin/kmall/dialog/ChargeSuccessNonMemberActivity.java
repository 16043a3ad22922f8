/*
 * Shows a success dialog that uses the same layout as the member version, but only the close
 * button is wired. Closing finishes ChargeWaitActivity through its static reference when its
 * is_active flag is set, and then this dialog. The five text rows are filled straight from intent
 * extras, with no visibility changes and no follow-up screen.
 */
package allelin.kmall.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.R;

public class ChargeSuccessNonMemberActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogContent;
    TextView tvPhone;
    TextView tvCardName;
    TextView tvChargeAmount;
    TextView tvUseCash;
    TextView tvRemainCash;
    TextView tvYes;
    TextView tvNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_success_dialog);

        dialogClose = (ImageView)findViewById(R.id.dialogClose);
        dialogContent = (TextView)findViewById(R.id.dialogContent);
        tvPhone = (TextView)findViewById(R.id.tvPhone);
        tvCardName = (TextView)findViewById(R.id.tvCardName);
        tvChargeAmount = (TextView)findViewById(R.id.tvChargeAmount);
        tvUseCash = (TextView)findViewById(R.id.tvUseCash);
        tvRemainCash = (TextView)findViewById(R.id.tvRemainCash);

        // Unlike the member dialog, this closes only the waiting screen and leaves the other
        // charging screens alone.
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ChargeWaitActivity.is_active)
                    ChargeWaitActivity.fa.finish();
                finish();
            }
        });
        String charge_type = getIntent().getStringExtra("charge_type");
        String phone_no = getIntent().getStringExtra("phone_no");
        String card_name = getIntent().getStringExtra("card_name");
        String charge_amount = getIntent().getStringExtra("charge_amount");
        String use_cash = getIntent().getStringExtra("use_cash");
        String remain_cash = getIntent().getStringExtra("remain_cash");
        String card_price = getIntent().getStringExtra("card_price");
        String result_code = getIntent().getStringExtra("result_code");

        // Each value is written as received. No row's visibility is changed, even when its extra
        // is absent.
        tvPhone.setText(phone_no);
        tvCardName.setText(card_name);
        tvChargeAmount.setText(charge_amount);
        tvUseCash.setText(use_cash);
        tvRemainCash.setText(remain_cash);
    }
}
