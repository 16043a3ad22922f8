/*
 * Implements the form for writing a job posting. On create it starts getDataFromUrl, which fetches
 * the common code list on a background thread, sorts its rows into three parallel name/code lists,
 * and then builds the job category, employment type and salary spinners through MyAdapter2. The
 * user can prefill every field from their latest posting (the action task, keyed by the device
 * phone number) and pick an area through JobAddressActivity, whose result sets location and
 * area_code. onInsert runs checkValue and then posts all fields as form pairs through updateData.
 * A successful reply ends in endAlert, which leaves the screen based on the "flag" intent extra.
 * Spinner positions index straight into the code lists, so each list and its spinner must stay in
 * the same order.
 */
package allelin.kmall.fromabc.job.info;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.JobURL;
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
 * Spinner selections, the gender choice, the area and the dates are kept in fields rather than
 * read back from views. They are written by click handlers, onActivityResult and the prefill task,
 * and are read together only when onInsert builds the request.
 */
public class JobInfoWriteActivity extends BaseActivity {

	JobData data;
	TextView tvWon, tvAddress;
	private ProgressDialog mProgressDialog;
	private Resources mRes;
	CheckBox gender_check1, gender_check2, gender_check3;
	CheckBox cbPeriod;
	JobDbHelper dbHelper;
	SQLiteDatabase sqlDB;

	EditText etTitle, etPrice, etAddress, etDocument, etManager, etPhone1,
					etPhone2, etPhone3, etCompanyName, etMethod, etCompanyAddress, etWay,
					etCount, etEmail1, etEmail2, etAge, etExp, etEdu;
	EditText etTime, etPeriod, etAdvantage, etJobType, etEmpCount, etHomepage,
					etService, etTask, etVisa;
	LinearLayout llPeriodDetail, llPrice;
	TextView tvSdate, tvEdate, tvLoad;
	/**
	 * sCalendar and eCalendar hold the start and end dates last picked. Each one also seeds its
	 * own DatePickerDialog, so the picker reopens on the previous choice instead of on today.
	 */
	Calendar sCalendar, eCalendar, today;

	/**
	 * Flags passed to MyAdapter2 to choose which pair of name/code lists its rows read from.
	 */
	final int JOB_LIST = 1;
	final int JOB_TYPE = 2;
	final int JOB_SALARY = 3;
	Spinner job_list, job_type, job_salary;
	/**
	 * Each name list is index-aligned with its code list. The spinner shows name[i], and code[i]
	 * at the same selected position is what gets sent. Index 0 of each pair is a placeholder whose
	 * code is empty.
	 */
	ArrayList<String> job_list_name = new ArrayList<String>();
	ArrayList<String> job_list_code = new ArrayList<String>();
	ArrayList<String> job_type_name = new ArrayList<String>();
	ArrayList<String> job_type_code = new ArrayList<String>();
	ArrayList<String> job_salary_name = new ArrayList<String>();
	ArrayList<String> job_salary_code = new ArrayList<String>();
	MyAdapter2 listAdapter;
	MyAdapter2 typeAdapter;
	MyAdapter2 salaryAdapter;
	/**
	 * Area text shown in tvAddress. checkValue rejects the form while it is empty, and it is set
	 * only by onActivityResult or by the prefill task.
	 */
	String location = "";
	String gender = "";
	/**
	 * Area code sent as jbi_addr. It comes from the address picker's "areacode" extra or from the
	 * idx column of JUSO_TBL during prefill.
	 */
	String area_code = "";
	/**
	 * Sent as jbi_gender and set by the three gender handlers to GE02, GE01 or GE00. It stays
	 * empty until one of them runs, which makes checkValue fail with the gender alert.
	 */
	String gender_code = "";
	String email = "";
	/**
	 * Device phone number appended to the latest-posting URL, so the prefill looks up postings by
	 * this device.
	 */
	String phone_no = "";
	/**
	 * Null when the caller passed no "flag" extra. endAlert uses this to choose between returning
	 * result 777 and opening JobSearchActivity.
	 */
	String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_info_write);
		sCalendar = Calendar.getInstance();
		eCalendar = Calendar.getInstance();
		today = Calendar.getInstance();

		dbHelper = new JobDbHelper(this);
		// This handle is closed by the prefill task after its address query, and that task reopens
		// it each time through getReadableDatabase.
		sqlDB = dbHelper.getReadableDatabase();
		phone_no = AllelinUtil.getPhoneNumber(this);
		// gender starts as "male" while gender_code stays empty. The first tap on the male box
		// therefore re-checks it, and the form still demands an explicit choice.
		gender = "male";
		mRes = getResources();

		flag = getIntent().getStringExtra("flag");
		System.out.println("flag = " + flag);

		// 화면 추적(파이어베이스)
		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "구인구직 - 구인글 작성");

		initActionBar();

		tvWon = (TextView) findViewById(R.id.tvWon);
		gender_check1 = (CheckBox) findViewById(R.id.gender_check1);
		gender_check2 = (CheckBox) findViewById(R.id.gender_check2);
		gender_check3 = (CheckBox) findViewById(R.id.gender_check3);
		cbPeriod = (CheckBox) findViewById(R.id.cbPeriod);
		etTitle = (EditText) findViewById(R.id.etTitle);
		etPrice = (EditText) findViewById(R.id.etPrice);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etDocument = (EditText) findViewById(R.id.etDocument);
		etManager = (EditText) findViewById(R.id.etManager);
		etPhone1 = (EditText) findViewById(R.id.etPhone1);
		etPhone2 = (EditText) findViewById(R.id.etPhone2);
		etPhone3 = (EditText) findViewById(R.id.etPhone3);
		etCompanyName = (EditText) findViewById(R.id.etCompanyName);
		etMethod = (EditText) findViewById(R.id.etMethod);
		etCompanyAddress = (EditText) findViewById(R.id.etCompanyAddress);
		etWay = (EditText) findViewById(R.id.etWay);
		etCount = (EditText) findViewById(R.id.etCount);
		etEmail1 = (EditText) findViewById(R.id.etEmail1);
		etEmail2 = (EditText) findViewById(R.id.etEmail2);
		etAge = (EditText) findViewById(R.id.etAge);
		etExp = (EditText) findViewById(R.id.etExp);
		etEdu = (EditText) findViewById(R.id.etEdu);

		etTime = (EditText) findViewById(R.id.etTime);
		etPeriod = (EditText) findViewById(R.id.etPeriod);
		etAdvantage = (EditText) findViewById(R.id.etAdvantage);
		etJobType = (EditText) findViewById(R.id.etJobType);
		etEmpCount = (EditText) findViewById(R.id.etEmpCount);
		etHomepage = (EditText) findViewById(R.id.etHomepage);
		etService = (EditText) findViewById(R.id.etService);
		etTask = (EditText) findViewById(R.id.etTask);
		etVisa = (EditText) findViewById(R.id.etVisa);
		llPeriodDetail = (LinearLayout) findViewById(R.id.llPeriodDetail);
		llPrice = (LinearLayout) findViewById(R.id.llPrice);
		tvSdate = (TextView) findViewById(R.id.tvSdate);
		tvEdate = (TextView) findViewById(R.id.tvEdate);
		tvLoad = (TextView) findViewById(R.id.tvLoad);
		// Checking cbPeriod hides the date row and puts the placeholder labels back in the date
		// views. Those labels are treated as empty because checkValue counts only digits, and
		// onInsert clears them before sending.
		cbPeriod.setOnClickListener(
						new View.OnClickListener() {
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
						}
		);
		tvLoad.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each tap starts a new task that downloads the most recent
								// posting for this phone number and copies it into the form.
								action loadAction = new action(JobURL.getLatelyJobInfo() + phone_no);
								loadAction.execute();
							}

						}
		);
		tvSdate.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DatePickerDialog.OnDateSetListener mDateSetListener =
												new DatePickerDialog.OnDateSetListener() {
													@Override
													public void onDateSet(DatePicker view, int year,
																								int monthOfYear, int dayOfMonth) {
														System.out.println(dayOfMonth);
														// DatePicker reports a zero-based month, the same as
														// Calendar.MONTH, so it is stored unchanged. The
														// yyyy-MM-dd pattern then prints it one-based.
														sCalendar.set(sCalendar.YEAR, year);
														sCalendar.set(sCalendar.MONTH, monthOfYear);
														sCalendar.set(sCalendar.DATE, dayOfMonth);
														SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
														tvSdate.setText(sdf.format(sCalendar.getTime()));
														System.out.println();
													}
												};
								new DatePickerDialog(JobInfoWriteActivity.this, mDateSetListener,
												sCalendar.get(Calendar.YEAR), sCalendar.get(Calendar.MONTH),
												sCalendar.get(Calendar.DATE)).show();
							}
						}
		);
		tvEdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog.OnDateSetListener mDateSetListener =
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view, int year,
																				int monthOfYear, int dayOfMonth) {
										// The field constants are static, so using sCalendar.YEAR
										// and the others here still only writes into eCalendar.
										eCalendar.set(sCalendar.YEAR, year);
										eCalendar.set(sCalendar.MONTH, monthOfYear);
										eCalendar.set(sCalendar.DATE, dayOfMonth);
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN);
										tvEdate.setText(sdf.format(eCalendar.getTime()));
									}
								};
				new DatePickerDialog(JobInfoWriteActivity.this, mDateSetListener,
								eCalendar.get(Calendar.YEAR), eCalendar.get(Calendar.MONTH),
								eCalendar.get(Calendar.DATE)).show();
			}
		});
		tvAddress = (TextView) findViewById(R.id.address);
		tvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JobInfoWriteActivity.this,
								JobAddressActivity.class);
				intent.putExtra("flag", "111");
				// onActivityResult does not check this request code; it reacts to any result
				// intent that is not null.
				startActivityForResult(intent, 111);
			}
		});
		job_list = (Spinner) findViewById(R.id.job_list);
		job_list.setPrompt(getResources().getString(R.string.job_search));
		job_type = (Spinner) findViewById(R.id.job_type);
		job_type.setPrompt(getResources().getString(R.string.job_search));
		job_salary = (Spinner) findViewById(R.id.job_salary);
		job_salary.setPrompt(getResources().getString(R.string.job_search));
		job_salary.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
																 int position, long id) {

				// The code at the selected position decides the price row. ST00 hides it, ST03 and
				// ST04 label the amount with the manwon string, and any other code, including the
				// empty placeholder at position 0, shows the won label.
				if (job_salary_code.get(job_salary.getSelectedItemPosition())
								.equalsIgnoreCase("ST00")) {
					llPrice.setVisibility(View.GONE);
				} else {
					llPrice.setVisibility(View.VISIBLE);
					if (job_salary_code.get(job_salary.getSelectedItemPosition())
									.equalsIgnoreCase("ST03")) {
						tvWon.setText(getResources().getString(R.string.manwon));
					} else if (job_salary_code.get(job_salary.getSelectedItemPosition())
									.equalsIgnoreCase("ST04")) {
						tvWon.setText(getResources().getString(R.string.manwon));
					} else {
						tvWon.setText(getResources().getString(R.string.won));
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		etPhone1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Moves focus to the next field after 3 characters in the first part and after 4
				// in the second, so a number like 010 1234 5678 can be typed without tapping
				// between fields.
				if (etPhone1.length() == 3) {
					etPhone2.performClick();
					etPhone2.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etPhone2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (etPhone2.length() == 4) {
					etPhone3.performClick();
					etPhone3.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 구인구직 > 구인글작성, 구직글작성 > 공통코드 불러오기
		getDataFromUrl mGdfu = new getDataFromUrl(JobURL.getCodeURL(), true);
		// The initial code load runs once per creation. Until its onPostExecute calls
		// updateSpinner, the spinners have no adapters.
		mGdfu.execute();
	}

	/**
	 * Method : initActionBar Description : init ActionBar
	 */
	@SuppressWarnings("deprecation")
	private void initActionBar() {
		// A custom view is centred in the bar with WRAP_CONTENT width, and the home button is
		// enabled as Up. onOptionsItemSelected handles that button by finishing.
		final ActionBar actionBar = getSupportActionBar();

		// 액션바 배경
		Drawable myDrawable = new ColorDrawable(Color.parseColor("#8cd237"));
		actionBar.setBackgroundDrawable(myDrawable);
		// 액션바 표시방법
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// 로고 아이콘
		actionBar.setIcon(R.drawable.top_main_allow);
		// 커스텀 레이아웃을 화면 가운데로 정렬
		actionBar.setCustomView(getLayoutInflater().inflate(
						R.layout.actionbar_job, null), new ActionBar.LayoutParams(
						ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// 타이틀 설정
		actionBar.setTitle(getResources().getString(R.string.job_title));
		// up버튼 활성화
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * The three handlers act as a radio group: each one unchecks the other two boxes and records
	 * its own gender name and code.
	 */
	public void selectMale(View v) {

		// If male was already chosen, a tap that toggled box 1 off is reversed here, so the
		// current choice cannot be cleared by tapping it again.
		if (gender.equalsIgnoreCase("male")) {
			gender_check1.setChecked(true);
		}
		gender_check2.setChecked(false);
		gender_check3.setChecked(false);
		gender = "male";
		gender_code = "GE02";
	}

	public void selectFemale(View v) {

		if (gender.equalsIgnoreCase("female")) {
			gender_check2.setChecked(true);
		}
		gender_check1.setChecked(false);
		gender_check3.setChecked(false);
		gender = "female";
		gender_code = "GE01";
	}

	public void selectGender(View v) {

		if (gender.equalsIgnoreCase("all")) {
			gender_check3.setChecked(true);
		}
		gender_check1.setChecked(false);
		gender_check2.setChecked(false);
		gender = "all";
		gender_code = "GE00";
	}

	public void onCancel(View v) {
		finish();
	}

	/**
	 * Nothing is sent unless checkValue passes. The texts are then adjusted for the request and
	 * posted as alternating name/value strings, which updateData pairs by index.
	 */
	public void onInsert(View v) {

		if (checkValue()) {
			// With an open period the date views are blanked, so jbi_speriod and jbi_eperiod go
			// out as empty strings.
			if (cbPeriod.isChecked()) {
				tvSdate.setText("");
				tvEdate.setText("");
			}
			// The address is built only when the local part has more than one character. A
			// one-letter entry is ignored, and email then keeps whatever value it already held.
			if (etEmail1.getText().toString().length() > 1) {
				email = etEmail1.getText() + "@" + etEmail2.getText();
			}
			// For the ST00 salary type the hidden price field is forced to "0" so that jbi_salary
			// is never empty.
			if (job_salary_code.get(job_salary.getSelectedItemPosition())
							.equalsIgnoreCase("ST00")) {
				etPrice.setText("0");
			}
			updateData uData = new updateData(JobURL.insertInfoURL(), true);
			// The phone number is sent as part1-part2-part3. The prefill task splits it on "-"
			// into the same three fields.
			uData.execute("jbi_title", etTitle.getText().toString(),
							"jbi_salary", etPrice.getText().toString(),
							"jbi_addr", area_code, "jbi_addr_detail",
							etAddress.getText().toString(), "jbi_job_category",
							job_list_code.get(job_list.getSelectedItemPosition()),
							"jbi_gender", gender_code, "jbi_age",
							etAge.getText().toString(), "jbi_speriod",
							tvSdate.getText().toString(), "jbi_eperiod",
							tvEdate.getText().toString(), "jbi_sub_doc",
							etDocument.getText().toString(), "jbi_manager",
							etManager.getText().toString(), "jbi_contacts",
							etPhone1.getText().toString() + "-"
											+ etPhone2.getText().toString() + "-"
											+ etPhone3.getText().toString(), "jbi_email", email,
							"jbi_company_name", etCompanyName.getText().toString(),
							"jbi_apply_way", etMethod.getText().toString(),
							"jbi_employment_type",
							job_type_code.get(job_type.getSelectedItemPosition()),
							"jbi_company_addr", etCompanyAddress.getText().toString(),
							"jbi_directions", etWay.getText().toString(),
							"jbi_recruitment_count", etCount.getText().toString(),
							"jbi_career", etExp.getText().toString(), "jbi_education",
							etEdu.getText().toString(), "jbi_employment_period",
							etPeriod.getText().toString(), "jbi_preference",
							etAdvantage.getText().toString(), "jbi_business_areas",
							etJobType.getText().toString(), "jbi_employee_count",
							etEmpCount.getText().toString(), "jbi_homepage",
							etHomepage.getText().toString(), "jbi_benefits",
							etService.getText().toString(), "jbi_device_phone",
							AllelinUtil.getPhoneNumber(this), "jbi_assigned_task",
							etTask.getText().toString(),
							"jbi_visa", etVisa.getText().toString(), "jbi_work_time",
							etTime.getText().toString(),
							"jbi_salary_type",
							job_salary_code.get(job_salary.getSelectedItemPosition()));
		}
	}

	/**
	 * Checks the fields in a fixed order and shows an alert for the first failure only, returning
	 * false. True means every required field passed. The address detail and company address have
	 * no requirement.
	 */
	public boolean checkValue() {
		if (etTitle.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_title));
			return false;
		}

		// Position 0 is the placeholder, so no salary type was chosen. The position is 0 or -1
		// when the spinner has no adapter yet.
		if (job_salary.getSelectedItemPosition() <= 0) {

			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_price));
			return false;
		}

		// A price is required for every salary type except ST00, whose price row is hidden.
		if (job_salary_code.get(job_salary.getSelectedItemPosition()) != null) {
			if (!job_salary_code.get(job_salary.getSelectedItemPosition())
							.equalsIgnoreCase("ST00")) {
				if (etPrice.getText().toString().length() < 1) {
					showAlert(getResources().getString(R.string.job_write_alert),
									getResources().getString(R.string.job_write_alert_price));
					return false;
				}
			}
		}

		// The area can only be filled through the address picker or the prefill, because location
		// is never read from a text field.
		if (location.length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_address));
			return false;
		}
		etAddress.getText().toString().length();
		// Position 0 is the placeholder category added in getDataFromUrl.onPreExecute.
		if (job_list.getSelectedItemPosition() == 0) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_job));
			return false;
		}

		if (!cbPeriod.isChecked()) {
			// Non-digits are stripped, so a placeholder label such as the start-date prompt counts
			// as empty, while 2020-01-01 style text leaves 8 digits and passes.
			if (tvSdate.getText().toString().replaceAll("\\D+", "").length() < 1) {
				showAlert(getResources().getString(R.string.job_write_alert),
								getResources().getString(R.string.job_write_alert_date));
				return false;
			}
			if (tvEdate.getText().toString().replaceAll("\\D+", "").length() < 1) {
				showAlert(getResources().getString(R.string.job_write_alert),
								getResources().getString(R.string.job_write_alert_date));
				return false;
			}
		}

		if (etDocument.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_document));
			return false;
		}
		if (etManager.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_manager));
			return false;
		}
		// The minimum lengths are 2, 3 and 4 characters. For example 02 / 123 / 4567 passes, and
		// 02 / 12 / 4567 fails on the middle part.
		if (etPhone1.getText().toString().length() < 2
						|| etPhone2.getText().toString().length() < 3
						|| etPhone3.getText().toString().length() < 4) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_phone));
			return false;
		}
		if (etCompanyName.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_name));
			return false;
		}
		if (etMethod.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_method));
			return false;
		}
		if (job_type.getSelectedItemPosition() == 0) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_write_alert_type));
			return false;
		}
		etCompanyAddress.getText().toString().length();

		// This guards against no gender having been picked, because the default "male" in gender
		// does not set gender_code.
		if (gender_code.equalsIgnoreCase("")) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_seek_alert_gender));
			return false;
		}
		// 업무정보
		if (etTask.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_write_alert),
							getResources().getString(R.string.job_seek_alert_task));
			return false;
		}

		return true;
	}

	/**
	 * Shows a one-button dialog whose OK only dismisses it. It is used for validation errors, for
	 * a failed registration and for a missing latest posting.
	 */
	public void showAlert(String title, String msg) {
		AlertDialog d = new AlertDialog.Builder(this).create();
		d.setTitle(title);
		d.setMessage(msg);
		d.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});
		d.show();
	}

	/**
	 * Downloads the common code list as text with Jericho Source and parses it off the main
	 * thread. The spinners are built in onPostExecute on the main thread.
	 */
	private class getDataFromUrl extends AsyncTask<String, Integer, Void> {
		boolean initialload;
		String url;

		getDataFromUrl(String url, boolean initialload) {
			this.url = url;
			this.initialload = initialload;
		}

		@Override
		protected void onPreExecute() {

			System.out.println("onPreExecute ");
			// The category lists are replaced, while the type and salary lists are appended to.
			// Each pair gets a placeholder with an empty code at the front when this runs on a
			// fresh activity.
			job_list_name = new ArrayList<String>();
			job_list_code = new ArrayList<String>();
			job_list_name.add(getResources().getString(R.string.job_search_2));
			job_list_code.add("");

			job_type_name.add(getResources().getString(R.string.job_write_choose));
			job_type_code.add("");

			job_salary_name.add(getResources().getString(R.string.job_write_choose));
			job_salary_code.add("");
		}

		@Override
		protected Void doInBackground(String... arg0) {

			try {
				System.out.println("00?");
				URL newURL = new URL(Uri.parse(url).toString());
				System.out.println("11?");
				Source source = new Source(newURL);
				// Errors from the download or the parse are only printed. The spinners are still
				// built, with the placeholders alone.
				parseData(source.toString());
			} catch (Exception e) {
				System.out.println("Exception " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread once parsing has filled the lists.
			updateSpinner();
		}
	}

	/**
	 * Builds one adapter per spinner from the current list contents. MyAdapter2 reads names and
	 * codes from the live lists by position, not from the array copies.
	 */
	public void updateSpinner() {
		salaryAdapter = new MyAdapter2(JobInfoWriteActivity.this,
						R.layout.spinner_job_list, job_salary_name.toArray(
						new String[job_salary_name.size()]), JOB_SALARY);
		listAdapter = new MyAdapter2(JobInfoWriteActivity.this,
						R.layout.spinner_job_list, job_list_name.toArray(new String[job_list_name.size()]),
						JOB_LIST);
		typeAdapter = new MyAdapter2(JobInfoWriteActivity.this, R.layout.spinner_job_list,
						job_type_name.toArray(new String[job_type_name.size()]), JOB_TYPE);
		job_list.setAdapter(listAdapter);
		job_type.setAdapter(typeAdapter);
		job_salary.setAdapter(salaryAdapter);
	}

	/**
	 * Same action as tapping tvAddress: it opens the area picker with request code 111.
	 */
	public void onAddress(View v) {
		Intent intent = new Intent(JobInfoWriteActivity.this, JobAddressActivity.class);
		intent.putExtra("flag", "111");
		startActivityForResult(intent, 111);
	}

	/**
	 * Takes "area" and "areacode" from any non-null result. The fields change only when the
	 * trimmed area differs from the shown text, ignoring case, so choosing the same area again has
	 * no effect.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		System.out.println("onActivityResult");
		if (intent != null) {
			if (!tvAddress.getText().toString()
							.trim()
							.equalsIgnoreCase(intent.getExtras().getString("area").trim())) {
				tvAddress.setText(intent.getExtras().getString("area").trim());
				location = tvAddress.getText().toString();
				area_code = intent.getExtras().getString("areacode").trim();
			}

		}

	}

	/**
	 * Expects a JSON array of objects that each hold cm_group, cm_code and a value. An empty array
	 * shows a toast and adds nothing.
	 */
	public void parseData(String data1) {

		try {
			JSONArray jarr1 = new JSONArray(data1);
			if (jarr1.length() == 0) {
				Toast.makeText(JobInfoWriteActivity.this,
								getString(R.string.error_job_get_data),
								Toast.LENGTH_SHORT).show();
				return;
			}

			// When the stored nation is "cn", the names come from cm_value_chn, and for any other
			// nation from cm_value. The codes come from cm_code in both cases.
			String nation = new PrefUtil(JobInfoWriteActivity.this).getNation();
			for (int i = 0; i < jarr1.length(); i++) {
				JSONObject jb = new JSONObject(jarr1.getString(i));
				if ("cn".equals(nation)) {
					// Rows are routed by group: CM_JCATE goes to categories, CM_ETYPE to
					// employment types and CM_SAL to salary types. Rows from any other group are
					// skipped, and server order is kept after the placeholder.
					if (jb.getString("cm_group").equalsIgnoreCase("CM_JCATE")) {
						job_list_name.add(jb.getString("cm_value_chn"));
						job_list_code.add(jb.getString("cm_code"));
					}
					if (jb.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
						job_type_name.add(jb.getString("cm_value_chn"));
						job_type_code.add(jb.getString("cm_code"));
					}
					if (jb.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
						job_salary_name.add(jb.getString("cm_value_chn"));
						job_salary_code.add(jb.getString("cm_code"));
					}
				} else {
					if (jb.getString("cm_group").equalsIgnoreCase("CM_JCATE")) {
						job_list_name.add(jb.getString("cm_value"));
						job_list_code.add(jb.getString("cm_code"));
					}
					if (jb.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
						job_type_name.add(jb.getString("cm_value"));
						job_type_code.add(jb.getString("cm_code"));
					}
					if (jb.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
						job_salary_name.add(jb.getString("cm_value"));
						job_salary_code.add(jb.getString("cm_code"));
					}
				}
			}

			String[] aStr = new String[job_list_name.size()];
			job_list_name.toArray(aStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the form as a UTF-8 URL-encoded body and returns the response text. On success
	 * onPostExecute reads its "result" field; any failure cancels the task instead.
	 */
	private class updateData extends AsyncTask<String, Integer, String> {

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
			// A new progress dialog is shown only when none is already visible, so repeated
			// submits do not stack dialogs.
			if (!(mProgressDialog != null && mProgressDialog.isShowing())) {
				mProgressDialog = ProgressDialog.show(JobInfoWriteActivity.this, "",
								mRes.getString(R.string.title_activity_loading, true));
			}

		}

		/**
		 * Three seconds to connect; 30 seconds for socket reads and for getting a pooled
		 * connection.
		 */
		private static final int REGISTRATION_TIMEOUT = 3 * 1000; // milliseconds
		private static final int WAIT_TIMEOUT = 30 * 1000; // milliseconds

		@Override
		protected void onPostExecute(String result) {

			if (result != null) {
				try {
					JSONObject object = new JSONObject(result);

					// A reply such as {"result":"1"} leads to endAlert and leaves the screen. Any
					// other value shows the failure alert and keeps the form. A reply that is not
					// JSON is only logged.
					String result2 = object.get("result").toString();

					if (result2.equalsIgnoreCase("1")) {
						endAlert(
										getResources().getString(R.string.job_write_alert),
										getResources().getString(
														R.string.toat_confirm_success_regist));
					} else {
						showAlert(
										getResources().getString(R.string.job_write_alert),
										getResources().getString(
														R.string.toat_confirm_fail_regist));
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// PROGRESS DIALOG
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

		}

		@Override
		protected void onCancelled() {
			// PROGRESS DIALOG
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				HttpConnectionParams.setConnectionTimeout(params,
								REGISTRATION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
				ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
				HttpPost httpPost = new HttpPost(url);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				if (arg0.length > 0) {
					// Arguments are read in pairs (name, value), so every call must pass an even
					// number of strings.
					for (int i = 0; i < arg0.length; i = i + 2) {
						nameValuePairs.add(new BasicNameValuePair(arg0[i], arg0[i + 1]));
					}
				}

				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
								"utf-8"));

				// Execute HTTP Post Request
				response = FirebasePerfHttpClient.execute(httpclient, httpPost);
				StatusLine status = response.getStatusLine();
				// A status other than 200 closes the body and throws, so the catch below takes the
				// error path.
				if (status.getStatusCode() != HttpStatus.SC_OK) {
					Log.w("HTTP1:", status.getReasonPhrase());
					response.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				} else {

					ByteArrayOutputStream ostream = new ByteArrayOutputStream();
					response.getEntity().writeTo(ostream);
					ostream.close();

					content = ostream.toString();

				}

			} catch (ClientProtocolException e) {
				Log.w("HTTP2:", e);
				content = e.getMessage();
				error = true;
				// A cancelled task gets onCancelled instead of onPostExecute, so on failure no
				// alert appears and only the progress dialog is dismissed.
				cancel(true);
			} catch (IOException e) {
				Log.w("HTTP3:", e);
				content = e.getMessage();
				error = true;
				cancel(true);
			} catch (Exception e) {
				Log.w("HTTP4:", e);
				content = e.getMessage();
				error = true;
				cancel(true);
			}
			return content;
		}

	}

	/**
	 * Spinner adapter whose rows show the name and code at a position, taken from the list pair
	 * chosen by flag. The same row layout serves both the closed spinner and its dropdown.
	 */
	public class MyAdapter2 extends ArrayAdapter<String> {

		Context context;
		int flag;

		@Override
		public View getDropDownView(int position, View convertView,
																ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public MyAdapter2(Context context, int textViewResourceId, String[] objects,
											int flag) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.flag = flag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 여기선 스피너뷰가 똑같을 거라서 다를수 있는 텍스트뷰만 구별함
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so a recycled view
			// is never reused.
			View row = getLayoutInflater().inflate(R.layout.spinner_job_list2, parent,
							false);
			TextView tv = (TextView) row.findViewById(R.id.search_name);
			TextView tcode = (TextView) row.findViewById(R.id.search_code);

			// The flag picks the list pair read by position, so the position must be within that
			// list.
			if (flag == JOB_LIST) {
				tv.setText(job_list_name.get(position));
				tcode.setText(job_list_code.get(position));
			}
			if (flag == JOB_TYPE) {
				tv.setText(job_type_name.get(position));
				tcode.setText(job_type_code.get(position));

			}
			if (flag == JOB_SALARY) {
				tv.setText(job_salary_name.get(position));
				tcode.setText(job_salary_code.get(position));
			}
			return row;
		}
	}

	/**
	 * Fetches the latest posting for the given URL and copies its fields into the form, the
	 * spinners, the gender boxes and the area text.
	 */
	private class action extends AsyncTask<String, Integer, String> {

		String url;

		action(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// doInBackground returns "" on any exception, so a failed request shows the same alert
			// as having no posting.
			if (result == null || result.equalsIgnoreCase("")) {
				// 등록된 최근 게시물이 없습니다
				showAlert(getResources().getString(R.string.job_seek_alert),
								getResources().getString(R.string.job_no_recent_article));
			} else {
				try {
					// The JSON is wrapped in JobData, and all values below are read through its
					// getters.
					data = new JobData(new JSONObject(result), "0");
					gender_code = data.getJbi_gender();
					gender = data.getJbi_gender();
					area_code = data.getJbi_addr();
					gender_check1 = (CheckBox) findViewById(R.id.gender_check1);
					gender_check2 = (CheckBox) findViewById(R.id.gender_check2);
					gender_check3 = (CheckBox) findViewById(R.id.gender_check3);
					// The checks run in the order GE02, GE01, GE00 and each match overwrites the
					// previous one. If a value contains more than one code, the last match wins.
					if (data.getJbi_gender().contains("GE02")) {
						gender_check1.setChecked(true);
						gender = "male";
						gender_code = "GE02";
					}
					if (data.getJbi_gender().contains("GE01")) {
						gender_check1.setChecked(false);
						gender_check2.setChecked(true);
						gender = "female";
						gender_code = "GE01";
					}
					if (data.getJbi_gender().contains("GE00")) {
						gender_check1.setChecked(false);
						gender_check3.setChecked(true);
						gender = "all";
						gender_code = "GE00";
					}
					tvSdate = (TextView) findViewById(R.id.tvSdate);
					tvEdate = (TextView) findViewById(R.id.tvEdate);

					sqlDB = dbHelper.getReadableDatabase();
					System.out.println("addr " + data.getJbi_addr());
					// Turns the stored area code into display text by joining sido, gugun and dong
					// for the matching idx. area_code is then taken from the row itself.
					Cursor cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL "
									+ "WHERE idx = ?;", new String[]{data.getJbi_addr().trim()});

					String tmp = "";
					while (cursor.moveToNext()) {
						tmp += cursor.getString(1) + " " + cursor.getString(2) + " "
										+ cursor.getString(3);
						area_code = cursor.getString(0);
					}
					System.out.println("tmp " + tmp);
					cursor.close();
					sqlDB.close();

					// No matching row gives the fixed label 전국 with area code 0, so location is
					// still set and checkValue passes.
					if (tmp.trim().equalsIgnoreCase("")) {
						tmp = "전국";
						area_code = "0";
					}

					tvAddress.setText(tmp.trim());
					location = tmp.trim();

					cbPeriod = (CheckBox) findViewById(R.id.cbPeriod);
					etTitle = (EditText) findViewById(R.id.etTitle);
					etTitle.setText(data.getJbi_title());
					etPrice = (EditText) findViewById(R.id.etPrice);
					etPrice.setText(data.getJbi_salary());
					// The adapter is set and its position selected only when a code matches. These
					// lists must already be loaded, or the spinners are left as they are.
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
					etTask.setText(data.getJbi_assigned_task());
					etAddress = (EditText) findViewById(R.id.etAddress);
					etAddress.setText(data.getJbi_addr_detail());
					etDocument = (EditText) findViewById(R.id.etDocument);
					etDocument.setText(data.getJbi_sub_doc());
					etManager = (EditText) findViewById(R.id.etManager);
					etManager.setText(data.getJbi_manager());
					etPhone1 = (EditText) findViewById(R.id.etPhone1);
					etPhone2 = (EditText) findViewById(R.id.etPhone2);
					etPhone3 = (EditText) findViewById(R.id.etPhone3);
					if (data.getJbi_contacts() != null
									&& !data.getJbi_contacts().equalsIgnoreCase("")) {
						// Splits on "-" into three parts, mirroring the part1-part2-part3 form
						// that onInsert sends.
						String contact[] = data.getJbi_contacts().split("-");
						etPhone1.setText(contact[0]);
						etPhone2.setText(contact[1]);
						etPhone3.setText(contact[2]);
					}
					etCompanyName = (EditText) findViewById(R.id.etCompanyName);
					etCompanyName.setText(data.getJbi_company_name());
					etMethod = (EditText) findViewById(R.id.etMethod);
					etMethod.setText(data.getJbi_apply_way());
					etCompanyAddress = (EditText) findViewById(R.id.etCompanyAddress);
					etCompanyAddress.setText(data.getJbi_company_addr());
					etWay = (EditText) findViewById(R.id.etWay);
					etWay.setText(data.getJbi_directions());
					etCount = (EditText) findViewById(R.id.etCount);
					etCount.setText(data.getJbi_recruitment_count());
					etEmail1 = (EditText) findViewById(R.id.etEmail1);
					etEmail2 = (EditText) findViewById(R.id.etEmail2);
					System.out.println(data.getJbi_email());
					if (data.getJbi_email() != null
									&& !data.getJbi_email().equalsIgnoreCase("")
									&& !data.getJbi_email().equalsIgnoreCase("null")) {
						// The -1 limit keeps a trailing empty part, so "abc@" splits into "abc"
						// and "".
						String contact[] = data.getJbi_email().split("@", -1);
						etEmail1.setText(contact[0]);
						etEmail2.setText(contact[1]);
					}
					etAge = (EditText) findViewById(R.id.etAge);
					etAge.setText(data.getJbi_age());
					etExp = (EditText) findViewById(R.id.etExp);
					etExp.setText(data.getJbi_career());
					etEdu = (EditText) findViewById(R.id.etEdu);
					etEdu.setText(data.getJbi_education());
					etTime = (EditText) findViewById(R.id.etTime);
					etTime.setText(data.getJbi_work_time());
					etPeriod = (EditText) findViewById(R.id.etPeriod);
					etPeriod.setText(data.getJbi_employment_period());
					etAdvantage = (EditText) findViewById(R.id.etAdvantage);
					etAdvantage.setText(data.getJbi_preference());
					etJobType = (EditText) findViewById(R.id.etJobType);
					etJobType.setText(data.getJbi_business_areas());
					etEmpCount = (EditText) findViewById(R.id.etEmpCount);
					etEmpCount.setText(data.getJbi_employee_count());
					etHomepage = (EditText) findViewById(R.id.etHomepage);
					etHomepage.setText(data.getJbi_homepage());
					etService = (EditText) findViewById(R.id.etService);
					etService.setText(data.getJbi_benefits());
					etVisa.setText(data.getJbi_visa());
					llPeriodDetail = (LinearLayout) findViewById(R.id.llPeriodDetail);
					llPrice = (LinearLayout) findViewById(R.id.llPrice);
					// The period counts as open only when both dates are null, empty or the text
					// "null". Otherwise both texts are copied into the date views and the date row
					// is shown.
					if ((data.getJbi_speriod() == null || data.getJbi_speriod()
									.equalsIgnoreCase("")
									|| data.getJbi_speriod().equalsIgnoreCase("null"))
									&& (data.getJbi_eperiod() == null
									|| data.getJbi_eperiod().equalsIgnoreCase("")
									|| data.getJbi_eperiod()
									.equalsIgnoreCase("null"))) {
						cbPeriod.setChecked(true);
						llPeriodDetail.setVisibility(View.GONE);
					} else {
						cbPeriod.setChecked(false);
						tvSdate.setText(data.getJbi_speriod());
						tvEdate.setText(data.getJbi_eperiod());
						llPeriodDetail.setVisibility(View.VISIBLE);
					}


				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}


		@Override
		protected String doInBackground(String... params) {
			try {
				// The response body is returned as plain text, and onPostExecute parses it as a
				// single JSON object.
				URL newURL = new URL(Uri.parse(url).toString());

				Source source = new Source(newURL);
				return source.toString();

			} catch (Exception e) {
				System.out.println("Exception " + e.toString());
			}
			return "";
		}
	}

	/**
	 * Success dialog whose OK leaves the screen. Without a "flag" extra it returns result code 777
	 * to the caller; with one it finishes and opens JobSearchActivity with location set to
	 * "complete".
	 */
	public void endAlert(String title, String msg) {
		AlertDialog d = new AlertDialog.Builder(this).create();
		d.setTitle(title);
		d.setMessage(msg);
		d.setButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.out.println("flag = " + flag);
								if (flag == null) {
									Intent intent = new Intent();
									setResult(777, intent);
									finish();
								} else {
									finish();

									Intent intent = new Intent(JobInfoWriteActivity.this,
													JobSearchActivity.class);
									intent.putExtra("location", "complete");
									startActivity(intent);
								}
							}
						});
		d.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The Up arrow enabled in initActionBar only finishes the activity.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns true without adding any items, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
