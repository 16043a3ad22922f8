/*
 * Shows the charge success dialog from intent extras and decides where the user goes next. Both
 * buttons finish each of five charging screens whose static active flag is set, and then this
 * dialog. The confirm button may also open a shopping point notice first, and it opens the charge
 * history afterwards. The extras set the row texts and decide which optional rows and the cashback
 * text are visible.
 */
package allelin.kmall.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.CardCashActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.InterCallChargeActivity;
import allelin.kmall.InterCardCashActivity;
import allelin.kmall.PpsActivity;
import allelin.kmall.R;
import allelin.kmall.util.ActivityUtil;

public class ChargeSuccessActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView dialogContent;
    TextView tvPhone;
    TextView tvCardName;
    TextView tvChargeAmount;
    TextView tvUseCash;
    TextView tvRemainCash;
    LinearLayout llDesc1;
    LinearLayout llDesc2;
    String cashBack = "";
    TextView tvCashBack;

    /**
     * Read from the intent in onCreate and checked by the confirm button. Any value above zero
     * opens the notice screen.
     */
    int shoppingPoint = 0;
    String shoppingPointExpiredDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_success_dialog);

        llDesc1 = findViewById(R.id.llDesc1);
        llDesc2 = findViewById(R.id.llDesc2);
        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);
        dialogContent = findViewById(R.id.dialogContent);
        tvPhone = findViewById(R.id.tvPhone);
        tvCardName = findViewById(R.id.tvCardName);
        tvChargeAmount = findViewById(R.id.tvChargeAmount);
        tvUseCash = findViewById(R.id.tvUseCash);
        tvRemainCash = findViewById(R.id.tvRemainCash);
        tvCashBack = findViewById(R.id.tvCashBack);

        // Exceptions while finishing other screens are ignored, so this dialog still closes.
        dialogClose.setOnClickListener(v -> {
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
        });

        dialogConfirm.setOnClickListener(v -> {
            try {
                // The notice is started with FLAG_ACTIVITY_NEW_TASK before the charging screens
                // and this dialog are finished. It receives the point count and expiry date.
                if(shoppingPoint > 0){
                    Intent intent = new Intent(this, ShoppingPointNotiActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("shopping_point", shoppingPoint);
                    intent.putExtra("shopping_point_expr_date", shoppingPointExpiredDate);
                    startActivity(intent);
                }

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
            // finish only schedules the close, so the history screen is still opened with this
            // activity as the context.
            finish();
            ActivityUtil.goChargeHistoryActivity(this);
        });

        String charge_type = getIntent().getStringExtra("charge_type");
        String phone_no = getIntent().getStringExtra("phone_no");
        String card_name = getIntent().getStringExtra("card_name");
        String charge_amount = getIntent().getStringExtra("charge_amount");
        String use_cash = getIntent().getStringExtra("use_cash");
        String remain_cash = getIntent().getStringExtra("remain_cash");
        String card_price = getIntent().getStringExtra("card_price");
        String result_code = getIntent().getStringExtra("result_code");
        String success_cnt = getIntent().getStringExtra("success_cnt");
        String cashback = getIntent().getStringExtra("cashback");
        // A missing shopping_point gives 0, which skips the notice. A missing date becomes an
        // empty string, so the notice never receives a null date.
        shoppingPoint = getIntent().getIntExtra("shopping_point", 0);
        shoppingPointExpiredDate = getIntent().getStringExtra("shopping_point_expr_date");
        if(shoppingPointExpiredDate == null){
            shoppingPointExpiredDate = "";
        }

        // The cashback text starts visible only for charge_type pps, compared case-insensitively.
        // The cashback check below can hide it again.
        if(charge_type != null && charge_type.equalsIgnoreCase("pps")) {
            tvCashBack.setVisibility(View.VISIBLE);
        }
        else {
            tvCashBack.setVisibility(View.GONE);
        }

        // a non-zero cashback hides the description rows and the cashback text
        if((cashback != null && cashback.equalsIgnoreCase("0")) || (cashback == null)) {

        }
        else {
            // For example, cashback 500 hides all three. A value of 0 or a missing extra leaves
            // the pps visibility above in place.
            llDesc1.setVisibility(View.GONE);
            llDesc2.setVisibility(View.GONE);
            tvCashBack.setVisibility(View.GONE);
        }


        // With card_name Data and success_cnt 3, the label becomes Data : 3.
        if(success_cnt!=null) {
            card_name = card_name +" : "+success_cnt;
        }
        // Both cash rows start hidden and reappear only when their extra is present.
        tvUseCash.setVisibility(View.GONE);
        tvRemainCash.setVisibility(View.GONE);

        tvPhone.setText(phone_no);
        tvCardName.setText(card_name);
        tvChargeAmount.setText(charge_amount);

        if(use_cash != null) {
            tvUseCash.setText(use_cash);
            tvUseCash.setVisibility(View.VISIBLE);
        }
        if(remain_cash != null) {
            tvRemainCash.setText(remain_cash);
            tvRemainCash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
