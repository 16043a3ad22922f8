/*
 * First step of the profile setup flow and also its exit point. Normally it collects a first and
 * last name and passes them to AddGenderActivity. When AddBirthdayActivity finishes the flow, it
 * sends this screen an intent with has_to_open_shopping set. An existing instance handles that
 * intent in onNewIntent and opens ShoppingActivity with the initial_url this screen was first
 * started with; a newly created instance instead sets an OK result carrying that URL and finishes
 * in onCreate. onResume reorders the name fields when UserUtil reports that the family name comes
 * first.
 */
package allelin.kmall.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.shopping.ShoppingActivity;
import allelin.kmall.user.util.UserUtil;

import com.google.android.material.textfield.TextInputLayout;

public class AddNameActivity extends BaseActivity {

    private DataHolder dh;
    private ViewHolder vh;
    private ListenerHolder lh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_name);
        // DataHolder reads the intent and ViewHolder needs the content view, so both are ready
        // before ListenerHolder attaches listeners.
        dh = new DataHolder();
        vh = new ViewHolder();
        lh = new ListenerHolder();

        // True only when AddBirthdayActivity's intent creates a fresh instance; the OK result and
        // initial_url reach whichever screen started this one for a result.
        if (getIntent().getBooleanExtra("has_to_open_shopping", false)) {
            Intent intent = new Intent();
            // initial_url is left out of the result, rather than sent as null, when this screen
            // was opened without one.
            if (dh.initialUrl != null) {
                intent.putExtra("initial_url", dh.initialUrl);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first is required because addView rejects a view that already has a parent.
        // Re-adding puts the first-name field at the end of llNameForm, and repeating this on
        // every resume keeps it there without duplicating it.
        if (UserUtil.isFamilyNamePreceded(this)) {
            vh.llNameForm.removeView(vh.layoutFirstName);
            vh.llNameForm.addView(vh.layoutFirstName);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("has_to_open_shopping", false)) {
            Intent shoppingIntent = new Intent(AddNameActivity.this, ShoppingActivity.class);
            // dh.initialUrl comes from the intent that created this instance, not from the new
            // intent; AddBirthdayActivity's intent carries only the flag.
            shoppingIntent.putExtra("initial_url", dh.initialUrl);
            shoppingIntent.putExtra("login_required", true);
            startActivity(shoppingIntent);
            finish();
        }
    }

    /**
     * {@link AddNameActivity}의 뷰(들)을 모아놓는다.
     */
    private class ViewHolder {
        public ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        public LinearLayout llNameForm = (LinearLayout) findViewById(R.id.llNameForm);
        public TextInputLayout layoutFirstName = (TextInputLayout) findViewById(R.id.layoutFirstName);
        public TextInputLayout layoutLastName = (TextInputLayout) findViewById(R.id.layoutLastName);
        public EditText etFirstName = (EditText) findViewById(R.id.etFirstName);
        public EditText etLastName = (EditText) findViewById(R.id.etLastName);
        public TextView tvWarning = (TextView) findViewById(R.id.tvWarning);
        public TextView tvNext = (TextView) findViewById(R.id.tvNext);
    }

    /**
     * {@link AddNameActivity}의 데이터(들)을 모아놓는다.
     */
    private class DataHolder {

        public String initialUrl = getIntent().getStringExtra("initial_url");
    }

    /**
     * {@link AddNameActivity} 내부에서 사용되는 {@link View.OnClickListener}(들)을 모아놓는다.
     */
    private class ListenerHolder {

        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.tvNext.setOnClickListener(tvNextClickListener);
        }

        /**
         * {@code ibBack}의 {@code OnClickListener}
         */
        public View.OnClickListener ibBackClickListener = view -> finish();

        /**
         * {@code tvNext}의 {@code OnClickListener}
         */
        public View.OnClickListener tvNextClickListener = view -> {
            String firstName = vh.etFirstName.getText().toString();
            String lastName = vh.etLastName.getText().toString();

            boolean isFirstNameEmpty = firstName.isEmpty();
            boolean isLastNameEmpty = lastName.isEmpty();

            // An empty field of either kind shows the same warning, so the three checks below all
            // set identical text, and their order does not change the outcome.
            if (isLastNameEmpty) {
                // 성을 입력하지 않은 상태에서 [다음] 버튼을 클릭했다.
                vh.tvWarning.setVisibility(View.VISIBLE);
                vh.tvWarning.setText(getString(R.string.general_input_name));
            }

            if (isFirstNameEmpty) {
                // 이름을 입력하지 않은 상태에서 [다음] 버튼을 클릭했다.
                vh.tvWarning.setVisibility(View.VISIBLE);
                vh.tvWarning.setText(getString(R.string.general_input_name));
            }

            if (isLastNameEmpty && isFirstNameEmpty) {
                // 이름과 성을 각각 입력하지 않은 상태에서 [다음] 버튼을 클릭했다.
                vh.tvWarning.setText(getString(R.string.general_input_name));
            }

            // Proceeds only when both fields are non-empty.
            if (!(isLastNameEmpty || isFirstNameEmpty)) {
                // 성별 설정 창으로 이동합니다.
                Intent intent = new Intent(AddNameActivity.this, AddGenderActivity.class);
                // The text is read again from the fields, which gives the same values as firstName
                // and lastName above.
                intent.putExtra("first_name", vh.etFirstName.getText().toString());
                intent.putExtra("last_name", vh.etLastName.getText().toString());
                startActivity(intent);
            }
        };
    }
}
