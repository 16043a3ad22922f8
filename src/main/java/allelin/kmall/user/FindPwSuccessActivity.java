/*
 * Shows a password taken from the "ut_pwd" intent extra and closes on the back or OK button.
 * ViewHolder resolves its views in field initializers, so it is built after setContentView.
 * ListenerHolder comes next because its constructor attaches the listeners through vh.
 */
package allelin.kmall.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

public class FindPwSuccessActivity extends BaseActivity {

    private ListenerHolder lh;
    private ViewHolder vh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pw_success);

        vh = new ViewHolder();
        lh = new ListenerHolder();

        init();
    }

    private void init() {
        String ut_pwd = getIntent().getStringExtra("ut_pwd");
        vh.tvResultPw.setText(ut_pwd);
    }

    private class ViewHolder {
        public ImageButton ibBack = findViewById(R.id.ibBack);

        public TextView tvResultPw = findViewById(R.id.tvResultPw);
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
         * Both buttons only call finish(), which returns to the launching activity.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.tvOK.setOnClickListener(tvOKClickListener);

        }
    }

}
