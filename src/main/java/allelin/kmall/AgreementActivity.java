/*
 * First-run consent screen that collects agreement to the terms before moving on to sign-in.
 * checkBoxClicked and clickShowTerms receive the clicked view and branch on its id; four boolean
 * flags mirror the four check images, and isCheckAll keeps the all flag in step after each single
 * toggle. Confirming requires the use and info consents, leaves the SMS one optional, stores the
 * first-run and login flags in the KMALL preferences, and opens LogInSNSActivity or
 * VeriftyActivity depending on whether a phone number can be read.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import allelin.kmall.databinding.ActivityAgreementBinding;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.user.LogInSNSActivity;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.ReferrerUtil;
import allelin.kmall.util.ResourceUtil;

public class AgreementActivity extends AppCompatActivity {

    private ActivityAgreementBinding agreementBinding;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    private Resources mRes;

    /**
     * checkAll is derived state: it is true only while the other three flags are all true.
     */
    private boolean checkAll = false;
    private boolean checkUse = false, checkInfo = false, checkSms = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agreementBinding = DataBindingUtil.setContentView(this, R.layout.activity_agreement);

        mRes = getResources();
        pref = getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();

        //폰트 설정
        ResourceUtil.setGlobalFont(AgreementActivity.this, agreementBinding.getRoot());
    }

    public void checkBoxClicked(View v) {
        switch (v.getId()) {
            // Pressing the all box flips every item to the opposite of the current all state, so
            // from a partial selection (all off) one press turns all four on.
            case R.id.ivCheckAll:
                if (checkAll) {
                    checkAll = false;
                    checkUse = false;
                    checkInfo = false;
                    checkSms = false;
                    agreementBinding.ivCheckAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                    agreementBinding.ivCheckUse.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                    agreementBinding.ivCheckInfo.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                    agreementBinding.ivCheckSms.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));

                } else {
                    checkAll = true;
                    checkUse = true;
                    checkInfo = true;
                    checkSms = true;
                    agreementBinding.ivCheckAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                    agreementBinding.ivCheckUse.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                    agreementBinding.ivCheckInfo.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                    agreementBinding.ivCheckSms.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                }

                break;
            case R.id.ivCheckUse:
                if (checkUse) {
                    checkUse = false;
                    agreementBinding.ivCheckUse.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                } else {
                    checkUse = true;
                    agreementBinding.ivCheckUse.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                }

                // Recomputes the all box after a single toggle so it follows the three items.
                isCheckAll();

                break;
            case R.id.ivCheckInfo:
                if (checkInfo) {
                    checkInfo = false;
                    agreementBinding.ivCheckInfo.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                } else {
                    checkInfo = true;
                    agreementBinding.ivCheckInfo.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                }

                isCheckAll();
                break;

            case R.id.ivCheckSms:
                if (checkSms) {
                    checkSms = false;
                    agreementBinding.ivCheckSms.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
                } else {
                    checkSms = true;
                    agreementBinding.ivCheckSms.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
                }

                isCheckAll();
                break;

            // Confirm checks use first, then info, and stops at the first missing one with its own
            // message; checkSms is not required.
            case R.id.tvConfirm:
                if (!checkUse) {
                    showAlert(mRes.getString(R.string.nation_warn_use), 0);

                    return;
                }

                if (!checkInfo) {
                    showAlert(mRes.getString(R.string.nation_warn_info), 0);

                    return;
                }

                // 설치 리퍼러 정보 조회
                ReferrerUtil referrerUtil = new ReferrerUtil(AgreementActivity.this);
                // Starts the install referrer lookup before the screen closes.
                referrerUtil.getInstallReferrerFromClient();

                editor.putBoolean("is_first", false); //최초 실행여부 플래그
                editor.putBoolean("log_in", true);    //로그인 여부 플래그
                // commit writes synchronously, so the flags are stored before this activity
                // finishes and the next screen starts.
                editor.commit();

                // finish is called before startActivity; the next screen still opens, and this one
                // is not left on the back stack.
                finish();

                // A null value, an empty string or the literal text null all count as no phone
                // number, which sends the user to phone verification instead of sign-in.
                if (AllelinUtil.getPhoneNumber(this) != null && !AllelinUtil.getPhoneNumber(this).equalsIgnoreCase("") && !AllelinUtil.getPhoneNumber(this).equalsIgnoreCase("null")) {
                    Intent intent = new Intent(AgreementActivity.this, LogInSNSActivity.class);
                    startActivity(intent);
                } else {
                    // 휴대폰번호 인증하기
                    Intent intent = new Intent(AgreementActivity.this, VeriftyActivity.class);
                    startActivity(intent);
                }

                break;
        }

    }

    // 약관보기
    public void clickShowTerms(View v) {
        // Opens the full text of the chosen terms without changing any check state.
        switch (v.getId()) {
            case R.id.ivShowUse:
                Intent intent_use = new Intent(AgreementActivity.this, UseActivity.class);
                startActivity(intent_use);

                break;
            case R.id.ivShowInfo:
                Intent intent_info = new Intent(AgreementActivity.this, InfoActivity.class);
                startActivity(intent_info);

                break;
        }
    }

    // 모두 체크되었는지
    public void isCheckAll() {
        // For example use and info on with SMS off leaves the all box off; turning SMS on then
        // switches it on.
        if (checkUse && checkInfo && checkSms) {
            checkAll = true;
            agreementBinding.ivCheckAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_on));
        } else {
            checkAll = false;
            agreementBinding.ivCheckAll.setImageDrawable(mRes.getDrawable(R.drawable.btn_check_square_off));
        }
    }

    public void showAlert(String msg, int error_code) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(AgreementActivity.this, msg, error_code);
        customAlertDialog.show();
    }
}
