/*
 * Shows the bookmarked job postings and job-seeker entries for this device's phone number, and
 * lets the user check rows and remove those bookmarks on the server. Each time the fragment
 * resumes, refresh starts getDataFromUrl, which sends the phone number on a background thread,
 * parses the JSON reply into list through parseData, and then binds a new JobListAdapter to that
 * list. The list field is shared: it is replaced on every load, and the select-all box, the row
 * checkboxes and the delete button all read or write its is_checked flags. Deleting runs likeURL,
 * whose completion calls refresh again, while isLoading stops refresh from starting a second load
 * during a running one.
 */
package allelin.kmall.fromabc.job;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.fromabc.job.info.JobInfoViewActivity;
import allelin.kmall.fromabc.job.seek.JobSeekViewActivity;
import allelin.kmall.fromabc.lib.util.ConnectionUtil;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created through newInstance with no arguments; all displayed state comes from the phone number
 * and the server reply.
 */
public class Job_3_Fragment extends Fragment {
    public Job_3_Fragment() {
    }

    public static Job_3_Fragment newInstance() {
        return new Job_3_Fragment();
    }

    private static final int INITIAL_DELAY_MILLIS = 300;
    TextView tvCount;
    CheckBox cbCheckAll;
    ListView listView;
    Button btDelete;
    TextView tvNoData;

    /**
     * Replaced rather than cleared on each load, so anything holding the old reference, such as an
     * earlier adapter, keeps the old rows.
     */
    ArrayList<JobData3> list;

    JobListAdapter listadapter;

    RelativeLayout pDialog;
    /**
     * Filled once in onCreateView and sent as ub_phone by both the load and the delete request, so
     * the bookmarks shown are those stored for this phone number.
     */
    String phone_no = "";

    View rootView;

    private SharedPreferences prefs;

    /**
     * Set in getDataFromUrl.onPreExecute and cleared in onPostExecute, including the detached
     * case, so refresh starts no second load while one is running.
     */
    boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        list = new ArrayList<JobData3>();

        rootView = inflater.inflate(
                R.layout.fragment_job_3, container, false);
        setHasOptionsMenu(true);

        tvCount = (TextView) rootView.findViewById(R.id.tvCount);
        cbCheckAll = (CheckBox) rootView.findViewById(R.id.cbCheckAll);
        listView = (ListView) rootView.findViewById(R.id.datalist);
        btDelete = (Button) rootView.findViewById(R.id.btDelete);
        tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);

        phone_no = AllelinUtil.getPhoneNumber(getActivity());

        //구인구직정보 즐겨찾기
        GoogleAnalyticsUtil.setFirebaseAnalytics(getActivity(), "구인구직 - 즐겨찾기");


        list = new ArrayList<>();

        // Bound to an empty list first; getDataFromUrl.onPostExecute later replaces this adapter
        // with one over the loaded rows.
        listadapter = new JobListAdapter(getActivity(), 0, list);

        listView.setAdapter(listadapter);

        // Writes "1" or "0" into every row's is_checked flag; getView reads that flag, so
        // notifying the adapter redraws each row checkbox to match. It walks the fragment's list,
        // which is the adapter's list after every completed load.
        cbCheckAll.setOnClickListener(v -> {

            if (cbCheckAll.isChecked()) {
                System.out.println("checked");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIs_checked("1");
                }
            } else {
                System.out.println("unchecked");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIs_checked("0");
                }
            }

            System.out.println(list.size());
            listadapter.notifyDataSetChanged();
        });

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Joins the ub_idx of checked rows with commas and no leading separator; rows with
                // ub_idx 5 and 9 checked give "5,9".
                String strIdx = "";

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIs_checked().equalsIgnoreCase("1")) {
                        System.out.println(list.get(i).getUb_idx());

                        if (strIdx.equalsIgnoreCase("")) {
                            strIdx += list.get(i).getUb_idx();
                        } else {
                            strIdx += "," + list.get(i).getUb_idx();
                        }

                    }
                }

                // With nothing checked, only an alert is shown and no request is sent.
                if (strIdx.equalsIgnoreCase("")) {
                    showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_no_delete_to_bookmark));
                } else {

                    System.out.println("설마 여긴");
                    String url = JobURL.delUserBookMark();
                    // The body takes the form ub_phone=<phone>&strIdx=5,9, so the server receives
                    // every selected bookmark in a single request.
                    String param = "ub_phone=" + phone_no + "&strIdx=" + strIdx;

                    // The reply is not inspected here; likeURL reloads the list once the request
                    // finishes.
                    new likeURL(url, param).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                System.out.println(strIdx);
            }
        });

        return rootView;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Always clears the select-all box, but starts a load only when none is running; the fetched
     * rows then replace list inside getDataFromUrl.
     */
    public void refresh() {
        System.out.println("refresh");
        cbCheckAll.setChecked(false);

        if (!isLoading) {
            list = new ArrayList<>();
            String url = JobURL.userBookMark();
            new getDataFromUrl(url, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, which also gives the first load after onCreateView, since
        // nothing else starts one at creation.
        refresh();
        super.onResume();
    }

    /**
     * Builds a dialog whose single OK button only dismisses it; used for the empty-selection and
     * deleted-entry messages.
     */
    public void showAlert(String title, String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Runs on the background thread inside getDataFromUrl and replaces list before parsing, so a
     * failed parse leaves only the rows added before the error, or none. Each array element is
     * read as a string, reparsed as an object and wrapped in JobData3.
     */
    public void parseData(String a) {

        list = new ArrayList<JobData3>();

        try {
            JSONArray root = new JSONArray(a);

            if (root.length() != 0) {
                for (int i = 0; i < root.length(); i++) {

                    JSONObject row = new JSONObject(root.getString(i));

                    JobData3 data = new JobData3(row);

                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps its own reference to the list it was built with, which getCount and getItem read. The
     * row checkbox listener instead writes through the fragment's list field, which names the same
     * object once a load has finished.
     */
    class JobListAdapter extends ArrayAdapter<JobData3> {

        private LayoutInflater layoutInflater;
        private ArrayList<JobData3> listData;
        private Context mContext;

        public JobListAdapter(Context context, Integer textRes, ArrayList<JobData3> list) {
            super(context, textRes, list);
            listData = list;
            layoutInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public JobData3 getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, final ViewGroup parent) {

            final ViewHolder holder;

            // Inflates a row and caches its views in a ViewHolder only when no recycled view is
            // given; recycled rows reuse the holder from their tag, so values written below
            // overwrite those left by the row's previous position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.job_like_row, parent, false);

                holder = new ViewHolder();
                holder.cbCheck = (CheckBox) convertView
                        .findViewById(R.id.cbCheck);
                holder.tvCategory = (TextView) convertView
                        .findViewById(R.id.tvCategory);
                holder.tvFlag = (TextView) convertView
                        .findViewById(R.id.tvFlag);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tvTitle);
                holder.tvAddress = (TextView) convertView
                        .findViewById(R.id.tvAddress);
                holder.tvSalary = (TextView) convertView
                        .findViewById(R.id.tvSalary);
                holder.tvPeriod = (TextView) convertView
                        .findViewById(R.id.tvPeriod);
                holder.btView = (Button) convertView.findViewById(R.id.btView);
                holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Returns the bare row when the backing list is empty, before any position is read.
            if(listData.size() == 0) {
                return convertView;
            }

            final JobData3 data = listData.get(pos);

            // Any flag other than "0" counts as checked.
            if(data.getIs_checked().equalsIgnoreCase("0")) {
                holder.cbCheck.setChecked(false);
            } else {
                holder.cbCheck.setChecked(true);
            }

            // Category letters are compared ignoring case, so "i" here and "I" further down match
            // the same rows; postings are labelled in red and seeker entries in green.
            if (data.getUb_category().equalsIgnoreCase("i")) {
                String section = "[" + mContext.getString(R.string.title_job_section1) + "]";
                holder.tvCategory.setText(section);
                holder.tvCategory.setTextColor(Color.parseColor("#ff0000"));
            }

            if (data.getUb_category().equalsIgnoreCase("s")) {
                String section = "[" + mContext.getString(R.string.title_job_section2) + "]";
                holder.tvCategory.setText(section);
                holder.tvCategory.setTextColor(Color.parseColor("#00b050"));
            }

            // Status labels: N shows the in-progress text, D or F shows the deleted-article text,
            // and E shows an end text chosen by category.
            if (data.getUb_del_flag().equalsIgnoreCase("N")) {
                holder.tvFlag.setText("[" + mContext.getString(R.string.job_like_processing) + "]");
            }

            if (data.getUb_del_flag().equalsIgnoreCase("D") || data.getUb_del_flag().equalsIgnoreCase("F")) {
                holder.tvFlag.setText("[" + mContext.getString(R.string.job_like_delete_article) + "]");
            }

            if (data.getUb_del_flag().equalsIgnoreCase("E")) {

                if (data.getUb_category().equalsIgnoreCase("i")) {
                    holder.tvFlag.setText("[" + mContext.getString(R.string.job_my_info_end) + "]");
                }

                if (data.getUb_category().equalsIgnoreCase("s")) {
                    holder.tvFlag.setText("[" + mContext.getString(R.string.job_my_seek_end) + "]");
                }

            }


            // A missing name may arrive as the text "null", so both a null value and that string
            // hide the name view.
            if (data.getUb_name() == null || data.getUb_name().equalsIgnoreCase("null")) {
                holder.tvName.setVisibility(View.GONE);
            } else {
                holder.tvName.setText(data.getUb_name());
                holder.tvName.setVisibility(View.VISIBLE);
            }

            // Groups thousands, so 1500000 formats as 1,500,000.
            DecimalFormat df = new DecimalFormat("#,###,###");

            if (data.getUb_title() != null && !data.getUb_title().equalsIgnoreCase("null")) {
                holder.tvTitle.setText(data.getUb_title());
            }

            if (data.getUb_addr() != null && !data.getUb_addr().equalsIgnoreCase("null")) {
                holder.tvAddress.setText(data.getUb_addr().trim());
            }

            // Cleared first so a recycled row never keeps an earlier salary; the type code then
            // sets the label, and codes other than st00 to st04 leave it empty.
            holder.tvSalary.setText("");
            if (data.getUb_salary_type().equalsIgnoreCase("st00")) {
                holder.tvSalary.setText("| " + mContext.getString(R.string.st00));
            }

            if (data.getUb_salary_type().equalsIgnoreCase("st01")) {
                holder.tvSalary.setText("| " + mContext.getString(R.string.st01));
            }

            if (data.getUb_salary_type().equalsIgnoreCase("st02")) {
                holder.tvSalary.setText("| " + mContext.getString(R.string.st02));
            }

            if (data.getUb_salary_type().equalsIgnoreCase("st03")) {
                holder.tvSalary.setText("| " + mContext.getString(R.string.st03));
            }

            if (data.getUb_salary_type().equalsIgnoreCase("st04")) {
                holder.tvSalary.setText("| " + mContext.getString(R.string.st04));
            }

            // The amount is appended only when present and not "0". Types st03 and st04 use the
            // manwon unit and all others the won unit, so type st01 with salary 9000 shows the
            // st01 label, then 9,000, then the won text.
            if (data.getUb_salary() != null && !data.getUb_salary().equalsIgnoreCase("null") && !data.getUb_salary().equalsIgnoreCase("0")) {

                if (data.getUb_salary_type().equalsIgnoreCase("st03") || data.getUb_salary_type().equalsIgnoreCase("st04")) {
                    holder.tvSalary.setText(holder.tvSalary.getText().toString() + " " + df.format(Integer.parseInt(data.getUb_salary())) + " " + mContext.getResources().getString(R.string.manwon));
                } else {
                    holder.tvSalary.setText(holder.tvSalary.getText().toString() + " " + df.format(Integer.parseInt(data.getUb_salary())) + " " + mContext.getResources().getString(R.string.won));
                }
            }

            // Without an end date, postings show the is_period text and seeker entries show
            // nothing; otherwise the date follows a tilde.
            if (data.getUb_eperiod() == null || data.getUb_eperiod().equalsIgnoreCase("null")) {

                if (data.getUb_category().equalsIgnoreCase("I")) {
                    holder.tvPeriod.setText("| " + mContext.getString(R.string.is_period));
                } else {
                    holder.tvPeriod.setText("");
                }

            } else {
                holder.tvPeriod.setText("| ~ " + data.getUb_eperiod());
            }

            holder.btView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (data.getUb_del_flag().equalsIgnoreCase("D") || data.getUb_del_flag().equalsIgnoreCase("F")) {
                        showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_delete));
                    } else {

                        if (data.getUb_category().equalsIgnoreCase("I")) {
                            Intent i = new Intent(mContext, JobInfoViewActivity.class);
                            i.putExtra("idx", data.getUb_job_idx());
                            mContext.startActivity(i);
                        } else {
                            Intent i = new Intent(mContext, JobSeekViewActivity.class);
                            i.putExtra("idx", data.getUb_job_idx());
                            mContext.startActivity(i);
                        }

                    }


                }
            });

            // Tapping the row body behaves exactly like the view button above.
            holder.llData.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (data.getUb_del_flag().equalsIgnoreCase("D") || data.getUb_del_flag().equalsIgnoreCase("F")) {
                        showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_seek_delete));
                    } else {

                        if (data.getUb_category().equalsIgnoreCase("I")) {
                            Intent i = new Intent(mContext, JobInfoViewActivity.class);
                            i.putExtra("idx", data.getUb_job_idx());
                            mContext.startActivity(i);
                        } else {
                            Intent i = new Intent(mContext, JobSeekViewActivity.class);
                            i.putExtra("idx", data.getUb_job_idx());
                            mContext.startActivity(i);
                        }

                    }


                }
            });

            // Stores the new checkbox state in the row's is_checked flag, so it survives view
            // recycling and the delete button sees it.
            holder.cbCheck.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    if (holder.cbCheck.isChecked()) {
                        list.get(pos).setIs_checked("1");
                    } else {
                        list.get(pos).setIs_checked("0");
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            CheckBox cbCheck;
            TextView tvCategory;
            TextView tvFlag;
            TextView tvName;
            TextView tvTitle;
            TextView tvAddress;
            TextView tvSalary;
            TextView tvPeriod;
            Button btView;
            LinearLayout llData;
        }
    }

    public void onCheckAll(View v) {
    }


    /**
     * Loads the bookmark list: it shows a progress overlay, fetches and parses on a pool thread,
     * then binds the result and switches between the list and the no-data text.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, Void> {

        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        String url;
        boolean initialload = false;

        getDataFromUrl(String _url, boolean b) {
            super();

            url = _url;
            initialload = b;
        }

        /**
         * Runs on the UI thread before the request. It empties list and, if the progress holder is
         * hidden, shows it in place of the list view.
         */
        protected void onPreExecute() {
            isLoading = true;
            list = new ArrayList<JobData3>();

            pDialog = (RelativeLayout) rootView.findViewById(R.id.progressBarHolder);

            if(pDialog.getVisibility() == View.GONE) {
                pDialog.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // If the fragment has been detached, the views are left alone, but isLoading is still
            // cleared so a later refresh can load again.
            if (getActivity() == null) {
                isLoading = false;
                return;
            }
            // A new adapter is bound because parseData replaced list, leaving the previous adapter
            // on an older list.
            listadapter = new JobListAdapter(getActivity(), 0, list);

            listView.setAdapter(listadapter);
            System.out.println(list.size());

            // The count covers every parsed row, whatever its status flag.
            tvCount.setText(list.size() + "");

            if(pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            System.out.println("list size " + list.size());
            // An empty result hides the list view, which the step above has just made visible, and
            // shows tvNoData instead.
            if (list.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }

            listadapter.notifyDataSetChanged();
            isLoading = false;
        }

        @Override
        protected Void doInBackground(String... arg0) {

            // The body is ub_phone=<phone>; the raw reply goes straight to parseData, and
            // AsyncTask orders doInBackground before onPostExecute, so the new list is visible
            // there.
            String params = "";
            params += "ub_phone" + "=" + phone_no;

            content = ConnectionUtil.request(url, params, null);

            parseData(content);

            return null;
        }

    }

    /**
     * Sends the bookmark deletion built by the delete button; the reply is returned but not read.
     */
    private class likeURL extends AsyncTask<String, Integer, String> {

        String url;
        String param;

        likeURL(String _url, String _param) {
            url = _url;
            param = _param;
        }

        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {

            // Reloads whatever the outcome, so after each delete the list shows the bookmarks the
            // server now returns.
            refresh();
        }

        @Override
        protected String doInBackground(String... arg0) {

            return ConnectionUtil.request(url, param, null);
        }
    }

}
