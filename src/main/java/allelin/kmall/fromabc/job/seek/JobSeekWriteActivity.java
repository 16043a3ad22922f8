/*
 * Activity form that posts a job-seeker listing to the server. On start it downloads the code
 * table and splits it into index-aligned name and code lists for job category, employment type and
 * salary, then fills the spinners; education and communication-level options are built locally. A
 * photo goes from the album or camera to a copy on external storage, then through the system crop,
 * a re-save and an FTP upload, which leaves a server-relative path in photo. Tapping register
 * validates the form, then checkFile confirms the photo is on the image server before updateData
 * sends the form fields as a POST and endAlert closes the screen.
 */
package allelin.kmall.fromabc.job.seek;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.client.PWCFreeCallClient;
import allelin.kmall.fromabc.client.PWCFreeCallFtpClient;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.JobURL;
import allelin.kmall.fromabc.job.util.AppSharedPreference;
import allelin.kmall.fromabc.job.util.JobAddress2Activity;
import allelin.kmall.fromabc.lib.etc.DateUtils;
import allelin.kmall.fromabc.lib.phonecall.CallingLib;
import allelin.kmall.fromabc.lib.util.FileUtils;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RandomStringBuilder;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * 지역, 구인구직 , 채용정보 쓰기
 */
public class JobSeekWriteActivity extends BaseActivity {

	/**
	 * Each spinner's selected position indexes the matching name and code list or array. Position
	 * 0 is the placeholder entry whose code is the empty string.
	 */
	Spinner spJoblist, spJobtype, spSalary, spEdu, spCom;

	/**
	 * Each language and gender row is used as a single-choice group: each select* handler unchecks
	 * the sibling boxes and records a code.
	 */
	CheckBox cbChnTop, cbChnMid, cbChnBottom, cbKorTop, cbKorMid, cbKorBottom, cbMale, cbFemale;

	/**
	 * btMinus1 removes the second and third extra area rows; btMinus2 removes only the third.
	 */
	Button btMinus1, btMinus2;

	ImageView ivImage;

	EditText etTitle, etSprice, etEprice, etAge, etExp, etPhone1, etPhone2, etPhone3, etEmail1, etEmail2, etId,
			etSpecial, etIntroduce, etNation, etVisa;

	/**
	 * tvWon shows the currency unit next to the amount fields and is relabelled by the salary
	 * spinner listener.
	 */
	TextView tvAddress, tvAddress2, tvAddress3, tvLocationTitle, tvWon;

	/**
	 * llAddress2 and llAddress3 stay hidden until the area before them is chosen; llPrice is
	 * hidden while the salary code is ST00.
	 */
	LinearLayout llAddress2, llAddress3, llPrice;

	/**
	 * Adapter flags telling MyAdapter2 which name and code source to read. Only their distinctness
	 * matters; they are unrelated to the request codes below, even where the numbers are equal.
	 */
	final int JOB_LIST = 1;
	final int JOB_TYPE = 2;
	final int JOB_SALARY = 3;
	final int JOB_EDU = 4;
	final int JOB_COM = 5;

	/**
	 * Fixed option arrays for education and communication level, filled in onCreate. Each name
	 * array is index-aligned with its code array.
	 */
	String[] job_edu_name, job_edu_code, job_com_name, job_com_code;

	Button btImage;
	/**
	 * Copy of the stored camera_permissions preference, refreshed each time onImage runs.
	 */
	boolean cameraPermission;

	private static final int REQUEST_APP_SETTINGS = 168; // 셋팅값 요청 변수

	/**
	 * Editor and preferences of the "freecall" file, where the camera_permissions flag persists
	 * between launches.
	 */
	SharedPreferences.Editor editor;
	private SharedPreferences pref;

	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them, so they must
	 * differ from each other and from the area codes 111, 222 and 333.
	 */
	private final int RESULT_ALBUM = 1;

	private final int RESULT_CAMERA = 2;

	private final int RESULT_CROP = 3;

	private final int RESULT_IMAGE = 4;

	/**
	 * Points at the working copy that the crop writes over. It is deleted before a new camera shot
	 * and after a crop returns neither OK nor cancelled.
	 */
	private Uri cropedImageUri; // 크롭한 사진의 uri

	/**
	 * Client of the latest upload, read back inside its own callbacks for the remote path.
	 */
	private PWCFreeCallFtpClient client;

	private String fileType = "";

	/**
	 * Remote path of the uploaded image. It is set on upload success and reset to "" on upload
	 * failure, an empty file or a failed server check.
	 */
	private String remoteImagePathFile = "";

	private String aliasName = "";

	/**
	 * Records which box of each group was chosen last; the select* handlers compare against it
	 * before re-checking a box.
	 */
	String gender = "male", lang_kor = "top", lang_chn = "top";

	String location = "", location2 = "", location3 = "", image_path = "", phone = "";

	ArrayList<String> job_list_name = new ArrayList<String>();

	ArrayList<String> job_list_code = new ArrayList<String>();

	ArrayList<String> job_type_name = new ArrayList<String>();

	ArrayList<String> job_type_code = new ArrayList<String>();

	ArrayList<String> job_salary_name = new ArrayList<String>();

	ArrayList<String> job_salary_code = new ArrayList<String>();

	/**
	 * Korean and Chinese levels default to LE01, so a level is posted even if the user never
	 * touches those rows. gender_code stays "" until a gender is tapped, and checkValue rejects
	 * that. Area codes stay "" until an area is picked.
	 */
	String email = "", kor_level = "LE01", chn_level = "LE01", area_code1 = "", area_code2 = "", area_code3 = "",
			gender_code = "";

	/**
	 * photo holds the "month/file name" path set after a crop, or "" for no photo. idx is posted
	 * as jbs_idx. flag comes from the launching intent and steers endAlert.
	 */
	String idx = "", photo = "", flag = "";

	/**
	 * Written by checkFile.onPostExecute and read by updateData.onPreExecute to decide whether the
	 * progress dialog is shown.
	 */
	boolean photoChecked = false;

	/**
	 * mLoadDialog covers the FTP upload; mProgressDialog covers the listing POST.
	 */
	private ProgressDialog mLoadDialog;
	private ProgressDialog mProgressDialog;
	private Resources mRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the findViewById lookups and initActionBar below.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_job_seek_write);
		initActionBar();

		pref = getSharedPreferences("freecall", MODE_PRIVATE);
		editor = pref.edit();

		mRes = getResources();

		Intent intent = getIntent();		
		// Null when the launcher passed no "flag" extra; endAlert treats null as "return a result
		// to the caller".
		flag = intent.getStringExtra("flag");
		
		System.out.println("flag = " + flag);

		// 학력 등의 선택 항목을 하드코딩으로 만들어 놓는다...
		job_edu_name = new String[]{getResources().getString(R.string.job_seek_write_choose),
				getResources().getString(R.string.ed01), getResources().getString(R.string.ed02)};
		// Codes align with the names by index. For example, an education spinner at position 2
		// posts "ed02", and position 0 (the choose entry) posts "".
		job_edu_code = new String[]{"", "ed01", "ed02"};
		
		job_com_name = new String[]{getResources().getString(R.string.job_seek_write_choose),
				getResources().getString(R.string.le01), getResources().getString(R.string.le02),
				getResources().getString(R.string.le03)};
		job_com_code = new String[]{"", "le01", "le02", "le03"};
		cbMale = (CheckBox)findViewById(R.id.cbMale);
		cbFemale = (CheckBox)findViewById(R.id.cbFemale);
		cbKorTop = (CheckBox)findViewById(R.id.cbKorTop);
		cbKorMid = (CheckBox)findViewById(R.id.cbKorMid);
		cbKorBottom = (CheckBox)findViewById(R.id.cbKorBottom);
		cbChnTop = (CheckBox)findViewById(R.id.cbChnTop);
		cbChnMid = (CheckBox)findViewById(R.id.cbChnMid);
		cbChnBottom = (CheckBox)findViewById(R.id.cbChnBottom);
		etTitle = (EditText)findViewById(R.id.etTitle);
		etSprice = (EditText)findViewById(R.id.etSprice);
		etEprice = (EditText)findViewById(R.id.etEprice);
		etAge = (EditText)findViewById(R.id.etAge);
		etVisa = (EditText)findViewById(R.id.etVisa);
		etPhone1 = (EditText)findViewById(R.id.etPhone1);
		etPhone2 = (EditText)findViewById(R.id.etPhone2);
		etPhone3 = (EditText)findViewById(R.id.etPhone3);
		etEmail1 = (EditText)findViewById(R.id.etEmail1);
		etEmail2 = (EditText)findViewById(R.id.etEmail2);
		etId = (EditText)findViewById(R.id.etId);
		etNation = (EditText)findViewById(R.id.etNation);
		etSpecial = (EditText)findViewById(R.id.etSpecial);
		etExp = (EditText)findViewById(R.id.etExp);
		etIntroduce = (EditText)findViewById(R.id.etIntroduce);
		spJoblist = (Spinner)findViewById(R.id.spJoblist);
		spJobtype = (Spinner)findViewById(R.id.spJobtype);
		spSalary = (Spinner)findViewById(R.id.spSalary);
		spEdu = (Spinner)findViewById(R.id.spEdu);
		spCom = (Spinner)findViewById(R.id.spCom);
		tvAddress = (TextView)findViewById(R.id.tvAddress1);
		tvAddress2 = (TextView)findViewById(R.id.tvAddress2);
		tvAddress3 = (TextView)findViewById(R.id.tvAddress3);
		tvLocationTitle = (TextView)findViewById(R.id.tvLocationTitle);

		llAddress2 = (LinearLayout)findViewById(R.id.llAddress2);
		llAddress3 = (LinearLayout)findViewById(R.id.llAddress3);
		llPrice = (LinearLayout)findViewById(R.id.llPrice);

		tvWon = (TextView)findViewById(R.id.tvWon);

		ivImage = (ImageView)findViewById(R.id.ivImage);
		btImage = (Button)findViewById(R.id.btImage);
		btMinus1 = (Button)findViewById(R.id.btMinus1);
		btMinus2 = (Button)findViewById(R.id.btMinus2);

		// Clears both optional areas and hides their rows, so the next POST sends "" for
		// jbs_work_place2 and jbs_work_place3. The labels are reset to the R.string.job_search_1
		// prompt.
		btMinus1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				tvAddress2.setText(mRes.getString(R.string.job_search_1));
				location2 = "";
				area_code2 = "";
				tvAddress3.setText(mRes.getString(R.string.job_search_1));
				location3 = "";
				area_code3 = "";
				llAddress2.setVisibility(View.GONE);
				llAddress3.setVisibility(View.GONE);

			}
		});

		// Clears only the third area, leaving the second in place.
		btMinus2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				tvAddress3.setText(mRes.getString(R.string.job_search_1));
				location3 = "";
				area_code3 = "";
				llAddress3.setVisibility(View.GONE);

			}
		});

		btImage.setVisibility(View.VISIBLE);

		// Runs on each salary choice, including the initial selection when the adapter is set.
		// ST00 hides the amount row and returns. ST03 and ST04 label amounts in manwon, and any
		// other code, including the placeholder "", labels them in won.
		spSalary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")) {
					llPrice.setVisibility(View.GONE);
					return;
				}
				llPrice.setVisibility(View.VISIBLE);
				if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST03")) {
					tvWon.setText(getResources().getString(R.string.manwon));
				} else if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST04")) {
					tvWon.setText(getResources().getString(R.string.manwon));
				} else {
					tvWon.setText(getResources().getString(R.string.won));
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Same launch as onAddress1. The request code equals the flag, so the picked area returns
		// to the first-area branch of onActivityResult.
		tvAddress.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(JobSeekWriteActivity.this, JobAddress2Activity.class);
				i.putExtra("flag", "111"); // region
				startActivityForResult(i, 111);
			}
		});
		tvAddress2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(JobSeekWriteActivity.this, JobAddress2Activity.class);
				i.putExtra("flag", "222"); // region
				startActivityForResult(i, 222);

			}
		});
		tvAddress3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent i = new Intent(JobSeekWriteActivity.this, JobAddress2Activity.class);
				i.putExtra("flag", "333"); // region
				startActivityForResult(i, 333);

			}
		});

		// Starts the code-table download. The spinners get adapters only in that task's
		// onPostExecute, so they are empty until it finishes.
		new getDataFromUrl(JobURL.getCodeURL(), true).execute();

		// Moves input along the phone fields: three characters in the first part send focus to the
		// second, and four in the second (watcher below) send focus to the third.
		etPhone1.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (etPhone1.length() == 3) {
					etPhone2.performClick();
					etPhone2.requestFocus();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		etPhone2.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (etPhone2.length() == 4) {
					etPhone3.performClick();
					etPhone3.requestFocus();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	// 취소버튼을 눌렀을때
	public void onCancel(View v) {

		finish();

	}

	// ACTIONBAR 만드는 부분
	private void initActionBar() {
		// Builds a green action bar around a custom inflated view, centered at full height, with
		// the Up arrow enabled.
		final ActionBar actionBar = getSupportActionBar();
		// Top main style을 사용한 actionbar
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8cd237")));
		// With only DISPLAY_SHOW_CUSTOM set, the title and icon set next are stored but not drawn;
		// the Up option is switched back on by setDisplayHomeAsUpEnabled below.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setTitle(getResources().getString(R.string.job_title));
		actionBar.setIcon(R.drawable.top_main_allow);

		actionBar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_job_seek_insert, null), new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	// ACTION BAR 에서 등록버튼
	public void onInsert(View v) {

		// When validation fails, checkValue has already shown the alert for the first bad field,
		// so nothing else happens here.
		if (checkValue()) {
			if (!etEmail1.getText().toString().equalsIgnoreCase("") && !etEmail2.getText().toString().equalsIgnoreCase("")) {
				email = etEmail1.getText() + "@" + etEmail2.getText();
			}
			
			// ST00 means no amount, so both amount fields are forced to "0" and the POST sends
			// zeros instead of blanks.
			if(job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")){
				etSprice.setText("0");
			}
			if(job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")){
				etEprice.setText("0");
			}

			String phoneNumber;
			// Each part must exceed a minimum length (at least 2, 3 and 4 characters). For
			// example, "010", "1234" and "5678" give "010-1234-5678"; shorter input posts "", even
			// when checkValue accepted the form through another contact field.
			if (etPhone1.getText().toString().length() > 1 && etPhone2.getText().toString().length() > 2
					&& etPhone3.getText().toString().length() > 3) {
				phoneNumber = etPhone1.getText().toString() + "-" + etPhone2.getText().toString() + "-" + etPhone3.getText().toString();
			} else {
				phoneNumber = "";
			}
			// The formatted number is handed over through a field because execute gets no
			// arguments here. The server check and the POST then run asynchronously, and onInsert
			// returns at once.
			checkFile checkfile = new checkFile();
			checkfile.phoneNumber = phoneNumber;
			checkfile.execute();

		} else {
			return;
		}

	}

	// 이미지 불러오기 버튼을 눌렀을때
	public void onImage(View v) {

		// The stored preference decides, not a live permission query. Once it is saved as true,
		// permissions are never requested again from here.
		cameraPermission = pref.getBoolean("camera_permissions", false);

		if (cameraPermission) {

			showDialogSelectOption();

		} else {

			checkCommissionsCamera();

		}

	}

	/**
	 * Requests external storage write and camera together under request code 77, which
	 * onRequestPermissionsResult matches.
	 */
	public void checkCommissionsCamera() {

		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA}, 77);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,

										   int[] grantResults) {

		// Results are checked in order. The first denial shows the go-to-settings dialog and
		// returns without saving the flag, so the next onImage asks again. Only when all are
		// granted is the flag committed. The picker is not opened here; the user taps the image
		// button again.
		switch (requestCode) {
			case 77: {
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

						cameraPermission = true;

					} else {

						showAlert(this, null, getResources().getString(R.string.app_permission_warning));

						return;

					}

				}

				// commit writes synchronously, so the flag is on disk before the next onImage
				// reads it.
				editor.putBoolean("camera_permissions", true);

				editor.commit();

				break;

			}

		}

	}

	// 권한이 승인되지 않았을 때, 사용자가 설정화면에서 권한을 설정할 수 있도록

	// 앱 설정화면으로 이동할지 묻는 다이얼로그를 띄운다.

	public void showAlert(Context context, String title, String message) {

		// Two-button dialog. The button labelled with R.string.no only closes it. The one labelled
		// with R.string.yes opens this app's system details page so permissions can be granted
		// there. A null title shows no title.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setMessage(message);

		alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int arg1) {

					}
				});

		alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.yes),

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int arg1) {

						// The "package:" URI selects this app's own page on the settings screen.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,

								Uri.parse("package:" + getPackageName()));

						intent.addCategory(Intent.CATEGORY_DEFAULT);

						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						startActivityForResult(intent, REQUEST_APP_SETTINGS);

					}
				});

		alertDialogBuilder.setTitle(title);

		alertDialogBuilder.show();

	}

	/**
	 * Checks fields in a fixed order and reports only the first problem with its own message:
	 * title, category, type, salary, amounts unless ST00, gender, age, then the first area. It
	 * returns false after any alert and true only when everything passes, including the contact
	 * rule below.
	 */
	public boolean checkValue() {

		if (etTitle.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_title));
			return false;
		} else if (spJoblist.getSelectedItemPosition() == 0) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_list));
			return false;
		} else if (spJobtype.getSelectedItemPosition() == 0) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_type));
			return false;
		} else if (spSalary.getSelectedItemPosition() == 0) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_salary));
			return false;
		} else if (job_salary_code.get(spSalary.getSelectedItemPosition()) != null
				&& !job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")
				&& (etSprice.getText().toString().length() < 1 || etEprice.getText().toString().length() < 1)) {
			// Reached when the salary code is not ST00 and either amount field is empty.
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_salary));
			return false;
		} else if (gender_code.length() < 1) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_gender));
			return false;
		} else if (etAge.getText().toString().length() < 1) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_age));
			return false;
		} else if (location.length() == 0) {
			// Only the first area is required; the second and third are optional.
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_location));
			return false;
		}

		// Digits are joined without dashes for the length test, e.g. "010"+"1234"+"5678" gives 11
		// characters.
		phone = etPhone1.getText().toString() + etPhone2.getText().toString() + etPhone3.getText().toString();

		// Contact fails only when all four are short at once: an empty messenger ID, fewer than 9
		// phone characters, an email name under 3 characters and a domain under 5. For example, a
		// 10-digit phone alone passes.
		if (etId.getText().toString().length() < 1 && phone.length() < 9 && etEmail1.getText().toString().length() < 3
				&& etEmail2.getText().toString().length() < 5) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_contact));
			return false;
		}

		return true;
	}

	/**
	 * Single-button dialog whose OK only closes it; used for validation and failure messages.
	 */
	public void showAlert(String title, String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	private void showDialogSelectOption() {

		// Three choices: index 0 opens the gallery, 1 the camera and 2 clears the photo.
		final String[] items = new String[]{getResources().getString(R.string.title_activity_myprofile_contact_picture_item1),
				getResources().getString(R.string.title_activity_myprofile_contact_picture_item2),
				getResources().getString(R.string.title_activity_myprofile_contact_picture_item3)};

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.title_activity_myprofile_contact_picture));
		dialog.setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// The image view is shown before the result arrives; onActivityResult hides it
				// again on the failing paths.
				if (which == 0) {

					ivImage.setVisibility(View.VISIBLE);
					Intent a = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(a, RESULT_ALBUM);

				} else if (which == 1) {
					ivImage.setVisibility(View.VISIBLE);
					Intent c = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(c, RESULT_CAMERA);

				} else if (which == 2) { // cancel
					// With photo empty, checkFile skips the server check and the POST sends no
					// photo.
					photo = "";
					ivImage.setVisibility(View.GONE);
					btImage.setVisibility(View.VISIBLE);
				}

			}

		});

		final AlertDialog alert = dialog.create();

		alert.show();

	}

	// 주소1 을 누르면
	public void onAddress1(View v) {

		// The request code matches the flag, so onActivityResult can tell which area row the
		// answer belongs to.
		Intent i = new Intent(JobSeekWriteActivity.this, JobAddress2Activity.class);
		i.putExtra("flag", "111"); // region
		startActivityForResult(i, 111);
	}

	// 주소2를 누르면
	public void onAddress2(View v) {

		Intent i = new Intent(JobSeekWriteActivity.this, JobAddress2Activity.class);
		i.putExtra("flag", "222"); // region
		startActivityForResult(i, 222);

	}

	// 주소3을 누르면
	public void onAddress3(View v) {

		Intent i = new Intent(JobSeekWriteActivity.this, JobAddress2Activity.class);
		i.putExtra("flag", "333"); // region
		startActivityForResult(i, 333);

	}

	// 남자를 선택했을때
	public void selectMale(View v) {

		// Sets gender code GE02 and unchecks the female box. A repeat tap, which the checkbox
		// would otherwise toggle off, is re-checked because gender is already "male".
		if (gender.equalsIgnoreCase("male")) {
			cbMale.setChecked(true);
		}

		cbFemale.setChecked(false);
		gender = "male";
		gender_code = "GE02";
	}

	// 여자를 선택했을때
	public void selectFemale(View v) {

		// Mirror of selectMale: code GE01, unchecks male, and keeps the female box checked on a
		// repeat tap.
		if (gender.equalsIgnoreCase("female")) {
			cbFemale.setChecked(true);
		}

		cbMale.setChecked(false);
		gender = "female";
		gender_code = "GE01";
	}

	// 한국말 1 번 라디오 버튼을 눌렀을때
	public void selectKorTop(View v) {

		// Korean level rows map top, mid and bottom to LE01, LE02 and LE03. Each handler unchecks
		// the other two and re-checks its own box on a repeat tap; the Chinese handlers below
		// follow the same pattern.
		if (lang_kor.equalsIgnoreCase("top")) {
			cbKorTop.setChecked(true);
		}

		cbKorMid.setChecked(false);
		cbKorBottom.setChecked(false);
		lang_kor = "top";
		kor_level = "LE01";

	}

	// 한국말 2 번 라디오 버튼을 눌렀을때
	public void selectKorMid(View v) {

		if (lang_kor.equalsIgnoreCase("mid")) {
			cbKorMid.setChecked(true);
		}

		cbKorTop.setChecked(false);
		cbKorBottom.setChecked(false);
		lang_kor = "mid";
		kor_level = "LE02";

	}

	// 한국말 3 번 라디오 버튼을 눌렀을때
	public void selectKorBottom(View v) {

		if (lang_kor.equalsIgnoreCase("bottom")) {
			cbKorBottom.setChecked(true);
		}

		cbKorMid.setChecked(false);
		cbKorTop.setChecked(false);
		lang_kor = "bottom";
		kor_level = "LE03";

	}

	// 중국어 1 번 라디오 버튼을 눌렀을때
	public void selectChnTop(View v) {

		if (lang_chn.equalsIgnoreCase("top")) {
			cbChnTop.setChecked(true);
		}

		cbChnMid.setChecked(false);
		cbChnBottom.setChecked(false);
		lang_chn = "top";
		chn_level = "LE01";

	}

	// 중국어 2 번 라디오 버튼을 눌렀을때
	public void selectChnMid(View v) {

		if (lang_chn.equalsIgnoreCase("mid")) {
			cbChnMid.setChecked(true);
		}

		cbChnTop.setChecked(false);
		cbChnBottom.setChecked(false);
		lang_chn = "mid";
		chn_level = "LE02";

	}

	// 중국어 3 번 라디오 버튼을 눌렀을때
	public void selectChnBottom(View v) {

		if (lang_chn.equalsIgnoreCase("bottom")) {
			cbChnBottom.setChecked(true);
		}

		cbChnMid.setChecked(false);
		cbChnTop.setChecked(false);
		lang_chn = "bottom";
		chn_level = "LE03";

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// c, f and id are shared by the camera and album branches. id stays -1 until a media row
		// is read.
		Cursor c = null;
		File f = null;
		int id = -1;
		System.out.println("onActivityResult");
		System.out.println("requestCode " + requestCode);
		System.out.println("resultCode " + resultCode);
		// The area branches read the "area" and "areacode" extras, so they need a result intent.
		if (data != null) {

			// Address results return early only when the chosen area differs from what is shown;
			// picking the same area falls through to the image handling below, which skips the
			// address request codes.
			if (requestCode == 111) {
				// A new first area relabels the location title, sets location (which checkValue
				// requires) and reveals the second row.
				if (!tvAddress.getText().toString().trim().equalsIgnoreCase((data.getExtras().getString("area")).trim())) {

					tvLocationTitle.setText(getResources().getString(R.string.job_seek_view_location1));

					tvAddress.setText((data.getExtras().getString("area")).trim());
					location = tvAddress.getText().toString();

					llAddress2.setVisibility(View.VISIBLE);
					area_code1 = data.getExtras().getString("areacode").trim();

					// The picker may return an empty area code; it is stored as "0", so "" becomes
					// "0" before posting.
					if (area_code1.equalsIgnoreCase("")) {
						area_code1 = "0";

					}

					System.out.println(area_code1);
					return;
				}
			} else if (requestCode == 222) {
				// A new second area reveals the third row; the third area reveals nothing further.
				if (!tvAddress2.getText().toString().trim().equalsIgnoreCase((data.getExtras().getString("area")).trim())) {

					tvAddress2.setText((data.getExtras().getString("area")).trim());
					location2 = tvAddress2.getText().toString();

					llAddress3.setVisibility(View.VISIBLE);
					area_code2 = data.getExtras().getString("areacode").trim();

					if (area_code2.equalsIgnoreCase("")) {
						area_code2 = "0";

					}

					System.out.println(area_code3);
					return;
				}
			} else if (requestCode == 333) {
				if (!tvAddress3.getText().toString().trim().equalsIgnoreCase((data.getExtras().getString("area")).trim())) {

					tvAddress3.setText((data.getExtras().getString("area")).trim());
					location3 = tvAddress3.getText().toString();

					area_code3 = data.getExtras().getString("areacode").trim();

					if (area_code3.equalsIgnoreCase("")) {
						area_code3 = "0";

					}

					System.out.println(area_code3);
					return;
				}
			}

		}

		// Cancelled picks and crops skip the whole image block.
		if (resultCode != RESULT_CANCELED && requestCode != 111 && requestCode != 222 && requestCode != 333) {
			// Before branching, the image is shown and the pick button hidden. The failing paths
			// below restore both.
			ivImage.setVisibility(View.VISIBLE);
			btImage.setVisibility(View.GONE);

			if (requestCode == RESULT_CAMERA) {
				System.out.println("camera");
				if (resultCode == RESULT_CANCELED) {
					return;
				}

				// The previous working copy is removed, so repeated shots do not leave extra
				// copies behind.
				if (cropedImageUri != null) {
					File oldFile = new File(cropedImageUri.getPath());
					if (oldFile.exists()) {
						oldFile.delete();
					}
				}

				// When the camera returns no Uri, the query is skipped and the thumbnail bitmap is
				// the only source.
				Uri contentUri = data == null ? null : data.getData();
				String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
				// Without a Uri, the camera hands back only its small picture in the "data" extra.
				Bitmap shot = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");

				// 찍은 사진의 경로와 id 가져오기
				try {
					// The photo just taken is the row of the Uri the camera returned, if any; that
					// row is copied and then removed from the media list by its id.
					c = contentUri == null ? null : getContentResolver().query(contentUri, projection, null, null, null);
					// moveToLast reads the returned row. Column 0 is the file path and column 1
					// the media id, following the projection order.
					if (c != null && c.moveToLast()) {
						f = new File(c.getString(0));
						id = c.getInt(1);
						c.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Neither a file nor a thumbnail: restore the pick button and stop before any copy
				// or crop.
				if (f == null && shot == null) {
					ivImage.setVisibility(View.GONE);
					btImage.setVisibility(View.VISIBLE);
					return;
				}

				// The working copy sits at the external storage root, named by the current
				// milliseconds, e.g. "<root>/12345.jpg". The album branch uses the same scheme.
				final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
				File f2 = new File(path);
				try {
					// Without a media file the thumbnail is written as JPEG at quality 100;
					// otherwise the file bytes are copied through file channels.
					if (f == null) {
						FileOutputStream outputStream = new FileOutputStream(f2);
						shot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						outputStream.close();
					} else {
						FileInputStream inputStream = new FileInputStream(f);
						FileOutputStream outputStream = new FileOutputStream(f2);

						FileChannel fcin = inputStream.getChannel();
						FileChannel fcout = outputStream.getChannel();

						long size = fcin.size();
						fcin.transferTo(0, size, fcout);

						fcout.close();
						fcin.close();

						outputStream.close();
						inputStream.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 원본 사진을 미디어 목록에서 삭제
				this.getBaseContext().getContentResolver()
						.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + id, null);

				// 복사한 사진을 크롭한다
				cropedImageUri = Uri.fromFile(f2);

				// After the copy, the original media row is deleted by id (with no row read, the
				// clause is "_id=-1"), and the crop is launched on the copy. The crop asks for a
				// 2:3 aspect, an output size equal to the image view's measured size, and writes
				// back into the same file; it returns under RESULT_CROP.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(cropedImageUri, "image/*");

				intent.putExtra("outputX", ivImage.getMeasuredWidth());
				intent.putExtra("outputY", ivImage.getMeasuredHeight());

				intent.putExtra("aspectX", 2);
				intent.putExtra("aspectY", 3);

				intent.putExtra("scale", true);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedImageUri);
				startActivityForResult(intent, RESULT_CROP);
			}

			// A separate if rather than else-if; a request can equal only one code, so at most one
			// branch runs.
			if (requestCode == RESULT_CROP) {

				if (resultCode == RESULT_OK) {

					// Clearing the Uri first makes the view reload the file, which keeps the same
					// Uri after the crop overwrote it.
					ivImage.setImageURI(null);
					ivImage.setImageURI(cropedImageUri);

					// The drawing cache holds the crop as displayed, at the view's size, and
					// saveImage writes that bitmap as JPEG.
					ivImage.buildDrawingCache();

					String image = saveImage(ivImage.getDrawingCache());

					System.out.println(image + " , " + new File(image).length());

					// The saved local path is also stored through AppSharedPreference.
					AppSharedPreference.setImagePath(this, image);

					// Remote name is "job_", the device phone number, "_", seven random letters
					// from the given set, and ".jpg", e.g. "job_01012345678_aBcDeFg.jpg".
					String file_name = "job_" + CallingLib.getMyPhoneNumber(this) + "_"
							+ new RandomStringBuilder().putLimitedChar("abcdefghijkmnlopqrstuvwxyzABCDEFGHIJKMNLOPQRSTUVWXYZ")
									.setLength(7).build() + ".jpg";
					System.out.println(file_name);
					// The upload runs asynchronously, and photo is assigned right after, before it
					// completes. This is why checkFile confirms the server copy at insert time.
					ftpUpload(new File(image), file_name);

					// The server path is the DateUtils.getMonth() folder followed by the file
					// name.
					photo = DateUtils.getMonth() + "/" + file_name;
				} else {
					// A crop result other than OK or cancelled discards the working copy.
					System.out.println("NOT OK");
					if (cropedImageUri != null) {
						File oldFile = new File(cropedImageUri.getPath());
						if (oldFile.exists()) {
							oldFile.delete();
						}
					}
				}

			} else if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK && data != null) {

				// Gallery path: resolve the picked Uri to a file, copy it beside the camera copies
				// and crop it the same way.
				System.out.println("album");

				String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};

				// 선택한 사진의 경로 가져오기
				try {
					c = getContentResolver().query(data.getData(), projection, null, null, null);
					if (c != null && c.moveToLast()) {
						f = new File(c.getString(0));
						id = c.getInt(1);
						c.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// No readable file behind the picked Uri: restore the pick button and stop.
				if (f == null) {
					ivImage.setVisibility(View.GONE);
					btImage.setVisibility(View.VISIBLE);
					return;
				}

				final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
				File f2 = new File(path);
				try {
					FileInputStream inputStream = new FileInputStream(f);
					FileOutputStream outputStream = new FileOutputStream(f2);

					FileChannel fcin = inputStream.getChannel();
					FileChannel fcout = outputStream.getChannel();

					long size = fcin.size();
					fcin.transferTo(0, size, fcout);

					fcout.close();
					fcin.close();

					outputStream.close();
					inputStream.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				cropedImageUri = Uri.fromFile(f2);
				if (cropedImageUri == null) {
					return;
				}

				// Same crop request as the camera branch: 2:3 aspect, view-sized output written
				// into the copy, answered under RESULT_CROP.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(cropedImageUri, "image/*");

				intent.putExtra("outputX", ivImage.getMeasuredWidth());
				intent.putExtra("outputY", ivImage.getMeasuredHeight());

				intent.putExtra("aspectX", 2);
				intent.putExtra("aspectY", 3);

				intent.putExtra("scale", true);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedImageUri);
				startActivityForResult(intent, RESULT_CROP);
			}

		}

	}

	/**
	 * Writes the bitmap to the fixed file "<root>/jkt/job/fb_temp.jpg", creating the folder when
	 * needed. Each call replaces the previous file, so only the latest crop is kept. The path is
	 * returned even when the write threw; the file is then missing or empty, and ftpUpload's
	 * zero-length check catches that.
	 */
	private String saveImage(Bitmap finalBitmap) {
		File file;
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/jkt/job");

		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		String fname = "fb_temp.jpg";
		file = new File(myDir, fname);

		// The old file is deleted first so a shorter new image does not keep stale trailing bytes.
		if (file.exists())
			file.delete();

		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		String path = file.getAbsolutePath();
		return path;
	}

	// 이미지를 FTP 서버에 Upload 하는 함수
	private void ftpUpload(File fileImage, String ftpFileName) {
		// Shows a modal loading dialog. Each of the three callbacks and the empty-file branch
		// dismiss it.
		mLoadDialog = ProgressDialog.show(this, "", getResources().getString(R.string.title_activity_loading), true);
		Log.d(getLocalClassName(), "==file size:" + fileImage.length());
		Log.d(getLocalClassName(), "==file name:" + fileImage.getName());
		Log.d(getLocalClassName(), "==file name:" + ftpFileName);

		client = new PWCFreeCallFtpClient();
		// Both success variants record the client's remote full path. Failure shows a toast,
		// clears the path and shows the image alert; it does not clear photo, which is why
		// checkFile's server check matters.
		client.setOnJKTClinetResultHandler(new PWCFreeCallClient.JKTClinetResultHandler() {

			@Override
			public void onSuccess(String result) {
				mLoadDialog.dismiss();
				remoteImagePathFile = client.getRemoteFullPath();
				System.out.println(result);
			}

			@Override
			public void onSuccess(HashMap<String, String> result) {
				mLoadDialog.dismiss();
				remoteImagePathFile = client.getRemoteFullPath();
				System.out.println(result);
			}

			@Override
			public void onFailure() {
				mLoadDialog.dismiss();
				Toast.makeText(JobSeekWriteActivity.this, mRes.getString(R.string.toast_warn_fail_regist), Toast.LENGTH_SHORT)
						.show();
				remoteImagePathFile = "";
				showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));

			}
		});
		// A zero-length file is not sent: the image view is reset to the pick button and the image
		// alert is shown.
		if (fileImage.length() < 1) {
			mLoadDialog.dismiss();
			ivImage.setVisibility(View.GONE);
			btImage.setVisibility(View.VISIBLE);
			remoteImagePathFile = "";
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));
		} else {

			client.uploadFileJob(fileImage, ftpFileName);
		}

	}

	// 구직자 직종, 구인직 형태 등의 spinner에 정보를 넣는 함수이다
	public void updateSpinner() {

		// The arrays passed to each adapter set its item count, while MyAdapter2 reads the labels
		// from the activity's lists by flag. This must run on the UI thread after parseData, as it
		// does from onPostExecute.
		spJoblist.setAdapter(new MyAdapter2(JobSeekWriteActivity.this, R.layout.spinner_job_list, job_list_name
				.toArray(new String[job_list_name.size()]), JOB_LIST));
		spJobtype.setAdapter(new MyAdapter2(JobSeekWriteActivity.this, R.layout.spinner_job_list, job_type_name
				.toArray(new String[job_type_name.size()]), JOB_TYPE));
		spSalary.setAdapter(new MyAdapter2(JobSeekWriteActivity.this, R.layout.spinner_job_list, job_salary_name
				.toArray(new String[job_salary_name.size()]), JOB_SALARY));
		spEdu.setAdapter(new MyAdapter2(JobSeekWriteActivity.this, R.layout.spinner_job_list, job_edu_name, JOB_EDU));
		spCom.setAdapter(new MyAdapter2(JobSeekWriteActivity.this, R.layout.spinner_job_list, job_com_name, JOB_COM));

	}

	// 아래에 나오는 함수에서 다운받은 정보를 SPINNER 에 사용할 배열(job_list_name 등)에 나누어 저장하는 함수이다.
	public void parseData(String jsonData) {
		// Called from doInBackground. Entries are appended after the placeholders added in
		// onPreExecute, so each list's index 0 stays the choose entry. Each array element is a
		// JSON string of an object with cm_group, cm_code and a label. A parse error stops the
		// loop and keeps the entries added so far.
		try {
			JSONArray jsonArray = new JSONArray(jsonData);
			if (jsonArray.length() == 0) {
				Toast.makeText(this, getString(R.string.error_job_get_data), Toast.LENGTH_SHORT).show();
			} else {

				// Nation "cn" takes labels from cm_value_chn and any other nation from cm_value;
				// the codes are the same either way.
				String nation = new PrefUtil(this).getNation();
				if ("cn".equals(nation)) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
						// Example: {"cm_group":"CM_SAL","cm_code":"ST03",...} is appended to both
						// salary lists at the same index. A CM_JCATE entry with code JC00 is
						// skipped.
						if (jsonObject.getString("cm_group").equalsIgnoreCase("CM_JCATE")
								&& !jsonObject.getString("cm_code").equalsIgnoreCase("JC00")) {
							// 직종을 선정하는 부분이다. JC00은 제외한다.
							job_list_name.add(jsonObject.getString("cm_value_chn"));
							job_list_code.add(jsonObject.getString("cm_code"));
						}
						if (jsonObject.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
							// 고용 형태를 선정하는 부분이다.
							job_type_name.add(jsonObject.getString("cm_value_chn"));
							job_type_code.add(jsonObject.getString("cm_code"));
						}
						if (jsonObject.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
							// 급여 조건을 선정하는 부분이다.
							job_salary_name.add(jsonObject.getString("cm_value_chn"));
							job_salary_code.add(jsonObject.getString("cm_code"));
						}
					}

				} else {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
						if (jsonObject.getString("cm_group").equalsIgnoreCase("CM_JCATE")
								&& !jsonObject.getString("cm_code").equalsIgnoreCase("JC00")) {
							// 직종을 선정하는 부분이다. JC00은 제외한다.
							job_list_name.add(jsonObject.getString("cm_value"));
							job_list_code.add(jsonObject.getString("cm_code"));
						}
						if (jsonObject.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
							// 고용 형태를 선정하는 부분이다.
							job_type_name.add(jsonObject.getString("cm_value"));
							job_type_code.add(jsonObject.getString("cm_code"));
						}
						if (jsonObject.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
							// 급여 조건을 선정하는 부분이다.
							job_salary_name.add(jsonObject.getString("cm_value"));
							job_salary_code.add(jsonObject.getString("cm_code"));
						}
					}

				}
								
				String[] temp_job_list_name = new String[job_list_name.size()];
				job_list_name.toArray(temp_job_list_name);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Success dialog. On OK, with flag null the caller gets result code 777 and the screen closes;
	 * otherwise the screen closes and JobSearchActivity opens with location "complete".
	 */
	public void endAlert(String title, String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				
				System.out.println("falg = " + flag);
				if(flag == null){// 아래화면에서 이동
					Intent result = new Intent();
					setResult(777, result);
					finish();
				}else{ // 화면 직 이동
					finish();
					Intent i = new Intent(JobSeekWriteActivity.this, JobSearchActivity.class);
					i.putExtra("location", "complete");
					startActivity(i);
				}
				
				
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	// 아래 클래스는 AsyncTask 서브 클래스로, 서버로부터 code테이블의 값들을 불러오는 부분이다.
	private class getDataFromUrl extends AsyncTask<String, Integer, Void> {

		/**
		 * Target URL of the code table; the flag passed alongside is stored but not read in this
		 * task.
		 */
		String url;
		boolean initialload;

		getDataFromUrl(String url, boolean initialload) {
			this.url = url;
			this.initialload = initialload;

		}

		@Override
		protected void onPreExecute() {
			System.out.println("onPreExecute ");
			// Placeholders go first so position 0 of each list is the choose entry with an empty
			// code. checkValue relies on this when it rejects position 0.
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
		protected void onPostExecute(Void result) {

			// Runs on the UI thread after parsing, even when the download failed, so the spinners
			// at least get their placeholders.
			updateSpinner();

		}

		@Override
		protected Void doInBackground(String... unused) {
			try {
				// Jericho's Source fetches and parses the URL; its text is then parsed as a JSON
				// array. Failures are only printed.
				URL mUrl = new URL(Uri.parse(url).toString());
				Source mahSource = new Source(mUrl);
				parseData(mahSource.toString());
			} catch (Exception e) {
				System.out.println("Exception " + e.toString());
			}

			return null;
		}
	}

	/**
	 * Sends alternating name and value strings as a UTF-8 form POST to url and returns the
	 * response body. Network or HTTP errors cancel the task, so onCancelled runs instead of
	 * onPostExecute.
	 */
	private class updateData extends AsyncTask<String, Integer, String> {
		HttpResponse response;
		private final HttpClient httpclient = new DefaultHttpClient();
		final HttpParams params = httpclient.getParams();
		private String content = null;
		private boolean error = false;

		String url;
		boolean initialload;

		/**
		 * Connection timeout 3 seconds; socket read and connection-pool wait 30 seconds each.
		 */
		private static final int REGISTRATION_TIMEOUT = 3 * 1000; // ms
		private static final int WAIT_TIMEOUT = 30 * 1000; // ms

		updateData(String url, boolean initialload) {
			this.url = url;
			this.initialload = initialload;

		}

		@Override
		protected void onPreExecute() {

			// Mirrors checkFile: the progress dialog is only shown when photo is empty or passed the
			// check, otherwise the image alert is shown and the request still runs without a dialog.
			if (photo.equalsIgnoreCase("") || photoChecked) {

				// Returns early if a dialog is already showing, so repeated taps do not stack
				// dialogs.
				if (mProgressDialog != null && mProgressDialog.isShowing()) return;
				mProgressDialog = ProgressDialog.show(JobSeekWriteActivity.this, "", mRes.getString(R.string.title_activity_loading, true));
			} else {
				remoteImagePathFile = "";
				showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));
			}

			return;

		}

		@Override
		protected void onPostExecute(String result) {
			// The body is expected to be a JSON object with a "result" member.
			if (result != null) {
				try {
					JSONObject jsonObject;

					jsonObject = new JSONObject(result);
					System.out.println(jsonObject.get("result"));

					// "result" 1 (number or string) gives "1" and the success dialog; any other
					// value shows the failure alert. A missing key or non-JSON body throws, and
					// the exception is only printed.
					if (jsonObject.get("result").toString().equalsIgnoreCase("1")) {
						endAlert(getResources().getString(R.string.job_write_alert),
								getResources().getString(R.string.success_insert));
					} else {
						showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.fail_insert));
					}

				} catch (JSONException e) {

					e.printStackTrace();

				}
			}

			// Dismissed on every completed run, including the failure and parse-error cases.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			return;
		}

		@Override
		protected void onCancelled() {
			// Reached after cancel(true) in doInBackground. It closes the dialog, and no error
			// message is shown to the user.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			return;
		}

		@Override
		protected String doInBackground(String... param) {
			try {
				HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
				ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

				HttpPost httppost = new HttpPost(url);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				// Arguments are read as name, value pairs, e.g. ("jbs_title", "Cook") becomes
				// jbs_title=Cook. An odd count would index past the end and land in the generic
				// catch.
				if (param.length > 0) {
					for (int i = 0; i < param.length; i += 2) {
						nameValuePairs.add(new BasicNameValuePair(param[i], param[i + 1]));
					}
				}

				// UTF-8 encoding keeps Korean and Chinese input intact in the form body.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
				// Executes through Firebase Performance's wrapper so the request is recorded by
				// that monitor.
				response = FirebasePerfHttpClient.execute(httpclient, httppost);

				StatusLine status = response.getStatusLine();
				// A non-200 status closes the body stream and throws, joining the shared
				// IOException path.
				if (status.getStatusCode() != HttpStatus.SC_OK) {
					Log.w("HTTP1:", status.getReasonPhrase());
					response.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				} else {
					ByteArrayOutputStream ostream = new ByteArrayOutputStream();
					response.getEntity().writeTo(ostream);
					ostream.close();
					content = ostream.toString();

					System.out.println(content);
				}

			} catch (ClientProtocolException e) {
				Log.w("HTTP2:", e);
				content = e.getMessage();
				error = true;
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
	 * Runs in the background; onPostExecute sends the post when the check passes. doInBackground
	 * reports "success" when no photo is set or the uploaded photo is found on the image server,
	 * and "fail" (clearing remoteImagePathFile) otherwise.
	 */
	private class checkFile extends AsyncTask<String, Integer, String> {

		/**
		 * Set by onInsert before execute; becomes the jbs_phone value.
		 */
		String phoneNumber = "";

		public checkFile() {
		}

		@Override
		protected void onCancelled() {

			return;
		}

		@Override
		protected String doInBackground(String... param) {
			// With a photo, the server URL is the image base URL plus the "month/file name" path.
			// A failed check also clears remoteImagePathFile.
			if (photo.equalsIgnoreCase("") || FileUtils.exists(JobURL.imageURL() + photo)) {
				return "success";
			} else {
				remoteImagePathFile = "";
				return "fail";
			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// "success" sets photoChecked true and "fail" sets it false. updateData's onPreExecute
			// reads it.
			photoChecked = !result.equalsIgnoreCase("fail");

			System.out.println("result " + result);

			// doInBackground returns "fail" when a photo is set but is not on the image server (its
			// upload failed), and "success" otherwise.
			if (!result.equalsIgnoreCase("fail")) {

				// Spinner positions index the parallel code lists and arrays. checkValue
				// guarantees non-zero positions for category, type and salary, while education and
				// communication level may still be 0 and post "". For example, spEdu at position 1
				// posts "ed01".
				updateData data = new updateData(JobURL.insertSeekURL(), true);

				data.execute("jbs_title", etTitle.getText().toString(), "jbs_photo", photo,
						"jbs_job_category", job_list_code.get(spJoblist.getSelectedItemPosition()), "jbs_employment_type",
						job_type_code.get(spJobtype.getSelectedItemPosition()), "jbs_gender", gender_code, "jbs_age",
						etAge.getText().toString(), "jbs_career", etExp.getText().toString(), "jbs_work_place1", area_code1,
						"jbs_work_place2", area_code2, "jbs_work_place3", area_code3, "jbs_salary_type",
						job_salary_code.get(spSalary.getSelectedItemPosition()), "jbs_salary", etSprice.getText().toString(),
						"jbs_salary2", etEprice.getText().toString(), "jbs_kor_level", kor_level, "jbs_chn_level", chn_level,
						"jbs_com_level", job_com_code[spCom.getSelectedItemPosition()], "jbs_education",
						job_edu_code[spEdu.getSelectedItemPosition()], "jbs_nationality", etNation.getText().toString(),
						"jbs_specialty", etSpecial.getText().toString(), "jbs_phone", phoneNumber, "jbs_email", email,
						"jbs_messenger", etId.getText().toString(), "jbs_introduction", etIntroduce.getText().toString(),
						"jbs_device_phone", AllelinUtil.getPhoneNumber(JobSeekWriteActivity.this), "jbs_visa", etVisa.getText().toString(),
						"jbs_idx", idx);

			} else {

				// The photo failed the server check, so no POST is made and the image alert is
				// shown instead.
				showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));

			}
		}

	}

	/**
	 * Spinner adapter whose rows show a label and its code, read from the activity's lists or
	 * arrays chosen by the flag. Its flag field shadows the activity's flag.
	 */
	public class MyAdapter2 extends ArrayAdapter<String> {

		Context context;
		int flag;

		public MyAdapter2(Context context, int textViewResourceId, String[] objects, int flag) {

			super(context, textViewResourceId, objects);
			this.context = context;
			this.flag = flag;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		// 정의한 xml을 inflate해서 보내줍니다.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; the code goes
			// into the search_code view next to the label.
			View viewSpin = getLayoutInflater().inflate(R.layout.spinner_job_list2, parent, false);

			TextView search_name = (TextView)viewSpin.findViewById(R.id.search_name);
			TextView search_code = (TextView)viewSpin.findViewById(R.id.search_code);

			// The flags differ, so exactly one branch fills the row.
			if (flag == JOB_LIST) {
				search_name.setText(job_list_name.get(position));
				search_code.setText(job_list_code.get(position));
			}

			if (flag == JOB_TYPE) {
				search_name.setText(job_type_name.get(position));
				search_code.setText(job_type_code.get(position));
			}

			if (flag == JOB_SALARY) {
				search_name.setText(job_salary_name.get(position));
				search_code.setText(job_salary_code.get(position));
			}
			if (flag == JOB_EDU) {
				search_name.setText(job_edu_name[position]);
				search_code.setText(job_edu_code[position]);
			}
			if (flag == JOB_COM) {
				search_name.setText(job_com_name[position]);
				search_code.setText(job_com_code[position]);
			}

			return viewSpin;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up/Home closes the screen without setting a result.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating items, so the options menu is empty.
		return true;
	}

}
