/*
 * Shows one job-seeker post fetched as JSON and lets the viewer star it, dial or text the poster,
 * or, when this device's phone number matches the post's, edit, end, repost or delete it. onCreate
 * starts a task that loads the code table into codelist, and onResume starts one that loads the
 * post into data. Both use AsyncTask.execute, which runs tasks one at a time in start order, so
 * the code request finishes before the first post request begins. getDataFromUrl's onPostExecute
 * fills the views, turning codes into labels through codelist and work-place ids into address text
 * through the local JUSO_TBL table. End, repost and delete send an action request and close the
 * screen with result code 9 without waiting for the reply.
 */
package allelin.kmall.fromabc.job.seek;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.JobData2;
import allelin.kmall.fromabc.job.JobURL;
import allelin.kmall.fromabc.job.Job_2_Fragment;
import allelin.kmall.fromabc.job.util.CodeData;
import allelin.kmall.fromabc.lib.db.sido.JobDbHelper;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import net.htmlparser.jericho.Source;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 구직자 - 리스트 - 글보기
 */
public class JobSeekViewActivity extends BaseActivity {

	/**
	 * ivLike is the viewer's like star; ivGender starts as a silhouette and is replaced by the
	 * poster's photo when one exists.
	 */
	ImageView ivLike;
	ImageView ivGender;

	TextView tvJobtype;
	TextView tvType;
	TextView tvPrice;
	TextView tvGender;
	TextView tvAge;
	TextView tvExp;
	TextView tvLocation1;
	TextView tvLocation2;
	TextView tvLocation3;
	TextView tvKor;
	TextView tvChn;
	TextView tvCom;
	TextView tvEdu;
	TextView tvNation;
	TextView tvSpecial;
	TextView tvPhone;
	TextView tvEmail;
	TextView tvId;
	TextView tvIntroduce;
	TextView tvTitle;
	TextView tvVisa;

	TextView tvLocation1_label;

	/**
	 * The post being shown. It starts as an empty JobData2 and is replaced by parseData on each
	 * successful load; onEdit, onEnd, onRetry, onDelete and the like click all read it.
	 */
	JobData2 data = new JobData2();

	/**
	 * Opened in onCreate. Each render closes sqlDB after the address lookups and reopens it first,
	 * because onResume can render again.
	 */
	JobDbHelper dbHelper;
	SQLiteDatabase sqlDB;

	/**
	 * Post id from the launching intent, appended to the view, end, repost and delete URLs and
	 * passed to the list screen on a like change.
	 */
	String idx = "";
	/**
	 * Poster's contact number, set on each render. SendCall and SendMsg use it, so before the
	 * first render they get an empty number.
	 */
	String phone = "";
	/**
	 * Like state as "1" or "0": set from the server's lk_phone on each render and flipped by the
	 * star click.
	 */
	String like = "0";

	/**
	 * Code table rows (code, label, group, Chinese label) filled by parseCodeData; read when
	 * rendering to swap codes for labels.
	 */
	ArrayList<CodeData> codelist = new ArrayList<CodeData>();

	LinearLayout llEdit;
	LinearLayout llLocation2;
	LinearLayout llLocation3;
	LinearLayout llView;
	LinearLayout llView2;

	TextView tvRegdate_my;
	TextView tvUpdate_my;

	/**
	 * Built only by the like click; category is always "S" there.
	 */
	String query = "";
	String category = "";

	/**
	 * This device's number, sent with the view and like requests and compared with the post's
	 * device phone to decide whether the viewer owns the post.
	 */
	String phone_no = "";

	/**
	 * Sets up the layout, the address database, the code download and the view bindings; the post
	 * itself is fetched by onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_seek_view);

		phone_no = AllelinUtil.getPhoneNumber(this);

		dbHelper = new JobDbHelper(this);
		sqlDB = dbHelper.getReadableDatabase();

		try {
			// Started before onResume's post request so that, with serial execution, codelist is
			// filled before the post is parsed.
			new getCodeDataFromUrl(JobURL.getCodeURL(), true)
					.execute();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras with an idx string; with no extras, getExtras
		// returns null and this line throws.
		idx = extras.getString("idx");


		System.out.println("idx " + idx);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8cd237")));// 액션바 색상 설정
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setIcon(R.drawable.top_main_allow);
		actionBar.setCustomView(getLayoutInflater().inflate(R.layout.actionbar_job, null), new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		actionBar.setTitle(getResources().getString(R.string.job_title));//액션바타이틀설정
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		GoogleAnalyticsUtil.setFirebaseAnalytics(this, "구인구직 - 구직 글 보기");

		ivLike = (ImageView) findViewById(R.id.ivLike);
		ivGender = (ImageView) findViewById(R.id.ivGender);

		tvJobtype = (TextView) findViewById(R.id.tvJobtype);
		tvType = (TextView) findViewById(R.id.tvType);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvExp = (TextView) findViewById(R.id.tvExp);
		tvLocation1 = (TextView) findViewById(R.id.tvLocation1);
		tvLocation2 = (TextView) findViewById(R.id.tvLocation2);
		tvLocation3 = (TextView) findViewById(R.id.tvLocation3);
		tvKor = (TextView) findViewById(R.id.tvKor);
		tvChn = (TextView) findViewById(R.id.tvChn);
		tvCom = (TextView) findViewById(R.id.tvCom);
		tvEdu = (TextView) findViewById(R.id.tvEdu);
		tvNation = (TextView) findViewById(R.id.tvNation);
		tvSpecial = (TextView) findViewById(R.id.tvSpecial);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvId = (TextView) findViewById(R.id.tvId);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvVisa = (TextView) findViewById(R.id.tvVisa);

		tvLocation1_label = (TextView) findViewById(R.id.tvLocation1_label);

		llEdit = (LinearLayout) findViewById(R.id.llEdit);
		llLocation2 = (LinearLayout) findViewById(R.id.llLocation2);
		llLocation3 = (LinearLayout) findViewById(R.id.llLocation3);
		llView = (LinearLayout) findViewById(R.id.llView);
		llView2 = (LinearLayout) findViewById(R.id.llView2);

		tvRegdate_my = (TextView) findViewById(R.id.tvRegdate_my);
		tvUpdate_my = (TextView) findViewById(R.id.tvUpdate_my);

		ivLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				category = "S";
				// The query and URL are the same whether starring or unstarring; only the local
				// flag and icon differ.
				query = "?lk_phone=" + phone_no + "&lk_category=" + category + "&lk_job_idx=" + data.getJbs_idx();

				// The star and flag change before the request runs, and the response is never
				// read, so the screen shows the new state whatever the server does.
				if(like.equalsIgnoreCase("0")){
					like = "1";
					ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_yellow));
					new likeURL(JobURL.likeURL() + query, true).execute();
				} else {
					like = "0";
					ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_gray));
					new likeURL(JobURL.likeURL() + query, true).execute();
				}
				// Passes the new flag to the list screen by post idx so its star matches when the
				// user goes back.
				Job_2_Fragment.updateListLike(idx, like);
			}
		});
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}

	/**
	 * Hands the whole loaded post to the edit screen as "vo"; onResume refetches on return, so
	 * saved edits show here.
	 */
	public void onEdit(View v){
		Intent intent = new Intent(JobSeekViewActivity.this, JobSeekEditActivity.class);
		intent.putExtra("vo", data);
		startActivity(intent);
	}

	/**
	 * Runs on every resume, not only the first, so the post is redrawn after edits. The URL is the
	 * view URL plus idx and lk_phone, and doInBackground adds jbs_device_phone, both carrying
	 * phone_no.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			new getDataFromUrl(JobURL.getJobSeekViewURL() + idx + "&lk_phone=" + phone_no, true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ending is allowed only while the delete flag is "N"; any other value shows the job_seek_end
	 * notice instead of the confirm dialog.
	 */
	public void onEnd(View v){
		if(!data.getJbs_del_flag().equalsIgnoreCase("N")){
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_end));
			return;
		}

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.job_seek_alert));
		alertDialog.setMessage(getResources().getString(R.string.job_seek_article_end_alert));
		// The "no" button only dismisses; setButton2 carries the confirmed branch.
		alertDialog.setButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.setButton2(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new action(JobURL.endJobSeekerURL() + idx).execute();
				// change() closes the screen right after the request starts, so the caller gets
				// result code 9 before the server replies.
				change();
			}
		});
		alertDialog.show();
	}

	/**
	 * Same flag check as onEnd, plus an age rule: repost is refused while AllelinUtil.timeDiff of
	 * the registration date is below 72. For example, 71 shows the retry error and 72 reaches the
	 * dialog.
	 */
	public void onRetry(View v){
		if(!data.getJbs_del_flag().equalsIgnoreCase("N")){
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_end));
			return;
		}

		if(AllelinUtil.timeDiff(data.getJbs_regdate()) < 72){
			showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_write_update_alert_retry_error));
			return;
		}

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.job_seek_alert));
		alertDialog.setMessage(getResources().getString(R.string.job_seek_article_retry_alert));
		alertDialog.setButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.setButton2(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new action(JobURL.newSeekURL() + idx).execute();
				change();
			}
		});
		alertDialog.show();
	}

	/**
	 * One-button notice whose button only dismisses; used by the end and repost checks.
	 */
	public void showAlert(String title, String text){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		alertDialog.setButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}

	/**
	 * Unlike end and repost, no branch here depends on the delete flag; the confirmed branch calls
	 * deleteSeekURL and closes with code 9.
	 */
	public void onDelete(View v){
		data.getJbs_del_flag().equalsIgnoreCase("N");
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.job_seek_alert));
		alertDialog.setMessage(getResources().getString(R.string.job_seek_article_delete_alert));
		alertDialog.setButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.setButton2(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new action(JobURL.deleteSeekURL() + idx).execute();
				change();
			}
		});
		alertDialog.show();
	}

	/**
	 * Sets result code 9 with extra "result" = 9 and closes; the three confirmed actions share it.
	 */
	public void change(){
		Intent intent = new Intent();
		intent.putExtra("result", 9);
		setResult(9, intent);
		finish();
	}

	/**
	 * Fetches the post in the background and renders it in onPostExecute on the UI thread;
	 * initialload is stored but not read.
	 */
	private class getDataFromUrl extends AsyncTask<String, Integer, Void> {
		String url = "";
		boolean initialload;

		getDataFromUrl(String url, boolean initialload) {
			this.url = url;
			this.initialload = initialload;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL U = new URL(Uri.parse(url + "&jbs_device_phone=" + phone_no).toString());
				Source source = new Source(U);
				// parseData replaces data only when the body is a valid JSON object.
				parseData(source.toString());
			} catch (Exception e) {
				// On a network or parse failure, data keeps its earlier value, so onPostExecute
				// redraws the previous post or the empty one.
				System.out.println("Exception " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (data != null) {
				phone = data.getJbs_phone();
				// An empty poster phone hides llView.
				if(phone.equalsIgnoreCase("")){
					llView.setVisibility(View.GONE);
				}

				ivLike = (ImageView) findViewById(R.id.ivLike);

				// GE01 selects the women silhouette; GE02 and every other value select the man
				// one.
				if (data.getJbs_gender().equalsIgnoreCase("GE02")){
					ivGender.setImageDrawable(getResources().getDrawable(R.drawable.shadow_man));
				} else if (data.getJbs_gender().equalsIgnoreCase("GE01")){
					ivGender.setImageDrawable(getResources().getDrawable(R.drawable.shadow_women));
				} else {
					ivGender.setImageDrawable(getResources().getDrawable(R.drawable.shadow_man));
				}

				// A photo name that is neither "null" nor empty is loaded over the silhouette,
				// with Glide caching both source and result on disk.
				if (!data.getJbs_photo().equalsIgnoreCase("null") && !data.getJbs_photo().equalsIgnoreCase("")) {
					Glide.with(JobSeekViewActivity.this)
							.asBitmap()
							.load(JobURL.imageURL() + data.getJbs_photo())
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(ivGender);
					ivGender.setAdjustViewBounds(true);
				}

				tvJobtype.setText(data.getJbs_job_category());
				tvType.setText(data.getJbs_employment_type());

				String st = "";
				// Salary type codes st00 to st04 pick a label prefix; any other code leaves the
				// prefix empty.
				if(data.getJbs_salary_type().equalsIgnoreCase("st00")){
					st = getResources().getString(R.string.st00);
				}
				if(data.getJbs_salary_type().equalsIgnoreCase("st01")){
					st = getResources().getString(R.string.st01);
				}
				if(data.getJbs_salary_type().equalsIgnoreCase("st02")){
					st = getResources().getString(R.string.st02);
				}
				if(data.getJbs_salary_type().equalsIgnoreCase("st03")){
					st = getResources().getString(R.string.st03);
				}
				if(data.getJbs_salary_type().equalsIgnoreCase("st04")){
					st = getResources().getString(R.string.st04);
				}

				DecimalFormat formatter = new DecimalFormat("#,###,###");
				// A salary of "0" is blanked so it is shown as no amount.
				if(data.getJbs_salary().equalsIgnoreCase("0")){
					data.setJbs_salary("");
				}

				// Example: salary "1500000" with type st01 gives the st01 label, then "1,500,000",
				// then the won unit. Types st03 and st04 use the manwon unit instead.
				if (data.getJbs_salary() != null && data.getJbs_salary().length() > 0) {
					if(data.getJbs_salary_type().equalsIgnoreCase("st03") || data.getJbs_salary_type().equalsIgnoreCase("st04")){
						tvPrice.setText(st + " " + formatter.format(Integer.parseInt(data.getJbs_salary())) + " " + getResources().getString(R.string.manwon));
					} else {
						tvPrice.setText(st + " " + formatter.format(Integer.parseInt(data.getJbs_salary())) + " " +  getResources().getString(R.string.won));
					}
				} else {
					// With no amount, only the type label and a space are shown.
					tvPrice.setText(st + " " + data.getJbs_salary());
				}
				tvGender.setText(data.getJbs_gender());
				tvAge.setText(data.getJbs_age());
				tvExp.setText(data.getJbs_career());
				tvLocation1.setText(data.getJbs_work_place1());
				// Work place id "0", "" or "null" is shown as nationwide ("전국").
				if(data.getJbs_work_place1().equalsIgnoreCase("0") || data.getJbs_work_place1().equalsIgnoreCase("")
						|| data.getJbs_work_place1().equalsIgnoreCase("null")){
					tvLocation1.setText("전국");
				}

				// A second place switches the first row's label to job_seek_view_location1 and
				// shows the second row; the third row appears only when its own value is set.
				if(data.getJbs_work_place2() != null && !data.getJbs_work_place2().equalsIgnoreCase("")){
					tvLocation2.setText(data.getJbs_work_place2());
					tvLocation1_label.setText(getResources().getString(R.string.job_seek_view_location1));
					llLocation2.setVisibility(View.VISIBLE);
				}
				if(data.getJbs_work_place3() != null && !data.getJbs_work_place3().equalsIgnoreCase("")){
					tvLocation3.setText(data.getJbs_work_place3());
					llLocation3.setVisibility(View.VISIBLE);
				}

				tvSpecial.setText(data.getJbs_specialty());
				tvPhone.setText(data.getJbs_phone());
				tvEmail.setText(data.getJbs_email());
				tvId.setText(data.getJbs_messenger());
				tvIntroduce.setText(data.getJbs_introduction());
				tvTitle.setText(data.getJbs_title());
				tvVisa.setText(data.getJbs_visa());

				// lk_phone is the text "null" when this phone has not liked the post; anything
				// else lights the star.
				if(!data.getLk_phone().equalsIgnoreCase("null")){
					like = "1";
					ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_yellow));
				} else {
					like = "0";
					ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_gray));
				}
				// Reopened because the previous render closed the database.
				sqlDB = dbHelper.getReadableDatabase();

				// Looks up the id in JUSO_TBL and joins sido, gugun and dong with spaces; a row
				// with "A", "B", "C" gives "A B C". An id with no row leaves the text empty.
				Cursor cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbs_work_place1().trim()});
				String tmp = "";
				while (cursor.moveToNext()) {
					tmp = tmp + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);
				}
				System.out.println("tmp " + tmp);
				tvLocation1.setText(tmp);

				// Reapplied because the lookup above overwrote the earlier nationwide text.
				if(data.getJbs_work_place1().equalsIgnoreCase("0") || data.getJbs_work_place1().equalsIgnoreCase("")
						|| data.getJbs_work_place1().equalsIgnoreCase("null")){
					tvLocation1.setText("전국");
				}

				// Places 2 and 3 are looked up only when neither "null" nor empty; an id with no
				// matching row shows nationwide.
				if(!data.getJbs_work_place2().equalsIgnoreCase("null") && !data.getJbs_work_place2().equalsIgnoreCase("")){
					if(data.getJbs_work_place2() != null){
						cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbs_work_place2().trim()});
						tmp = "";
						while (cursor.moveToNext()) {
							tmp = tmp + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);
						}

						tvLocation2.setText(tmp.trim());
						if(tmp.equalsIgnoreCase("")){
							tvLocation2.setText("전국");
						}
					}
				}
				if(!data.getJbs_work_place3().equalsIgnoreCase("null") && !data.getJbs_work_place3().equalsIgnoreCase("")){
					if(data.getJbs_work_place3() != null){
						cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbs_work_place3().trim()});
						tmp = "";
						while (cursor.moveToNext()) {
							tmp = tmp + cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);
						}
						tvLocation3.setText(tmp.trim());
						if(tmp.equalsIgnoreCase("")){
							tvLocation3.setText("전국");
						}
					}
				}
				cursor.close();

				// Closed here; the next render reopens it at its start.
				sqlDB.close();

				tvNation.setText(data.getJbs_nationality());

				System.out.println(codelist.size());
				// Each code entry is compared with eight fields of the post, and a match replaces
				// that view's text with the label. Job type, employment type, gender and
				// nationality keep the raw text set earlier when nothing matches; education and
				// the three level views stay blank.
				for(int i = 0 ; i < codelist.size() ; i++){
					// A Chinese device language uses cm_value_chn; every other language uses
					// cm_value.
					if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh")){

						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_job_category())){
							tvJobtype.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_employment_type())){
							tvType.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_education())){
							tvEdu.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_gender())){
							tvGender.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_kor_level())){
							tvKor.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_chn_level())){
							tvChn.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_com_level())){
							tvCom.setText(codelist.get(i).getCm_value_chn());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_nationality())){
							tvNation.setText(codelist.get(i).getCm_value_chn());
						}
					} else {

						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_job_category())){
							tvJobtype.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_employment_type())){
							tvType.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_education())){
							tvEdu.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_gender())){
							tvGender.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_kor_level())){
							tvKor.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_chn_level())){
							tvChn.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_com_level())){
							tvCom.setText(codelist.get(i).getCm_value());
						}
						if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbs_nationality())){
							tvNation.setText(codelist.get(i).getCm_value());
						}
					}
				}

				// Only when this device's number equals the post's device phone are the edit bar
				// and dates shown and the like star hidden.
				if(phone_no.equalsIgnoreCase(data.getJbs_device_phone())){ //작성자 본인인 경우만
					llEdit.setVisibility(View.VISIBLE);

					tvRegdate_my.setText(getResources().getString(R.string.job_regdate) + " " + data.getJbs_regdate());

					// An update date of "null" is shown as empty after the label.
					if(data.getJbs_update().equalsIgnoreCase("null")){
						data.setJbs_update("");
					}
					tvUpdate_my.setText(getResources().getString(R.string.job_update) + " " + data.getJbs_update());

					llView2.setVisibility(View.VISIBLE);
					ivLike.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Builds a new JobData2 from the JSON object with "0" as the second argument; a parse failure
	 * is caught and leaves data unchanged.
	 */
	public void parseData(String html){
		try {
			JSONObject json = new JSONObject(html);

			data = new JobData2(json, "0");

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the code table; parsing happens in doInBackground, and onPostExecute does nothing.
	 */
	private class getCodeDataFromUrl extends AsyncTask<String, Integer, Void> {
		String url = "";
		boolean initialload;

		getCodeDataFromUrl(String url, boolean initialload) {
			this.url = url;
			this.initialload = initialload;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL U = new URL(Uri.parse(url).toString());
				Source source = new Source(U);
				parseCodeData(source.toString());
			} catch (Exception e) {
				System.out.println("Exception " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
		}
	}

	/**
	 * Expects a JSON array of objects with cm_value, cm_code, cm_group and cm_value_chn. An empty
	 * array shows the error toast and adds nothing. A missing key throws, is caught, and keeps the
	 * rows added before it.
	 */
	public void parseCodeData(String html){
		try {
			JSONArray jarray = new JSONArray(html);

			if (jarray.length() == 0) {
				Toast.makeText(JobSeekViewActivity.this, getString(R.string.error_job_get_data), Toast.LENGTH_SHORT).show();
				return;
			} else {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject json = new JSONObject(jarray.getString(i));

					CodeData d = new CodeData(json.getString("cm_value"), json.getString("cm_code"), json.getString("cm_group"), json.getString("cm_value_chn"));
					codelist.add(d);
				}
			}
			System.out.println(codelist.size());
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The action-bar up arrow closes the screen without setting a result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; no call is placed until the user
	 * confirms.
	 */
	public void SendCall(View v) {
		Intent i = new Intent(Intent.ACTION_DIAL);
		i.setData(Uri.parse("tel:" + phone));
		startActivity(i);
	}

	/**
	 * Opens a messaging app addressed to the poster through an sms: URI.
	 */
	public void SendMsg(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setData(Uri.parse("sms:" + phone));
		startActivity(sendIntent);
	}

	/**
	 * Returns true without adding items, so the action bar shows no menu entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Opening the Source only sends the like request; the body is not read.
	 */
	private class likeURL extends AsyncTask<String, Integer, Void> {
		String url = "";
		boolean initialload;

		likeURL(String url, boolean initialload) {
			this.url = url;
			this.initialload = initialload;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				URL U = new URL(Uri.parse(url).toString());
				Source source = new Source(U);
			} catch (Exception e) {
				System.out.println("Exception " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
		}
	}

	/**
	 * Returns the response body, but onPostExecute ignores it, and the screen has already closed
	 * through change().
	 */
	private class action extends AsyncTask<String, Integer, String> {
		String url = "";

		action(String url) {
			this.url = url;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String tmp = "";
			try {
				URL U = new URL(Uri.parse(url).toString());
				Source source = new Source(U);
				tmp = source.toString();
			} catch (Exception e) {
				System.out.println("Exception " + e.toString());
			}
			return tmp;
		}

		@Override
		protected void onPostExecute(String html) {
		}
	}
}
