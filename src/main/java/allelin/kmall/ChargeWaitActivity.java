package allelin.kmall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import allelin.kmall.util.DateUtil;

/**
 * Waiting screen shown after a PPS charge request was accepted. The result arrives by push, and
 * the result screens close this one through "fa" while "is_active" is set. The time shown is the
 * deadline the caller stored as "is_charging_time" (yyyyMMddHHmmss).
 */
public class ChargeWaitActivity extends BaseActivity {

    public static Activity fa;
    public static boolean is_active = false;

    TextView tvWaitTime;
    TextView dialogConfirm;
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_wait);

        fa = this;
        is_active = true;
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);

        tvWaitTime = findViewById(R.id.tvWaitTime);
        dialogConfirm = findViewById(R.id.dialogConfirm);

        String chargingTime = pref.getString("is_charging_time", "0");
        // The default "0", and any value that is not exactly 14 characters, leaves the layout's
        // text. For example, a value ending in 153000 shows 15:30.
        if (chargingTime != null && chargingTime.length() == 14) {
            tvWaitTime.setText(getString(R.string.charge_wait_until,
                    DateUtil.dateFormat("yyyyMMddHHmmss", "HH:mm", chargingTime)));
        }

        dialogConfirm.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        is_active = false;
        // Clear the static only if it still points here. A newer instance may already have
        // replaced it, and clearing that would stop the result screens from closing it.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
