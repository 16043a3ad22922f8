/*
 * Lets the user edit an existing job-seeker post. The post arrives as a JobData2 extra, its values
 * fill the form, and a background form POST sends the edited values back with the same jbs_idx.
 * Category, employment-type and salary-type choices come from a code list fetched from the server
 * and parsed into parallel name and code lists behind the spinners; education and computer level
 * use fixed arrays. Work-place codes are shown as addresses looked up in a local SQLite table, and
 * are changed through an address picker answered under request codes 111, 222 and 333. A new photo
 * goes from album or camera to a copy, a crop, a saved file and an FTP upload, and its remote path
 * is kept in photo. Submitting runs checkValue, then a background check that the photo is on the
 * image server, then the update request, whose success alert closes the screen.
 */
package allelin.kmall.fromabc.job.seek;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.fromabc.client.PWCFreeCallClient;
import allelin.kmall.fromabc.client.PWCFreeCallFtpClient;
import allelin.kmall.fromabc.job.JobData2;
import allelin.kmall.fromabc.job.JobURL;
import allelin.kmall.fromabc.job.util.AppSharedPreference;
import allelin.kmall.fromabc.job.util.JobAddress2Activity;
import allelin.kmall.fromabc.lib.db.sido.JobDbHelper;
import allelin.kmall.fromabc.lib.etc.DateUtils;
import allelin.kmall.fromabc.lib.phonecall.CallingLib;
import allelin.kmall.fromabc.lib.util.FileUtils;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.RandomStringBuilder;

import com.bumptech.glide.Glide;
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

public class JobSeekEditActivity extends BaseActivity {

    /**
     * Created anew for each upload; the result callbacks read the remote path back from this
     * client.
     */
    private PWCFreeCallFtpClient client;
    /**
     * Shared by the code-list fetch and the photo upload; whichever starts later replaces the
     * reference, and onDestroy dismisses whatever it holds.
     */
    private ProgressDialog mLoadDialog;
    private Resources mRes;

    /**
     * Flags passed to MyAdapter2 so one adapter class knows which parallel name and code lists to
     * draw its rows from.
     */
    final int JOB_LIST = 1;
    final int JOB_TYPE = 2;
    final int JOB_SALARY = 3;
    final int JOB_EDU = 4;
    final int JOB_COM = 5;

    /**
     * Request codes for startActivityForResult; onActivityResult tests the address codes 111, 222
     * and 333 first, so these must stay distinct from them.
     */
    private final int RESULT_ALBUM = 1; // 결과 값 - 앨범

    private final int RESULT_CAMERA = 2; // 결과 값 - 카메라


    private final int RESULT_CROP = 3; // 결과 값 - 크롭

    private final int RESULT_IMAGE = 4;

    /**
     * File URI of the local copy that the crop screen reads and writes back into; the camera
     * branch and a failed crop delete this file.
     */
    private Uri cropedImageUri;
    private Uri cropedImageUri_original;

    private String fileType = "";

    /**
     * Set from the FTP client when an upload succeeds, and cleared on upload failure or when
     * checkFile finds the photo missing.
     */
    private String remoteImagePathFile = "";// 파일명 + 확장명
    private String aliasName = "";// 파일 기초명
    /**
     * gender, lang_kor and lang_chn hold the current checkbox choice in words; the select methods
     * compare against them so that tapping an already chosen box keeps it checked.
     */
    String gender = "male";
    String lang_kor = "top";
    String lang_chn = "top";
    /**
     * Address labels picked for the three work-place slots; the codes actually posted are kept in
     * area_code1 to area_code3.
     */
    String location = "";
    String location2 = "";
    String location3 = "";

    String image_path = "";
    String phone = "";

    /**
     * Parallel lists: index i of a name list labels the code at index i of its code list, and a
     * spinner position indexes both. getDataFromUrl puts a placeholder with an empty code at index
     * 0 before parsing appends entries.
     */
    ArrayList<String> job_list_name = new ArrayList<>();
    ArrayList<String> job_list_code = new ArrayList<>();
    ArrayList<String> job_type_name = new ArrayList<>();
    ArrayList<String> job_type_code = new ArrayList<>();
    ArrayList<String> job_salary_name = new ArrayList<>();
    ArrayList<String> job_salary_code = new ArrayList<>();

    /**
     * The post being edited; onCreate replaces this empty instance with the intent extra, and
     * updateSpinner reads its codes to preselect spinner items.
     */
    JobData2 data = new JobData2();


    String email = "";
    /**
     * Codes posted to the server: kor_level and chn_level take LE01 to LE03, and gender_code GE01
     * or GE02. idx identifies the post, and photo holds its relative image path, empty when there
     * is no photo.
     */
    String kor_level = "LE01";
    String chn_level = "LE01";
    /**
     * Work-place codes sent as jbs_work_place1 to 3; a slot cleared with a minus button becomes
     * empty, while a picker result with an empty code is stored as "0".
     */
    String area_code1 = "";
    String area_code2 = "";
    String area_code3 = "";
    String gender_code = "GE02";
    String idx = "";
    String photo = "";


    //코드를 가지고 있는 spinner용 배열
    String[] job_edu_name;
    /**
     * Fixed code arrays filled in onCreate, parallel to the name arrays; updateSpinner and the
     * submit step index them by spinner position.
     */
    String[] job_edu_code;
    String[] job_com_name;
    String[] job_com_code;

    /**
     * Opened readable in onCreate to turn work-place codes into address labels, and closed again
     * before onCreate ends.
     */
    SQLiteDatabase sqlDB;
    JobDbHelper dbHelper;


    //spinnr와 adapter 연결
    MyAdapter2 listAdapter;
    /**
     * Recreated each time updateSpinner runs, after the fetched code lists are filled.
     */
    MyAdapter2 typeAdapter;
    MyAdapter2 salaryAdapter;
    MyAdapter2 eduAdapter;
    MyAdapter2 comAdapter;

    //성별
    CheckBox cbMale, cbFemale;
    //한국어 수준
    CheckBox cbKorTop, cbKorMid, cbKorBottom;
    //급여
    EditText etSprice, etEprice;

    /**
     * Unit label after the salary fields; the salary spinner listener switches it between the won
     * and manwon strings.
     */
    TextView tvWon;
    //연락처 - 전화
    EditText etPhone1, etPhone2, etPhone3;
    //연락처 - 이메일
    EditText etEmail1, etEmail2;
    //중국어 수준
    CheckBox cbChnTop, cbChnMid, cbChnBottom;


    Button btMinus1, btMinus2, btImage;
    /**
     * Shows the current photo; it and btImage are toggled so that only one of the two is visible.
     */
    ImageView ivImage;

    EditText etTitle, etAge, etVisa, etId, etNation, etSpecial, etExp, etIntroduce;
    TextView tvAddress, tvAddress2, tvAddress3, tvLocationTitle;
    /**
     * llAddress2 and llAddress3 are the rows for the second and third work place, shown only once
     * a place is set; llPrice holds the two salary fields and is hidden for salary type ST00.
     */
    LinearLayout llAddress2, llAddress3, llPrice;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_seek_edit);

        // Custom action bar view in the brand color with home-as-up enabled; onOptionsItemSelected
        // finishes the screen when home is tapped.
        ActionBar actionbar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#8cd237"));

        actionbar.setBackgroundDrawable(colorDrawable);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setIcon(R.drawable.top_main_allow);

        LayoutInflater mInflater = getLayoutInflater();

        View mCustomView = mInflater.inflate(R.layout.actionbar_job_seek_update, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionbar.setCustomView(mCustomView, layoutParams);
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(getResources().getString(R.string.job_title_seek_update));

        getSupportActionBar().setTitle(getResources().getString(R.string.job_title_seek_update));
        // Logs a screen view to Firebase Analytics under a fixed screen name.
        GoogleAnalyticsUtil.setFirebaseAnalytics(this, "구인구직 - 구직 글 수정");

        dbHelper = new JobDbHelper(this);
        sqlDB = dbHelper.getReadableDatabase();
        mRes = getResources();


        Intent intent = getIntent();

        // The post to edit arrives as the serializable extra "vo"; everything below reads its
        // fields, and its jbs_idx is later sent back so the server updates that same post.
        data = (JobData2) intent.getSerializableExtra("vo");
        idx = data.getJbs_idx();
        photo = data.getJbs_photo();
        // Index 0 of both fixed lists is the "choose" label with an empty code, matching the
        // placeholder that the fetched lists get at index 0.
        job_edu_name = new String[]{getResources().getString(R.string.job_seek_write_choose), getResources().getString(R.string.ed01), getResources().getString(R.string.ed02)};
        job_edu_code = new String[]{"", "ed01", "ed02"};

        job_com_name = new String[]{getResources().getString(R.string.job_seek_write_choose), getResources().getString(R.string.le01), getResources().getString(R.string.le02), getResources().getString(R.string.le03)};
        job_com_code = new String[]{"", "le01", "le02", "le03"};
        //금액 단위 표시

        tvWon = (TextView) findViewById(R.id.tvWon);

        //성별
        cbMale = (CheckBox) findViewById(R.id.cbMale);
        cbFemale = (CheckBox) findViewById(R.id.cbFemale);
        //한국어 수준
        cbKorTop = (CheckBox) findViewById(R.id.cbKorTop);
        cbKorMid = (CheckBox) findViewById(R.id.cbKorMid);
        cbKorBottom = (CheckBox) findViewById(R.id.cbKorBottom);


        //중국어 수준
        cbChnTop = (CheckBox) findViewById(R.id.cbChnTop);
        cbChnMid = (CheckBox) findViewById(R.id.cbChnMid);
        cbChnBottom = (CheckBox) findViewById(R.id.cbChnBottom);

        etTitle = (EditText) findViewById(R.id.etTitle);
        etTitle.setText(data.getJbs_title());
        etSprice = (EditText) findViewById(R.id.etSprice);
        etEprice = (EditText) findViewById(R.id.etEprice);

        etAge = (EditText) findViewById(R.id.etAge);
        etVisa = (EditText) findViewById(R.id.etVisa);
        etVisa.setText(data.getJbs_visa());
        etAge.setText(data.getJbs_age());

        etPhone1 = (EditText) findViewById(R.id.etPhone1);
        etPhone2 = (EditText) findViewById(R.id.etPhone2);
        etPhone3 = (EditText) findViewById(R.id.etPhone3);

        // A value like 010-1234-5678 splits into the three boxes; a value without hyphens lands
        // whole in the first box. An empty value or the literal text "null" leaves all boxes
        // blank.
        if (data.getJbs_phone() != null && !data.getJbs_phone().equalsIgnoreCase("") && !data.getJbs_phone().equalsIgnoreCase("null")) {
            String[] temp = data.getJbs_phone().split("-");
            if (temp.length > 0) etPhone1.setText(temp[0]);
            if (temp.length > 1) etPhone2.setText(temp[1]);
            if (temp.length > 2) etPhone3.setText(temp[2]);
        }

        etEmail1 = (EditText) findViewById(R.id.etEmail1);
        etEmail2 = (EditText) findViewById(R.id.etEmail2);
        if (data.getJbs_email() != null && !data.getJbs_email().equalsIgnoreCase("") && !data.getJbs_email().equalsIgnoreCase("null")) {

            String[] temp = data.getJbs_email().split("@");
            if (temp.length > 0) etEmail1.setText(temp[0]);
            if (temp.length > 1) etEmail2.setText(temp[1]);
        }
        etId = (EditText) findViewById(R.id.etId);
        etId.setText(data.getJbs_messenger());
        etNation = (EditText) findViewById(R.id.etNation);
        etNation.setText(data.getJbs_nationality());
        etSpecial = (EditText) findViewById(R.id.etSpecial);
        etSpecial.setText(data.getJbs_specialty());
        etExp = (EditText) findViewById(R.id.etExp);
        etExp.setText(data.getJbs_career());
        etIntroduce = (EditText) findViewById(R.id.etIntroduce);
        etIntroduce.setText(data.getJbs_introduction());

        //spinner

        spJoblist = (Spinner) findViewById(R.id.spJoblist);
        spJobtype = (Spinner) findViewById(R.id.spJobtype);
        spSalary = (Spinner) findViewById(R.id.spSalary);

        spEdu = (Spinner) findViewById(R.id.spEdu);
        spCom = (Spinner) findViewById(R.id.spCom);


        // The code list is fetched and parsed in the background, and updateSpinner runs from
        // onPostExecute after onCreate returns. The spinners therefore have no adapters yet while
        // the rest of onCreate runs, including spCom.setSelection further down.
        new getDataFromUrl(JobURL.getCodeURL(), true).execute();

        //주소
        tvAddress = (TextView) findViewById(R.id.tvAddress1);
        tvAddress2 = (TextView) findViewById(R.id.tvAddress2);
        tvAddress3 = (TextView) findViewById(R.id.tvAddress3);

        tvLocationTitle = (TextView) findViewById(R.id.tvLocationTitle);
        llAddress2 = (LinearLayout) findViewById(R.id.llAddress2);
        llAddress3 = (LinearLayout) findViewById(R.id.llAddress3);

        llPrice = (LinearLayout) findViewById(R.id.llPrice);

        //image

        ivImage = (ImageView) findViewById(R.id.ivImage);
        btImage = (Button) findViewById(R.id.btImage);

        btMinus1 = (Button) findViewById(R.id.btMinus1);
        btMinus2 = (Button) findViewById(R.id.btMinus2);

        // Removing the second place also removes the third, so a third place never remains without
        // a second; both labels go back to the search prompt and both codes are cleared.
        btMinus1.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Clears only the third place and hides its row.
        btMinus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddress3.setText(mRes.getString(R.string.job_search_1));
                location3 = "";
                area_code3 = "";
                llAddress3.setVisibility(View.GONE);
            }
        });

        // Fires when updateSpinner sets the adapter and selection, and again on every user change,
        // so the price row keeps matching the current salary type.
        spSalary.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // 스피너 Item 선택 리스너 추가
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                // The position indexes job_salary_code because the adapter was built from
                // job_salary_name in the same order. ST00 hides the price row; ST03 and ST04 use
                // the manwon unit label, and every other type, the empty placeholder included,
                // uses won.
                if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")) {
                    llPrice.setVisibility(View.GONE);
                } else {
                    llPrice.setVisibility(View.VISIBLE);

                    if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST03")) {
                        tvWon.setText(getResources().getString(R.string.manwon));
                    } else if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST04")) {
                        tvWon.setText(getResources().getString(R.string.manwon));
                    } else {
                        tvWon.setText(getResources().getString(R.string.won));
                    }
                }


            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each level code is matched case-insensitively; a mid or bottom level also unchecks the
        // top box. If no code matches, kor_level keeps its default LE01.
        if (data.getJbs_kor_level().equalsIgnoreCase("le01")) {
            cbKorTop.setChecked(true);
            kor_level = "LE01";
        }
        if (data.getJbs_kor_level().equalsIgnoreCase("le02")) {
            cbKorTop.setChecked(false);
            cbKorMid.setChecked(true);
            kor_level = "LE02";
        }

        if (data.getJbs_kor_level().equalsIgnoreCase("le03")) {
            cbKorTop.setChecked(false);
            cbKorBottom.setChecked(true);
            kor_level = "LE03";
        }


        // Same mapping for the Chinese level, written into chn_level.
        if (data.getJbs_chn_level().equalsIgnoreCase("le01")) {
            cbChnTop.setChecked(true);
            chn_level = "LE01";
        }
        if (data.getJbs_chn_level().equalsIgnoreCase("le02")) {
            cbChnTop.setChecked(false);
            cbChnMid.setChecked(true);
            chn_level = "LE02";
        }

        if (data.getJbs_chn_level().equalsIgnoreCase("le03")) {
            cbChnTop.setChecked(false);
            cbChnBottom.setChecked(true);
            chn_level = "LE03";
        }

        // Only GE01 selects female; any other value keeps the male box state and gender_code GE02.
        if (data.getJbs_gender().equalsIgnoreCase("ge01")) {
            cbMale.setChecked(false);
            cbFemale.setChecked(true);
            gender_code = "GE01";
        }

        // An empty or "null" first place becomes "0"; the second and third codes are kept as
        // received after trimming.
        area_code1 = data.getJbs_work_place1().trim();
        if (area_code1.equalsIgnoreCase("null") || area_code1.equalsIgnoreCase(""))
            area_code1 = "0";
        area_code2 = data.getJbs_work_place2().trim();
        area_code3 = data.getJbs_work_place3().trim();

        etSprice.setText(data.getJbs_salary());
        etEprice.setText(data.getJbs_salary2());

        sqlDB = dbHelper.getReadableDatabase();
        String tmp = "";
        // The lookup is parameterized on the trimmed code; each matching row adds "sido gugun
        // dong", so a code with no row leaves the label empty and several rows run together.
        Cursor cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbs_work_place1().trim()});
        while (cursor.moveToNext()) {
            tmp += cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);

        }
        System.out.println("tmp " + tmp);
        tvAddress.setText(tmp);

        // Code "0", empty or "null" shows the fixed nationwide label instead of the lookup result.
        if (data.getJbs_work_place1().equalsIgnoreCase("0") || data.getJbs_work_place1().equalsIgnoreCase("") || data.getJbs_work_place1().equalsIgnoreCase("null")) {
            tvAddress.setText("전국");
        }
        // A second place that is set gets its label and shows its row; the third place is handled
        // the same way below.
        if (!data.getJbs_work_place2().equalsIgnoreCase("null") && !data.getJbs_work_place2().equalsIgnoreCase("") && data.getJbs_work_place2() != null) {
            tmp = "";
            cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbs_work_place2().trim()});
            while (cursor.moveToNext()) {
                tmp += cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);

            }
            tvAddress2.setText(tmp);
            llAddress2.setVisibility(View.VISIBLE);
        }
        if (!data.getJbs_work_place3().equalsIgnoreCase("null") && !data.getJbs_work_place3().equalsIgnoreCase("") && data.getJbs_work_place3() != null) {
            tmp = "";
            cursor = sqlDB.rawQuery("SELECT idx, sido, gugun, dong FROM JUSO_TBL WHERE idx = ?;", new String[]{data.getJbs_work_place3().trim()});
            while (cursor.moveToNext()) {
                tmp += cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(3);

            }
            tvAddress3.setText(tmp);
            llAddress3.setVisibility(View.VISIBLE);
        }

        // The database is closed once the labels are built; later address changes come from the
        // picker screen's extras, not from this database.
        cursor.close();
        sqlDB.close();


        // The stored photo is a path relative to the image server base URL and is loaded by Glide;
        // with no photo, the add button shows instead of the image.
        if (data.getJbs_photo().equalsIgnoreCase("null") || data.getJbs_photo().equalsIgnoreCase("")) {
            btImage.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
        } else {
            System.out.println("응? " + data.getJbs_photo().length());
            Glide.with(this).asBitmap().load(JobURL.imageURL() + data.getJbs_photo()).into(ivImage);
            ivImage.setAdjustViewBounds(true);
            btImage.setVisibility(View.GONE);
        }


        // Each address label opens the picker with a flag equal to its request code, so
        // onActivityResult can tell which slot the result belongs to.
        tvAddress.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobSeekEditActivity.this, JobAddress2Activity.class);
                intent.putExtra("flag", "111");
                startActivityForResult(intent, 111);
            }
        });


        tvAddress2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobSeekEditActivity.this, JobAddress2Activity.class);
                intent.putExtra("flag", "222");
                startActivityForResult(intent, 222);
            }
        });
        tvAddress3.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobSeekEditActivity.this, JobAddress2Activity.class);
                intent.putExtra("flag", "333");
                startActivityForResult(intent, 333);
            }
        });

        // Tapping the image or the add button opens the album, camera or remove choice.
        ivImage.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSelectOption();
            }
        });

        btImage.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSelectOption();
            }
        });

        // This selection is applied before updateSpinner sets an adapter; updateSpinner later
        // selects spCom again from the same jbs_com_level by matching job_com_code.
        if (data.getJbs_com_level() != null && !data.getJbs_com_level().equalsIgnoreCase("") && !data.getJbs_com_level().equalsIgnoreCase("null")) {
            if (data.getJbs_com_level().equalsIgnoreCase("LE01")) spCom.setSelection(1);
            if (data.getJbs_com_level().equalsIgnoreCase("LE02")) spCom.setSelection(2);
            if (data.getJbs_com_level().equalsIgnoreCase("LE03")) spCom.setSelection(3);
        }


        // Moves focus to the middle box as soon as the first box holds three characters.
        etPhone1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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


        // Four characters in the middle box move focus to the last box.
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

    }


    /**
     * Leaves without sending the update; a photo cropped on this screen may already have been
     * uploaded by then.
     */
    public void onCancel(View view) {

        finish();
    }

    /**
     * Runs checkValue first; only when it passes are the email, salary and phone values prepared
     * and the background photo check started.
     */
    public void onInsert(View view) {

        System.out.println(photo);

        if (checkValue()) {

            // email is rebuilt only when both boxes have text; otherwise it keeps its current
            // value, which starts empty.
            if (!etEmail1.getText().toString().equalsIgnoreCase("") && !etEmail2.getText().toString().equalsIgnoreCase("")) {
                email = etEmail1.getText() + "@" + etEmail2.getText();
            }


            // Salary type ST00 hides the price row, so both prices are forced to "0" before
            // sending.
            if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")) {
                etSprice.setText("0");
            }
            if (job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00")) {
                etEprice.setText("0");
            }

            // checkValue has already set phone to the three boxes joined without hyphens; this
            // replaces it with the hyphen form only when the boxes hold at least 2, 3 and 4
            // characters. For 010, 1234, 5678 phone becomes 010-1234-5678; with 567 in the last
            // box it stays 0101234567.
            if (etPhone1.getText().toString().length() > 1 && etPhone2.getText().toString().length() > 2 && etPhone3.getText().toString().length() > 3) {


                phone = etPhone1.getText().toString() + "-" + etPhone2.getText().toString() + "-" + etPhone3.getText().toString();
            }


            // checkFile runs in the background, and its result string decides in onPostExecute
            // whether the update request is sent at all.
            new checkFile().execute();
        }

    }

    /**
     * Opens the same photo option dialog as tapping the image.
     */
    public void onImage(View view) {
        showDialogSelectOption();

    }

    /**
     * Checks the fields in order and shows the alert for the first failure only, returning false
     * when an alert was shown. Position 0 of the category and type spinners is the placeholder and
     * counts as no choice.
     */
    public boolean checkValue() {
        boolean result = true;

        if (etTitle.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_title));
            result = false;

        } else if (spJoblist.getSelectedItemPosition() == 0) {
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_list));
            result = false;

        } else if (spJobtype.getSelectedItemPosition() == 0) {
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_type));
            result = false;

        } else if ((job_salary_code.get(spSalary.getSelectedItemPosition()) != null) && !job_salary_code.get(spSalary.getSelectedItemPosition()).equalsIgnoreCase("ST00") && (etSprice.getText().toString().length() < 1 || etEprice.getText().toString().length() < 1)) {
            // Reached when the salary type is anything but ST00, the placeholder included, and
            // either price box is empty.
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_salary));
            result = false;

        } else if (etAge.getText().toString().length() < 1) {
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_age));
            result = false;

        } else if (area_code1.length() == 0) {
            // Reached only while area_code1 is empty; onCreate and onActivityResult store "0"
            // rather than an empty code.
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_location));
            result = false;

        } else {
            // phone here is the three boxes joined without hyphens; onInsert may reformat it
            // afterwards.
            phone = etPhone1.getText().toString() + etPhone2.getText().toString() + etPhone3.getText().toString();

            // The contact alert needs every channel to be short at once: no messenger ID, fewer
            // than 9 phone characters, a local part under 3 and a domain under 5 characters. For
            // example 010, 123, 45 with nothing else gives 8 characters and the alert; any one
            // longer channel lets the form pass.
            if (etId.getText().toString().length() < 1 && phone.length() < 9 && etEmail1.getText().toString().length() < 3 && etEmail2.getText().toString().length() < 5) {
                showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_contact));
                result = false;

            }

        }

        return result;
    }

    /**
     * Plain alert whose OK button only closes the dialog; endAlert differs in also finishing the
     * screen.
     */
    public void showAlert(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(msg);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }


    /**
     * Item 0 picks from the gallery and item 1 starts the camera, both answered in
     * onActivityResult; item 2 clears photo, so the update sends an empty jbs_photo and checkFile
     * skips its server check.
     */
    private void showDialogSelectOption() {
        final String[] arItem = {getResources().getString(R.string.title_activity_myprofile_contact_picture_item1), getResources().getString(R.string.title_activity_myprofile_contact_picture_item2), getResources().getString(R.string.title_activity_myprofile_contact_picture_item3)};

        AlertDialog.Builder builder = new AlertDialog.Builder(JobSeekEditActivity.this);
        builder.setTitle(getResources().getString(R.string.title_activity_myprofile_contact_picture));

        builder.setItems(arItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                if (which == 0) {
                    ivImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, RESULT_ALBUM);
                } else if (which == 1) {
                    ivImage.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, RESULT_CAMERA);
                } else if (which == 2) {

                    photo = "";
                    ivImage.setVisibility(View.GONE);
                    btImage.setVisibility(View.VISIBLE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Same request as tapping the first address label; onAddress2 and onAddress3 do this for the
     * other two slots.
     */
    public void onAddress(View view) {
        Intent intent = new Intent(this, JobAddress2Activity.class);
        intent.putExtra("flag", "111");
        startActivityForResult(intent, 111);
    }


    public void onAddress2(View view) {
        Intent intent = new Intent(this, JobAddress2Activity.class);
        intent.putExtra("flag", "222");
        startActivityForResult(intent, 222);
    }

    public void onAddress3(View view) {
        Intent intent = new Intent(this, JobAddress2Activity.class);
        intent.putExtra("flag", "333");
        startActivityForResult(intent, 333);
    }


    /**
     * Acts like a radio button: the tap has already toggled cbMale, so when male was current it is
     * checked again. For example, tapping a checked male box unchecks it, then this line checks it
     * back.
     */
    public void selectMale(View view) {
        if (gender.equalsIgnoreCase("male")) cbMale.setChecked(true);

        cbFemale.setChecked(false);
        gender = "male";
        gender_code = "GE02";

    }


    /**
     * Mirror of selectMale for the female box, setting GE01.
     */
    public void selectFemale(View view) {
        if (gender.equalsIgnoreCase("female")) cbFemale.setChecked(true);

        cbMale.setChecked(false);
        gender = "female";
        gender_code = "GE01";

    }

    /**
     * Korean level group: the tapped level stays checked, the other two are cleared, and kor_level
     * becomes LE01, LE02 or LE03 for top, mid and bottom.
     */
    public void selectKorTop(View view) {
        if (lang_kor.equalsIgnoreCase("top")) cbKorTop.setChecked(true);

        cbKorMid.setChecked(false);
        cbKorBottom.setChecked(false);
        lang_kor = "top";
        kor_level = "LE01";
    }


    public void selectKorMid(View view) {
        if (lang_kor.equalsIgnoreCase("mid")) cbKorMid.setChecked(true);

        cbKorTop.setChecked(false);
        cbKorBottom.setChecked(false);
        lang_kor = "mid";
        kor_level = "LE02";
    }

    public void selectKorBottom(View view) {
        if (lang_kor.equalsIgnoreCase("bottom")) cbKorBottom.setChecked(true);

        cbKorMid.setChecked(false);
        cbKorTop.setChecked(false);
        lang_kor = "bottom";
        kor_level = "LE03";
    }

    /**
     * Chinese level group, the same pattern writing chn_level.
     */
    public void selectChnTop(View view) {
        if (lang_chn.equalsIgnoreCase("top")) cbChnTop.setChecked(true);

        cbChnMid.setChecked(false);
        cbChnBottom.setChecked(false);
        lang_chn = "top";
        chn_level = "LE01";
    }


    public void selectChnMid(View view) {
        if (lang_chn.equalsIgnoreCase("mid")) cbChnMid.setChecked(true);

        cbChnTop.setChecked(false);
        cbChnBottom.setChecked(false);
        lang_chn = "mid";
        chn_level = "LE02";
    }

    public void selectChnBottom(View view) {
        if (lang_chn.equalsIgnoreCase("bottom")) cbChnBottom.setChecked(true);

        cbChnMid.setChecked(false);
        cbChnTop.setChecked(false);
        lang_chn = "bottom";
        chn_level = "LE03";
    }


    /**
     * Handles three kinds of result: address picks under 111, 222 or 333; album and camera picks,
     * which each copy the image and start a crop; and the crop result, which saves and uploads the
     * photo.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        System.out.println("requestCode " + requestCode);
        System.out.println("resultCode " + resultCode);


        File tempFile;
        if (data != null) {
            // Requests 111, 222 and 333 come back from JobAddress2Activity with "area" and
            // "areacode" extras. When the chosen area equals the current label, the result falls
            // through to the image handling below, which skips these request codes. An empty
            // areacode is stored as "0".
            if (requestCode == 111 && !tvAddress.getText().toString().trim().equalsIgnoreCase(data.getExtras().getString("area").trim())) {
                // Choosing a first place reveals the second row so another place can be added; the
                // 222 branch does the same for the third row.
                tvLocationTitle.setText(getResources().getString(R.string.job_seek_view_location1));
                tvAddress.setText(data.getExtras().getString("area").trim());
                location = tvAddress.getText().toString();
                llAddress2.setVisibility(View.VISIBLE);

                area_code1 = data.getExtras().getString("areacode").trim();
                if (area_code1.equalsIgnoreCase(""))
                    area_code1 = "0";

                System.out.println(area_code1);
                return;

            } else if (requestCode == 222 && !tvAddress2.getText().toString().trim().equalsIgnoreCase(data.getExtras().getString("area").trim())) {
                tvAddress2.setText(data.getExtras().getString("area").trim());
                location2 = tvAddress2.getText().toString();
                llAddress3.setVisibility(View.VISIBLE);

                area_code2 = data.getExtras().getString("areacode").trim();
                if (area_code2.equalsIgnoreCase(""))
                    area_code2 = "0";

                System.out.println(area_code3);
                return;


            } else if (requestCode == 333 && !tvAddress3.getText().toString().trim().equalsIgnoreCase(data.getExtras().getString("area").trim())) {
                tvAddress3.setText(data.getExtras().getString("area").trim());
                location3 = tvAddress3.getText().toString();

                area_code3 = data.getExtras().getString("areacode").trim();
                if (area_code3.equalsIgnoreCase(""))
                    area_code3 = "0";

                System.out.println(area_code3);
                return;

            }
        }


        if (data == null) {
            System.out.println("data null");
        } else {
            System.out.println("data not null");


        }

        // Cancelled picks skip all image handling. That makes the RESULT_CANCELED check inside the
        // camera branch unreachable.
        if (resultCode != RESULT_CANCELED && requestCode != 111 && requestCode != 222 && requestCode != 333) {
            // Any non-cancelled image result shows the image view in place of the add button
            // before its branch runs.
            ivImage.setVisibility(View.VISIBLE);
            btImage.setVisibility(View.GONE);
            if (requestCode == RESULT_CAMERA) {
                System.out.println("camera");
                if (resultCode == RESULT_CANCELED) {
                    return;
                }

                // The previous cropped copy is deleted before a new one is made.
                if (cropedImageUri != null) {
                    File file = new File(cropedImageUri.getPath());

                    if (file.exists()) {
                        file.delete();
                    }
                }
                tempFile = null;


                // The camera intent is given no output file, so the newest row in the media store
                // is taken as the captured photo. If the query fails or is empty, tempFile stays
                // null and the result is ignored.
                Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
                try {
                    Cursor imageCursor = getContentResolver().query(u, filePathColumn, null, null, null);

                    // moveToLast relies on the query's own row order, since no sort order is
                    // passed.
                    if (imageCursor != null && imageCursor.moveToLast()) {
                        String fileName = imageCursor.getString(0);
                        tempFile = new File(fileName);
                        imageCursor.getInt(1);
                        imageCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (tempFile == null) {
                    return;
                }

                // The source is copied to a new file at the external storage root, named by the
                // current time in milliseconds, so the crop never writes over the original photo.
                File copyFile = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/"
                        + System.currentTimeMillis()
                        + ".png");
                try {
                    FileInputStream inFs = new FileInputStream(tempFile);
                    FileOutputStream outFs = new FileOutputStream(copyFile);
                    FileChannel inFc = inFs.getChannel();
                    FileChannel outFc = outFs.getChannel();
                    // transferTo copies the whole source file into the new file in one call.
                    inFc.transferTo(0, inFc.size(), outFc);
                    outFc.close();
                    inFc.close();
                    outFs.close();
                    inFs.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                cropedImageUri = Uri.fromFile(copyFile);

                // The crop writes its output back into that copy: the size matches the measured
                // image view, the aspect is 2 to 3, and the answer arrives as RESULT_CROP.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(cropedImageUri, "image/*");
                intent.putExtra("outputX", ivImage.getMeasuredWidth());
                intent.putExtra("outputY", ivImage.getMeasuredHeight());
                intent.putExtra("aspectX", 2);
                intent.putExtra("aspectY", 3);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedImageUri);

                startActivityForResult(intent, RESULT_CROP);

            }
            // This is a separate check from the camera branch, but requestCode is RESULT_CAMERA
            // there, so only one branch runs per result.
            if (requestCode == RESULT_CROP) {
                if (resultCode == Activity.RESULT_OK) {
                    // Clearing the URI first forces a reload, since setImageURI ignores a URI
                    // equal to the one the view already shows.
                    ivImage.setImageURI(null);
                    ivImage.setImageURI(cropedImageUri);

                    // The drawing cache gives the bitmap as displayed, which saveImage writes to a
                    // fixed temporary file.
                    ivImage.buildDrawingCache();
                    Bitmap bm = ivImage.getDrawingCache();
                    String filepath = saveImage(bm);

                    File file = new File(filepath);
                    System.out.println(filepath + " , " + file.length());


                    AppSharedPreference.setImagePath(this, filepath);

                    // The remote name is job_, the number CallingLib returns for this device, an
                    // underscore, seven random letters and .png. photo is set to the month folder
                    // plus that name right away, before the upload finishes, and checkFile
                    // confirms it on the server at submit time.
                    String filepathname = "job_" + CallingLib.getMyPhoneNumber(this) + "_" + new RandomStringBuilder().putLimitedChar("abcdefghijkmnlopqrstuvwxyzABCDEFGHIJKMNLOPQRSTUVWXYZ").setLength(7).build() + ".png";
                    System.out.println(filepathname);
                    ftpUpload(new File(filepath), filepathname);
                    photo = DateUtils.getMonth() + "/" + filepathname;


                } else {
                    // A cancelled or failed crop deletes the copy.
                    System.out.println("NOT OK");
                    if (cropedImageUri != null) {

                        File file = new File(cropedImageUri.getPath());
                        System.out.println("cropedImageUri 2 " + cropedImageUri);

                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            } else if (requestCode == RESULT_ALBUM) {
                // The album result's URI is queried for its file path, then copied and cropped
                // with the same size and aspect as a camera photo.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    System.out.println("album");
                    Uri u = data.getData();
                    System.out.println(u);

                    System.out.println(u);

                    tempFile = null;
                    String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};
                    try {
                        Cursor imageCursor = getContentResolver().query(u, filePathColumn, null, null, null);

                        if (imageCursor != null && imageCursor.moveToLast()) {
                            String fileName = imageCursor.getString(0);
                            tempFile = new File(fileName);
                            imageCursor.getInt(1);
                            imageCursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (tempFile == null) {
                        return;
                    }

                    File copyFile = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/"
                            + System.currentTimeMillis()
                            + ".png");
                    try {
                        FileInputStream inFs = new FileInputStream(tempFile);
                        FileOutputStream outFs = new FileOutputStream(copyFile);
                        FileChannel inFc = inFs.getChannel();
                        FileChannel outFc = outFs.getChannel();
                        inFc.transferTo(0, inFc.size(), outFc);
                        outFc.close();
                        inFc.close();
                        outFs.close();
                        inFs.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    cropedImageUri = Uri.fromFile(copyFile);


                    System.out.println("cropedImageUri 1 " + cropedImageUri);

                    if (cropedImageUri != null) {


                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(cropedImageUri, "image/*");
                        intent.putExtra("outputX", ivImage.getMeasuredWidth());
                        intent.putExtra("outputY", ivImage.getMeasuredHeight());
                        intent.putExtra("aspectX", 2);
                        intent.putExtra("aspectY", 3);

                        // The album crop also passes crop and scaleUpIfNeeded, which the camera
                        // crop does not.
                        intent.putExtra("crop", "true");
                        intent.putExtra("scale", true);
                        intent.putExtra("scaleUpIfNeeded", true);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropedImageUri);
                        startActivityForResult(intent, RESULT_CROP);
                    }
                }
            }
        }

    }


    /**
     * Writes the bitmap as JPEG at quality 100 to jkt/job/fb_temp.png under external storage,
     * deleting any earlier file first, so only the latest crop is kept. A write error is only
     * printed and the path is still returned; ftpUpload then sees length 0 for a missing file and
     * does not upload.
     */
    private String saveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/jkt/job");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = "fb_temp.png";

        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


    /**
     * Shows the loading dialog, then either uploads the file under filepathname or, for an empty
     * or missing file, stops and restores the add button. The callbacks dismiss the dialog.
     */
    private void ftpUpload(File file, String filepathname) {


        mLoadDialog = ProgressDialog.show(JobSeekEditActivity.this, "", getResources().getString(R.string.title_activity_loading), true);

        Log.d(getLocalClassName(), "==file size:" + file.length());
        Log.d(getLocalClassName(), "==file name:" + file.getName());
        Log.d(getLocalClassName(), "==file name:" + filepathname);

        // A new client and handler are made per upload; the callbacks run after this method has
        // returned.
        client = new PWCFreeCallFtpClient();
        client.setOnJKTClinetResultHandler(new PWCFreeCallClient.JKTClinetResultHandler() {

            // Both onSuccess forms act alike: the remote path is taken from the client rather than
            // from result.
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

            // photo keeps the name set in onActivityResult; if that file is not on the server,
            // checkFile later blocks the update.
            @Override
            public void onFailure() {


                mLoadDialog.dismiss();

                Toast.makeText(JobSeekEditActivity.this, mRes.getString(R.string.toast_warn_fail_regist), Toast.LENGTH_SHORT).show();
                remoteImagePathFile = "";

                showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));
            }
        });


        // A length under 1 byte means saveImage wrote nothing usable.
        if (file.length() < 1) {

            mLoadDialog.dismiss();
            ivImage.setVisibility(View.GONE);
            btImage.setVisibility(View.VISIBLE);
            showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));

        } else {
            client.uploadFileJob(file, filepathname);

        }
    }


    //스피너
    Spinner spJoblist;
    Spinner spJobtype;
    Spinner spSalary, spSalary2;
    Spinner spEdu, spCom;

    /**
     * Runs on the main thread after the code fetch. It builds adapters from the lists as they are
     * now, then preselects each spinner by matching the post's stored code. When no code matches,
     * the spinner stays at the placeholder at position 0 and checkValue will ask for a choice.
     */
    public void updateSpinner() {

        // The fetched lists are copied into arrays that set the adapter counts; education and
        // computer level use the fixed arrays from onCreate.
        listAdapter = new MyAdapter2(this, R.layout.spinner_job_list, job_list_name.toArray(new String[job_list_name.size()]), JOB_LIST);
        typeAdapter = new MyAdapter2(this, R.layout.spinner_job_list, job_type_name.toArray(new String[job_type_name.size()]), JOB_TYPE);
        salaryAdapter = new MyAdapter2(this, R.layout.spinner_job_list, job_salary_name.toArray(new String[job_salary_name.size()]), JOB_SALARY);
        eduAdapter = new MyAdapter2(this, R.layout.spinner_job_list, job_edu_name, JOB_EDU);
        comAdapter = new MyAdapter2(this, R.layout.spinner_job_list, job_com_name, JOB_COM);

        spJoblist.setAdapter(listAdapter);
        spJobtype.setAdapter(typeAdapter);
        spSalary.setAdapter(salaryAdapter);
        spEdu.setAdapter(eduAdapter);
        spCom.setAdapter(comAdapter);


        // A match sets the adapter again and selects its index; if codes repeat, the last match
        // wins. Setting the salary selection fires the listener that shows or hides the price row.
        for (int i = 0; i < job_salary_code.size(); i++) {
            if (job_salary_code.get(i).equalsIgnoreCase(data.getJbs_salary_type())) {
                spSalary.setAdapter(salaryAdapter);
                spSalary.setSelection(i);
            }
        }

        for (int j = 0; j < job_list_code.size(); j++) {
            if (job_list_code.get(j).equalsIgnoreCase(data.getJbs_job_category())) {
                spJoblist.setAdapter(listAdapter);
                spJoblist.setSelection(j);
            }
        }

        for (int k = 0; k < job_type_code.size(); k++) {
            if (job_type_code.get(k).equalsIgnoreCase(data.getJbs_employment_type())) {
                spJobtype.setAdapter(typeAdapter);
                spJobtype.setSelection(k);
            }
        }


        System.out.println(data.getJbs_education());
        // The fixed codes are lowercase and matched case-insensitively, so a stored LE02 selects
        // le02 at position 2.
        for (int k = 0; k < job_edu_code.length; k++) {
            if (job_edu_code[k].equalsIgnoreCase(data.getJbs_education())) {
                spEdu.setAdapter(eduAdapter);
                spEdu.setSelection(k);
            }
        }

        System.out.println(data.getJbs_com_level());
        for (int l = 0; l < job_com_code.length; l++) {
            if (job_com_code[l].equalsIgnoreCase(data.getJbs_com_level())) {
                spCom.setAdapter(comAdapter);
                spCom.setSelection(l);
            }
        }

        listAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
        salaryAdapter.notifyDataSetChanged();
        eduAdapter.notifyDataSetChanged();
        comAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the form as UTF-8 url-encoded pairs with a 3 s connect timeout and a 30 s read
     * timeout. Any failure sets content to the exception message and calls cancel(true). A
     * cancelled task runs onCancelled instead of onPostExecute, which shows the failure alert.
     */
    private class updateData extends AsyncTask<String, Integer, String> {

        /**
         * One client per task; the timeouts set below apply to its shared parameters.
         */
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        String url;
        boolean initialload;

        public updateData(String URL, boolean initialload) {
            this.url = URL;
            this.initialload = initialload;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            try {


                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

                HttpPost httpPost = new HttpPost(url);

                // Arguments are read as name, value pairs: execute("jbs_title", "A", "jbs_idx",
                // "7") posts jbs_title=A and jbs_idx=7. An odd count makes args[i + 1] throw, and
                // the last catch turns that into a cancelled task.
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);
                if (args.length > 0) {
                    for (int i = 0; i < (args.length); i += 2) {
                        nameValuePairs.add(new BasicNameValuePair(args[i], args[i + 1]));
                    }
                }
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

                response = FirebasePerfHttpClient.execute(httpclient, httpPost);
                StatusLine statusLine = response.getStatusLine();
                // Only status 200 keeps the body; any other status closes the body stream and
                // throws, ending in a catch like a network error.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // toString decodes the body with the platform default charset.
                    content = out.toString();

                    System.out.println(content);
                } else {
                    //Closes the connection.
                    Log.w("HTTP1:", statusLine.getReasonPhrase());
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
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

        @Override
        protected void onCancelled() {
            showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.fail_update));
        }

        @Override
        protected void onPostExecute(String content) {
            // A body such as {"result":"1"} ends in endAlert and closes the screen; the value 1
            // passes whether sent as a number or as a string. Any other result shows the failure
            // alert and keeps the form, and a body that is not JSON is only printed.
            if (content != null) {
                try {

                    JSONObject jsonObj = new JSONObject(content);
                    System.out.println(jsonObj.get("result"));
                    if (jsonObj.get("result").toString().equalsIgnoreCase("1")) {
                        endAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.success_update));

                    } else {
                        showAlert(getResources().getString(R.string.job_write_alert), getResources().getString(R.string.fail_update));

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }


        }


    }

    /**
     * WAIT_TIMEOUT covers both the socket read and the wait for a pooled connection.
     */
    private static final int REGISTRATION_TIMEOUT = 3 * 1000;
    private static final int WAIT_TIMEOUT = 30 * 1000;

    /**
     * Loads the shared code list: onPreExecute shows the loading dialog and seeds the
     * placeholders, doInBackground fetches and parses, and onPostExecute dismisses the dialog and
     * fills the spinners.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, Void> {
        String url;
        boolean initialload;

        public getDataFromUrl(String URL, boolean initialload) {
            this.url = URL;
            this.initialload = initialload;

        }

        @Override
        protected void onPreExecute() {
            System.out.println("onPreExecute ");
            mLoadDialog = ProgressDialog.show(JobSeekEditActivity.this, "", getResources().getString(R.string.title_activity_loading), true);

            // Only the category lists are replaced here; the type and salary lists are appended
            // to, so their placeholder lands at index 0 on the empty lists this activity starts
            // with.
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
        protected void onPostExecute(Void str) {

            // updateSpinner binds adapters to views, so it runs here on the main thread once
            // parsing is done.
            mLoadDialog.dismiss();
            updateSpinner();


        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                // The page is fetched through the Jericho parser's Source and its text handed to
                // parseData; on any exception the lists keep only their placeholders and the
                // spinners are still built.
                URL url = new URL(Uri.parse(this.url).toString());
                Source source;
                source = new Source(url);
                parseData(source.toString());

            } catch (Exception e) {
                System.out.println("Exception " + e.toString());
            }

            return null;
        }
    }

    /**
     * Expects a JSON array of objects with cm_group, cm_code and a label. CM_JCATE rows go to the
     * category lists except code JC00, CM_ETYPE rows to the type lists, and CM_SAL rows to the
     * salary lists. Labels come from cm_value_chn when the saved nation is cn, and from cm_value
     * otherwise; for example a CM_SAL row with code ST03 appends ST03 and its label to the salary
     * lists.
     */
    public void parseData(String content) {
        try {
            JSONArray jsonArray = new JSONArray(content);

            if (jsonArray.length() == 0) {

                Toast.makeText(JobSeekEditActivity.this, getString(R.string.error_job_get_data), Toast.LENGTH_SHORT).show();


                return;
            } else {


                for (int i = 0; i < jsonArray.length(); i++) {
                    String translate_lang = new PrefUtil(this).getNation();
                    JSONObject jsonObj = new JSONObject(jsonArray.getString(i));

                    if ("cn".equals(translate_lang)) {
                        if (jsonObj.getString("cm_group").equalsIgnoreCase("CM_JCATE") && !jsonObj.getString("cm_code").equalsIgnoreCase("JC00")) {
                            job_list_name.add(jsonObj.getString("cm_value_chn"));
                            job_list_code.add(jsonObj.getString("cm_code"));
                        }

                        if (jsonObj.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
                            job_type_name.add(jsonObj.getString("cm_value_chn"));
                            job_type_code.add(jsonObj.getString("cm_code"));
                        }

                        if (jsonObj.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
                            job_salary_name.add(jsonObj.getString("cm_value_chn"));
                            job_salary_code.add(jsonObj.getString("cm_code"));
                        }
                    } else {
                        if (jsonObj.getString("cm_group").equalsIgnoreCase("CM_JCATE") && !jsonObj.getString("cm_code").equalsIgnoreCase("JC00")) {
                            job_list_name.add(jsonObj.getString("cm_value"));
                            job_list_code.add(jsonObj.getString("cm_code"));
                        }

                        if (jsonObj.getString("cm_group").equalsIgnoreCase("CM_ETYPE")) {
                            job_type_name.add(jsonObj.getString("cm_value"));
                            job_type_code.add(jsonObj.getString("cm_code"));
                        }

                        if (jsonObj.getString("cm_group").equalsIgnoreCase("CM_SAL")) {
                            job_salary_name.add(jsonObj.getString("cm_value"));
                            job_salary_code.add(jsonObj.getString("cm_code"));
                        }
                    }

                }

                String[] name = new String[job_list_name.size()];
                job_list_name.toArray(name);

            }
        } catch (Exception e) {
            // Entries appended before a malformed element stay in the lists.
            e.printStackTrace();
        }

    }


    /**
     * Spinner adapter whose item count comes from the array given to the constructor, while each
     * row's name and code text is read from the activity's lists chosen by flag.
     */
    public class MyAdapter2 extends ArrayAdapter<String> {
        Context context;
        int flag;

        public MyAdapter2(Context context, int textViewResourceId,
                          String[] strings, int flag) {
            super(context, textViewResourceId, strings);
            this.context = context;
            this.flag = flag;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a fresh spinner_job_list2 row for every call instead of reusing convertView,
         * and fills its name and code views by position; the same row serves both the closed
         * spinner and its drop-down.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // inflate the layout
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_job_list2, parent, false);

            TextView name = (TextView) row.findViewById(R.id.search_name);
            TextView code = (TextView) row.findViewById(R.id.search_code);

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

            if (flag == JOB_EDU) {
                name.setText(job_edu_name[position]);
                code.setText(job_edu_code[position]);
            }

            if (flag == JOB_COM) {
                name.setText(job_com_name[position]);
                code.setText(job_com_code[position]);
            }

            return row;
        }


    }

    /**
     * Checks the photo on the image server off the main thread, then starts updateData from
     * onPostExecute.
     */
    private class checkFile extends AsyncTask<String, Integer, String> {
        public checkFile() {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            // Returns "fail" when a photo is set but is not on the image server, and onInsert
            // then shows the image alert instead of sending the update. This also clears
            // remoteImagePathFile on that path.
            if (!photo.equalsIgnoreCase("") && !FileUtils.exists(JobURL.imageURL() + photo)) {
                remoteImagePathFile = "";
                return "fail";
            } else {
                return "success";
            }
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            System.out.println("result " + content);
            // Any result other than fail sends the update.
            if (content.equalsIgnoreCase("fail")) {
                showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_alert_image));
            } else {
                // Values are read from the form at this moment; spinner positions index the
                // parallel code lists, so position 0 sends an empty code. jbs_device_phone comes
                // from the device, and jbs_idx names the post to update.
                updateData updateTask = new updateData(JobURL.updateSeekURL(), true);
                updateTask.execute("jbs_title", etTitle.getText().toString(), "jbs_photo", photo, "jbs_job_category", job_list_code.get(spJoblist.getSelectedItemPosition()), "jbs_employment_type", job_type_code.get(spJobtype.getSelectedItemPosition()), "jbs_gender", gender_code, "jbs_age", etAge.getText().toString(), "jbs_career", etExp.getText().toString(), "jbs_work_place1", area_code1, "jbs_work_place2", area_code2, "jbs_work_place3", area_code3
                        , "jbs_salary_type", job_salary_code.get(spSalary.getSelectedItemPosition()), "jbs_salary", etSprice.getText().toString(), "jbs_salary2", etEprice.getText().toString(), "jbs_kor_level", kor_level
                        , "jbs_chn_level", chn_level, "jbs_com_level", job_com_code[spCom.getSelectedItemPosition()], "jbs_education", job_edu_code[spEdu.getSelectedItemPosition()], "jbs_nationality", etNation.getText().toString(), "jbs_specialty", etSpecial.getText().toString(), "jbs_phone", phone, "jbs_email", email, "jbs_messenger", etId.getText().toString(), "jbs_introduction", etIntroduce.getText().toString(), "jbs_device_phone", AllelinUtil.getPhoneNumber(JobSeekEditActivity.this), "jbs_visa", etVisa.getText().toString(), "jbs_idx", idx);
            }
        }

        @Override
        protected void onCancelled() {

        }


    }


    /**
     * Success alert whose OK button finishes the activity and returns to the previous screen.
     */
    public void endAlert(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(msg);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JobSeekEditActivity.this.finish();
            }
        });

        alertDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog so it is not left attached to a destroyed window.
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the screen the same way onCancel does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar holds no menu items.
        return true;
    }


}
