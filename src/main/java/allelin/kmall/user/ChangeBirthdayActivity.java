/*
 * Birthday picker used in two modes, chosen by the change_birthday_only extra. In birthday-only
 * mode, the OK button sends just the formatted date and, on a "1000" result, returns it to the
 * caller through setResult. In the other mode, the edit button sends name, gender and date
 * together and, on success, brings ProfileSettingActivity to the front with all four values.
 * DataHolder parses the preset date the same way AddBirthdayActivity does, and init hides
 * whichever button the mode does not use.
 */
package allelin.kmall.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.util.UserRestApiUtil;
import allelin.kmall.util.DatePickerUtil;
import allelin.kmall.util.DialogUtil;
import allelin.kmall.util.JsonUtil;

import java.util.Locale;

public class ChangeBirthdayActivity extends BaseActivity {

    private DataHolder dh;
    private ViewHolder vh;
    private DialogHolder dlgh;
    private ListenerHolder lh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_birthday);
        // ViewHolder needs setContentView to have run, and ListenerHolder and init both read vh,
        // so this order must be kept.
        dh = new DataHolder();
        vh = new ViewHolder();
        dlgh = new DialogHolder();
        lh = new ListenerHolder();

        init();
    }

    /**
     * Initializes the contents.
     */
    private void init() {
        // The mode flag is read only here. The hidden button keeps its listener, but a GONE view
        // cannot be tapped.
        DatePickerUtil.initAsBirthdayPicker(vh.dpBirthday, dh.birthYear, dh.birthMonth, dh.birthDayOfMonth);
        if (getIntent().getBooleanExtra("change_birthday_only", false)) {
            vh.tvEditUserInfo.setVisibility(View.GONE);
        } else {
            vh.tvOK.setVisibility(View.GONE);
        }
    }

    /**
     * {@link ChangeBirthdayActivity}의 다이얼로그(들)을 모아놓는다.
     */
    private class DialogHolder {
        public ProgressDialog dataLoadingDialog = null;
    }

    /**
     * {@link ChangeBirthdayActivity}의 뷰(들)을 모아놓는다.
     */
    private class ViewHolder {
        public ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        public DatePicker dpBirthday = (DatePicker) findViewById(R.id.dpBirthday);
        public TextView tvOK = (TextView) findViewById(R.id.tvOK);
        public TextView tvEditUserInfo = (TextView) findViewById(R.id.tvEditUserInfo);
    }

    /**
     * {@link ChangeBirthdayActivity}의 데이터(들)을 모아놓는다.
     */
    private class DataHolder {
        public int birthYear;
        public int birthMonth;
        public int birthDayOfMonth;

        {
            // For example, "05-03-1990" gives year 1990, month 3 and day 5. A missing extra, a
            // part count other than three, or a non-numeric part falls back to setDefaultBirthday.
            String birthday = getIntent().getStringExtra("birthday");
            if (birthday == null) {
                // 생년월일을 특정하지 않았음.
                setDefaultBirthday();
            } else {
                // 생년월일(birthday)이 "DD-MM-YYYY" 형태로 관리되고 있음.
                String[] birthdayDetail = birthday.split("-");
                if (birthdayDetail.length != 3) {
                    // 생년월일이 표준을 따라 관리되지 않았음.
                    setDefaultBirthday();
                } else {
                    // 생년월일을 초기화할 수 있음.
                    try {
                        birthYear = Integer.parseInt(birthdayDetail[2]);
                        birthMonth = Integer.parseInt(birthdayDetail[1]);
                        birthDayOfMonth = Integer.parseInt(birthdayDetail[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        setDefaultBirthday();
                    }
                }
            }
        }

        public void setDefaultBirthday() {
            // 기본값으로 1999년 6월 15일 설정.
            // Set default birthday to 1999-06-15.
            birthYear = 1999;
            birthMonth = 6;
            birthDayOfMonth = 15;
        }
    }

    /**
     * {@link ChangeBirthdayActivity}에서 사용되는 {@link View.OnClickListener}(들)을 모아놓는다.
     */
    private class ListenerHolder {

        /**
         * Field initializers run before this constructor body, so all three listeners are assigned
         * when registered.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.tvOK.setOnClickListener(tvOKClickListener);
            vh.tvEditUserInfo.setOnClickListener(tvEditUserClickListener);
        }

        /**
         * {@code ibBack}의 {@code OnClickListener}
         */
        public View.OnClickListener ibBackClickListener = view -> ChangeBirthdayActivity.this.finish();

        /**
         * {@code tvEditUserInfo}의 {@code OnClickListener}
         */
        public View.OnClickListener tvEditUserClickListener = view -> {
            // Absent extras become empty strings below, so neither the request nor the result
            // intent carries a null name or gender.
            String firstName = getIntent().getStringExtra("first_name");
            String lastName = getIntent().getStringExtra("last_name");
            String gender = getIntent().getStringExtra("gender");
            // DatePicker months are zero-based; 5 March 1990 reports month 2 and formats as
            // "19900305".
            String birthday = String.format(Locale.KOREA, "%04d%02d%02d",
                    vh.dpBirthday.getYear(), vh.dpBirthday.getMonth() + 1, vh.dpBirthday.getDayOfMonth());

            if (firstName == null) {
                firstName = "";
            }

            if (lastName == null) {
                lastName = "";
            }

            if (gender == null) {
                gender = "";
            }

            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(ChangeBirthdayActivity.this);
            // 생년월일 설정 처리를 시작한다.
            String finalFirstName = firstName;
            String finalLastName = lastName;
            String finalGender = gender;
            UserRestApiUtil.requestChangeUserNameGenderBirthday(ChangeBirthdayActivity.this, firstName, lastName,
                    gender, birthday, response -> {
                        dlgh.dataLoadingDialog.dismiss();
                        // Other result codes only close the dialog and keep this screen open.
                        if ("1000".equals(JsonUtil.getStringFrom(response, "result", ""))) {
                            Intent intent = new Intent(ChangeBirthdayActivity.this, ProfileSettingActivity.class);
                            // If ProfileSettingActivity is already in the task, the screens above
                            // it are closed and it receives these extras through onNewIntent
                            // instead of being recreated.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("first_name", finalFirstName);
                            intent.putExtra("last_name", finalLastName);
                            intent.putExtra("gender", finalGender);
                            // The date here is in YYYYMMDD form, not the DD-MM-YYYY form this
                            // screen parses from its own birthday extra.
                            intent.putExtra("birthday", birthday);
                            startActivity(intent);
                        }
                    },
                    new DefaultResponseErrorListener(ChangeBirthdayActivity.this, dlgh.dataLoadingDialog));
        };

        /**
         * {@code tvOK}의 {@code OnClickListener}
         */
        public View.OnClickListener tvOKClickListener = view -> {
            String birthday = String.format(Locale.KOREA, "%04d%02d%02d",
                    vh.dpBirthday.getYear(), vh.dpBirthday.getMonth() + 1, vh.dpBirthday.getDayOfMonth());

            // The dialog is stored before the request, so the error listener constructed below is
            // handed this same dialog.
            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(ChangeBirthdayActivity.this);
            // 생년월일 설정 처리를 시작한다.
            UserRestApiUtil.requestBirthdayChange(ChangeBirthdayActivity.this, birthday, response -> {
                dlgh.dataLoadingDialog.dismiss();
                if ("1000".equals(JsonUtil.getStringFrom(response, "result", ""))) {
                    Intent intent = new Intent();
                    // The caller receives the date in YYYYMMDD form under the birthday key.
                    intent.putExtra("birthday", birthday);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            },
                    new DefaultResponseErrorListener(ChangeBirthdayActivity.this, dlgh.dataLoadingDialog));
        };
    }
}
