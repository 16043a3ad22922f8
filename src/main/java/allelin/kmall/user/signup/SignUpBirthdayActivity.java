/*
 * Runs a sign-up step: it inflates the birthday layout into the base screen's registration area
 * and sets up the date picker. On Next it saves the chosen date through SignUpPrefUtil and opens
 * SignUpPasswordActivity. When UserUtil reports the date as the default birthday, the user must
 * first accept a confirmation dialog.
 */
package allelin.kmall.user.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.user.util.UserUtil;
import allelin.kmall.util.DatePickerUtil;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.SignUpPrefUtil;

import java.util.Locale;

public class SignUpBirthdayActivity extends SignUpBaseActivity {

    private ViewHolder viewHolder;
    private ListenerHolder listenerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentOfTab1(R.layout.layout_signup_birthday);

        // ViewHolder must come after setContentOfTab1 so its lookups find the inflated step views,
        // and before ListenerHolder, which reads viewHolder.
        viewHolder = new ViewHolder();
        listenerHolder = new ListenerHolder();
    }

    public class ViewHolder {

        public TextView tvBirthday = findViewById(R.id.tvBirthday);
        public DatePicker dpBirthday = findViewById(R.id.dpBirthday);
        public Button btnNext = findViewById(R.id.btnNext);

        public ViewHolder() {
            init();
        }

        public void init() {
            DatePickerUtil.initAsBirthdayPicker(dpBirthday);
            tvBirthday.setTypeface(ResourceUtil.getMyFont(SignUpBirthdayActivity.this));
        }
    }

    public class ListenerHolder {

        public ListenerHolder() {
            viewHolder.btnNext.setOnClickListener(btnNextClickListener);
        }

        public View.OnClickListener btnNextClickListener = v -> {
            int year = viewHolder.dpBirthday.getYear();
            // DatePicker months are zero-based, so one is added; for example, index 5 becomes 6.
            int month = viewHolder.dpBirthday.getMonth() + 1;
            int day = viewHolder.dpBirthday.getDayOfMonth();

            // Produces an eight-digit year-month-day string; for example, 1999, 6, 15 gives
            // "19990615". The fixed locale keeps the output independent of the device locale.
            String birthday = String.format(Locale.KOREA, "%04d%02d%02d", year, month, day);

            SignUpPrefUtil signUpPrefUtil = new SignUpPrefUtil(SignUpBirthdayActivity.this);
            // The full string and each part are saved before any branch, so they stay stored even
            // if the dialog is dismissed.
            signUpPrefUtil.saveBirthday(birthday);
            signUpPrefUtil.saveBirthYear(year);
            signUpPrefUtil.saveBirthMonth(month);
            signUpPrefUtil.saveBirthDayOfMonth(day);

            if(!UserUtil.isDefaultBirthday(year, month, day)) {
                startActivity(new Intent(SignUpBirthdayActivity.this, SignUpPasswordActivity.class));
                return;
            }

            // The message is the check text followed by a fixed date on its own line.
            CustomConfirmDialog dialog = new CustomConfirmDialog(
                    SignUpBirthdayActivity.this,
                    getString(R.string.signup_birthday_check)
                    + "\n15-06-1999",
                    result -> {
                        // 100: confirm button
                        if(result == 100) {
                            startActivity(new Intent(SignUpBirthdayActivity.this, SignUpPasswordActivity.class));
                        }
                    }
            );
            dialog.show();
        };
    }
}
