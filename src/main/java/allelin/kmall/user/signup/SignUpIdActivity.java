/*
 * Lets the user pick a plain id or an email as the account identifier. It validates the chosen
 * value, stores it, and asks the server whether it is already taken. The birthday step opens only
 * when the server's result code is "1000". The email field opens a CustomSpinnerDialog that lists
 * the device's account emails plus a direct-input entry. Those emails are read only once the
 * GET_ACCOUNTS permission is held. DataHolder.accountTypeSelection decides both which form is
 * visible and which field Next validates. onCreate builds dataHolder, then viewHolder, then
 * listenerHolder, then runs init, because each later step reads the earlier objects.
 */
package allelin.kmall.user.signup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomSpinnerDialog;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.adapter.EmailListAdapter;
import allelin.kmall.user.util.EmailUtil;
import allelin.kmall.user.util.UserUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.RestApiUtil;
import allelin.kmall.util.SignUpPrefUtil;

import com.android.volley.Response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpIdActivity extends SignUpBaseActivity {
    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;
    private DataHolder dataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfTab1(R.layout.layout_signup_id);

        dataHolder = new DataHolder();
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();
        init();
    }

    private void init() {

        // The click is posted to the UI queue, so it runs after onCreate returns. That switches
        // the screen to the email form at start, even though DataHolder defaults
        // accountTypeSelection to the id type.
        viewHolder.llSignUpWithId.post(() -> viewHolder.llSignUpWithEmail.performClick());

        // If the permission is already held, the emails are read at once. Otherwise the request's
        // answer arrives in onRequestPermissionsResult. If the permission is denied, emailList
        // stays the empty list created in DataHolder, so the dialog shows no entries.
        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            readEmails();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.GET_ACCOUNTS}, Constants.PERM_REQCODE_GET_ACCOUNTS);
        }
    }

    //region Life cycle
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the permission request is interrupted, so there is
        // nothing to check.
        if(grantResults.length == 0)
            return;

        // Only one permission is ever requested, so the first result is the only one that matters.
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(requestCode == Constants.PERM_REQCODE_GET_ACCOUNTS) {
                readEmails();
            }
        }
    }
    //endregion

    private void readEmails() {
        // Replaces the list with the device emails. The direct-input label is then appended as the
        // last entry, and emailSelectedListener recognizes that entry by comparing its text.
        dataHolder.emailList = EmailUtil.getEmails(SignUpIdActivity.this);
        dataHolder.emailList.add(getString(R.string.general_direct_input));
    }

    //region Custom classes
    private class ViewHolder {
        public LinearLayout llSignUpWithId;
        public ImageView ivIdCheck;
        public TextView tvIdCheck;
        public TextView tvIdGuide;
        public LinearLayout llSignUpWithIdForm;
        public EditText etId;

        public LinearLayout llSignUpWithEmail;
        public ImageView ivEmailCheck;
        public LinearLayout llSignUpWithEmailForm;
        public EditText etEmail;

        public TextView tvWarning;
        public Button btnNext;

        public Spinner spEmailList;

        public ViewHolder() {
            llSignUpWithId = SignUpIdActivity.this.findViewById(R.id.llSignUpWithId);
            ivIdCheck = SignUpIdActivity.this.findViewById(R.id.ivIdCheck);
            tvIdCheck = SignUpIdActivity.this.findViewById(R.id.tvIdCheck);
            tvIdGuide = SignUpIdActivity.this.findViewById(R.id.tvIdGuide);
            llSignUpWithIdForm = SignUpIdActivity.this.findViewById(R.id.llSignUpWithIdForm);
            etId = SignUpIdActivity.this.findViewById(R.id.etId);

            llSignUpWithEmail = SignUpIdActivity.this.findViewById(R.id.llSignUpWithEmail);
            ivEmailCheck = SignUpIdActivity.this.findViewById(R.id.ivEmailCheck);
            llSignUpWithEmailForm = SignUpIdActivity.this.findViewById(R.id.llSignUpWithEmailForm);
            etEmail = SignUpIdActivity.this.findViewById(R.id.etEmail);

            tvWarning = SignUpIdActivity.this.findViewById(R.id.tvWarning);
            btnNext = SignUpIdActivity.this.findViewById(R.id.btnNext);

            spEmailList = SignUpIdActivity.this.findViewById(R.id.spEmailList);

            etId.setTypeface(ResourceUtil.getMyFont(SignUpIdActivity.this));
            tvIdCheck.setTypeface(ResourceUtil.getMyFont(SignUpIdActivity.this));
            tvIdGuide.setTypeface(ResourceUtil.getMyFont(SignUpIdActivity.this));
            etEmail.setTypeface(ResourceUtil.getMyFont(SignUpIdActivity.this));
        }
    }

    private class ListenerHolder {
        public ListenerHolder() {
            viewHolder.llSignUpWithId.setOnClickListener(llSignUpWithIdClickListener);
            viewHolder.llSignUpWithEmail.setOnClickListener(llSignUpWithEmailClickListener);
            viewHolder.etEmail.setOnClickListener(etEmailClickListener);
            viewHolder.spEmailList.setOnItemSelectedListener(emailSelectedListener);
            viewHolder.btnNext.setOnClickListener(btnNextClickListener);
        }

        public View.OnClickListener llSignUpWithIdClickListener = view -> {
            dataHolder.accountTypeSelection = Constants.ACCOUNT_TYPE_ID;
            viewHolder.ivEmailCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
            viewHolder.ivIdCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
            viewHolder.llSignUpWithIdForm.setVisibility(View.VISIBLE);
            viewHolder.llSignUpWithEmailForm.setVisibility(View.GONE);
        };

        public View.OnClickListener llSignUpWithEmailClickListener = view -> {
            dataHolder.accountTypeSelection = Constants.ACCOUNT_TYPE_EMAIL;
            viewHolder.ivIdCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
            viewHolder.ivEmailCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
            viewHolder.llSignUpWithIdForm.setVisibility(View.GONE);
            viewHolder.llSignUpWithEmailForm.setVisibility(View.VISIBLE);
        };

        public View.OnClickListener etEmailClickListener = view -> {
            // The adapter is rebuilt on every tap from the current emailList. Emails read after a
            // late permission grant therefore appear without any other refresh.
            EmailListAdapter adapter = new EmailListAdapter(SignUpIdActivity.this, R.layout.simple_spinner_item2, R.id.text1, dataHolder.emailList);
            viewHolder.spEmailList.setAdapter(adapter);
            new CustomSpinnerDialog(SignUpIdActivity.this,
                    getString(R.string.general_select_email),
                    dataHolder.emailList.toArray(new String[dataHolder.emailList.size()]),
                    viewHolder.spEmailList).open();
        };

        public AdapterView.OnItemSelectedListener emailSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //parent : a list(ListView) view,view could be simply a text view
                //position : 0 ~ n
                String strEmail = dataHolder.emailList.get(position);
                // Picking the direct-input entry removes the field's click listener, so later taps
                // no longer reopen the dialog and the field takes typed input instead. Nothing in
                // this class reattaches the listener.
                if (strEmail.equals(getString(R.string.general_direct_input))) {
                    viewHolder.etEmail.setOnClickListener(null);
                    viewHolder.etEmail.requestFocus();
                } else {
                    viewHolder.etEmail.setText(strEmail);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        Response.Listener<JSONObject> checkIdResponseListener = response -> {
            try {
                String result = response.getString("result");
                // For "4003" the warning text depends on which account type was chosen. Any result
                // other than "4003" or "1000" leaves the screen unchanged.
                if ("4003".equalsIgnoreCase(result)) {//id, email already exists
                    if (dataHolder.accountTypeSelection.equals(Constants.ACCOUNT_TYPE_ID)) {
                        viewHolder.tvWarning.setText(getString(R.string.signup_warning_existing_id));
                        viewHolder.tvWarning.setVisibility(View.VISIBLE);
                    } else if (dataHolder.accountTypeSelection.equals(Constants.ACCOUNT_TYPE_EMAIL)) {
                        viewHolder.tvWarning.setText(getString(R.string.signup_warning_existing_email));
                        viewHolder.tvWarning.setVisibility(View.VISIBLE);
                    }
                } else if ("1000".equalsIgnoreCase(result)) {//available
                    startActivity(new Intent(SignUpIdActivity.this, SignUpBirthdayActivity.class));
                }
            } catch (JSONException e) {
                // A response without a string "result" field lands here. It is only logged, and
                // the screen does not change.
                e.printStackTrace();

            }
        };

        public View.OnClickListener btnNextClickListener = view -> {
            String strUserId = "";
            // Only the field for the selected account type is read and checked. The validation
            // rules themselves live in UserUtil. A failed check shows the warning and stops before
            // anything is saved or sent.
            if (dataHolder.accountTypeSelection.equals(Constants.ACCOUNT_TYPE_ID)) {
                strUserId = viewHolder.etId.getText().toString();
                if (!UserUtil.isUserIdGoodToUse(strUserId)) {
                    viewHolder.tvWarning.setText(getString(R.string.signup_warning_input_id_correctly));
                    viewHolder.tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (dataHolder.accountTypeSelection.equals(Constants.ACCOUNT_TYPE_EMAIL)) {
                strUserId = viewHolder.etEmail.getText().toString();
                if (!UserUtil.isUserEmailGoodToUse(strUserId)) {
                    viewHolder.tvWarning.setText(getString(R.string.general_input_email_correctly));
                    viewHolder.tvWarning.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // The id is stored before the server answers, so a value reported as taken stays saved
            // until the next Next press overwrites it.
            new SignUpPrefUtil(SignUpIdActivity.this).saveUserId(strUserId);
            // The server's answer goes to checkIdResponseListener. Request failures go to
            // DefaultResponseErrorListener instead.
            RestApiUtil.requestUserIdDuplication(
                    SignUpIdActivity.this,
                    strUserId,
                    checkIdResponseListener,
                    new DefaultResponseErrorListener(SignUpIdActivity.this));
        };
    }

    private class DataHolder {
        public DataHolder() {
            accountTypeSelection = Constants.ACCOUNT_TYPE_ID;
            hasToInputEmail = false;
        }
        public String accountTypeSelection;
        public boolean hasToInputEmail;
        /**
         * Starts as an empty list rather than null, so the dialog and the adapter work even when
         * the emails were never read.
         */
        List<String> emailList = new LinkedList<>();
    }

    /**
     * The account-type strings are compared with equals against accountTypeSelection. The request
     * code is matched in onRequestPermissionsResult to find the GET_ACCOUNTS answer.
     */
    private class Constants {
        public final static String ACCOUNT_TYPE_ID = "ID";
        public final static String ACCOUNT_TYPE_EMAIL = "EMAIL";
        public final static int PERM_REQCODE_GET_ACCOUNTS = 100;
    }
    //endregion
}
