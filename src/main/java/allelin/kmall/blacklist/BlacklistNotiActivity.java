package allelin.kmall.blacklist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

/**
 * Tells a blocked (blacklisted) user why the service is refused: the server's alarm message and,
 * when there is one, its error message. Confirm closes it.
 */
public class BlacklistNotiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist_noti);
        // Runs after setContentView, so the font reaches views the layout has created.
        setGlobalFont(findViewById(android.R.id.content));

        String alarmMsg = getIntent().getStringExtra("alarm_msg");
        String errorMessage = getIntent().getStringExtra("error_message");

        TextView tvAlarmMsg = findViewById(R.id.tvAlarmMsg);
        TextView tvErrorMessage = findViewById(R.id.tvErrorMessage);
        // A missing or empty alarm_msg keeps the layout's own text.
        if (alarmMsg != null && !alarmMsg.isEmpty()) {
            tvAlarmMsg.setText(alarmMsg);
        }
        // The error view stays at its layout visibility unless a non-empty message arrives.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            tvErrorMessage.setText(errorMessage);
            tvErrorMessage.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tvConfirm).setOnClickListener(view -> finish());
    }
}
