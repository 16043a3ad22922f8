/*
 * Collects a first and last name, filled in from the "first_name" and "last_name" extras, and
 * refuses to go on until both are non-empty. It then opens the gender screen and passes the names
 * plus any gender and birthday extras. Holders are built in order: data, then views, then
 * listeners, which need the views. On each resume the first-name field moves below the last-name
 * field when UserUtil says the family name comes first. A Volley listener is also prepared that,
 * on result "1000", returns the edited names to the caller with RESULT_OK.
 */
package allelin.kmall.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.user.util.UserUtil;
import allelin.kmall.util.JsonUtil;

import com.android.volley.Response;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

public class ChangeNameActivity extends BaseActivity {
  private DataHolder dh;
  private ViewHolder vh;
  private DialogHolder dlgh;
  private ListenerHolder lh;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_name);

    dh = new DataHolder();
    vh = new ViewHolder();
    dlgh = new DialogHolder();
    lh = new ListenerHolder();

    init();
  }

  @Override protected void onResume() {
    super.onResume();

    if (UserUtil.isFamilyNamePreceded(ChangeNameActivity.this)) {
      // The view is removed and then added again, which puts the first-name layout last in the
      // form. Removing it first matters because adding a view that already has a parent throws
      // IllegalStateException. Because onResume runs on every return, the move repeats, but the
      // field just stays at the end.
      vh.llNameForm.removeView(vh.layoutFirstName);
      vh.llNameForm.addView(vh.layoutFirstName);
    }
  }

  private void init() {
    Intent i = getIntent();
    String firstName = i.getStringExtra("first_name");
    String lastName = i.getStringExtra("last_name");
    // Missing extras become "" so the fields start blank rather than showing null.
    if (firstName == null) firstName = "";
    if (lastName == null) lastName = "";

    vh.etFirstName.setText(firstName);
    vh.etLastName.setText(lastName);
  }

  private class DataHolder {
    public String firstName, lastName, gender, birthday;

    public DataHolder() {
      Intent i = getIntent();
      firstName = i.getStringExtra("first_name");
      lastName = i.getStringExtra("last_name");
      gender = i.getStringExtra("gender");
      // Gender and birthday are left null when the extras are missing.
      birthday = i.getStringExtra("birthday");
      if (firstName == null) firstName = "";
      if (lastName == null) lastName = "";
    }
  }

  private class ViewHolder {
    public LinearLayout llNameForm;
    public TextInputLayout layoutFirstName;
    public TextInputLayout layoutLastName;
    public EditText etFirstName, etLastName;
    public TextView tvWarning, tvOK;

    public ViewHolder() {
      llNameForm = (LinearLayout) findViewById(R.id.llNameForm);
      layoutFirstName = (TextInputLayout) findViewById(R.id.layoutFirstName);
      layoutLastName = (TextInputLayout) findViewById(R.id.layoutLastName);
      etFirstName = (EditText) findViewById(R.id.etFirstName);
      etLastName = (EditText) findViewById(R.id.etLastName);
      tvWarning = (TextView) findViewById(R.id.tvWarning);
      tvOK = (TextView) findViewById(R.id.tvOK);
    }
  }

  private class DialogHolder {
    public ProgressDialog dataLoadingDialog = null;

    public DialogHolder() {

    }
  }

  private class ListenerHolder {
    public Response.Listener<JSONObject> userNameChangeListener;
    public View.OnClickListener tvOKClickListener;

    public ListenerHolder() {
      userNameChangeListener = response -> {
        // dataLoadingDialog starts null, so whatever sends the request must assign it first or
        // this dismiss throws.
        dlgh.dataLoadingDialog.dismiss();

        String result = JsonUtil.getStringFrom(response, "result", "");
        if ("1000".equals(result)) {
          Intent i = new Intent();
          // The names are read from the fields at reply time, so the caller gets what the user
          // typed, not the starting extras.
          i.putExtra("first_name", vh.etFirstName.getText().toString());
          i.putExtra("last_name", vh.etLastName.getText().toString());
          setResult(RESULT_OK, i);
          finish();
        }
      };
      tvOKClickListener = view -> {
        String firstName = vh.etFirstName.getText().toString();
        String lastName = vh.etLastName.getText().toString();
        boolean firstNameIsEmpty = firstName.isEmpty();
        boolean lastNameIsEmpty = lastName.isEmpty();
        // If either field is empty the warning is shown, and all three empty cases set the same
        // text.
        if (lastNameIsEmpty) vh.tvWarning.setVisibility(View.VISIBLE);
        if (firstNameIsEmpty) vh.tvWarning.setVisibility(View.VISIBLE);

        if (lastNameIsEmpty && firstNameIsEmpty) vh.tvWarning.setText(getString(R.string.general_input_name));
        else if (lastNameIsEmpty) vh.tvWarning.setText(getString(R.string.general_input_name));
        else if (firstNameIsEmpty) vh.tvWarning.setText(getString(R.string.general_input_name));
        else {
          // Gender and birthday are read again from the intent, and null becomes "" before they
          // are forwarded.
          String gender = getIntent().getStringExtra("gender"), birthday = getIntent().getStringExtra("birthday");
          if (gender == null) gender = "";
          if (birthday == null) birthday = "";

          Intent i = new Intent(ChangeNameActivity.this, ChangeGenderActivity.class);
          i.putExtra("first_name", vh.etFirstName.getText().toString());
          i.putExtra("last_name", vh.etLastName.getText().toString());
          i.putExtra("gender", gender);
          i.putExtra("birthday", birthday);
          // The gender screen is started without asking for a result, and this screen stays on the
          // back stack beneath it.
          startActivity(i);
        }
      };

      vh.tvOK.setOnClickListener(tvOKClickListener);
    }
  }
}
