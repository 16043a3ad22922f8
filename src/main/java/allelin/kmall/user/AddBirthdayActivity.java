/*
 * Last step of the profile setup flow: it shows a birthday picker preset from an incoming
 * "birthday" extra, then sends the chosen date to the server together with the name and gender
 * carried in its intent. DataHolder resolves the preset date, ViewHolder looks up the views,
 * DialogHolder keeps the loading dialog and ListenerHolder wires the clicks. On a "1000" result it
 * returns to AddNameActivity with a flag that makes that screen either open shopping or hand back
 * its result.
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

public class AddBirthdayActivity extends BaseActivity {

    private DataHolder dh;
    private ViewHolder vh;
    private DialogHolder dlgh;
    private ListenerHolder lh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_birthday);
        // Holders must be built in this order: ViewHolder calls findViewById, so it needs
        // setContentView to have run first, and ListenerHolder's constructor reads vh, so vh must
        // already be assigned.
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
        DatePickerUtil.initAsBirthdayPicker(vh.dpBirthday, dh.birthYear, dh.birthMonth, dh.birthDayOfMonth);
    }

    /**
     * {@link AddBirthdayActivity}의 다이얼로그(들)을 모아놓는다.
     */
    private class DialogHolder {
        public ProgressDialog dataLoadingDialog = null;
    }

    /**
     * {@link AddBirthdayActivity}의 뷰(들)을 모아놓는다.
     */
    private class ViewHolder {
        public ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        public DatePicker dpBirthday = (DatePicker) findViewById(R.id.dpBirthday);
        public TextView tvOK = (TextView) findViewById(R.id.tvOK);
    }

    /**
     * {@link AddBirthdayActivity}의 데이터(들)을 모아놓는다.
     */
    private class DataHolder {
        public int birthYear;
        public int birthMonth;
        public int birthDayOfMonth;

        {
            // Runs when DataHolder is built in onCreate. For example, "05-03-1990" splits into
            // ["05","03","1990"], which gives year 1990, month 3 and day 5. A missing extra, a
            // part count other than three, or any non-numeric part falls back to
            // setDefaultBirthday. AddGenderActivity never sends this extra, so the default applies
            // on that path.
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
     * {@link AddBirthdayActivity}에서 사용되는 {@link View.OnClickListener}(들)을 모아놓는다.
     */
    private class ListenerHolder {

        /**
         * Field initializers run before this constructor body, so both listener fields declared
         * below are already assigned when they are registered.
         */
        public ListenerHolder() {
            vh.ibBack.setOnClickListener(ibBackClickListener);
            vh.tvOK.setOnClickListener(tvOKClickListener);
        }

        /**
         * {@code ibBack}의 {@code OnClickListener}
         */
        public View.OnClickListener ibBackClickListener = view -> {
            finish();
        };

        /**
         * {@code tvOK}의 {@code OnClickListener}
         */
        public View.OnClickListener tvOKClickListener = view -> {
            // Name and gender are not shown on this screen; they are read from the intent extras
            // and forwarded unchanged, and getStringExtra yields null for any that are absent.
            String firstName = getIntent().getStringExtra("first_name");
            String lastName = getIntent().getStringExtra("last_name");
            String gender = getIntent().getStringExtra("gender");
            // DatePicker months are zero-based, hence the +1; a picker set to 5 March 1990 reports
            // month 2 and formats as "19900305".
            String birthday = String.format(Locale.KOREA, "%04d%02d%02d",
                    vh.dpBirthday.getYear(), vh.dpBirthday.getMonth() + 1, vh.dpBirthday.getDayOfMonth());

            // The dialog is stored before the request, so the error listener built in the argument
            // list below is handed this same dialog.
            dlgh.dataLoadingDialog = DialogUtil.showDataLoading(AddBirthdayActivity.this);
            // 생년월일 설정 처리를 시작한다.
            UserRestApiUtil.requestChangeUserNameGenderBirthday(AddBirthdayActivity.this, firstName, lastName, gender,
                    birthday, response -> {
                        dlgh.dataLoadingDialog.dismiss();
                        // Only result code "1000" advances; any other result just closes the
                        // dialog and leaves the user on this screen.
                        if ("1000".equals(JsonUtil.getStringFrom(response, "result", ""))) {
                            Intent intent = new Intent(AddBirthdayActivity.this, AddNameActivity.class);
                            // With CLEAR_TOP and SINGLE_TOP, an AddNameActivity already in the
                            // task has the screens above it closed and receives this intent in
                            // onNewIntent; if none exists, a new instance sees the flag in
                            // onCreate instead.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("has_to_open_shopping", true);
                            startActivity(intent);
                        }
                    },
                    new DefaultResponseErrorListener(AddBirthdayActivity.this, dlgh.dataLoadingDialog));
        };
    }
}
