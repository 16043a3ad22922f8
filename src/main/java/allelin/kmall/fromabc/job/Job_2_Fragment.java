/*
 * Shows a paged list of job-seeker entries fetched from the server, filtered by work place, job
 * category, employment type, sort option and a title search. onCreateView starts a common-code
 * request that fills the category spinner, wires the filter controls and installs the list
 * adapter. Every filter change calls refresh(), which clears the paging cursor jbs_idx and starts
 * a fresh list request plus a count request. Scrolling to the bottom calls grabContent(), which
 * fetches the page after the last loaded entry. The isLoading, listTask and loadingMore fields
 * keep list requests from overlapping, and paging stops once a page has fewer than 15 rows. The
 * static joblist and listadapter let updateListLike change an entry's like state from outside the
 * fragment.
 */
package allelin.kmall.fromabc.job;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import allelin.kmall.fromabc.job.seek.JobSeekWriteActivity;
import allelin.kmall.fromabc.job.util.CodeData;
import allelin.kmall.fromabc.job.util.JobAddress2Activity;
import allelin.kmall.fromabc.job.util.JobUtil;
import allelin.kmall.fromabc.lib.util.ConnectionUtil;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Job_2_Fragment extends Fragment{

    /**
     * Static so that the static updateListLike can reach the list on screen; both are replaced
     * whenever an initial load or refresh builds a new adapter.
     */
    static JobListAdapter2 listadapter;
    static ArrayList<JobData2> joblist = new ArrayList<JobData2>();
    /**
     * Read in onCreateView; the write button requires it, and updateListLike stores it as lk_phone
     * on an entry that is liked.
     */
    static String phone_no="";
    /**
     * Duration in milliseconds (300) of the menu bar show and hide animations.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;
    private ListView listView;
    Spinner job_list ,job_search_list;
    LinearLayout job_search_1,job_search_2;
    Context mContext;
    TextView tvCount;
    /**
     * Holds every code record from the common-code response, of all groups, and is passed to each
     * JobListAdapter2 that is created.
     */
    ArrayList<CodeData> codelist = new ArrayList<CodeData>();
    /**
     * job_name and job_code are parallel lists behind the category spinner, so position i maps to
     * job_code.get(i); entry 0 is a placeholder with an empty code, so choosing it clears the
     * category filter.
     */
    ArrayList<String> job_name;
    ArrayAdapter<String> dataAdapter;
    ArrayList<String> job_code;

    Button writeBtn;
    private View footerView;
    /**
     * Parallel arrays behind MyAdapter rows; the sort listener reads search_code by spinner
     * position.
     */
    String[] search_name = new String[0];
    String[] search_code = new String[0];

    RelativeLayout pDialog;
    /**
     * Filter values sent as form parameters by both request tasks; an empty string sends the key
     * with no value.
     */
    String jbs_work_place1 = "";
    String jbs_job_category = "";
    String jbs_employment_type = "";
    String jbs_title = "";
    /**
     * Paging cursor: empty for a fresh load, then set by parseData2 to the id of the last loaded
     * entry so the next page continues after it.
     */
    String jbs_idx = "";
    String sort_condition = "";
    CheckBox job_check0,job_check1,job_check2;
    String query = "";
    TextView tvAddress;
    LinearLayout llContent,llMenu1,llMenu2;
    FrameLayout llMenu3;
    /**
     * True while a list request is running; the codes request never sets it.
     */
    Boolean isLoading = false;
    /**
     * The running list request, kept so that a newer initial load can cancel it.
     */
    private getDataFromUrl listTask;
    ImageView ivScrolltop,ivRefresh;
    /**
     * Blocks scroll-triggered paging; set when a page is requested and when the server returns
     * fewer than 15 rows, cleared after a full page.
     */
    boolean  loadingMore = false;
    View rootView;
    SearchView searchView;
    private SharedPreferences prefs;
    public Job_2_Fragment() {
    }



    public static Job_2_Fragment newInstance() {
        Job_2_Fragment fragment = new Job_2_Fragment();


        return fragment;
    }


    /**
     * Marks the first entry whose jbs_idx matches, ignoring case: "0" also clears lk_phone, "1"
     * sets it to phone_no, and any other value changes only the like flag. An empty list returns
     * at once, which also covers the time before onCreateView, when no adapter exists yet.
     */
    public static void updateListLike(String jbs_idx, String is_like) {
        if (joblist == null || joblist.size() <= 0) {
            return;
        }
        for (int i = 0; i < joblist.size(); i++){

                if (joblist.get(i).getJbs_idx().equalsIgnoreCase(jbs_idx)) {
                    joblist.get(i).setIs_like(is_like);

                    if(is_like.equalsIgnoreCase("0")){
                        joblist.get(i).setLk_phone("");
                    }

                    if(is_like.equalsIgnoreCase("1")){
                        joblist.get(i).setLk_phone(phone_no);
                    }
                    break;
                }

        }

        System.out.println("여기서 죽냐 혹시 22222222222222222???");
            // Redraws every row even when no entry matched.
            listadapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {


        mContext = getActivity();
        jbs_idx="";
        loadingMore = false;

        setHasOptionsMenu(true);
        // Starts the common-code request first; its onPreExecute runs right away and resets
        // job_name and job_code to the placeholder entry, and its result later fills the job_list
        // spinner.
        new getDataFromUrl(JobURL.getCodeURL(),true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
         rootView = inflater.inflate(R.layout.fragment_job_2,
                container, false);
        phone_no = AllelinUtil.getPhoneNumber(mContext);

        jbs_title = "";
        // Inflated once and reused: paged loads add it as the list footer, and onPostExecute or a
        // newer initial load removes it.
        footerView = inflater.inflate(R.layout.listview_footer, null);
        llMenu1 = (LinearLayout) rootView.findViewById(R.id.llMenu1);
        llMenu2 = (LinearLayout) rootView.findViewById(R.id.llMenu2);
        llMenu3 = (FrameLayout) rootView.findViewById(R.id.llMenu3);
        llContent = (LinearLayout) rootView.findViewById(R.id.llContent);
        GoogleAnalyticsUtil.setFirebaseAnalytics(getActivity(), "구인구직 - 구직 리스트");
        // Created here and configured in onCreateOptionsMenu, which places it in the options menu
        // as the action view.
        searchView = new SearchView(getActivity());
        listView = (ListView)  rootView.findViewById(R.id.datalist);
        job_search_1 = (LinearLayout)  rootView.findViewById(R.id.job_search_1);
        job_search_2 = (LinearLayout)  rootView.findViewById(R.id.job_search_2);
        ivScrolltop = (ImageView) rootView.findViewById(R.id.scrollTop);
        ivRefresh = (ImageView) rootView.findViewById(R.id.refresh);
        writeBtn = (Button)rootView.findViewById(R.id.writeBtn);

        job_check0 = (CheckBox) rootView.findViewById(R.id.job_check0);
        job_check1 = (CheckBox) rootView.findViewById(R.id.job_check1);
        job_check2 = (CheckBox) rootView.findViewById(R.id.job_check2);
        tvAddress =  (TextView) rootView.findViewById(R.id.address);
        job_search_list = (Spinner)rootView.findViewById(R.id.job_search_list);
        job_search_list.setPrompt(mContext.getResources().getString(R.string.job_search));
        job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list, getResources().getStringArray(R.array.job_search_list_3)));
        job_list = (Spinner)rootView.findViewById(R.id.job_list);
        job_list.setPrompt(mContext.getResources().getString(R.string.job_search));

        tvCount = (TextView)rootView.findViewById(R.id.tvCount);
        search_name = getResources().getStringArray(R.array.job_search_list_3);
        search_code = getResources().getStringArray(R.array.job_search_list_3_code);

        writeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writing needs a phone number of at least 8 characters; otherwise an alert is
                // shown and no activity starts.
                if(phone_no == null ||phone_no.length() < 8) {
                    JobUtil.showAlert(getActivity(),getResources().getString(R.string.job_error_phone_no));
                    return;
                }

                Intent intent = new Intent(getActivity(), JobSeekWriteActivity.class);
                // onActivityResult branches on resultCode rather than this request code, so
                // completion takes the 777 path only when the write screen returns resultCode 777
                // with an intent.
                startActivityForResult(intent, 777);
            }
        });

        ivScrolltop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Scrolls back to the first row after any header.
                listView.setSelectionAfterHeaderView();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refresh();
            }
        });


        job_search_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the address picker; a result with resultCode 111 carrying "area" and
                // "areacode" updates the work-place filter.
                Intent intent = new Intent(getActivity(), JobAddress2Activity.class);
                intent.putExtra("flag", "111");
                startActivityForResult(intent, 111);
            }
        });

        // The three checkboxes work as a radio group: each checks itself, unchecks the other two,
        // resets the sort spinner to its first item, clears sort_condition, sets the employment
        // type ("" for all, "ET01" or "ET03") and reloads.
        job_check0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                job_check0.setChecked(true);
                job_check2.setChecked(false);
                job_check1.setChecked(false);

                // A new adapter is built and search_name and search_code are reloaded together,
                // because MyAdapter reads its row text from those fields.
                job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list, getResources().getStringArray(R.array.job_search_list_3)));
                search_name = getResources().getStringArray(R.array.job_search_list_3);
                search_code = getResources().getStringArray(R.array.job_search_list_3_code);

                job_search_list.setSelection(0);
                sort_condition = "";
                jbs_employment_type = "";
                refresh();
            }
        });


        job_check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                job_check1.setChecked(true);
                job_check2.setChecked(false);
                job_check0.setChecked(false);
                job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list, getResources().getStringArray(R.array.job_search_list_3)));
                search_name = getResources().getStringArray(R.array.job_search_list_3);
                search_code = getResources().getStringArray(R.array.job_search_list_3_code);
                job_search_list.setSelection(0);
                sort_condition = "";
                jbs_employment_type = "ET01";
                refresh();
            }
        });

        job_check2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                job_check2.setChecked(true);
                job_check0.setChecked(false);
                job_check1.setChecked(false);
                job_search_list.setAdapter(new MyAdapter(mContext, R.layout.spinner_job_list, getResources().getStringArray(R.array.job_search_list_3)));
                search_name = getResources().getStringArray(R.array.job_search_list_3);
                search_code = getResources().getStringArray(R.array.job_search_list_3_code);

                job_search_list.setSelection(0);
                sort_condition = "";
                jbs_employment_type = "ET03";
                refresh();
            }
        });

        job_search_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Maps the selected code to sort_condition: "male" gives "1", "female" gives "2",
                // position 0 or "reg_date" gives "", and any other code leaves the previous value
                // before reloading.
                if(search_code[position].equalsIgnoreCase("reg_date")) {
                    sort_condition = "";
                }
                if(search_code[position]==null) {
                    sort_condition = "";
                }
                if(position ==0){
                    sort_condition = "";
                }
                if(search_code[position].equalsIgnoreCase("male")){
                    sort_condition ="1";
                }
                if(search_code[position].equalsIgnoreCase("female")){
                    sort_condition ="2";
                }
                refresh();
                System.out.println(sort_condition);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });



        // Hides the menu bars when the user drags up by at least 3 dp and shows them when the user
        // drags down by more than 3 dp; returning false lets the list scroll as usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            final int DISTANCE = 3;
            float startY=0;
            float dist=0;
            boolean isMenuHide = false;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dist = motionEvent.getY() - startY;
                        // With a 3.0 density ratio (480 dpi), a 12 px upward drag gives dist -12,
                        // which is -4 dp, at most -3, so the bars hide.
                        if(pxToDp((int)dist) <= -DISTANCE && !isMenuHide) {
                            isMenuHide = true;
                            hideMenuBar();
                        } else if(pxToDp((int)dist) > DISTANCE && isMenuHide) {
                            isMenuHide = false;
                            showMenuBar();
                        }

                        // Moves the anchor to the current finger position after a change and while
                        // the drag keeps going the same way, so each toggle is measured from where
                        // the last one happened.
                        if((isMenuHide && pxToDp((int)dist) <= -DISTANCE) || (!isMenuHide && pxToDp((int)dist) > 0)) {
                            startY = motionEvent.getY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clears the anchor and falls through to default; the next ACTION_DOWN
                        // sets it again.
                        startY = 0;
                    default:
                        break;
                }
                return false;
            }
        });



        // A fresh list and adapter for this view; they replace any left in the static fields by an
        // earlier instance.
        joblist = new ArrayList<JobData2>();
        listadapter = new JobListAdapter2(getActivity(), 0, joblist, codelist);
        listView.setAdapter(listadapter);



        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //is the bottom item visible & not loading more already ? Load more !

                if ( (firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore && !isLoading ) {
                    // Set before the request so that repeated onScroll calls while the last row
                    // stays visible don't start more pages; parseData2 clears it after a full
                    // page.
                    loadingMore = true;
                    grabContent();
                }
            }
        });

        job_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The spinner position indexes job_code directly because MyAdapter2 was built from
                // job_name in the same order.
                jbs_job_category = job_code.get(position);

                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                System.out.println("nothing nation");
            }
        });
        // Fills tvCount with the total for the current filters, which are all empty at this point.
        new getCountUrl(JobURL.jobSeekerCount(),true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        job_search_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the container opens the category spinner's dropdown.
                job_list.performClick();

            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any dialog the list adapter left open when the user comes back to this screen.
        listadapter.dissmissDialog();
    }

    /**
     * Requests the next page with initialload false, so the footer is shown instead of the
     * progress overlay and jbs_idx stays as the cursor.
     */
    public void grabContent() {
        new getDataFromUrl(JobURL.getJobSeekListURL(),false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        // Results without an intent are ignored, whatever their code.
        if (data != null) {
            if (resultCode == 111) {
                // Reloads only when the chosen area differs from the shown one after trimming,
                // ignoring case, so picking the same area again costs no request.
                if(!tvAddress.getText().toString().trim().equalsIgnoreCase(data.getExtras().getString("area").trim())) {
                    tvAddress.setText(data.getExtras().getString("area").trim());
                    jbs_work_place1 = data.getExtras().getString("areacode").trim();
                    refresh();
                }
            } else if(resultCode == 777){
                // After a post is written the host activity closes and JobSearchActivity starts
                // with location "complete".
                getActivity().finish();
                Intent intent = new Intent(getActivity(), JobSearchActivity.class);
                intent.putExtra("location","complete");
                startActivity(intent);
            } else {
                // Any other resultCode that carries an intent reloads the list.
                refresh();
            }
        }
    }

    /**
     * Starts a fresh search: clears the cursor, installs an empty list and adapter, then starts
     * both the list and the count request. query is only printed; each task builds its own
     * parameters in doInBackground.
     */
    public void refresh() {
        jbs_idx = "";
        query = "?jbs_work_place1=" + jbs_work_place1+"&jbi_job_category="+ jbs_job_category +"&jbi_employment_type=" + jbs_employment_type
                + "&sort_condition=" + sort_condition + "&jbs_idx" + jbs_idx +"&jbs_title="+jbs_title;
        joblist = new ArrayList<JobData2>();
        System.out.println("refresh");
        System.out.println("sort_condition "+sort_condition);
        System.out.println(query);
        // Returns without requesting while no adapter exists.
        if(listadapter == null) return;
        listadapter = new JobListAdapter2(getActivity(), 0, joblist, codelist);
        listView.setAdapter(listadapter);
        try {
            new getDataFromUrl(JobURL.getJobSeekListURL(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new getCountUrl(JobURL.jobSeekerCount(),true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs a title search: clears and collapses the search view, then reloads with the submitted
     * text as jbs_title.
     */
    public void test(String string){


            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchView.clearFocus();
            jbs_title = string;
        refresh();


    }


    /**
     * Serves both the common-code request and the list request, telling them apart by whether the
     * URL contains "getCommonCode" or "jobSeekerList"; initialload picks the progress overlay and
     * full list reset over the footer used for paged loads.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, String> {
        String url;
        boolean initialload;
        private String content = null;

        getDataFromUrl(String url, boolean initalload) {
            this.url = url;
            this.initialload = initalload;
        }

        @Override
        protected void onPreExecute() {
            //로딩을 체크하여 performance 향상

            if (url.contains("getCommonCode")) {
                job_name = new ArrayList<String>();
                job_code = new ArrayList<String>();
                job_name.add(getResources().getString(R.string.job_search_2));
                job_code.add("");
            } else {
                // Only one list request runs at a time: a paged one started while isLoading is
                // set cancels itself here, an initial load cancels the running one instead, and
                // onPostExecute of the running task clears the flag.
                if (isLoading) {
                    if (initialload && listTask != null) {
                        listTask.cancel(true);
                        listView.removeFooterView(footerView);
                    } else {
                        cancel(true);
                        return;
                    }
                }
                isLoading = true;
                listTask = this;

                if (initialload) {

                        if(rootView == null){
                            System.out.println("루트뷰 널이넹");
                        }

                        // Looked up on each initial load; the overlay replaces the list until
                        // onPostExecute swaps them back.
                        pDialog = (RelativeLayout) rootView.findViewById(R.id.progressBarHolder);
                        if (pDialog.getVisibility() == View.GONE) {
                            pDialog.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }


                    // An initial load empties the shared list and installs a new adapter, so the
                    // new results replace the old rows rather than being added to them.
                    if (joblist != null) joblist.clear();
                    if (listView != null) {
                        listadapter = new JobListAdapter2(getActivity(), 0, joblist, codelist);
                        listView.setAdapter(listadapter);
                    }
                } else {
                    // A paged load shows the footer under the current rows while it runs.
                    listView.addFooterView(footerView);
                }
            }
        }

        @Override
        protected String doInBackground(String... uri) {
            // Builds the same form body as getCountUrl from the current filter fields and cursor,
            // adding the device phone number as lk_phone.
            String s = "jbs_work_place1=" + jbs_work_place1;
            s += "&jbs_job_category=" + jbs_job_category;
            s += "&jbs_employment_type=" + jbs_employment_type;
            s += "&sort_condition=" + sort_condition;
            s += "&jbs_idx=" + jbs_idx;
            s += "&jbs_title=" + jbs_title;
            s += "&lk_phone=" + AllelinUtil.getPhoneNumber(getActivity());

            // The response is kept in content; a null result makes onPostExecute skip parsing but
            // still restore the views.
            content = ConnectionUtil.request(url, s, null);
            return content;
        }

        @Override
        protected void onPostExecute(String result) {

            if (null != result) {
                if (url.contains("getCommonCode")) {
                    // The codes are parsed first, then the category spinner is rebuilt from the
                    // filled job_name list.
                    parseData(content.toString());
                    job_list.setAdapter(new MyAdapter2(mContext, R.layout.spinner_job_list, job_name.toArray(new String[job_name.size()])));
                } else if (url.contains("jobSeekerList")) {
                    parseData2(content.toString());
                }
            }

            // A visible overlay means an initial load, so it is hidden and the list shown again;
            // otherwise the load was paged and the footer is removed.
            if (pDialog != null) {
                if (pDialog.getVisibility() == View.VISIBLE) {
                    pDialog.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                } else {
                    listView.removeFooterView(footerView);
                }
            }
            try {
                // Guarded so that an exception from the adapter is printed instead of ending the
                // callback.
                listadapter.notifyDataSetChanged();
            } catch (Exception e) {
                System.out.println("에러. .. . "+e.toString());
            }
            // only a list request clears it: the codes request never set it
            if (!url.contains("getCommonCode")) isLoading = false;
        }

    }


    /**
     * Fills a spinner from a string-array resource, using the platform's simple spinner item
     * layout for both the closed view and the dropdown.
     */
    private void setDataInSpinner(Spinner spinner, int listArray) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), listArray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
    }

    public String getSearchList() {
        HashMap<String, String> params = new HashMap<String, String>();

        String s = "";
        return s;

    }

    /**
     * Adapter for the sort spinner; the row count comes from the array passed in, but the row text
     * comes from the search_name and search_code fields, so both must be replaced together with
     * the adapter.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        Context context;

        public MyAdapter(Context context, int textViewResourceId,
                         String[] objects) {
            super(context, textViewResourceId, objects);

            this.context = context;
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

        // This funtion called for each row ( Called data.size() times )
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflates a new row for every call, for the closed spinner and each dropdown entry
            // alike.
            View layout = inflater.inflate(R.layout.spinner_job_list, parent, false);

            // Declaring and Typecasting the textview in the inflated layout
            TextView name = (TextView) layout.findViewById(R.id.search_name);
            TextView code = (TextView) layout.findViewById(R.id.search_code);
            // Setting the text using the array
            name.setText(search_name[position]);
            code.setText(search_code[position]);

            return layout;
        }
    }

    /**
     * Adapter for the category spinner; each row shows job_name and job_code at the same position,
     * so those lists must not change size while it is in use.
     */
    public class MyAdapter2 extends ArrayAdapter<String> {

        Context context;

        public MyAdapter2(Context context, int textViewResourceId,
                         String[] objects) {
            super(context, textViewResourceId, objects);

            this.context = context;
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

        // This funtion called for each row ( Called data.size() times )
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // Inflating the layout for the custom Spinner
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.spinner_job_list2, parent, false);

            // Declaring and Typecasting the textview in the inflated layout
            TextView name = (TextView) layout.findViewById(R.id.search_name);
            TextView code = (TextView) layout.findViewById(R.id.search_code);
            // Setting the text using the array
            name.setText(job_name.get(position));
            code.setText(job_code.get(position));

            return layout;
        }
    }
    /**
     * Each element is an object with cm_value, cm_code, cm_group and cm_value_chn; every record
     * goes into codelist, and only the CM_JCATE group is added to the spinner lists. An empty
     * array shows an error toast and adds nothing, and a missing key stops the loop, keeping the
     * entries added so far.
     */
    public void parseData(String str) {
        try {
            JSONArray listObj = new JSONArray(str);
            if(listObj.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.error_job_get_data), Toast.LENGTH_SHORT).show();
                return ;
            }

            for (int i = 0; i < listObj.length(); i++) {
                JSONObject jsonObj = new JSONObject(listObj.getString(i));
                CodeData data = new CodeData(jsonObj.getString("cm_value"), jsonObj.getString("cm_code"), jsonObj.getString("cm_group"), jsonObj.getString("cm_value_chn"));
                if(jsonObj.getString("cm_group").equalsIgnoreCase("CM_JCATE")){

                    // Chinese labels are used when the default locale's language is "zh", with
                    // or without a region (e.g. "zh_CN").
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                        job_name.add(jsonObj.getString("cm_value_chn"));
                    } else {
                        job_name.add(jsonObj.getString("cm_value"));
                    }

                    job_code.add(jsonObj.getString("cm_code"));
                }
                codelist.add(data);
            }
            String[] array = new String[job_name.size()];
            job_name.toArray(array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one page of entries to joblist and moves the cursor to the last one. For example, 15
     * rows leave paging on, while 9 rows, or an empty array, set loadingMore and show the
     * no-more-data toast; an empty array also leaves the cursor unchanged.
     */
    public void parseData2(String str) {
        try {
            JSONArray listObj = new JSONArray(str);
            System.out.println("listObj.length() "+listObj.length());
            if(listObj.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                loadingMore = true;
                return ;
            }

            for (int i = 0; i < listObj.length(); i++) {
                JSONObject jsonObj = new JSONObject(listObj.getString(i));
                JobData2 data = new JobData2(jsonObj,"0");
                joblist.add(data);
            }

            // The last entry's id becomes the cursor sent as jbs_idx by the next paged request.
            jbs_idx = joblist.get(joblist.size()-1).getJbs_idx();
            loadingMore = false;

            if(listObj.length() < 15) {
                loadingMore = true;
                Toast.makeText(getActivity(), getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            System.out.println("error "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Divides pixels by the density ratio densityDpi / 160; at 480 dpi the ratio is 3.0, so 10 px
     * becomes 3.33 and rounds to 3 dp.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The density ratio is computed in floating point, so low and non-integer densities
        // convert correctly before rounding.
        int dp = Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Animates all four views back to zero vertical offset at once over 300 ms, undoing
     * hideMenuBar.
     */
    public void showMenuBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(llMenu1, View.TRANSLATION_Y, 0),
                ObjectAnimator.ofFloat(llMenu2, View.TRANSLATION_Y, 0),
                ObjectAnimator.ofFloat(llMenu3, View.TRANSLATION_Y, 0),
                ObjectAnimator.ofFloat(llContent,View.TRANSLATION_Y,0));

        animatorSet.setDuration(INITIAL_DELAY_MILLIS);
        animatorSet.start();
    }

    /**
     * Moves llMenu1 up by its height, llMenu2 up by twice its height, llMenu3 down by its height
     * and the content up by three times llMenu1's height. With a 100 px llMenu1, the content moves
     * up 300 px. Heights are read at the time of the call.
     */
    public void hideMenuBar() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(llMenu1, View.TRANSLATION_Y, -llMenu1.getHeight()),
                ObjectAnimator.ofFloat(llMenu2, View.TRANSLATION_Y, -llMenu2.getHeight()*2),
                ObjectAnimator.ofFloat(llMenu3, View.TRANSLATION_Y, llMenu3.getHeight()),
                ObjectAnimator.ofFloat(llContent, View.TRANSLATION_Y, -llMenu1.getHeight()*3));

        animatorSet.setDuration(INITIAL_DELAY_MILLIS);
        animatorSet.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Sets up the search field with white text and hint, an enabled submit button, and the
        // view expanded by default.
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        EditText searchEditText = (EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchView.setQueryHint(getResources().getString(R.string.search_job_hint));
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);
        // Hides the search magnifier icon and shows the search icon on the submit button instead.
        ImageView closeButton = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_mag_icon);
        closeButton.setVisibility(View.GONE);
        ImageView searchGo = (ImageView) searchView.findViewById(androidx.appcompat.R.id.search_go_btn);
        searchGo.setImageResource(R.drawable.ic_action_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println(s);
                System.out.println(s);
                test(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                return false;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }

        });

        // The search view becomes the action view of a single menu item, shown in the bar when
        // there is room and collapsible.
        menu.add("search")
                .setIcon(R.drawable.ic_action_search)
                .setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM |
                        MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

    }

    /**
     * Fetches the total number of entries for the current filters and shows it in tvCount. The
     * response must be a JSON object with a "totalCount" value; a null or empty response leaves
     * the shown count as it was, and a parse error only prints a stack trace.
     */
    private class getCountUrl extends AsyncTask<String, Integer, String> {
        String url;
        boolean initialload;
        private String content = null;

        getCountUrl(String url, boolean initalload) {
            this.url = url;
            this.initialload = initalload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... uri) {
            // Sends the same parameters as the list request, including the paging cursor as it
            // stands when this runs.
            String s = "jbs_work_place1=" + jbs_work_place1;
            s += "&jbs_job_category=" + jbs_job_category;
            s += "&jbs_employment_type=" + jbs_employment_type;
            s += "&sort_condition=" + sort_condition;
            s += "&jbs_idx=" + jbs_idx;
            s += "&jbs_title=" + jbs_title;
            s += "&lk_phone=" + AllelinUtil.getPhoneNumber(getActivity());

            content = ConnectionUtil.request(url, s, null);
            return content;
        }

        @Override
        protected void onPostExecute(String result) {

            if (null != result) {
                if(!result.equalsIgnoreCase("")) {
                    try {
                        JSONObject j = new JSONObject(result);
                      tvCount.setText(j.getString("totalCount"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

}
