/*
 * Reads four string extras once in onCreate and fills a fixed layout with them; both close
 * controls only finish, and no result goes back to the caller. Every visibility change here turns
 * a view on, so when an extra is missing or empty the view keeps whatever the layout gave it.
 */
package allelin.kmall.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

/**
 * Result screen for a failed international calling-card charge. It shows the charged number,
 * the card name when one is given, the server's error message, and the refund note when the
 * card had a price.
 */
public class ChargeFailInterActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;
    TextView tvPhone;
    TextView tvCardNameInfo;
    TextView tvCardName;
    TextView tvFailDesc;
    TextView tvFailDesc2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_fail_inter_dialog);

        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);
        tvPhone = findViewById(R.id.tvPhone);
        tvCardNameInfo = findViewById(R.id.tvCardNameInfo);
        tvCardName = findViewById(R.id.tvCardName);
        tvFailDesc = findViewById(R.id.tvFailDesc);
        tvFailDesc2 = findViewById(R.id.tvFailDesc2);

        // The close icon and the confirm button do the same thing.
        dialogClose.setOnClickListener(v -> finish());
        dialogConfirm.setOnClickListener(v -> finish());

        String phone_no = getIntent().getStringExtra("phone_no");
        String card_name = getIntent().getStringExtra("card_name");
        String card_price = getIntent().getStringExtra("card_price");
        String errorMessage = getIntent().getStringExtra("errorMessage");

        // phone_no is shown without the null or empty check the other extras get.
        tvPhone.setText(phone_no);
        // The label and the name are switched on together; with no name both keep the layout's
        // visibility.
        if (card_name != null && !card_name.equalsIgnoreCase("")) {
            tvCardNameInfo.setVisibility(View.VISIBLE);
            tvCardName.setVisibility(View.VISIBLE);
            tvCardName.setText(card_name);
        }
        // Without a message, tvFailDesc keeps the layout's own text.
        if (errorMessage != null && !errorMessage.equalsIgnoreCase("")) {
            tvFailDesc.setText(errorMessage);
        }
        // The price is compared as a string, so only exactly "0" counts as free: "5000" shows the
        // refund note, and so does "0.00".
        if (card_price != null && !card_price.equalsIgnoreCase("0") && !card_price.equalsIgnoreCase("")) {
            tvFailDesc2.setVisibility(View.VISIBLE);
        }
    }
}
