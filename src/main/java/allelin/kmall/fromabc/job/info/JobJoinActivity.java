/*
 * Shows a quick job-application form for one posting, checks it and posts it to the insert
 * endpoint. The form can also be filled from the applicant's latest application, which is looked
 * up by the device phone number when tvLoad is tapped. The two check boxes, a prefill or nothing
 * set gender_code, and Join will not submit while it is empty. The post runs in updateData, the
 * prefill in action, and both report back on the UI thread. When the server answers "1", endAlert
 * hands result code 777 back to the caller and closes the screen.
 */
package allelin.kmall.fromabc.job.info;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.JobJoinData;
import allelin.kmall.fromabc.job.JobURL;
import allelin.kmall.fromabc.lib.util.ConnectionUtil;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;

import java.net.URL;

import net.htmlparser.jericho.Source;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JobJoinActivity extends BaseActivity {

	EditText etTitle;
	EditText etName;
	EditText etAge;
	EditText etPhone1;
	EditText etPhone2;
	EditText etPhone3;
	EditText etContent;
	/**
	 * Empty until a gender box is clicked or a prefill sets it. Join checks its length to make the
	 * user pick a gender.
	 */
	String gender_code = "";

	TextView tvLoad;

	CheckBox cbMale;
	CheckBox cbFemale;

	String gender;

	/**
	 * Posting index from the launching Intent, sent with the form as qj_jbi_idx.
	 */
	String idx = "";
	/**
	 * Device number from AllelinUtil, added to the end of the latest-application URL when tvLoad
	 * is tapped.
	 */
	String phone_no = "";
	

	TextView tvCompanyTitle;
	TextView tvCompanyName;

	JobJoinData data;
	
    /**
     * Shared by updateData's callbacks. onPreExecute does not open a second dialog while this one
     * is still showing.
     */
    private ProgressDialog mProgressDialog;
    
    public Resources mRes;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_join);
		

		ActionBar actionBar = getSupportActionBar();

		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#8cd237"));
		actionBar.setBackgroundDrawable(colorDrawable);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setIcon(R.drawable.top_main_allow);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

		// 액션바에 커스텀뷰 추가하기
		View customView = getLayoutInflater().inflate(R.layout.actionbar_job_join, null);
		actionBar.setCustomView(customView, layout);

		actionBar.setTitle(getResources().getString(R.string.job_title));
		
		actionBar.setHomeButtonEnabled(true); // 홈버튼을 사용하도록 설정한다
		actionBar.setDisplayHomeAsUpEnabled(true); // 홈버튼 아이콘을 보여주도록 설정한다
		
		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "구인구직 - 빠른입사지원 작성");
		
		mRes = getResources();
		
		// The launching Intent must carry extras holding idx, title and name, because getExtras()
		// returns null without them.
		idx = getIntent().getExtras().getString("idx");
		
		phone_no = AllelinUtil.getPhoneNumber(this);

		cbMale = (CheckBox) findViewById(R.id.job_check1);
		cbFemale = (CheckBox) findViewById(R.id.job_check2);
		
		tvLoad = (TextView) findViewById(R.id.tvLoad);

		tvCompanyTitle = (TextView) findViewById(R.id.tvCompanyTitle);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvCompanyTitle.setText(getIntent().getExtras().getString("title"));
		tvCompanyName.setText(getIntent().getExtras().getString("name"));

		etTitle = (EditText) findViewById(R.id.etTitle);
		etName = (EditText) findViewById(R.id.etName);
		etAge = (EditText) findViewById(R.id.etAge);
		etPhone1 = (EditText) findViewById(R.id.etPhone1);
		etPhone2 = (EditText) findViewById(R.id.etPhone2);
		etPhone3 = (EditText) findViewById(R.id.etPhone3);
		etContent = (EditText) findViewById(R.id.etContent);

		// The two boxes work as a pair. A click always leaves the clicked box checked, even if it
		// was already checked, and clears the other box.
		cbMale.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				cbMale.setChecked(true);
				cbFemale.setChecked(false);
				
				gender_code="GE02";
			}
		});

		cbFemale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cbFemale.setChecked(true);
				cbMale.setChecked(false);
				
				gender_code="GE01";
			}
		});

		tvLoad.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Fetches the latest application for this device number in the background.
				// action.onPostExecute then copies it into the fields.
				new action(JobURL.getLatelyQuickJoin()+phone_no).execute();
			}

		});
		
		// Moves focus to the next phone part once the current one is full. Typing the third digit
		// of "010" here jumps to etPhone2, and a fourth digit in etPhone2 jumps to etPhone3.
		etPhone1.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable editable) 
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				if(etPhone1.length()== 3)
				{
					etPhone2.performClick();
					etPhone2.requestFocus();
				}
			}
		});
		
		etPhone2.addTextChangedListener(new TextWatcher() 
		{
			public void afterTextChanged(Editable editable) 
			{
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				if(etPhone2.length()== 4)
				{
					etPhone3.performClick();
					etPhone3.requestFocus();
				}
			}
		});

	}

	/**
	 * Takes a View so it can serve as a click handler. The checks run in order, and the first one
	 * that fails shows its alert and stops the submit.
	 */
	public void Join(View v) {

		if (etTitle.getText().length() < 2) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_title));
			return;
		}

		if (etName.getText().length() < 2) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_alert_name));
			return;
		}

		if (etAge.getText().length() < 2) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_age));
			return;
		}

		// The three phone parts need at least 2, 3 and 4 characters. "02", "123", "4567" passes,
		// but "010", "12", "5678" fails on the middle part.
		if (etPhone1.getText().length() < 2 || etPhone2.getText().length() < 3 || etPhone3.getText().length() < 4) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_write_alert_phone));
			return;

		}
		
		if (gender_code.length() < 1) {
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_gender));
			return;
		}

		// Builds a form-encoded body and Uri-encodes the free-text fields. The phone parts are
		// joined with dashes, so "010", "1234", "5678" becomes qj_phone=010-1234-5678.
		new updateData(JobURL.insertQuickURL(), "qj_title=" + Uri.encode(etTitle.getText().toString()) + "&qj_name=" + Uri.encode(etName.getText().toString()) + "&qj_age=" + etAge.getText().toString() + "&qj_gender=" + gender_code + "&qj_phone=" + etPhone1.getText().toString() + "-" + etPhone2.getText().toString() + "-" + etPhone3.getText().toString() + "&qj_jbi_idx=" + idx + "&qj_introduction="
				+ Uri.encode(etContent.getText().toString()) + "&qj_device_phone=" + AllelinUtil.getPhoneNumber(this), true).execute();

	}
	
	public void Cancel(View v) {

		finish();

	}

	
	/**
	 * Used only after a successful insert. Pressing OK returns result code 777 with extra result=1
	 * to the caller, then finishes.
	 */
	public void endAlert(String strTitle, String strMessage) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(strTitle);

		// Setting Dialog Message
		alertDialog.setMessage(strMessage);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) 
			{
				Intent data = new Intent();
				data.putExtra("result", 1);
				setResult(777, data);

				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	/**
	 * Closes with OK and does nothing else, so the user stays on the form.
	 */
	public void showAlert(String strTitle, String strMessage) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(strTitle);

		// Setting Dialog Message
		alertDialog.setMessage(strMessage);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId())	
		{
		    // The up button closes this screen instead of going to a parent activity.
		    case android.R.id.home:

			finish();
	    		return true;
	  	}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds no menu items. Returning true still lets the system show the (empty) menu.
		return true;
	}
	
	/**
	 * Posts the form body to task_url on a background thread and keeps a progress dialog up while
	 * it runs. The JSON reply is then turned into a success or failure alert.
	 */
	private class updateData extends AsyncTask<String, Integer, String> {

		private static final int REGISTRATION_TIMEOUT = 3000;
		private static final int WAIT_TIMEOUT = 30000;

		private final HttpClient httpclient = new DefaultHttpClient();
		final HttpParams params = new BasicHttpParams();
		HttpResponse response;
		private String content = null;
		private boolean error = false;

		String result = "";

		String task_url;
		String param;
		String url;

		boolean initialload; // 초기 로딩 상태 체크

		protected void onPreExecute() 
		{
			{
				if(mProgressDialog != null && mProgressDialog.isShowing())
					return;
				mProgressDialog = ProgressDialog.show(JobJoinActivity.this, "", mRes.getString(R.string.title_activity_loading, true));
			}
		}

		protected void onPostExecute(String result) {

			if(mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();

			// A null reply shows no alert at all. By this point the progress dialog has already
			// been closed.
			if (result != null) {

				try {

					System.out.println("result = ");
					System.out.println("result = " + result);

					JSONObject json = new JSONObject(result);
					
					System.out.println(json.get("result"));
					
					// Compares the "result" field as text, so the number 1 and the string "1" both
					// count as success. If "result" is missing, get throws, and the catch below
					// only prints the error.
					if(json.get("result").toString().equalsIgnoreCase("1"))
					{
						endAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.success_insert));
					}
					else
					{
						showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.fail_insert));
					}

				} catch (JSONException e2) 
				{
					e2.printStackTrace();
				}

			}

		}

		updateData(String url, String param, boolean initialload) {
			task_url = url;
			this.param = param;
			this.url = url;
			this.initialload = initialload;
		}

		@Override
		protected void onCancelled() 
		{
			if(mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}

		@Override
		protected String doInBackground(String... args) {

			result = ConnectionUtil.requestData(task_url, param);
			System.out.println("doInBackground " + result);
			return result;

		}
	}

	/**
	 * Downloads the latest-application JSON as text and copies its fields into the form.
	 */
	private class action extends AsyncTask<String, Integer, String> {

		String url = "";

		action(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected void onPostExecute(String result) {

			// doInBackground returns "" after any exception, so a network failure also shows the
			// "no recent article" alert.
			if (result == null || result.equalsIgnoreCase("")) 
			{
				showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_no_recent_article));
				return;
			}

			try {
				
				JSONObject json = new JSONObject(result);
				data = new JobJoinData(json);

				etTitle.setText(data.getQj_title());
				etName.setText(data.getQj_name());
				etAge.setText(data.getQj_age());
				
				// Code values are matched case-insensitively. For "ge01" the female box is
				// checked.
				if(data.getQj_gender().equalsIgnoreCase("GE01")) // 여
				{
					cbMale.setChecked(false);
					cbFemale.setChecked(true);
					
					gender_code = "GE01";
				}
				if(data.getQj_gender().equalsIgnoreCase("GE02"))  // 남
				{
					cbMale.setChecked(true);
					cbFemale.setChecked(false);

					gender_code = "GE02";
				}
				
				// gender_code ends up holding the server's raw value whether or not either code
				// matched. For "ge01" it holds "ge01", and any non-empty value passes Join's
				// gender check.
				gender_code = data.getQj_gender();
				
				if(data.getQj_phone() != null && !data.getQj_phone().equalsIgnoreCase(""))
				{
					// Splits on dashes. "010-1234-5678" fills all three parts, while "01012345678"
					// gives one piece that goes into etPhone1 only. Setting etPhone1 or etPhone2
					// to a full-length part triggers the watchers, which move focus along.
					String[] temp = data.getQj_phone().split("-");
					
					
					if(temp.length >0)
						etPhone1.setText(temp[0]);
					
					if(temp.length >1)
						etPhone2.setText(temp[1]);
					
					if(temp.length >2)
						etPhone3.setText(temp[2]);
				}
				
				etContent.setText(data.getQj_introduction());

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			String strPage = "";

			try {

				// A malformed address throws here and is caught below, which leaves strPage as "".
				URL url = new URL(Uri.parse(this.url).toString());

				// Jericho fetches the URL and parses what comes back. toString gives the full text
				// that was read.
				Source source = new Source(url);

				strPage = source.toString();

			} catch (Exception e) {

				System.out.println("Exception " + e.toString());

			}

			return strPage;
		}

	}

}
