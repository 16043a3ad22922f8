/*
 * Reads the charge amount and the remaining balance from the launching intent and shows each one
 * as a won-formatted currency when it is numeric, or as the raw string otherwise. A numeric
 * remaining balance is also written to the private "KMALL" preferences under "money". Both buttons
 * just finish the screen.
 */
package allelin.kmall.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.util.AllelinUtil;

/**
 * Result screen for a K-cash charge by deposit, opened by the success_cash push with
 * "charge_amount", "remain_cash" and "path". The new balance is stored as "money".
 */
public class ChargeCashActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView tvChargeAmount;
    TextView tvRemainCash;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_cash);
        // The same "KMALL" file holds the balance that later screens read as "money".
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);

        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);
        tvChargeAmount = findViewById(R.id.tvChargeAmount);
        tvRemainCash = findViewById(R.id.tvRemainCash);

        String charge_amount = getIntent().getStringExtra("charge_amount");
        String remain_cash = getIntent().getStringExtra("remain_cash");

        // A null or non-numeric extra skips formatting and is shown as given; a null shows as
        // empty text.
        if (charge_amount != null && AllelinUtil.isNumeric(charge_amount)) {
            tvChargeAmount.setText(AllelinUtil.getCurrencyFormatWithWon(charge_amount));
        } else {
            tvChargeAmount.setText(charge_amount);
        }
        if (remain_cash != null && AllelinUtil.isNumeric(remain_cash)) {
            tvRemainCash.setText(AllelinUtil.getCurrencyFormatWithWon(remain_cash));
            // Stores the raw digits, not the formatted text, so "15000" is saved as "15000";
            // commit() writes synchronously before the screen continues.
            pref.edit().putString("money", remain_cash).commit();
        } else {
            tvRemainCash.setText(remain_cash);
        }

        dialogClose.setOnClickListener(v -> finish());
        dialogConfirm.setOnClickListener(v -> finish());
    }
}
