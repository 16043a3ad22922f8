/*
 * Second step of the profile setup flow: the user picks male or female, and that choice is
 * forwarded to AddBirthdayActivity along with the incoming first and last name. DataHolder keeps
 * the current choice as "m", "f", or an empty string meaning none chosen. The two row listeners
 * update that choice and the check icons, and the next button will not continue while the choice
 * is empty.
 */
package allelin.kmall.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.dialog.CustomAlertDialog;

public class AddGenderActivity extends BaseActivity {

    private DataHolder dh;
    private ViewHolder vh;
    private ListenerHolder lh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gender);
        // ViewHolder must come after setContentView and before ListenerHolder, whose constructor
        // attaches listeners to its views.
        dh = new DataHolder();
        vh = new ViewHolder();
        lh = new ListenerHolder();
    }

    /**
     * {@link AddGenderActivity}의 뷰(들)을 모아놓는다.
     */
    private class ViewHolder {
        public ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        public RelativeLayout rlMale = (RelativeLayout) findViewById(R.id.rlMale);
        public RelativeLayout rlFemale = (RelativeLayout) findViewById(R.id.rlFemale);
        public ImageView ivMaleCheck = (ImageView) findViewById(R.id.ivMaleCheck);
        public ImageView ivFemaleCheck = (ImageView) findViewById(R.id.ivFemaleCheck);
        public TextView tvNext = (TextView) findViewById(R.id.tvNext);
    }

    /**
     * {@link AddGenderActivity}의 데이터(들)을 모아놓는다.
     */
    private class DataHolder {
        // m / f
        public String gender = "";

        {
            // A missing extra becomes an empty string so the isEmpty check in tvNextClickListener
            // never meets null.
            gender = getIntent().getStringExtra("gender");
            if (gender == null) {
                gender = "";
            }
        }
    }

    /**
     * {@link AddGenderActivity}에서 사용되는 {@link View.OnClickListener}(들)을 모아놓는다.
     */
    private class ListenerHolder {

        /**
         * Listener fields are initialized before this constructor body runs, so every listener
         * registered here is non-null.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.rlMale.setOnClickListener(rlMaleClickListener);
            vh.rlFemale.setOnClickListener(rlFemaleClickListener);
            vh.tvNext.setOnClickListener(tvNextClickListener);
        }

        /**
         * {@code ibBack}의 {@code OnClickListener}
         */
        public View.OnClickListener ibBackClickListener = view -> {
           finish();
        };

        /**
         * {@code rlMale}의 {@code OnClickListener}
         */
        public View.OnClickListener rlMaleClickListener = view -> {
            // 성별을 남성으로 설정.
            dh.gender = "m";

            // 체크 표시 업데이트.
            vh.ivFemaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
            // Both icons are set on every tap, so exactly one shows as checked: the one for the
            // row tapped last.
            vh.ivMaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
        };

        /**
         * {@code rlFemale}의 {@code OnClickListener}
         */
        public View.OnClickListener rlFemaleClickListener = view -> {
            // 성별을 여성으로 설정.
            dh.gender = "f";

            // 체크 표시 업데이트.
            vh.ivMaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
            vh.ivFemaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
        };

        /**
         * {@code tvNext}의 {@code OnClickListener}
         */
        public View.OnClickListener tvNextClickListener = view -> {
            // Empty means neither row has been tapped and no gender arrived in the intent.
            if (dh.gender.isEmpty()) {
                // 성별을 입력하지 않고 [다음] 버튼을 클릭했다.
                String message = getString(R.string.general_input_gender);
                CustomAlertDialog dlg = new CustomAlertDialog(AddGenderActivity.this, message);
                dlg.show();
            } else {
                // 생년월일 설정 창으로 이동합니다.
                Intent intent = new Intent(AddGenderActivity.this, AddBirthdayActivity.class);
                // Names pass through untouched from AddNameActivity; no birthday extra is added,
                // so the next screen starts from its default date.
                intent.putExtra("first_name", getIntent().getStringExtra("first_name"));
                intent.putExtra("last_name", getIntent().getStringExtra("last_name"));
                intent.putExtra("gender", dh.gender);
                startActivity(intent);
            }
        };
    }
}
