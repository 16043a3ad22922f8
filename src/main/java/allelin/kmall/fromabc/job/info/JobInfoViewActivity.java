/*
 * Shows one job posting fetched from the server by the "idx" extra and lets the user like it,
 * apply to it, call its contact or, as the posting's owner, edit, end, repost or delete it.
 * onCreate starts a background download of the code list into codelist. Each onResume starts a
 * download of the posting into the shared data field. Under AsyncTask's default serial executor,
 * the code task finishes before the posting task starts. The posting task's onPostExecute then
 * fills every view. It takes category and employment labels from codelist and region names from a
 * local SQLite table. Button handlers read data and fire requests through the small AsyncTask
 * classes below.
 */
package allelin.kmall.fromabc.job.info;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.job.JobData;
import allelin.kmall.fromabc.job.JobSearchActivity;
import allelin.kmall.fromabc.job.JobURL;
import allelin.kmall.fromabc.job.Job_1_Fragment;
import allelin.kmall.fromabc.job.util.CodeData;
import allelin.kmall.fromabc.job.util.JobUtil;
import allelin.kmall.fromabc.lib.db.sido.JobDbHelper;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import net.htmlparser.jericho.Source;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared between UI callbacks and the background tasks, so a task's doInBackground
 * writes them and its onPostExecute reads them on the main thread.
 */
public class JobInfoViewActivity extends BaseActivity {

    /**
     * Posting id taken from the intent. It is appended raw to the detail, end, repost and delete
     * URLs, and it is the key passed to Job_1_Fragment.updateListLike.
     */
    String idx = "";
    /**
     * Null until parseData succeeds, and replaced on every onResume fetch. Join, onEnd, onRetry
     * and the star click return early while it is null.
     */
    JobData data;

    /**
     * Contact number copied from the loaded posting; Tell dials it, so before loading it dials an
     * empty "tel:" number.
     */
    String phone = "";

    TextView tvTitle;
    TextView tvRegdate;
    TextView tvCompanyname;
    TextView tvSalary;

    TextView job_view_2;
    TextView job_view_3;
    TextView job_view_4;
    TextView job_view_5;
    TextView job_view_6;
    TextView job_view_7;
    TextView job_view_8;
    TextView job_view_9;
    TextView job_view_10;
    TextView job_view_11;
    TextView job_view_12;
    TextView job_view_13;
    TextView job_view_14;
    TextView job_view_15;
    TextView job_view_16;
    TextView job_view_17;
    TextView job_view_18;
    TextView job_view_19;
    TextView job_view_20;
    TextView job_view_21;
    TextView job_view_22;
    TextView job_view_23;
    TextView job_view_24;
    TextView job_view_25;

    TextView tvTask;
    TextView tvVisa;

    LinearLayout llEdit;
    LinearLayout llView;
    LinearLayout llView2;


    ImageView ivLike;

    /**
     * Like state as the string "0" or "1". It is set from lk_phone after each load and flipped by
     * the star click. Any other value leaves the star untouched but still reports it to the list.
     */
    String like = "0";

    /**
     * Code table entries matched by cm_code in onPostExecute to turn category and employment type
     * codes into display text.
     */
    ArrayList<CodeData> codelist;

    /**
     * Like-request query string, rebuilt on every star click from phone_no, category and the
     * posting's jbi_idx.
     */
    String query = "";

    String category = "";

    TextView tvRegdate_my;
    TextView tvUpdate_my;

    TextView tvRegdate_desc;

    /**
     * Device number from AllelinUtil. It is sent as lk_phone and jbi_device_phone, and it is
     * compared to the posting's jbi_device_phone to decide whether the owner layout is shown.
     */
    String phone_no = "";

    /**
     * Helper for the local address table; sqlDB is reopened in onPostExecute before each region
     * lookup.
     */
    JobDbHelper dbHelper;
    SQLiteDatabase sqlDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_info_view);

        codelist = new ArrayList<CodeData>();

        // Read once here, so every later request and the owner check use the number present when
        // the screen was created.
        phone_no = AllelinUtil.getPhoneNumber(this);

        //일자리 주소 가져오는 부분
        dbHelper = new JobDbHelper(this);
        sqlDB = dbHelper.getReadableDatabase();


        try {
            // Started before the posting download so that, with serial execution, codelist is
            // already filled when the posting's labels are resolved.
            new getCodeDataFromUrl(JobURL.getCodeURL(), true).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers must start this screen with extras holding an "idx" string; without any extras
        // getExtras returns null and the next line fails.
        Bundle extra = getIntent().getExtras();
        idx = extra.getString("idx");
        System.out.println("idx " + idx);

        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "구인구직 - 구인글 보기");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8cd237")));
        // DISPLAY_SHOW_CUSTOM alone makes the inflated actionbar_job view the visible title area.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setIcon(R.drawable.top_main_allow);

        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_job,null);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        actionBar.setTitle(getResources().getString(R.string.job_title));

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvRegdate = ((TextView) findViewById(R.id.tvRegdate));
        tvCompanyname = ((TextView) findViewById(R.id.tvCompanyname));
        // The salary text view reuses the job_view_1 id, which is why the numbered fields below
        // start at 2.
        tvSalary = ((TextView) findViewById(R.id.job_view_1));

        job_view_2 = ((TextView) findViewById(R.id.job_view_2));
        job_view_3 = ((TextView) findViewById(R.id.job_view_3));
        job_view_4 = ((TextView) findViewById(R.id.job_view_4));
        job_view_5 = ((TextView) findViewById(R.id.job_view_5));
        job_view_6 = ((TextView) findViewById(R.id.job_view_6));
        job_view_7 = ((TextView) findViewById(R.id.job_view_7));
        job_view_8 = ((TextView) findViewById(R.id.job_view_8));
        job_view_9 = ((TextView) findViewById(R.id.job_view_9));
        job_view_10 = ((TextView) findViewById(R.id.job_view_10));
        job_view_11 = ((TextView) findViewById(R.id.job_view_11));
        job_view_12 = ((TextView) findViewById(R.id.job_view_12));
        job_view_13 = ((TextView) findViewById(R.id.job_view_13));

        job_view_14 = ((TextView) findViewById(R.id.job_view_14));
        job_view_15 = ((TextView) findViewById(R.id.job_view_15));
        job_view_16 = ((TextView) findViewById(R.id.job_view_16));
        job_view_17 = ((TextView) findViewById(R.id.job_view_17));
        job_view_18 = ((TextView) findViewById(R.id.job_view_18));
        job_view_19 = ((TextView) findViewById(R.id.job_view_19));
        job_view_20 = ((TextView) findViewById(R.id.job_view_20));

        job_view_21 = ((TextView) findViewById(R.id.job_view_21));
        job_view_22 = ((TextView) findViewById(R.id.job_view_22));
        job_view_23 = ((TextView) findViewById(R.id.job_view_23));
        job_view_24 = ((TextView) findViewById(R.id.job_view_24));
        job_view_25 = ((TextView) findViewById(R.id.job_view_25));

        tvTask =  ((TextView) findViewById(R.id.tvTask));

        tvVisa =  ((TextView) findViewById(R.id.tvVisa));


        llEdit = ((LinearLayout) findViewById(R.id.llEdit));
        llView = ((LinearLayout) findViewById(R.id.llView));

        ivLike = ((ImageView) findViewById(R.id.ivLike));
        llView2 = ((LinearLayout) findViewById(R.id.llView2));

        tvRegdate_my = ((TextView) findViewById(R.id.tvRegdate_my));
        tvUpdate_my = ((TextView) findViewById(R.id.tvUpdate_my));

        tvRegdate_desc = ((TextView) findViewById(R.id.tvRegdate_desc));


        // The star toggles optimistically. The icon and like value change at once, and the same
        // request URL is sent whether liking or unliking.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(data==null) return;
                category = "I";
                // Example: phone_no "P" and jbi_idx 42 give
                // "?lk_phone=P&lk_category=I&lk_job_idx=42", appended to JobURL.likeURL().
                query = "?lk_phone="+phone_no+"&lk_category="+category+"&lk_job_idx="+data.getJbi_idx();

                if(like.equalsIgnoreCase("0")){
                    like = "1";
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_yellow));
                    new likeURL(JobURL.likeURL() + query, true).execute();
                }else if(like.equalsIgnoreCase("1")){
                    like = "0";
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_gray));
                    new likeURL(JobURL.likeURL() + query, true).execute();
                }
                // Pushes the new state to the list screen keyed by idx, so the list's star matches
                // without a reload.
                Job_1_Fragment.updateListLike(idx, like);

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();

    }

    /**
     * Apply button. The checks run in order: posting loaded, device number of at least 8
     * characters, posting still open (del flag "N"), and not yet applied (is_join "0"). Only then
     * does it open JobJoinActivity.
     */
    public void Join(View view){
        if(data==null) return;
        if(phone_no==null || phone_no.length()<8){
            JobUtil.showAlert(JobInfoViewActivity.this, getResources().getString(R.string.job_error_phone_no));
            return;
        }
        if(!data.getJbi_del_flag().equalsIgnoreCase("N")){
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_info_already_end));
            return;
        }
        if(data.getIs_join().equalsIgnoreCase("0")) {

            Intent intent = new Intent(JobInfoViewActivity.this, JobJoinActivity.class);
            intent.putExtra("idx", data.getJbi_idx());
            intent.putExtra("title", data.getJbi_title());
            intent.putExtra("name", data.getJbi_company_name());
            // Request code 777 is passed here, but onActivityResult checks the result code, not
            // this request code.
            startActivityForResult(intent, 777);
        }else{
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_join_already));
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data){
        super.onActivityResult(reqCode, resultCode, data);
        if(data!=null) {

            // A result code of 777 from the join screen closes this screen and opens the search
            // screen with location "complete".
            if (resultCode==777){
                this.finish();
                Intent intent = new Intent(JobInfoViewActivity.this, JobSearchActivity.class);
                intent.putExtra("location", "complete");
                startActivity(intent);

            }
        }

    }

    /**
     * Reports result 9 to whoever started this screen and closes it. The end, repost and delete
     * handlers call it right after starting their request, without waiting for a reply.
     */
    public void change(){
        Intent intent = new Intent();
        intent.putExtra("result",9);
        setResult(9, intent);
        finish();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    public void Tell(View view){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Opens the editor with the current posting as the "vo" extra. No null check is made here, and
     * onResume refetches the posting when the user returns.
     */
    public void onEdit(View view){
        Intent intent = new Intent(JobInfoViewActivity.this, JobInfoEditActivity.class);
        intent.putExtra("vo", data);
        startActivity(intent);
    }

    /**
     * Single-button dialog whose button only dismisses it.
     */
    public void showAlert(String title, String body){
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        AlertDialog ad = ab.create();
        ad.setTitle(title);
        ad.setMessage(body);
        ad.setButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        ad.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Refetches on every return to the foreground. The URL is built as detail URL + idx +
            // "&lk_phone=" + phone_no, and doInBackground appends the device phone parameter too.
            new getDataFromUrl(JobURL.getJobInfoViewURL() + idx + "&lk_phone="+phone_no, true).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Owner action that closes the posting; an already ended posting only gets an alert.
     */
    public void onEnd(View view) {
        if(data==null) return;
        if(!data.getJbi_del_flag().equalsIgnoreCase("N")){
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_info_already_end));
            return;
        }
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle(getResources().getString(R.string.job_seek_alert));


        ad.setMessage(getResources().getString(R.string.job_write_update_alert_end));
        // setButton and setButton2 fill two different dialog button slots. The first slot holds
        // the "no" label with an empty handler, and the second holds "yes", which does the work.
        ad.setButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        ad.setButton2(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the end request and closes the screen immediately; the server reply is
                // never examined.
                new action(JobURL.endInfoURL() + idx).execute();
                change();
            }




        });

        ad.show();

    }

    public void onRetry(View view) {
        if(data==null) return;
        if(!data.getJbi_del_flag().equalsIgnoreCase("N")){
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_info_already_end));
            return;
        }
        // The elapsed value from AllelinUtil.timeDiff on the registration date must be at least 72
        // before a repost is offered; anything smaller shows the retry error instead.
        long date_diff = AllelinUtil.timeDiff(data.getJbi_regdate());
        if(date_diff<72) {
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_write_update_alert_retry_error));
            return;
        }
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle(getResources().getString(R.string.job_seek_alert));

        ad.setMessage(getResources().getString(R.string.job_write_update_alert_retry));
        ad.setButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        ad.setButton2(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reposts via newJobInfoURL + idx, then reports result 9 through change() without
                // waiting for the request.
                new action(JobURL.newJobInfoURL() + idx).execute();
                change();
            }




        });
        ad.show();
    }

    /**
     * Delete confirmation. Unlike end and repost, it runs no null check on data and no open-status
     * gate before showing the dialog.
     */
    public void onDelete(View view) {
        data.getJbi_del_flag().equalsIgnoreCase("N");
        AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.setTitle(getResources().getString(R.string.job_seek_alert));


        ad.setMessage(getResources().getString(R.string.job_write_update_alert_delete));
        ad.setButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        ad.setButton2(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the delete request for idx and closes the screen at once through change().
                new action(JobURL.deleteInfoURL() + idx).execute();
                change();
            }




        });


        ad.show();

    }

    /**
     * Fire-and-forget request used by end, repost and delete. It returns the response text, but
     * its onPostExecute ignores it.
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
        protected void onPostExecute(String param) {
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                Uri.Builder builder;
                Uri uri;
                builder = Uri.parse(url).buildUpon();
                uri = builder.build();
                URL source_url = new URL(uri.toString());
                // Jericho's Source(URL) downloads the page and parses it; toString gives back the
                // raw text.
                Source source = new Source(source_url);

                return (source.toString());


            } catch (Exception e) {
                System.out.println("Exception "+e.toString());
            }
            // Any failure is only printed, and an empty string is returned.
            return "";
        }
    }

    /**
     * Sends the like toggle. The downloaded response is parsed but discarded, so local state is
     * never corrected if the request fails.
     */
    private class likeURL extends AsyncTask<String, Integer, Void> {
        String url;
        boolean initialload;

        likeURL(String url, boolean initialload) {
            this.url = url;
            this.initialload =  initialload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void param) {

        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                Uri.Builder builder;
                Uri uri;
                builder = Uri.parse(url).buildUpon();
                uri = builder.build();
                URL source_url = new URL(uri.toString());

                Source source = new Source(source_url);


            } catch (Exception e) {
                System.out.println("Exception "+e.toString());
            }
            return null;
        }


    }

    /**
     * Downloads the posting and fills the screen. doInBackground stores the parsed result in data,
     * and onPostExecute renders it on the main thread.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, Void> {
        String url;
        boolean initialload;

        getDataFromUrl(String url, boolean initialload) {
            this.url = url;
            this.initialload =  initialload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void param) {


            // If the download or parse failed, data keeps its previous value. On the first load it
            // stays null, and every view keeps its layout default.
            if(data!=null) {
                phone = data.getJbi_contacts();

                tvTitle.setText(data.getJbi_title());
                // Shows only the first ten characters of the registration timestamp, so the value
                // must be at least that long.
                tvRegdate.setText(data.getJbi_regdate().substring(0,10));
                tvCompanyname.setText(data.getJbi_company_name());

                // A salary of "0" is blanked so that only the salary type label is shown.
                if(data.getJbi_salary().equalsIgnoreCase("0")){
                    data.setJbi_salary("");
                }

                String st = "";
                // Salary type codes st00 to st04 map to string resources; an unknown code leaves
                // the label empty.
                if(data.getJbi_salary_type().equalsIgnoreCase("st00")) {
                    st = getResources().getString(R.string.st00);
                }
                if(data.getJbi_salary_type().equalsIgnoreCase("st01")) {
                    st = getResources().getString(R.string.st01);
                }
                if(data.getJbi_salary_type().equalsIgnoreCase("st02")) {
                    st = getResources().getString(R.string.st02);
                }
                if(data.getJbi_salary_type().equalsIgnoreCase("st03")) {
                    st = getResources().getString(R.string.st03);
                }
                if(data.getJbi_salary_type().equalsIgnoreCase("st04")) {
                    st = getResources().getString(R.string.st04);
                }

                DecimalFormat dc = new DecimalFormat("#,###,###");
                // Only an all-digit salary of two or more characters is formatted; "5", "" or
                // "negotiable" show just the type label. Example: "1500000" becomes "1,500,000".
                if(data.getJbi_salary()==null || data.getJbi_salary().length()<=1 || !data.getJbi_salary().matches("\\d+")) {
                    tvSalary.setText(st + " ");
                }else{
                    // Types st03 and st04 use the manwon unit string, and all others use the won
                    // unit.
                    if(data.getJbi_salary_type().equalsIgnoreCase("st03") || data.getJbi_salary_type().equalsIgnoreCase("st04")) {
                        tvSalary.setText(st + " " + dc.format(Integer.parseInt(data.getJbi_salary())) + " " + getResources().getString(R.string.manwon));
                    }else{
                        tvSalary.setText(st + " " + dc.format(Integer.parseInt(data.getJbi_salary())) + " " + getResources().getString(R.string.won));
                    }
                }

                //일자리 주소 가져오는 부분
                sqlDB = dbHelper.getReadableDatabase();
                System.out.println("addr "+data.getJbi_addr());
                // Region lookup by the trimmed jbi_addr id. Each matching row adds "sido gugun
                // dong", and several rows would be joined with no separator.
                Cursor cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbi_addr().trim()});
                String tmp = "";
                while (cursor.moveToNext()) {
                    tmp += cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);
                }
                System.out.println("tmp "+tmp);
                cursor.close();
                sqlDB.close();

                if(tmp.trim().equalsIgnoreCase("")) {
                    // When no region row matches, a fixed nationwide label is shown in its place.
                    tmp = "전국";
                }

                job_view_2.setText(tmp.trim()+ " " + data.getJbi_addr_detail());
                // Linear scan of codelist. If several entries match, the last one wins; if none
                // match, job_view_3 keeps its old text.
                for(int i = 0 ; i < codelist.size() ; i++) {
                    if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbi_job_category())){
                        // For a Chinese device locale the cm_value_chn text is used; every other
                        // language gets cm_value.
                        if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                            job_view_3.setText(codelist.get(i).getCm_value_chn());
                        }else{
                            job_view_3.setText(codelist.get(i).getCm_value());
                        }
                    }
                }
                // Gender codes GE00 to GE02 map to resources; any other code leaves job_view_4
                // unchanged.
                if(data.getJbi_gender().equalsIgnoreCase("GE00")){
                    job_view_4.setText(getResources().getString(R.string.ge00));
                }
                if(data.getJbi_gender().equalsIgnoreCase("GE01")){
                    job_view_4.setText(getResources().getString(R.string.ge01));
                }
                if(data.getJbi_gender().equalsIgnoreCase("GE02")){
                    job_view_4.setText(getResources().getString(R.string.ge02));
                }

                // The server may send the literal text "null", so that is treated like a missing
                // start period and shows the is_period string.
                if(data.getJbi_speriod()==null || data.getJbi_speriod().equalsIgnoreCase("") || data.getJbi_speriod().equalsIgnoreCase("null")){
                    job_view_5.setText(getResources().getString(R.string.is_period));
                }else {
                    job_view_5.setText(data.getJbi_speriod() + " ~ " + data.getJbi_eperiod());
                }
                job_view_6.setText(data.getJbi_sub_doc());
                job_view_7.setText(data.getJbi_manager());
                job_view_8.setText(data.getJbi_contacts());
                job_view_9.setText(data.getJbi_company_name());
                job_view_10.setText(data.getJbi_apply_way());

                for(int i = 0 ; i < codelist.size() ; i++) {
                    if(codelist.get(i).getCm_code().equalsIgnoreCase(data.getJbi_employment_type())){

                        if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                            job_view_11.setText(codelist.get(i).getCm_value_chn());
                        }else{
                            job_view_11.setText(codelist.get(i).getCm_value());
                        }
                    }
                }
                job_view_12.setText(data.getJbi_company_addr());
                job_view_13.setText(data.getJbi_directions());
                // Counts are shown with the people unit only when non-empty; an empty count leaves
                // the view blank.
                if(!data.getJbi_recruitment_count().equalsIgnoreCase("")) {
                    job_view_14.setText(data.getJbi_recruitment_count()+" "+getResources().getString(R.string.job_my_people_count));
                }
                job_view_15.setText(data.getJbi_email());
                job_view_16.setText(data.getJbi_age());
                job_view_17.setText(data.getJbi_career());
                job_view_18.setText(data.getJbi_education());
                job_view_19.setText(data.getJbi_work_time());
                job_view_20.setText(data.getJbi_employment_period());
                job_view_21.setText(data.getJbi_preference());
                job_view_22.setText(data.getJbi_business_areas());
                tvVisa.setText(data.getJbi_visa());
                if(!data.getJbi_employee_count().equalsIgnoreCase("")) {
                    job_view_23.setText(data.getJbi_employee_count()+" "+getResources().getString(R.string.job_my_people_count));
                }
                job_view_24.setText(data.getJbi_homepage());
                job_view_25.setText(data.getJbi_benefits());
                tvTask.setText(data.getJbi_assigned_task());

                // Any lk_phone other than the text "null" means this device already liked the
                // posting.
                if(!data.getLk_phone().equalsIgnoreCase("null")){
                    like = "1";
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_yellow));
                }else{
                    like = "0";
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.star_gray));
                }

                // When this device created the posting, the screen switches to owner mode. The
                // edit bar and second view block are shown, the apply block, star and public
                // registration date are hidden, and full registration and update times are shown.
                if(phone_no.equalsIgnoreCase(data.getJbi_device_phone())){
                    llEdit.setVisibility(View.VISIBLE);
                    llView.setVisibility(View.GONE);
                    tvRegdate_my.setText(getResources().getString(R.string.job_regdate) + " " + data.getJbi_regdate());
                    // The text "null" for the update time is replaced so the label does not show
                    // the word null.
                    if(data.getJbi_update().equalsIgnoreCase("null")){
                        data.setJbi_update("");
                    }
                    tvUpdate_my.setText(getResources().getString(R.string.job_update) + " " + data.getJbi_update());
                    llView2.setVisibility(View.VISIBLE);
                    ivLike.setVisibility(View.GONE);
                    tvRegdate.setVisibility(View.GONE);
                    tvRegdate_desc.setVisibility(View.GONE);
                }
            }

        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                Uri.Builder builder;
                Uri uri;
                // The device phone is appended here as well, so the final URL carries both
                // lk_phone and jbi_device_phone.
                builder = Uri.parse(url + "&jbi_device_phone="+phone_no).buildUpon();
                uri = builder.build();
                URL source_url = new URL(uri.toString());

                Source source = new Source(source_url);

                // Runs on the background thread and writes the shared data field before
                // onPostExecute reads it.
                parseData(source.toString());


            } catch (Exception e) {
                System.out.println("Exception "+e.toString());
            }
            return null;
        }
    }

    /**
     * Builds a JobData from a JSON object, passing "0" as JobData's second argument. On a parse
     * error data keeps its previous value.
     */
    public void parseData(String resp) {
        try {

            JSONObject json = new JSONObject(resp);
            data = new JobData(json, "0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of objects with cm_value, cm_code, cm_group and cm_value_chn. A missing
     * key stops the loop, and entries added before it are kept.
     */
    public void parseCodeData(String resp) {
        try {

            JSONArray json = new JSONArray(resp);
            // An empty array shows an error toast and adds nothing, so later label lookups find no
            // match.
            if(json.length()==0){
                Toast.makeText(JobInfoViewActivity.this, getString(R.string.error_job_get_data), Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < json.length(); i++) {

                    // Each array element is read as a string and parsed again into its own
                    // JSONObject.
                    JSONObject ch = new JSONObject(json.getString(i));
                    CodeData data = new CodeData(ch.getString("cm_value"), ch.getString("cm_code"), ch.getString("cm_group"), ch.getString("cm_value_chn"));
                    codelist.add(data);
            }

            System.out.println(codelist.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the code table once per screen creation and hands the text to parseCodeData;
     * nothing runs after completion.
     */
    private class getCodeDataFromUrl extends AsyncTask<String, Integer, Void> {
        String url;
        boolean initialload;

        getCodeDataFromUrl(String url, boolean initialload) {
            this.url = url;
            this.initialload =  initialload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void param) {

        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                Uri.Builder builder;
                Uri uri;
                builder = Uri.parse(url).buildUpon();
                uri = builder.build();
                URL source_url = new URL(uri.toString());

                Source source = new Source(source_url);

                parseCodeData(source.toString());


            } catch (Exception e) {
                System.out.println("Exception "+e.toString());
            }
            return null;
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the bar shows no extra items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // The up arrow behaves like back and closes this screen.
            case android.R.id.home:    //'<-' 버튼 눌렀을 때
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
