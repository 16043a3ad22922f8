/*
 * Lets the user edit an existing job posting that arrives as a serialized JobData under the "vo"
 * extra, pre-fills the form from it, and posts the edited fields back to the server. onCreate
 * fills the text fields, gender boxes and period dates. It resolves the saved area code to a
 * readable area name through the local JUSO_TBL table, then starts a background download of code
 * lists. parseData splits the downloaded codes into three parallel name/code list pairs, and
 * updateSpinner binds them to the category, employment-type and salary-type spinners and selects
 * the saved values. onInsert validates through checkValue and hands every field to updateData,
 * whose reply ends in either a success dialog that closes the screen or a failure dialog.
 */
package allelin.kmall.fromabc.job.info;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.JobData;
import allelin.kmall.fromabc.job.JobURL;
import allelin.kmall.fromabc.job.util.CodeData;
import allelin.kmall.fromabc.job.util.JobAddressActivity;
import allelin.kmall.fromabc.lib.db.sido.JobDbHelper;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import net.htmlparser.jericho.Source;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the UI callbacks and the two AsyncTasks; parseData fills
 * the code lists on the download worker thread, and the spinners and their adapters read them on
 * the UI thread afterwards.
 */
public class JobInfoEditActivity extends BaseActivity {

    /**
     * Both date labels hold either a yyyy-MM-dd string from a picker, the saved period text, or
     * placeholder text.
     */
    TextView tvSdate;
    TextView tvEdate;
    /**
     * Unit label beside the price, switched between the won and manwon strings by the salary
     * spinner listener.
     */
    TextView tvWon;

    /**
     * Hidden while salary type ST00 is selected, shown for every other salary code.
     */
    LinearLayout llPrice;
    /**
     * Visible only while cbPeriod is unchecked, that is, when the posting has a fixed start and
     * end date.
     */
    LinearLayout llPeriodDetail;

    /**
     * Seeds and results of the two date pickers; they start at the current time, not at the saved
     * period, and each pick overwrites year, month and day.
     */
    Calendar sCalendar;
    Calendar eCalendar;
    Calendar today;

    Spinner job_list;
    Spinner job_type;
    Spinner job_salary;

    MyAdapter2 listAdapter;
    MyAdapter2 typeAdapter;
    MyAdapter2 salaryAdapter;

    /**
     * Passed to MyAdapter2 so that one adapter class knows which name/code list pair its rows read
     * from.
     */
    final int JOB_LIST = 1;
    final int JOB_TYPE = 2;
    final int JOB_SALARY = 3;

    /**
     * Each pair is parallel: index i of the name list and index i of the code list describe the
     * same row, and a spinner position is used directly as that index. Index 0 is a placeholder
     * with an empty code, added in getDataFromUrl.onPreExecute before any downloaded rows.
     */
    ArrayList<String> job_list_name = new ArrayList<>();
    ArrayList<String> job_list_code = new ArrayList<>();
    ArrayList<String> job_type_name = new ArrayList<>();
    ArrayList<String> job_type_code = new ArrayList<>();
    ArrayList<String> job_salary_name = new ArrayList<>();
    ArrayList<String> job_salary_code = new ArrayList<>();

    /**
     * Readable area text shown in tvAddress; checkValue only requires it to be non-empty.
     */
    String location = "";
    /**
     * Word form of gender_code ("male", "female" or "all"); the select methods test it before
     * changing it.
     */
    String gender = "";
    /**
     * Id of the posting being edited, sent back as jbi_idx so the update targets this record.
     */
    String idx = "";
    String phone = "";

    EditText etTitle;
    EditText etPrice;
    EditText etAddress;
    EditText etDocument;
    EditText etManager;
    EditText etPhone1;
    EditText etPhone2;
    EditText etPhone3;
    EditText etCompanyName;
    EditText etMethod;
    EditText etCompanyAddress;
    EditText etWay;
    EditText etCount;
    EditText etEmail1;
    EditText etEmail2;
    EditText etAge;
    EditText etExp;
    EditText etEdu;
    EditText etTime;
    EditText etPeriod;
    EditText etAdvantage;
    EditText etJobType;
    EditText etEmpCount;
    EditText etHomepage;
    EditText etService;
    EditText etTask;
    EditText etVisa;

    CheckBox cbPeriod;
    CheckBox gender_check1;
    CheckBox gender_check2;
    CheckBox gender_check3;

    TextView tvAddress;

    /**
     * Replaced in onCreate by the intent extra; updateSpinner reads the saved category, employment
     * type and salary type from it.
     */
    JobData data = new JobData();

    JobDbHelper dbHelper;
    SQLiteDatabase sqlDB;

    /**
     * Collects a CodeData for every downloaded row, whatever its group.
     */
    ArrayList<CodeData> codelist = new ArrayList<>();

    /**
     * JUSO_TBL idx of the chosen area, sent as jbi_addr; starts as the saved value and is replaced
     * by a result from the address picker.
     */
    String area_code = "";

    /**
     * Server gender code sent as jbi_gender: GE02 for male, GE01 for female, GE00 for all.
     */
    String gender_code = "";

    /**
     * Builds the whole form from the intent data in one pass, then wires the listeners; the
     * spinners stay empty until the code list download finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_job_info_edit);

        sCalendar = Calendar.getInstance();
        eCalendar = Calendar.getInstance();
        today = Calendar.getInstance();

        dbHelper = new JobDbHelper(this);
        sqlDB = dbHelper.getReadableDatabase();

        job_list = findViewById(R.id.job_list);
        job_list.setPrompt(getResources().getString(R.string.job_search));
        job_type = findViewById(R.id.job_type);
        job_type.setPrompt(getResources().getString(R.string.job_search));
        job_salary = findViewById(R.id.job_salary);
        job_salary.setPrompt(getResources().getString(R.string.job_search));

        // The code lists are downloaded and parsed in the background. onPostExecute, and so
        // updateSpinner, runs only after onCreate returns, so data from the intent below is
        // already set when the spinners pick their saved selection.
        new getDataFromUrl(JobURL.getCodeURL(), true).execute();

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "구인구직 - 구인 수정");

        Intent intent = getIntent();
        // The "vo" extra must be present, and its gender and address must be non-null, because
        // both are dereferenced directly below.
        data = (JobData) intent.getSerializableExtra("vo");

        // Both gender fields start as the raw saved code; the three checks below turn it into box
        // state and a word. For example, "GE01" checks the second box and sets gender to "female".
        // An unknown code leaves both fields holding that code.
        gender_code = data.getJbi_gender();
        idx = data.getJbi_idx();
        gender = data.getJbi_gender();
        area_code = data.getJbi_addr();

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#32c8c7")));
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setIcon(R.drawable.top_main_allow);
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.actionbar_job_info_update, null);
        mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mActionBar.setTitle(getResources().getString(R.string.job_title));
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        tvWon = findViewById(R.id.tvWon);
        gender_check1 = findViewById(R.id.gender_check1);
        gender_check2 = findViewById(R.id.gender_check2);
        gender_check3 = findViewById(R.id.gender_check3);
        if (data.getJbi_gender().equalsIgnoreCase("GE02")) {
            gender_check1.setChecked(true);
            gender = "male";
            gender_code = "GE02";
        }
        if (data.getJbi_gender().equalsIgnoreCase("GE01")) {
            gender_check1.setChecked(false);
            gender_check2.setChecked(true);
            gender = "female";
            gender_code = "GE01";
        }
        if (data.getJbi_gender().equalsIgnoreCase("GE00")) {
            gender_check1.setChecked(false);
            gender_check3.setChecked(true);
            gender = "all";
            gender_code = "GE00";
        }
        tvSdate = findViewById(R.id.tvSdate);
        tvEdate = findViewById(R.id.tvEdate);

        tvAddress = findViewById(R.id.address);

        sqlDB = dbHelper.getReadableDatabase();
        System.out.println("addr " + data.getJbi_addr());
        Cursor cursor;
        // Looks up the area row whose idx equals the trimmed saved code and joins sido, gugun and
        // dong with single spaces. For example, a row with columns "A", "B" and "C" yields "A B
        // C". If more than one row matched, their texts would be appended with no separator
        // between rows.
        cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbi_addr().trim()});
        String tmp = "";
        while (cursor.moveToNext()) {
            tmp = tmp + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);
        }
        System.out.println("tmp " + tmp);
        cursor.close();
        // The cursor and database are closed here; sqlDB is not used again after onCreate.
        sqlDB.close();

        // With no matching row the text is empty, so a fixed fallback label is shown instead,
        // which keeps location non-empty for checkValue.
        if (tmp.trim().equalsIgnoreCase("")) {
            tmp = "전국";
        }

        tvAddress.setText(tmp.trim());
        location = tmp.trim();

        cbPeriod = findViewById(R.id.cbPeriod);

        etTitle = findViewById(R.id.etTitle);
        etTitle.setText(data.getJbi_title());
        etPrice = findViewById(R.id.etPrice);
        etTask = findViewById(R.id.etTask);
        etTask.setText(data.getJbi_assigned_task());
        etPrice.setText(data.getJbi_salary());
        etAddress = findViewById(R.id.etAddress);
        etAddress.setText(data.getJbi_addr_detail());
        etDocument = findViewById(R.id.etDocument);
        etDocument.setText(data.getJbi_sub_doc());
        etManager = findViewById(R.id.etManager);
        etManager.setText(data.getJbi_manager());
        etPhone1 = findViewById(R.id.etPhone1);
        etPhone2 = findViewById(R.id.etPhone2);
        etPhone3 = findViewById(R.id.etPhone3);
        etVisa = findViewById(R.id.etVisa);
        etVisa.setText(data.getJbi_visa());

        // The saved contact is split on "-" into the three phone boxes, so "010-1234-5678" fills
        // 010, 1234 and 5678; a non-empty value needs at least two dashes to fill all three boxes.
        if (data.getJbi_contacts() != null && !data.getJbi_contacts().equalsIgnoreCase("")) {
            String[] phones = data.getJbi_contacts().split("-");
            etPhone1.setText(phones[0]);
            etPhone2.setText(phones[1]);
            etPhone3.setText(phones[2]);
        }

        etCompanyName = findViewById(R.id.etCompanyName);
        etCompanyName.setText(data.getJbi_company_name());
        etMethod = findViewById(R.id.etMethod);
        etMethod.setText(data.getJbi_apply_way());
        etCompanyAddress = findViewById(R.id.etCompanyAddress);
        etCompanyAddress.setText(data.getJbi_company_addr());
        etWay = findViewById(R.id.etWay);
        etWay.setText(data.getJbi_directions());
        etCount = findViewById(R.id.etCount);
        etCount.setText(data.getJbi_recruitment_count());
        etEmail1 = findViewById(R.id.etEmail1);
        etEmail2 = findViewById(R.id.etEmail2);
        System.out.println(data.getJbi_email());
        // The literal text "null" counts as no e-mail. The split keeps trailing empty parts (limit
        // -1), so "user@" gives "user" and an empty domain, and a value without "@" leaves the
        // domain box empty.
        if (data.getJbi_email() != null && !data.getJbi_email().equalsIgnoreCase("") && !data.getJbi_email().equalsIgnoreCase("null")) {
            String[] email = data.getJbi_email().split("@", -1);
            etEmail1.setText(email[0]);
            etEmail2.setText(email.length > 1 ? email[1] : "");
        }
        etAge = findViewById(R.id.etAge);
        etAge.setText(data.getJbi_age());
        etExp = findViewById(R.id.etExp);
        etExp.setText(data.getJbi_career());
        etEdu = findViewById(R.id.etEdu);
        etEdu.setText(data.getJbi_education());
        etTime = findViewById(R.id.etTime);
        etTime.setText(data.getJbi_work_time());
        etPeriod = findViewById(R.id.etPeriod);
        etPeriod.setText(data.getJbi_employment_period());
        etAdvantage = findViewById(R.id.etAdvantage);
        etAdvantage.setText(data.getJbi_preference());
        etJobType = findViewById(R.id.etJobType);
        etJobType.setText(data.getJbi_business_areas());
        etEmpCount = findViewById(R.id.etEmpCount);
        etEmpCount.setText(data.getJbi_employee_count());
        etHomepage = findViewById(R.id.etHomepage);
        etHomepage.setText(data.getJbi_homepage());
        etService = findViewById(R.id.etService);
        etService.setText(data.getJbi_benefits());

        llPeriodDetail = findViewById(R.id.llPeriodDetail);
        llPrice = findViewById(R.id.llPrice);

        // A fixed period is shown when either the saved start or the saved end is a real value,
        // where "null" text counts as absent. A checked cbPeriod means the posting has no fixed
        // period.
        if ((data.getJbi_speriod() != null && !data.getJbi_speriod().equalsIgnoreCase("") && !data.getJbi_speriod().equalsIgnoreCase("null")) ||
                (data.getJbi_eperiod() != null && !data.getJbi_eperiod().equalsIgnoreCase("") && !data.getJbi_eperiod().equalsIgnoreCase("null"))) {
            cbPeriod.setChecked(false);
            tvSdate.setText(data.getJbi_speriod());
            tvEdate.setText(data.getJbi_eperiod());
            llPeriodDetail.setVisibility(View.VISIBLE);
        } else {
            cbPeriod.setChecked(true);
            llPeriodDetail.setVisibility(View.GONE);
        }

        // Checking the box hides the date row and resets both labels to their placeholder strings,
        // so no stale dates remain if it is unchecked again.
        cbPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbPeriod.isChecked()) {
                    llPeriodDetail.setVisibility(View.GONE);
                    tvSdate.setText(getResources().getString(R.string.job_write_sdate));
                    tvEdate.setText(getResources().getString(R.string.job_write_edate));
                } else {
                    llPeriodDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the address picker with request code 111; the chosen area comes back through
        // onActivityResult.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(JobInfoEditActivity.this, JobAddressActivity.class);
                intent.putExtra("flag", "111");
                startActivityForResult(intent, 111);
            }
        });

        // The picker opens on sCalendar's date and writes the choice back into it. Calendar months
        // are zero-based, as DatePicker reports them, so month 0 is shown as "01" in the
        // yyyy-MM-dd label.
        tvSdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        sCalendar.set(Calendar.YEAR, year);
                        sCalendar.set(Calendar.MONTH, month);
                        sCalendar.set(Calendar.DAY_OF_MONTH, day);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
                        tvSdate.setText(dateFormat.format(sCalendar.getTime()));
                        System.out.println();

                    }
                };
                new DatePickerDialog(JobInfoEditActivity.this, dateSetListener, sCalendar.get(Calendar.YEAR), sCalendar.get(Calendar.MONTH), sCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }

        });

        // Same flow as the start date, but it uses eCalendar and tvEdate; the two dates are
        // handled independently of each other.
        tvEdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        eCalendar.set(Calendar.YEAR, year);
                        eCalendar.set(Calendar.MONTH, month);
                        eCalendar.set(Calendar.DAY_OF_MONTH, day);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
                        tvEdate.setText(dateFormat.format(eCalendar.getTime()));

                    }
                };

                new DatePickerDialog(JobInfoEditActivity.this, dateSetListener, eCalendar.get(Calendar.YEAR), eCalendar.get(Calendar.MONTH), eCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Runs when updateSpinner sets a selection and on every user change. ST00 hides the price
        // row; ST03 and ST04 label the price in manwon; any other code, including the
        // placeholder's empty code, labels it in won and shows the row.
        job_salary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (job_salary_code.get(job_salary.getSelectedItemPosition()).equalsIgnoreCase("ST00")) {
                    llPrice.setVisibility(View.GONE);
                } else {

                    if (job_salary_code.get(job_salary.getSelectedItemPosition()).equalsIgnoreCase("ST03")) {
                        tvWon.setText(getResources().getString(R.string.manwon));
                    } else if (job_salary_code.get(job_salary.getSelectedItemPosition()).equalsIgnoreCase("ST04")) {
                        tvWon.setText(getResources().getString(R.string.manwon));
                    } else {
                        tvWon.setText(getResources().getString(R.string.won));
                    }

                    llPrice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Moves focus to the second phone box once the first holds 3 characters; the second box
        // does the same at 4 characters. checkValue itself accepts shorter parts (at least 2, 3
        // and 4).
        etPhone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etPhone1.length() == 3) {
                    etPhone2.performClick();
                    etPhone2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPhone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etPhone2.length() == 4) {
                    etPhone3.performClick();
                    etPhone3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. It clears the other two boxes and records
     * male/GE02. Its own box is set checked only when male was already chosen, so tapping an
     * already chosen box keeps it checked; otherwise the box keeps the state the tap gave it.
     */
    public void selectMale(View v) {
        if (gender.equalsIgnoreCase("male")) {
            gender_check1.setChecked(true);
        }
        gender_check2.setChecked(false);
        gender_check3.setChecked(false);
        gender = "male";
        gender_code = "GE02";
    }

    /**
     * Same pattern as selectMale for female/GE01, clearing the first and third boxes.
     */
    public void selectFemale(View v) {
        if (gender.equalsIgnoreCase("female")) {
            gender_check2.setChecked(true);
        }
        gender_check1.setChecked(false);
        gender_check3.setChecked(false);
        gender = "female";
        gender_code = "GE01";
    }

    /**
     * Same pattern for all/GE00, clearing the first two boxes.
     */
    public void selectGender(View v) {
        if (gender.equalsIgnoreCase("all")) {
            gender_check3.setChecked(true);
        }
        gender_check1.setChecked(false);
        gender_check2.setChecked(false);
        gender = "all";
        gender_code = "GE00";
    }

    /**
     * Leaves without sending anything.
     */
    public void onCancel(View view) {
        finish();
    }

    /**
     * Validates the form, prepares the derived values, and starts the update request; the reply is
     * handled in updateData.onPostExecute.
     */
    public void onInsert(View v) {
        // The code lists load in the background; until they are set no spinner has a row to read.
        if (job_salary.getSelectedItemPosition() < 0) return;

        System.out.println(etTime.getText());
        if (checkValue()) {

            // Without a fixed period the date labels still hold placeholder text, so they are
            // blanked to send empty jbi_speriod and jbi_eperiod values.
            if (cbPeriod.isChecked()) {
                tvSdate.setText("");
                tvEdate.setText("");
            }

            // The address is joined only when the local part is non-empty; "user" with an empty
            // domain box becomes "user@".
            String email = "";
            if (!etEmail1.getText().toString().equalsIgnoreCase(""))
                email = etEmail1.getText() + "@" + etEmail2.getText();

            // With salary type ST00 the price row is hidden, so the amount is forced to "0" before
            // sending.
            if (job_salary_code.get(job_salary.getSelectedItemPosition()).equalsIgnoreCase("ST00")) {
                etPrice.setText("0");
            }

            // Arguments alternate key then value, and updateData pairs element i with i+1, so any
            // added field needs both entries. The code values come from the spinner positions,
            // which checkValue has already ensured are past the placeholder row for category,
            // employment type and salary type.
            new updateData(JobURL.updateInfoURL(), true).execute("jbi_title", etTitle.getText().toString(), "jbi_salary", etPrice.getText().toString(), "jbi_addr", area_code, "jbi_addr_detail", etAddress.getText().toString(),
                    "jbi_job_category", job_list_code.get(job_list.getSelectedItemPosition()), "jbi_gender", gender_code, "jbi_age", etAge.getText().toString(), "jbi_speriod", tvSdate.getText().toString(),
                    "jbi_eperiod", tvEdate.getText().toString(), "jbi_sub_doc", etDocument.getText().toString(), "jbi_manager", etManager.getText().toString(), "jbi_contacts", etPhone1.getText().toString() + "-" + etPhone2.getText().toString() + "-" + etPhone3.getText().toString(),
                    "jbi_email", email, "jbi_company_name", etCompanyName.getText().toString(), "jbi_apply_way", etMethod.getText().toString(), "jbi_employment_type", job_type_code.get(job_type.getSelectedItemPosition()),
                    "jbi_company_addr", etCompanyAddress.getText().toString(), "jbi_directions", etWay.getText().toString(), "jbi_recruitment_count", etCount.getText().toString(), "jbi_career", etExp.getText().toString(),
                    "jbi_education", etEdu.getText().toString(), "jbi_employment_period", etPeriod.getText().toString(), "jbi_preference", etAdvantage.getText().toString(), "jbi_business_areas", etJobType.getText().toString(),
                    "jbi_employee_count", etEmpCount.getText().toString(), "jbi_homepage", etHomepage.getText().toString(), "jbi_benefits", etService.getText().toString(), "jbi_device_phone", AllelinUtil.getPhoneNumber(this),
                    "jbi_salary_type", job_salary_code.get(job_salary.getSelectedItemPosition()), "jbi_assigned_task", etTask.getText().toString(), "jbi_visa", etVisa.getText().toString(), "jbi_work_time", etTime.getText().toString(), "jbi_idx", idx);
        }


        // Logs the form fields to standard output after the request has been started; the request
        // itself runs asynchronously.
        System.out.println(String.valueOf(checkValue()));
        System.out.println(etTitle.getText());
        System.out.println(job_salary_name.get(job_salary.getSelectedItemPosition()) + " " + etPrice.getText());
        System.out.println(location + " " + etAddress.getText());
        System.out.println(job_list_name.get(job_list.getSelectedItemPosition()));
        System.out.println(gender);
        System.out.println(cbPeriod.isChecked());
        System.out.println(tvSdate.getText());
        System.out.println(tvEdate.getText());
        System.out.println(etDocument.getText());
        System.out.println(etManager.getText());
        System.out.println(etPhone1.getText());
        System.out.println(etPhone2.getText());
        System.out.println(etPhone3.getText());
        System.out.println(etCompanyName.getText());
        System.out.println(etMethod.getText());
        System.out.println(job_type_name.get(job_type.getSelectedItemPosition()));
        System.out.println(etCompanyAddress.getText());
        System.out.println(etWay.getText());
        System.out.println(etCount.getText());
        System.out.println(etEmail1.getText() + "@" + etEmail2.getText());
        System.out.println(etAge.getText());
        System.out.println(etExp.getText());
        System.out.println(etEdu.getText());
        System.out.println(etTime.getText());
        System.out.println(etPeriod.getText());
        System.out.println(etAdvantage.getText());
        System.out.println(etJobType.getText());
        System.out.println(etEmpCount.getText());
        System.out.println(etHomepage.getText());
        System.out.println(etService.getText());


    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one alert with
     * the shared alert string and a field-specific message. It returns true only when every check
     * passes, so the first invalid field in this order is the one reported.
     */
    public boolean checkValue() {
        if (etTitle.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_title));
            return false;
        } else if (job_salary.getSelectedItemPosition() == 0) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_price));
            return false;
        } else if (job_salary_code.get(job_salary.getSelectedItemPosition()) != null && !job_salary_code.get(job_salary.getSelectedItemPosition()).equalsIgnoreCase("ST00") && etPrice.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_price));
            return false;
        } else if (location.length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_address));
            return false;
        } else if (job_list.getSelectedItemPosition() == 0) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_job));
            return false;
        } else if (!cbPeriod.isChecked() && tvSdate.getText().toString().replaceAll("\\D+", "").length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_date));
            return false;
        } else if (!cbPeriod.isChecked() && tvEdate.getText().toString().replaceAll("\\D+", "").length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_date));
            return false;
        } else if (etDocument.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_document));
            return false;
        } else if (etManager.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_manager));
            return false;
        } else if (etPhone1.getText().toString().length() < 2 || etPhone2.getText().toString().length() < 3 || etPhone3.getText().toString().length() < 4) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_phone));
            return false;
        } else if (etCompanyName.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_name));
            return false;
        } else if (etMethod.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_method));
            return false;
        } else if (job_type.getSelectedItemPosition() == 0) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_write_alert_type));
            return false;
        } else if (gender_code.equalsIgnoreCase("")) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_seek_alert_gender));
            return false;
        } else if (etTask.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.job_seek_alert_task));
            return false;
        }
        return true;
    }

    /**
     * One-button dialog whose button just dismisses it; callers pass the shared alert string first
     * and the specific message second.
     */
    public void showAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Same dialog as showAlert, but its button finishes the activity; it is used after a
     * successful update.
     */
    public void endAlert(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Called from getDataFromUrl.onPostExecute on the UI thread once the lists are filled. The
     * name lists are copied into the adapters' arrays, which only fix the row count; rows are
     * drawn from the live lists.
     */
    public void updateSpinner() {
        salaryAdapter = new MyAdapter2(JobInfoEditActivity.this, R.layout.spinner_job_list, job_salary_name.toArray(new String[job_salary_name.size()]), JOB_SALARY);
        listAdapter = new MyAdapter2(JobInfoEditActivity.this, R.layout.spinner_job_list, job_list_name.toArray(new String[job_list_name.size()]), JOB_LIST);
        typeAdapter = new MyAdapter2(JobInfoEditActivity.this, R.layout.spinner_job_list, job_type_name.toArray(new String[job_type_name.size()]), JOB_TYPE);

        job_list.setAdapter(listAdapter);
        job_type.setAdapter(typeAdapter);
        job_salary.setAdapter(salaryAdapter);

        // Selects the row whose code matches the saved value, and the last match wins if codes
        // repeat. With no match the spinner stays on the placeholder at position 0, which
        // checkValue rejects. Setting the salary selection triggers the listener that toggles the
        // price row.
        for (int i = 0; i < job_salary_code.size(); i++) {
            if (job_salary_code.get(i).equalsIgnoreCase(data.getJbi_salary_type())) {
                job_salary.setAdapter(salaryAdapter);
                job_salary.setSelection(i, true);
            }
        }

        for (int i = 0; i < job_list_code.size(); i++) {
            if (job_list_code.get(i).equalsIgnoreCase(data.getJbi_job_category())) {
                job_list.setAdapter(listAdapter);
                job_list.setSelection(i, false);
            }
        }

        for (int i = 0; i < job_type_code.size(); i++) {
            if (job_type_code.get(i).equalsIgnoreCase(data.getJbi_employment_type())) {
                job_type.setAdapter(typeAdapter);
                job_type.setSelection(i);
            }
        }

        listAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
        salaryAdapter.notifyDataSetChanged();
    }

    /**
     * Downloads the code list and fills the three list pairs, then triggers updateSpinner.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, Void> {
        String url;
        boolean initialload;

        getDataFromUrl(String url, boolean initialload) {
            this.url = url;
            this.initialload = initialload;
        }

        /**
         * The category lists are recreated, but the type and salary lists are only appended to, so
         * their placeholder lands at index 0 only while they start empty, as they do on the single
         * run from onCreate.
         */
        @Override
        protected void onPreExecute() {
            System.out.println("onPreExecute ");
            job_list_name = new ArrayList<>();
            job_list_code = new ArrayList<>();
            job_list_name.add(getResources().getString(R.string.job_search_2));
            job_list_code.add("");
            job_type_name.add(getResources().getString(R.string.job_write_choose));
            job_type_code.add("");
            job_salary_name.add(getResources().getString(R.string.job_write_choose));
            job_salary_code.add("");
        }

        @Override
        protected void onPostExecute(Void results) {
            updateSpinner();
        }

        /**
         * Runs on a worker thread: the URL's content is fetched through Jericho's Source and its
         * text is parsed as JSON. Any exception is only printed, and the spinners are then built
         * with just the placeholder rows.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                URL url = null;
                url = new URL(Uri.parse(this.url).toString());
                Source source = new Source(url);
                parseData(source.toString());
            } catch (Exception e) {
                System.out.println("Exception " + e.toString());
            }
            return null;
        }
    }

    /**
     * Expects a JSON array of objects carrying cm_group, cm_code, cm_value and cm_value_chn. The
     * group routes a row to a list pair: CM_JCATE to category, CM_ETYPE to employment type and
     * CM_SAL to salary type. Rows of other groups only reach codelist. An empty array takes the
     * toast branch and adds no rows.
     */
    public void parseData(String data) {
        try {
            JSONArray items = new JSONArray(data);
            if (items.length() == 0) {
                Toast.makeText(this, getString(R.string.error_job_get_data), Toast.LENGTH_SHORT).show();
            } else {
                for (int order = 0; order < items.length(); order++) {
                    // 현재 국가 config에서 가져오기
                    PrefUtil pref = new PrefUtil(JobInfoEditActivity.this);
                    // The stored nation is read again for every row; "cn" picks the cm_value_chn
                    // text for display, and any other value picks cm_value.
                    String language = pref.getNation();

                    // Each element is read as a string and parsed again as its own object.
                    JSONObject temp = new JSONObject(items.getString(order));
                    // 국가별 언어에 따른 변경(String)
                    if ("cn".equals(language)) {
                        if (temp.getString("cm_group").equalsIgnoreCase("CM_JCATE")) {
                            job_list_name.add(temp.getString("cm_value_chn"));
                            job_list_code.add(temp.getString("cm_code"));
                        }
                        if (temp.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
                            job_type_name.add(temp.getString("cm_value_chn"));
                            job_type_code.add(temp.getString("cm_code"));
                        }
                        if (temp.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
                            job_salary_name.add(temp.getString("cm_value_chn"));
                            job_salary_code.add(temp.getString("cm_code"));
                        }
                    } else {
                        if (temp.getString("cm_group").equalsIgnoreCase("CM_JCATE")) {
                            job_list_name.add(temp.getString("cm_value"));
                            job_list_code.add(temp.getString("cm_code"));
                        }
                        if (temp.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
                            job_type_name.add(temp.getString("cm_value"));
                            job_type_code.add(temp.getString("cm_code"));
                        }
                        if (temp.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
                            job_salary_name.add(temp.getString("cm_value"));
                            job_salary_code.add(temp.getString("cm_code"));
                        }
                    }
                    // Built for every row, so all four keys must exist. A missing key throws
                    // JSONException, and the catch below ends parsing at that row while keeping
                    // the rows already added.
                    CodeData vo = new CodeData(temp.getString("cm_value"), temp.getString("cm_code"), temp.getString("cm_group"), temp.getString("cm_value_chn"));
                    codelist.add(vo);
                }

                String[] list = new String[job_list_name.size()];
                job_list_name.toArray(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same action as tapping the address label: opens the picker with request code 111.
     */
    public void onAddress(View v) {
        Intent intent = new Intent(JobInfoEditActivity.this, JobAddressActivity.class);
        intent.putExtra("flag", "111");
        startActivityForResult(intent, 111);
    }

    /**
     * Neither the request code nor the result code is checked. Any returned intent whose "area"
     * differs from the current label replaces the label, location and area_code, so the extras
     * must carry both "area" and "areacode". A null intent, as from a picker closed without a
     * result, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        if (data != null && !tvAddress.getText().toString().trim().equalsIgnoreCase(data.getExtras().getString("area").trim())) {
            tvAddress.setText(data.getExtras().getString("area").trim());
            location = tvAddress.getText().toString();
            area_code = data.getExtras().getString("areacode").trim();
            System.out.println("area code = " + data.getExtras().getString("areacode").trim());
        }

    }

    /**
     * The action-bar home arrow closes the screen without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without adding items, so the menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Spinner adapter whose row text is not taken from its array; each position is drawn from the
     * name and code list pair chosen by flag.
     */
    public class MyAdapter2 extends ArrayAdapter<String> {
        Context context;
        int flag;

        public MyAdapter2(Context ctx, int txtViewResourceId, String[] objects, int flag) {
            super(ctx, txtViewResourceId, objects);
            this.context = ctx;
            this.flag = flag;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * A new row is inflated on every call and convertView is ignored; the closed spinner and
         * its dropdown both use this layout, showing the name with its code.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_job_list2, parent, false);

            TextView name = (TextView) mySpinner.findViewById(R.id.search_name);
            TextView code = (TextView) mySpinner.findViewById(R.id.search_code);

            if (flag == JOB_LIST) {
                name.setText(job_list_name.get(position));
                code.setText(job_list_code.get(position));
            }

            if (flag == JOB_TYPE) {
                name.setText(job_type_name.get(position));
                code.setText(job_type_code.get(position));
            }

            if (flag == JOB_SALARY) {
                name.setText(job_salary_name.get(position));
                code.setText(job_salary_code.get(position));
            }

            return mySpinner;
        }
    }

    /**
     * POSTs the alternating key/value arguments as a UTF-8 form body and returns the response
     * body. The connect timeout is 3 seconds; the socket read and connection-manager wait limits
     * are 30 seconds each.
     */
    private class updateData extends AsyncTask<String, Integer, String> {

        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        private final HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        final HttpParams params = httpclient.getParams();
        private String content = null;
        private boolean error = false;
        String url;
        boolean initialload;

        updateData(String url, boolean initialload) {
            this.url = url;
            this.initialload = initialload;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * A body whose "result" is "1" shows the closing success dialog; any other value shows the
         * failure dialog. A body that is not JSON, or has no "result", is only logged. Null
         * content shows nothing.
         */
        @Override
        protected void onPostExecute(String content) {
            if (content != null) {
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.get("result").toString().equalsIgnoreCase("1")) {
                        endAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.success_update));
                    } else {
                        showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.fail_update));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        protected String doInBackground(String... params) {

            try {
                // The timeouts are applied to the client's shared params before the request is
                // built, so they cover this one call.
                HttpConnectionParams.setConnectionTimeout(this.params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(this.params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(this.params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                // Reads params[i + 1] for each even i, so an odd argument count would throw inside
                // the try and end in the generic catch below.
                if (params.length > 0) {
                    for (int i = 0; i < params.length; i += 2) {
                        nameValuePairs.add(new BasicNameValuePair(params[i], params[i + 1]));
                    }
                }
                // UTF-8 keeps non-ASCII field text intact in the form encoding.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                // Firebase Performance's wrapper runs the request on the same client and records
                // its network timing.
                this.response = FirebasePerfHttpClient.execute(httpclient, httppost);
                StatusLine statusLine = this.response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    // The whole body is buffered in memory and turned into a String with the
                    // platform default charset.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    this.response.getEntity().writeTo(out);
                    out.close();
                    this.content = out.toString();
                } else {
                    // For any status other than 200 the response stream is closed and an
                    // IOException is thrown, which the catch below handles like any transport
                    // failure.
                    Log.w("HTTP1:", statusLine.getReasonPhrase());
                    this.response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                // Every failure path stores the exception message, sets the error flag and cancels
                // the task, so onPostExecute does not run and onCancelled is called instead.
                Log.w("HTTP2:", e);
                this.content = e.getMessage();
                this.error = true;
                cancel(true);
            } catch (IOException e) {
                Log.w("HTTP3:", e);
                this.content = e.getMessage();
                this.error = true;
                cancel(true);
            } catch (Exception e) {
                Log.w("HTTP4:", e);
                this.content = e.getMessage();
                this.error = true;
                cancel(true);
            }
            return this.content;
        }

        /**
         * Empty, so a failed or timed-out update ends without any dialog.
         */
        protected void onCancelled() {
        }
    }
}
