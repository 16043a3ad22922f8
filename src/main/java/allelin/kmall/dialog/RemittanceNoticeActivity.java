/*
 * Shows a notice with one confirm button; opened as a popup, it also shows a checkbox whose state
 * lives only in check_notice until confirm. Confirm writes the opt-out through PrefUtil only when
 * the box is ticked, then finishes, so the choice is saved on confirm alone.
 */
package allelin.kmall.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.util.PrefUtil;

/**
 * The notice shown over the free international call screen. Opened as a popup ("popUpNotice" =
 * "Y") it offers "do not show again", which turns the popup off (PrefUtil.disableInterCallPopUp);
 * confirm closes it.
 */
public class RemittanceNoticeActivity extends BaseActivity {

    Resources mRes;
    ImageView ivNoticeCheck;
    TextView tvConfirm;
    /**
     * Starts unticked on each onCreate.
     */
    boolean check_notice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_notice);
        setGlobalFont(findViewById(android.R.id.content));

        mRes = getResources();
        ivNoticeCheck = findViewById(R.id.ivNoticeCheck);
        tvConfirm = findViewById(R.id.tvConfirm);

        // Any value other than exactly "Y", including a missing extra, hides the do-not-show row.
        boolean isPopUp = "Y".equals(getIntent().getStringExtra("popUpNotice"));
        findViewById(R.id.llNoticeCheck).setVisibility(isPopUp ? View.VISIBLE : View.GONE);

        ivNoticeCheck.setOnClickListener(v -> {
            check_notice = !check_notice;
            // The icon is the only display of check_notice, so the icon and the flag are changed
            // together on each tap.
            ivNoticeCheck.setImageDrawable(mRes.getDrawable(
                    check_notice ? R.drawable.btn_check_square_on : R.drawable.btn_check_square_off));
        });

        tvConfirm.setOnClickListener(v -> {
            if (check_notice) {
                // disableInterCallPopUp runs only when the box is ticked; an unticked confirm
                // changes no preference.
                new PrefUtil(RemittanceNoticeActivity.this).disableInterCallPopUp();
            }
            finish();
        });
    }
}
