/*
 * Shows the phone number from the intent and picks a failure message by "result_code". "1001" and
 * "4203" each map to their own string, and "4203" also hides the second description line. Any
 * other code, including none, gets the generic PPS failure text. Both buttons go through close(),
 * which also finishes ChargeWaitActivity through its static reference when its is_active flag says
 * it is open.
 */
package allelin.kmall.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.ChargeWaitActivity;
import allelin.kmall.R;

/**
 * Result screen for a failed PPS charge request, opened with "phone_no" and "result_code".
 * Closing also finishes the waiting screen when it is still open.
 */
public class ChargeFailActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView tvPhone;
    TextView tvFailDesc;
    TextView tvFailDesc2;
    Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_fail_pps_dialog);
        mRes = getResources();

        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);
        tvPhone = findViewById(R.id.tvPhone);
        tvFailDesc = findViewById(R.id.tvFailDesc);
        tvFailDesc2 = findViewById(R.id.tvFailDesc2);

        dialogClose.setOnClickListener(v -> close());
        dialogConfirm.setOnClickListener(v -> close());

        String phone_no = getIntent().getStringExtra("phone_no");
        String result_code = getIntent().getStringExtra("result_code");
        // Turning a missing code into "" lets the equalsIgnoreCase checks run without a null
        // receiver, and the generic message is chosen.
        if (result_code == null) result_code = "";

        tvPhone.setText(phone_no);
        if (result_code.equalsIgnoreCase("1001")) {
            tvFailDesc.setText(mRes.getString(R.string.pps_error_1001));
        } else if (result_code.equalsIgnoreCase("4203")) {
            tvFailDesc.setText(mRes.getString(R.string.pps_error_aleady));
            // Only this branch hides tvFailDesc2; the others leave it as the layout defines it.
            tvFailDesc2.setVisibility(View.GONE);
        } else {
            tvFailDesc.setText(mRes.getString(R.string.dialog_fail_pps));
        }
    }

    private void close() {
        // is_active guards the use of the static fa reference, so the waiting screen is finished
        // only while flagged open.
        if (ChargeWaitActivity.is_active) {
            ChargeWaitActivity.fa.finish();
        }
        // This screen finishes whether or not the waiting screen was closed.
        finish();
    }
}
