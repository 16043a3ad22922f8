/*
 * Shows a recovered account ID taken from the "ut_id" intent extra and closes on either the back
 * or the OK button. onCreate must build ViewHolder after setContentView, because its field
 * initializers call findViewById, and ListenerHolder after ViewHolder, because its constructor
 * reads vh.
 */
package allelin.kmall.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

public class FindIdSuccessActivity extends BaseActivity {

    private ListenerHolder lh;
    private ViewHolder vh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_id_success);

        vh = new ViewHolder();
        lh = new ListenerHolder();

        init();
    }

    private void init() {
        String ut_id = getIntent().getStringExtra("ut_id");
        vh.tvResultId.setText(ut_id);

        // An ID containing an asterisk shows the guide text, so "ab**12" shows it and "abcd12"
        // hides it.
        if (ut_id.contains("*")) {
            vh.tvGuide.setVisibility(View.VISIBLE);
        } else {
            vh.tvGuide.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        public ImageButton ibBack = findViewById(R.id.ibBack);

        public TextView tvResultId = findViewById(R.id.tvResultId);
        public TextView tvGuide = findViewById(R.id.tvGuide);
        public TextView tvOK = findViewById(R.id.tvOK);

        public ViewHolder() {
        }
    }

    private class ListenerHolder {
        public View.OnClickListener ibBackClickListener = view -> {
            finish();
        };

        public View.OnClickListener tvOKClickListener = view -> {
            finish();
        };

        /**
         * Both listeners only call finish(), returning to the activity that launched this one.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.tvOK.setOnClickListener(tvOKClickListener);
        }
    }

}
