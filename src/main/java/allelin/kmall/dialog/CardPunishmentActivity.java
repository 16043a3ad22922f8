package allelin.kmall.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

/**
 * Notice on the penalties for using someone else's card, opened from the info icons of the card
 * and easy-pay forms. Both buttons only close it.
 */
public class CardPunishmentActivity extends BaseActivity {

    ImageView dialogClose;
    TextView dialogConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_punishment);

        dialogClose = findViewById(R.id.dialogClose);
        dialogConfirm = findViewById(R.id.dialogConfirm);

        // Neither button sets a result. Both only close the screen.
        dialogClose.setOnClickListener(v -> finish());
        dialogConfirm.setOnClickListener(v -> finish());
    }
}
