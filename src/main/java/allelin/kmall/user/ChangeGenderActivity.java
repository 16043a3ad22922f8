/*
 * Lets the user choose male or female, kept in DataHolder as "m" or "f", and then either saves it
 * to the server or passes it on to the birthday screen. onCreate builds the holders in a fixed
 * order: DataHolder reads the "gender" extra, ViewHolder finds the views, and ListenerHolder uses
 * both to wire the clicks. init then replays the incoming choice so the check icons match it. The
 * "change_gender_only" extra decides which button shows: OK saves the choice and returns it as the
 * result, and Next continues the profile flow.
 */
package allelin.kmall.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.topup.listener.DefaultResponseErrorListener;
import allelin.kmall.user.util.UserRestApiUtil;
import allelin.kmall.util.DialogUtil;
import allelin.kmall.util.JsonUtil;

public class ChangeGenderActivity extends BaseActivity {
  private DataHolder dh;
  private ViewHolder vh;
  private DialogHolder dlgh;
  private ListenerHolder lh;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_gender);

    dh = new DataHolder();
    vh = new ViewHolder();
    dlgh = new DialogHolder();
    lh = new ListenerHolder();

    // init has to run after ListenerHolder, because performClick only updates the check icons once
    // the click listeners are attached.
    init();
  }

  private void init() {
    // A gender of "" (no extra given) or any value other than "m" or "f" matches no case, so both
    // icons stay as the layout draws them.
    switch (dh.gender) {
      case "m":
        vh.rlMale.performClick();
        break;

      case "f":
        vh.rlFemale.performClick();
        break;
    }

    Intent i = getIntent();
    boolean changeGenderOnly = i.getBooleanExtra("change_gender_only", false);
    // The default of false means a caller that leaves out the extra gets the Next button.
    if (changeGenderOnly) vh.tvNext.setVisibility(View.GONE);
    else vh.tvOK.setVisibility(View.GONE);
  }

  private class DataHolder {
    public String gender;

    public DataHolder() {
      Intent i = getIntent();
      gender = i.getStringExtra("gender");
      // The null becomes "" because a Java switch on a null String throws NullPointerException in
      // init.
      if (gender == null) gender = "";
    }
  }

  private class ViewHolder {
    public ImageButton ibBack;

    public RelativeLayout rlMale;
    public RelativeLayout rlFemale;
    public ImageView ivMaleCheck;
    public ImageView ivFemaleCheck;
    public TextView tvOK, tvNext;

    public ViewHolder() {
      ibBack = (ImageButton) findViewById(R.id.ibBack);

      rlMale = (RelativeLayout) findViewById(R.id.rlMale);
      rlFemale = (RelativeLayout) findViewById(R.id.rlFemale);
      ivMaleCheck = (ImageView) findViewById(R.id.ivMaleCheck);
      ivFemaleCheck = (ImageView) findViewById(R.id.ivFemaleCheck);
      tvOK = (TextView) findViewById(R.id.tvOK);
      tvNext = (TextView) findViewById(R.id.tvNext);
    }
  }

  private class DialogHolder {
    public ProgressDialog dataLoadingDialog = null;

    public DialogHolder() {

    }
  }

  private class ListenerHolder {
    public View.OnClickListener ibBackClickListener;
    public View.OnClickListener rlMaleClickListener;
    public View.OnClickListener rlFemaleClickListener;
    public View.OnClickListener tvOKClickListener;
    public View.OnClickListener tvNextClickListener;

    public ListenerHolder() {
      ibBackClickListener = view -> finish();
      // Both icons are set on each tap so exactly one looks checked, and dh.gender is the value
      // that OK and Next send.
      rlMaleClickListener = view -> {
        dh.gender = "m";
        vh.ivFemaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
        vh.ivMaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
      };
      rlFemaleClickListener = view -> {
        dh.gender = "f";
        vh.ivMaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_off));
        vh.ivFemaleCheck.setImageDrawable(getResources().getDrawable(R.drawable.btn_check_circle_on));
      };
      tvOKClickListener = view -> {
        // The dialog is stored before the request so the success callback and the error listener
        // can both dismiss it.
        dlgh.dataLoadingDialog = DialogUtil.showDataLoading(ChangeGenderActivity.this);
        UserRestApiUtil.requestGenderChange(ChangeGenderActivity.this, dh.gender, response -> {
          // The dialog is dismissed on every response, but only result "1000" hands the gender
          // back with RESULT_OK and closes the screen; any other code leaves it open with no
          // message.
          dlgh.dataLoadingDialog.dismiss();

          String result = JsonUtil.getStringFrom(response, "result", "");
          if ("1000".equals(result)) {
            Intent i = new Intent();
            i.putExtra("gender", dh.gender);
            setResult(RESULT_OK, i);
            finish();
          }
        }, new DefaultResponseErrorListener(ChangeGenderActivity.this, dlgh.dataLoadingDialog));
      };
      tvNextClickListener = view -> {
        // The name extras are forwarded as received, with missing ones turned into "".
        String firstName = getIntent().getStringExtra("first_name"), lastName = getIntent().getStringExtra("last_name");
        if (firstName == null) firstName = "";
        if (lastName == null) lastName = "";
        Intent i = new Intent(ChangeGenderActivity.this, ChangeBirthdayActivity.class);
        i.putExtra("first_name", firstName);
        i.putExtra("last_name", lastName);
        i.putExtra("gender", dh.gender);
        startActivity(i);
      };

      vh.ibBack.setOnClickListener(ibBackClickListener);
      vh.rlMale.setOnClickListener(rlMaleClickListener);
      vh.rlFemale.setOnClickListener(rlFemaleClickListener);
      vh.tvOK.setOnClickListener(tvOKClickListener);
      vh.tvNext.setOnClickListener(tvNextClickListener);
    }
  }
}
