/*
 * Shows a paged, filterable list of job postings loaded from a server, plus a total count and a
 * category spinner filled from a codes request. onCreateView wires the views and starts the codes
 * and count requests, and onActivityCreated starts the first list page. The filter fields
 * (address, category, employment type, sort condition, title) go into every list and count
 * request. refresh() clears the paging cursor and list, then starts a fresh first page. Scrolling
 * to the end fetches the next page after the last loaded id, until parseData2 sees a short page.
 * The list and adapter are static, so updateListLike can change a row's like state without an
 * instance.
 */
package allelin.kmall.fromabc.job;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.fromabc.job.info.JobInfoWriteActivity;
import allelin.kmall.fromabc.job.util.CodeData;
import allelin.kmall.fromabc.job.util.JobAddress2Activity;
import allelin.kmall.fromabc.job.util.JobUtil;
import allelin.kmall.fromabc.lib.util.ConnectionUtil;
import allelin.kmall.util.AllelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Job_1_Fragment extends Fragment {
    private static volatile Job_1_Fragment instance;

    /**
     * Used as the duration, in milliseconds, of both the show and the hide menu-bar animations.
     */
    private final static int INITIAL_DELAY_MILLIS = 300;
    private LinearLayout ll;
    private View rootView;
    private View footerView;
    private ListView listView;
    /**
     * Static together with joblist so updateListLike can reach them; refresh and onPreExecute
     * replace both with new objects.
     */
    static JobListAdapter listadapter;
    /**
     * Read once in onCreateView; the write button needs it to be at least 8 characters long, and
     * updateListLike copies it into liked rows.
     */
    static String phone_no = "";
    static ArrayList<JobData> joblist = new ArrayList<JobData>();
    Button writeBtn;
    ImageView ivScrolltop, ivRefresh;
    LinearLayout llMenu1, llMenu2, llContent, job_search_1, job_search_2;
    FrameLayout llMenu3;
    Spinner job_list, job_search_list;
    TextView tvDummy, tvAddress, tvCount;
    CheckBox job_check0, job_check1, job_check2;
    RelativeLayout pDialog;
    ArrayList<String> job_name;
    ArrayAdapter<String> dataAdapter;
    ArrayList<CodeData> codelist = new ArrayList<CodeData>();
    ArrayList<String> job_code;
    /**
     * True while a list request runs: set in onPreExecute and cleared at the end of onPostExecute.
     */
    Boolean isLoading = false;
    /**
     * The list request that is running now, kept so a newer first-page request can cancel it.
     */
    getDataFromUrl listTask;
    SearchView searchView;
    /**
     * Parallel arrays for the sort spinner: the label and the code at the same index describe one
     * option.
     */
    String[] search_name = new String[]{}, search_code = new String[]{};
    /**
     * jbi_idx is the paging cursor: empty for a first page, otherwise the id of the last loaded
     * posting. The other fields are the filters sent with each request.
     */
    String address = "", jbi_addr = "",
        jbi_job_category = "", jbi_employment_type ="",
            jbi_idx = "", jbi_title = "", sort_condition = "", query = "";
    Context mContext;
    private ProgressDialog mProgressDialog;
    public Resources mRes;
    /**
     * When true, scrolling to the end does not request another page; it is set when a page is
     * requested and when the last page has arrived.
     */
    boolean loadingMore = false;

    private SharedPreferences prefs;

    public Job_1_Fragment() {
    }

    public static Job_1_Fragment newInstance() {
        Job_1_Fragment fragment = new Job_1_Fragment();
        return fragment;
    }

    /**
     * Finds the first row whose id matches, ignoring case, and sets its like flag. A flag of "0"
     * clears the row's phone and "1" sets it to phone_no; any other value leaves the phone as it
     * is. The adapter is notified only if the list has rows.
     */
    public static void updateListLike(String jbinfo_idx, String chn_join_YN) {
        System.out.println("머냐 "+jbinfo_idx+" "+chn_join_YN);
        System.out.println(joblist.size());
        if(joblist!=null && joblist.size()>0){
            for (int i = 0; i < joblist.size(); i++) {
                if (joblist.get(i).getJbi_idx().equalsIgnoreCase(jbinfo_idx)) {
                    joblist.get(i).setIs_like(chn_join_YN);
                    if (chn_join_YN.equalsIgnoreCase("0")) {
                        joblist.get(i).setLk_phone("");
                    }
                    if (chn_join_YN.equalsIgnoreCase("1")) {
                        joblist.get(i).setLk_phone(phone_no);
                    }
                    break;
                }
            }
            listadapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


                // getActivity() is used as the context for adapters, resources and the phone
                // lookup below.
                mContext = getActivity();

                setHasOptionsMenu(true);
                phone_no = AllelinUtil.getPhoneNumber(mContext);
                rootView = inflater.inflate(R.layout.fragment_job_1,
                        container, false);

                searchView = new SearchView(getActivity());
                footerView = inflater.inflate(
                        R.layout.listview_footer, null);
                jbi_idx = "";

                loadingMore = false;



            mRes = getActivity().getResources();
            jbi_title = "";
                pDialog = (RelativeLayout) rootView.findViewById(R.id.progressBarHolder);
                // The category codes request starts before the views below are looked up.
                // onPostExecute runs on the main thread, which is busy in this method, so job_list
                // is assigned before the result is applied.
                new getDataFromUrl(JobURL.getCodeURL(), true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);

                llMenu1 = (LinearLayout) rootView.findViewById(R.id.llMenu1);
                llMenu2 = (LinearLayout) rootView.findViewById(R.id.llMenu2);
                llMenu3 = (FrameLayout) rootView.findViewById(R.id.llMenu3);
                llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
                listView = (ListView) rootView.findViewById(R.id.datalist);
                job_search_1 = (LinearLayout) rootView.findViewById(R.id.job_search_1);
                job_search_2 = (LinearLayout) rootView.findViewById(R.id.job_search_2);
                ivScrolltop = (ImageView) rootView.findViewById(R.id.scrollTop);
                ivRefresh = (ImageView) rootView.findViewById(R.id.refresh);
                writeBtn = (Button) rootView.findViewById(R.id.writeBtn);

                //checkbox
                job_check0 = (CheckBox) rootView.findViewById(R.id.job_check0);
                job_check1 = (CheckBox) rootView.findViewById(R.id.job_check1);
                job_check2 = (CheckBox) rootView.findViewById(R.id.job_check2);

                job_list = (Spinner) rootView.findViewById(R.id.job_list);
                tvAddress = (TextView) rootView.findViewById(R.id.address);
                tvCount = (TextView) rootView.findViewById(R.id.tvCount);

                // 언어 설정 변경 시 영향 받음
                job_search_list = (Spinner) rootView.findViewById(R.id.job_search_list);
                // The sort spinner starts with the option set that matches job_check0. MyAdapter
                // reads search_name and search_code only when it draws a row, so assigning them a
                // few lines later still works.
                job_search_list.setPrompt(mContext.getResources().getString(R.string.job_search));
                job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list,
                        getResources().getStringArray(R.array.job_search_list_0)));
                job_list.setPrompt(mContext.getResources().getString(R.string.job_search));

                // 구인구직 검색요인
                search_name = getResources().getStringArray(R.array.job_search_list_0);
                search_code = getResources().getStringArray(R.array.job_search_list_0_code);


                // Request code 777, but onActivityResult branches on the result code, not the
                // request code.
                writeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // A missing phone number, or one shorter than 8 characters, shows an alert
                        // and does not open the form.
                        if(phone_no==null || phone_no.length()<8) {
                            JobUtil.showAlert(getActivity(), getResources().getString(R.string.job_error_phone_no));
                            return;
                        }
                        Intent intent = new Intent(getActivity(),
                                JobInfoWriteActivity.class);
                        startActivityForResult(intent, 777);
                    }
                });

                // 스크롤 맨 위로 올리기
                ivScrolltop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listView.setSelectionAfterHeaderView();
                    }
                });

                // 새로고침
                ivRefresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                });
                job_search_1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The address picker is expected to return result code 111 with "area" and
                        // "areacode" extras; onActivityResult reads them.
                        Intent intent = new Intent(getActivity(), JobAddress2Activity.class);
                        intent.putExtra("flag", "111");
                        startActivityForResult(intent, 111);
                    }
                });

                // job classify

                job_check0.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        job_check0.setChecked(true);
                        job_check2.setChecked(false);
                        job_check1.setChecked(false);

                        job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list,
                                getResources().getStringArray(R.array.job_search_list_0)));
                        search_name = getResources().getStringArray(R.array.job_search_list_0);
                        search_code = getResources().getStringArray(R.array.job_search_list_0_code);

                        // Reset together with sort_condition so the spinner and the filter start
                        // at the first option again.
                        job_search_list.setSelection(0);
                        sort_condition ="";

                        jbi_employment_type ="";

                        refresh();
                    }
                });

                // 1은 전체, 2는 아르바이트 3은 파트,계약직
                job_check1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        job_check1.setChecked(true);
                        job_check0.setChecked(false);
                        job_check2.setChecked(false);
                        job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list,
                                getResources().getStringArray(R.array.job_search_list_1)));
                        search_name = getResources().getStringArray(R.array.job_search_list_1);
                        search_code = getResources().getStringArray(R.array.job_search_list_1_code);

                        job_search_list.setSelection(0);
                        sort_condition ="";

                        jbi_employment_type ="ET01";


                        refresh();
                    }
                });

                job_check2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        job_check2.setChecked(true);
                        job_check0.setChecked(false);
                        job_check1.setChecked(false);

                        job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list,
                                getResources().getStringArray(R.array.job_search_list_2)));
                        search_name = getResources().getStringArray(R.array.job_search_list_2);
                        search_code = getResources().getStringArray(R.array.job_search_list_2_code);

                        job_search_list.setSelection(0);
                        sort_condition ="";

                        jbi_employment_type ="ET03";

                        refresh();
                    }
                });

                // Maps the selected option's code to the sort_condition value sent to the server.
                // For example, picking "monthly" sets "3", which goes into the next list and count
                // requests. Position 0 and "reg_date" clear it. A code that matches none of these
                // leaves the previous value.
                job_search_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if(search_code[position].equalsIgnoreCase("reg_date") || search_code[position]==null|| position ==0){
                            sort_condition = "";
                        }
                        if(search_code[position].equalsIgnoreCase("hourly"))sort_condition="1";
                        if(search_code[position].equalsIgnoreCase("daily")) sort_condition="2";
                        if(search_code[position].equalsIgnoreCase("monthly"))sort_condition = "3";
                        if(search_code[position].equalsIgnoreCase("yearly")) sort_condition ="4";

                        if(search_code[position].equalsIgnoreCase("male"))sort_condition="5";
                        if(search_code[position].equalsIgnoreCase("male_other")) sort_condition="6";
                        if(search_code[position].equalsIgnoreCase("female"))sort_condition = "7";
                        if(search_code[position].equalsIgnoreCase("female_other")) sort_condition ="8";
                            // 재 검색
                        refresh();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        System.out.println("nothing nation");
                    }
                });



                // Replaced before the adapter is built at the end of this method, so the static
                // list and the adapter hold the same list.
                joblist = new ArrayList<JobData>();
                // 스크롤 방향에 따라 메뉴바 숨기기/보이기
                listView.setOnTouchListener(new View.OnTouchListener() {
                    final int DISTANCE = 3;
                    float startY = 0, dist = 0;
                    boolean isMenuHide = false;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                startY = event.getY();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                dist = event.getY() - startY;

                                if (pxToDp((int) dist) <= -DISTANCE && !isMenuHide) {
                                    isMenuHide = true;
                                    hideMenuBar();
                                } else if (pxToDp((int) dist) > DISTANCE && isMenuHide) {
                                    isMenuHide = false;
                                    showMenuBar();
                                }

                                // While the drag keeps going in the direction that set the current
                                // state, the start point follows the finger. A reversal then needs
                                // only 3 dp from the turning point, not from where the touch
                                // began.
                                if ((isMenuHide == true && pxToDp((int) dist) <= -DISTANCE)
                                        || (isMenuHide == false && pxToDp((int) dist) > 0)) {
                                    startY = event.getY();
                                }
                                break;

                            case MotionEvent.ACTION_UP:
                                startY = 0;
                                break;
                        }
                        return false;
                    }
                });

                // job_code runs parallel to the names shown; position 0 holds the empty code,
                // which sends no category filter.
                job_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        jbi_job_category = job_code.get(position);
                        // 카테고리별 검색

                        refresh();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        System.out.println("nothing nation");
                    }
                });

                listadapter = new JobListAdapter(getActivity(), 0, joblist);
                listView.setAdapter(listadapter);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // True when the last row is on screen. An empty list also matches, since 0
                        // + 0 == 0, so the two flags below are what stop repeated requests.
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            if (!loadingMore) {
                                if (!isLoading) {
                                    System.out.println("모어모어");
                                    // Set before the request starts; parseData2 clears it only
                                    // when a full page arrives.
                                    loadingMore = true;

                                    grabContent();
                                }
                            }
                        }
                    }
                });
                // Fetches the total count that matches the current filters; refresh runs this
                // again after each filter change.
                new getCountUrl(JobURL.jobInfoCount(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                job_search_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the category area opens the category spinner's own picker.
                        job_list.performClick();
                    }
                });

                return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        listadapter.dissmissDialog();
    }

    /**
     * The first list page is requested here, after onCreateView has set rootView, listView and the
     * adapter that onPreExecute uses.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        new getDataFromUrl(JobURL.getJobInfoListURL(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showSpinner1() {
    }

    public void tetete() {

    }

    /**
     * Requests the next page. With initialload false, onPreExecute adds the footer instead of
     * clearing the list, and the request sends the current jbi_idx cursor.
     */
    public void grabContent() {
        try {
            new getDataFromUrl(JobURL.getJobInfoListURL(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One task type serves two endpoints, told apart by the URL: a URL containing "getCommonCode"
     * loads category codes, and any other URL loads list pages. onPreExecute and onPostExecute run
     * on the main thread, and doInBackground runs on the pool.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, String> {
        String url = null;
        private String content = null;
        boolean initialload = false;

        getDataFromUrl(String url, boolean initialload) {
            this.url = url;
            this.initialload = initialload;
        }

        @Override
        protected void onPreExecute() {
            // 카테고리 가져오는 url일때
                if (url.contains("getCommonCode")) {
                    job_name = new ArrayList<String>();
                    job_code = new ArrayList<String>();
                    job_name.add(getResources().getString(R.string.job_search_2));
                    job_code.add("");
                } else {

                    // Only one list request may run at a time. A first-page request replaces the
                    // one that is running; a page request cancels itself here. AsyncTask then
                    // calls onCancelled instead of onPostExecute on the cancelled one.
                    if (initialload && isLoading && listTask != null) {
                        listTask.cancel(true);
                        isLoading = false;
                    }
                    if (isLoading) {
                        cancel(true);
                    } else {
                        isLoading = true;
                        listTask = this;
                    }
                    // 초기 업데이트인 경우
                    if (initialload) {
                        if (rootView == null) {
                            System.out.println("루트뷰 널이넹");
                        }
                        pDialog = (RelativeLayout) rootView.findViewById(R.id.progressBarHolder);
                        if (pDialog.getVisibility() == View.GONE) {
                            pDialog.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }

                        // 기존 리스트 비우기
                        if (joblist != null)
                            joblist.clear();
                        if (listView != null) {
                            listadapter = new JobListAdapter(
                                    getActivity(), 0,
                                    joblist);
                            listView.setAdapter(listadapter);
                        }
                    }
                    // 추가가 필요한경우
                    else {
                        // 리스트뷰에 "로딩 중" 화면(프로그레스바) 추가
                        listView.addFooterView(footerView);
                    }
                }
        }

        @Override
        protected String doInBackground(String... params) {
            // The filter fields are read when the background step runs, not when the task is
            // created. Both endpoints get the same parameters.
            String param = "jbi_addr=" + jbi_addr;
            param += "&jbi_job_category=" + jbi_job_category;
            param += "&jbi_employment_type=" + jbi_employment_type;
            param += "&sort_condition=" + sort_condition;
            param += "&jbi_idx=" + jbi_idx;
            param += "&jbi_title=" + jbi_title;
            param += "&lk_phone=" + AllelinUtil.getPhoneNumber(getActivity());

            content = ConnectionUtil.request(url, param, null);
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty response skips parsing, but the progress and footer cleanup below
            // still runs.
            if (result == null || result.equalsIgnoreCase("") || result == null) {

            }else{
                    // parseData fills job_name and job_code first; the spinner adapter is then
                    // built from them, so the two lists stay aligned with it.
                    if (url.contains("getCommonCode")) {
                        parseData(content.toString());
                        job_list.setAdapter(new MyAdapter2(mContext, R.layout.spinner_job_list,
                                job_name.toArray(new String[job_name.size()])));
                    } else if (url.contains("jobInfoList")) {
                        parseData2(content.toString());
                    }
            }
            // A visible progress holder means a first-page load, so the list is shown again;
            // otherwise a page load added a footer, and it is removed.
            if (pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                listView.removeFooterView(footerView);
            }
            // Cleared last, so a scroll can ask for the next page only after this one has been
            // shown. Only a list request clears it: the codes request never set it.
            if (!url.contains("getCommonCode")) isLoading = false;

        }

        @Override
        protected void onCancelled() {
            // Only page requests add a footer in onPreExecute, including ones that cancel
            // themselves there, so only they remove it here.
            if (!initialload) listView.removeFooterView(footerView);
        }
    }

    /**
     * Sends the same filter parameters as the list request and shows the response's "totalCount"
     * field in tvCount.
     */
    private class getCountUrl extends AsyncTask<String, Integer, String> {
        String url = null;
        private String content = null;
        boolean initialload = false;

        getCountUrl(String url, boolean initialload) {
            this.url = url;
            this.initialload = initialload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String param = "jbi_addr=" + jbi_addr;
            param += "&jbi_job_category=" + jbi_job_category;
            param += "&jbi_employment_type=" + jbi_employment_type;
            param += "&sort_condition=" + sort_condition;
            param += "&jbi_idx=" + jbi_idx;
            param += "&jbi_title=" + jbi_title;
            param += "&lk_phone=" + AllelinUtil.getPhoneNumber(getActivity());

            content = ConnectionUtil.request(url, param, null);
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null || result.equalsIgnoreCase("") || result == null) {

            }else{
                try {
                    JSONObject jo = new JSONObject(result);
                    // If the key is missing, getString throws JSONException, which is caught
                    // below, and the count shown stays unchanged.
                    tvCount.setText(jo.getString("totalCount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Branches on the result code. Code 111 is a new address: it reloads only if the area name
     * differs from the one shown. Code 777 replaces the host activity with JobSearchActivity. Any
     * other code reloads the list. Nothing happens when no data Intent comes back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(requestCode);
        System.out.println(resultCode);
        System.out.println(data);

        if (data != null) {
            if (resultCode == 111) {
                if (!tvAddress.getText().toString().trim().equalsIgnoreCase(data.getExtras().getString("area").trim())){
                    tvAddress.setText(data.getExtras().getString("area").trim());
                    // jbi_addr gets the area code, while the view shows the area name.
                    jbi_addr = data.getExtras().getString("areacode").trim();

                    refresh();
                }
            } else if (resultCode == 777) {
                getActivity().finish();
                Intent intent =  new Intent(getActivity(), JobSearchActivity.class);
                intent.putExtra("location", "complete");
                startActivity(intent);
            } else {
                refresh();
            }
        }

    }



    /**
     * Handles a submitted search: it clears and collapses the search view, then reloads with the
     * text as the title filter. jbi_title stays set for later refreshes until another submit
     * replaces it.
     */
    public void test(String str){
        searchView.setQuery("", false);
        searchView.setIconified(true);
        searchView.clearFocus();
        jbi_title = str;
        refresh();

    }



    /**
     * Resets the paging cursor, gives the list a new empty adapter, and starts a first page and a
     * count. The new first-page request cancels a running list request in onPreExecute.
     * loadingMore is left as it is until parseData2 handles the new page.
     */
    public void refresh(){
        jbi_idx = "";
        joblist = new ArrayList<JobData>();
        listadapter = new JobListAdapter(
                getActivity(), 0,
                joblist);
        listView.setAdapter(listadapter);

        new getDataFromUrl(JobURL.getJobInfoListURL(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getCountUrl(JobURL.jobInfoCount(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the spinner from a string-array resource, using the platform's simple item layout for
     * both the closed view and the drop-down.
     */
    private void setDataInSpinner(Spinner s, int code) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), code,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        s.setAdapter(adapter);
    }

    public String getSearchList() {
        HashMap<String, String> itemMap = new HashMap<String, String>();
        String getUserItem = "";
        return getUserItem;
    }

    // JSON 형태 파싱하는 함수
    public void parseData(String result) {
        try {
            JSONArray jarr = new JSONArray(result);
            if (jarr.length() == 0)
                return;
            else {
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jo = new JSONObject(jarr.getString(i));
                    CodeData cd = new CodeData(jo.getString("cm_value"), jo.getString("cm_code"),
                            jo.getString("cm_group"), jo.getString("cm_value_chn"));

                    if (jo.getString("cm_group").equalsIgnoreCase("CM_JCATE")) {
                        // The Chinese value is used when the default locale's language is "zh",
                        // with or without a country (e.g. "zh_CN").
                        if(Locale.getDefault().getLanguage().equalsIgnoreCase("zh")){
                            job_name.add(jo.getString("cm_value_chn"));
                        }else{
                            job_name.add(jo.getString("cm_value"));
                        }
                        job_code.add(jo.getString("cm_code"));
                    }
                    codelist.add(cd);
                }
                String[] strarry = new String[job_name.size()];
                job_name.toArray(strarry);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each element of the JSON array as a JobData row, then moves the cursor to the last
     * row's id so the next page starts after it. A page of fewer than 15 rows is treated as the
     * last one. For example, 40 matches come as pages of 15, 15 and 10, and paging stops after the
     * 10.
     */
    public void parseData2(String result) {
        try {
            JSONArray jarr = new JSONArray(result);
            if (jarr.length() == 0) {
                Toast.makeText(getActivity(),
                        getString(R.string.friend_list_no_data),
                        Toast.LENGTH_SHORT).show();
                // An empty page, including an empty first page, also stops paging so scrolling
                // does not request again.
                loadingMore = true;

            } else {
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jo = new JSONObject(jarr.getString(i));
                    JobData profile = new JobData(jo, "0");
                    joblist.add(profile);
                }
                jbi_idx = joblist.get(joblist.size() - 1)
                        .getJbi_idx();
                loadingMore =  false;
                if (jarr.length() > 0)
                    listadapter.notifyDataSetChanged();

                if (jarr.length() < 15){
                    loadingMore = true;
                    Toast.makeText(getActivity(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Divides by the density scale, densityDpi / 160, and rounds. For example, 30 px at 480 dpi is
     * 10 dp. Math.round rounds halves upward, so -2.5 becomes -2.
     */
    public int pxToDp (int px) {
        Resources resources = getResources();
        int dp = Math.round((float)px / ((float)resources.getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Animates all four views back to a translation of 0 over 300 ms, which undoes hideMenuBar.
     */
    public void showMenuBar() {
        AnimatorSet foldAS = new AnimatorSet();
        foldAS.playTogether(
                ObjectAnimator.ofFloat(llMenu1, "translationY", 0),
                ObjectAnimator.ofFloat(llMenu2, "translationY", 0),
                ObjectAnimator.ofFloat(llMenu3, "translationY", 0),
                ObjectAnimator.ofFloat(llContent, "translationY", 0)
        );

        foldAS.setDuration(INITIAL_DELAY_MILLIS);
        foldAS.start();
    }

    /**
     * Heights are read when the call is made, and are 0 before layout. The top menu moves up by
     * its height, the second by twice its own height, the bottom one down by its height, and the
     * content up by three times the top menu's height. For example, a 50 px top menu moves the
     * content up 150 px.
     */
    public void hideMenuBar() {
        AnimatorSet foldAS = new AnimatorSet();
        foldAS.playTogether(
                ObjectAnimator.ofFloat(llMenu1, "translationY", -llMenu1.getHeight()),
                ObjectAnimator.ofFloat(llMenu2, "translationY", -llMenu2.getHeight() * 2),
                ObjectAnimator.ofFloat(llMenu3, "translationY", llMenu3.getHeight()),
                ObjectAnimator.ofFloat(llContent, "translationY", -llMenu1.getHeight() * 3)
        );

        foldAS.setDuration(INITIAL_DELAY_MILLIS);
        foldAS.start();
    }

    /**
     * This callback is called only because onCreateView called setHasOptionsMenu(true). It sets up
     * the SearchView built in onCreateView and adds it as the action view of a "search" menu item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //검색어 입력 후 Enter key를 입력 가능하도록
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);

        // Looks up the SearchView's internal text, icon and submit views by their appcompat ids to
        // restyle them.
        EditText searchTextView = ((EditText)searchView.findViewById(androidx.appcompat.R.id.search_src_text));
        searchTextView.setTextColor(getResources().getColor(R.color.white));
        searchTextView.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setQueryHint(getResources().getString(R.string.search_job_hint));

        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);

        ImageView searchViewIcon = (ImageView) (searchView.findViewById(androidx.appcompat.R.id.search_mag_icon));
        searchViewIcon.setVisibility(View.GONE);


        ImageView searchViewItem = (ImageView)(searchView.findViewById(androidx.appcompat.R.id.search_go_btn));
        searchViewItem.setImageResource(R.drawable.ic_action_search);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // text 입력 완료 listener
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println(query);
                System.out.println(query);
                test(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.equalsIgnoreCase("")) {
                    System.out.println("change");
                }
                return false;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        MenuItem searchMenuItem = menu.add("search").setIcon(R.drawable.ic_action_search)
                .setActionView(searchView);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }


    /**
     * Draws each row from the outer search_name and search_code arrays; the array given to the
     * constructor only sets the item count. So the check handlers replace the fields and the
     * adapter together. A new row is inflated on every call.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        Context context;

        public MyAdapter(Context context, int textViewResourceId,
                         String[] objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_job_list, parent, false);
            TextView label1 = (TextView) row.findViewById(R.id.search_name);
            label1.setText(search_name[position]);
            TextView label2 = (TextView) row.findViewById(R.id.search_code);
            label2.setText(search_code[position]);
            return row;
        }
    }

    /**
     * Like MyAdapter, but it reads job_name and job_code by position, so those lists must have at
     * least as many entries as the array given to the constructor.
     */
    public class MyAdapter2 extends ArrayAdapter<String> {
        Context context;

        public MyAdapter2(Context context, int textViewResourceId,
                         String[] objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_job_list2, parent, false);
            TextView label1 = (TextView) row.findViewById(R.id.search_name);
            label1.setText(job_name.get(position));
            TextView label2 = (TextView) row.findViewById(R.id.search_code);
            label2.setText(job_code.get(position));
            return row;
        }
    }


}
