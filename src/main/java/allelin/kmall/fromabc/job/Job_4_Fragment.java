/*
 * Shows the current user's own job posts, applications and inquiries as a list. Each resume calls
 * refresh, which starts a background task that posts the phone number to JobURL.myContents() and
 * parses the JSON array reply into JobData4 rows through parseData. The task then swaps in a new
 * adapter on the UI thread and updates the count, progress and empty views. The list field is
 * shared: it is replaced on the UI thread, filled on the worker thread and read again in
 * onPostExecute. The adapter draws each row from its category and flag letters, and row taps open
 * a matching detail activity with request code 9.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.fromabc.job.info.JobInfoViewActivity;
import allelin.kmall.fromabc.job.info.JobJoinListActivity;
import allelin.kmall.fromabc.job.info.JobJoinViewActivity;
import allelin.kmall.fromabc.job.seek.JobSeekViewActivity;
import allelin.kmall.fromabc.lib.util.ConnectionUtil;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Job_4_Fragment extends Fragment {

    private SharedPreferences prefs;

    /**
     * Rows to display; refresh replaces it, parseData appends to it from the worker thread, and
     * onPostExecute builds the adapter over it.
     */
    ArrayList<JobData4> list;
    ListView listView;
    JobListAdapter listadapter;
    /**
     * Filled in onCreateView and sent as the mc_phone request parameter, so refresh must not run
     * before onCreateView.
     */
    String phone_no = "";

    View rootView;

    /**
     * Progress overlay, looked up in onPreExecute; onPostExecute relies on that lookup having
     * happened first.
     */
    RelativeLayout pDialog;

    private final static int INITIAL_DELAY_MILLIS = 300;


    TextView tvCount;
    /**
     * refresh starts a request only while this is false.
     */
    boolean isLoading = false;
    TextView tvNoData;

    /**
     * Creates the fragment without an arguments bundle; all state comes from the network on
     * resume.
     */
    public static Job_4_Fragment newInstance() {

        Job_4_Fragment fragment = new Job_4_Fragment();

        return fragment;
    }


    /**
     * Binds the views and attaches an empty adapter so the list has an adapter before the first
     * load; the data itself arrives from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        phone_no = AllelinUtil.getPhoneNumber(getActivity());

        rootView = inflater.inflate(R.layout.fragment_job_4, container, false);

        listView = rootView.findViewById(R.id.datalist);
        tvCount = rootView.findViewById(R.id.tvCount);
        tvNoData = rootView.findViewById(R.id.tvNoData);

        //part1. Firebase분석 - 화면 수집하기
        GoogleAnalyticsUtil.setFirebaseAnalytics(getActivity(), "구인구직 - 내글 보기");

        list = new ArrayList<>();

        listadapter = new JobListAdapter(getActivity(), 0, list);
        listView.setAdapter(listadapter);

        return rootView;
    }


    public void test() {
        refresh();
    }


    /**
     * Starting from a fresh list keeps results from piling up: if an earlier load gave 3 posts and
     * this one returns the same 3, reusing the old list would show 6. The old adapter still points
     * to the previous list until onPostExecute swaps in a new one.
     */
    public void refresh() {
        if (!isLoading) {
            list = new ArrayList<>();
            System.out.println("rererererer");
            new getDataFromUrl(JobURL.myContents(), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reloads on every resume, including the return from a detail activity, so changes made there
     * show up in the list.
     */
    @Override
    public void onResume() {
        refresh();
        super.onResume();
    }

    /**
     * Runs on the background thread. Each array element is read as a string and parsed again as an
     * object. Any exception, for example from a body that isn't a JSON array, is printed, and rows
     * added before the failure stay in the list. An empty array leaves the list empty.
     */
    public void parseData(String body) {
        try {
            JSONArray jArray = new JSONArray(body);
            if (jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = new JSONObject(jArray.getString(i));

                    JobData4 post = new JobData4(json_data);
                    list.add(post);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Only logs the result; the reload after returning from a detail screen comes from onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
    }

    /**
     * Simple dialog whose single OK button only closes it; used when a posting has no applicants.
     */
    public void showAlert(String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alert.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    /**
     * One-shot task created per refresh and run on the thread pool executor; the url comes from
     * the caller and the request parameters are built in doInBackground.
     */
    private class getDataFromUrl extends AsyncTask<String, Integer, Void> {

        private String content = null;
        String url;
        boolean initialload;

        getDataFromUrl(String url, boolean initialload) {
            this.url = url;
            this.initialload = initialload;
        }

        /**
         * Runs on the UI thread before the request. It shows the overlay and hides the list only
         * when the overlay is hidden, so a second start does not toggle it back.
         */
        @Override
        protected void onPreExecute() {
            pDialog = rootView.findViewById(R.id.progressBarHolder);

            if (pDialog.getVisibility() == View.GONE) {
                pDialog.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }

        /**
         * Returns early when the fragment is no longer attached, since the views and context would
         * be unusable. Otherwise it rebuilds the adapter over the filled list and shows the list.
         * It then hides the list again if there are no rows, so the empty message stays visible.
         */
        @Override
        protected void onPostExecute(Void v) {
            if (getActivity() == null) return;

            listadapter = new JobListAdapter(getActivity(), 0, list);
            listView.setAdapter(listadapter);
            tvCount.setText(list.size() + "");

            if (pDialog.getVisibility() == View.VISIBLE) {
                pDialog.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            System.out.println("list size " + list.size());

            if (list.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

            listadapter.notifyDataSetChanged();
        }

        /**
         * Sends the phone number as a form-style parameter; the reply body goes straight to
         * parseData, which fills the list on this worker thread.
         */
        @Override
        protected Void doInBackground(String... params) {
            String req_param;
            req_param = "mc_phone=" + phone_no;
            String body = content = ConnectionUtil.request(url, req_param, null);
            //실제 파싱 call
            parseData(body);
            return null;
        }
    } //asyn


    //listview adapter
    class JobListAdapter extends ArrayAdapter<JobData4> {

        /**
         * Inflater and context are captured from the constructor; row layouts are inflated with
         * the inflater, and strings and intents use the context.
         */
        private LayoutInflater layoutInflater;
        private ArrayList<JobData4> listData;
        private Context mContext;

        /**
         * Keeps the same list reference it is given, so getCount and getItem read the fragment's
         * current rows.
         */
        public JobListAdapter(Context context, Integer id, ArrayList<JobData4> listData) {
            super(context, id, listData);
            this.listData = listData;
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public JobData4 getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable id beyond their index.
            return position;
        }

        /**
         * Reuses recycled row views through ViewHolder tags, then fills every field from the
         * JobData4 at this position. Text and visibility are set per row because a recycled view
         * still carries the values of its previous row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Context context = parent.getContext();
            ViewHolder holder = null;

            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.job_my_row, parent, false);

                holder = new ViewHolder();

                holder.tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
                holder.tvFlag = (TextView) convertView.findViewById(R.id.tvFlag);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
                holder.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
                holder.tvPeriod = (TextView) convertView.findViewById(R.id.tvPeriod);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
                holder.btView = (Button) convertView.findViewById(R.id.btView);
                holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);
                holder.llCount = (LinearLayout) convertView.findViewById(R.id.llCount);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Guard against binding when the backing list is empty.
            if (listData.size() == 0) return convertView;

            final JobData4 data = listData.get(position);

            //구분 셋팅
            if (data.getMc_category().equalsIgnoreCase("i")) {
                // Category letters are matched case-insensitively: i gets the first section label
                // in red, s the second in green, and q the inquiry label in cyan.
                String t = "[" + mContext.getString(R.string.title_job_section1) + "]";
                holder.tvCategory.setText(t);
                holder.tvCategory.setTextColor(Color.parseColor("#ff0000"));// red
            }

            if (data.getMc_category().equalsIgnoreCase("s")) {
                String t = "[" + mContext.getString(R.string.title_job_section2) + "]";
                holder.tvCategory.setText(t);
                holder.tvCategory.setTextColor(Color.parseColor("#00b050"));// green
            }

            if (data.getMc_category().equalsIgnoreCase("q")) {
                String t = "[" + mContext.getString(R.string.job_view_btn1) + "]";
                holder.tvCategory.setText(t);
                holder.tvCategory.setTextColor(Color.parseColor("#00b0f0"));// Cyan
            }

            //상태 표시
            if (data.getMc_flag().equalsIgnoreCase("N")) {
                // Flag N reads as "not read" for inquiry rows and "in progress" for the others.
                if (data.getMc_category().equalsIgnoreCase("q"))
                    holder.tvFlag.setText("[" + mContext.getString(R.string.job_my_not_read_article) + "]");
                else
                    holder.tvFlag.setText("[" + mContext.getString(R.string.job_like_processing) + "]");
            }

            if (data.getMc_flag().equalsIgnoreCase("D"))
                holder.tvFlag.setText("[" + mContext.getString(R.string.job_like_delete_article) + "]");

            // Flag E gives a closed label only for i and s rows; other categories keep whatever
            // the recycled view showed before.
            if (data.getMc_flag().equalsIgnoreCase("E")) {
                if (data.getMc_category().equalsIgnoreCase("i")) {
                    holder.tvFlag.setText("[" + mContext.getString(R.string.job_my_info_end) + "]");
                }

                if (data.getMc_category().equalsIgnoreCase("s")) {
                    holder.tvFlag.setText("[" + mContext.getString(R.string.job_my_seek_end) + "]");
                }
            }

            if (data.getMc_flag().equalsIgnoreCase("Y"))
                holder.tvFlag.setText("[" + mContext.getString(R.string.job_my_read_article) + "]");


            //날짜 표시
            if (data.getMc_redgate() != null && data.getMc_redgate().length() > 9) {

                // Values longer than 9 characters are cut to their first 10, for example a
                // 19-character timestamp keeps its date part. Inquiry rows use a different date
                // label, and shorter or null values are printed as they are.
                if (data.getMc_category().equalsIgnoreCase("q"))
                    holder.tvDate.setText("[" + mContext.getString(R.string.job_my_date) + " " + data.getMc_redgate().substring(0, 10) + "]");
                else
                    holder.tvDate.setText("[" + mContext.getString(R.string.job_my_reg_date) + " " + data.getMc_redgate().substring(0, 10) + "]");

            } else
                holder.tvDate.setText("[" + mContext.getString(R.string.job_my_reg_date) + " " + data.getMc_redgate() + "]");

            //지원자수
            if (data.getMc_category().equalsIgnoreCase("i")) {
                // Applicant counts exist only for i rows, so the count box is hidden for every
                // other category.
                holder.llCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText(data.getMc_join_count());
            } else
                holder.llCount.setVisibility(View.GONE);

            //상호명
            if (data.getMc_name() != null && !data.getMc_name().equalsIgnoreCase("null")) {
                // The server can send the literal text "null", so it is checked along with a real
                // null before the name is shown.
                holder.tvName.setText(data.getMc_name());
                holder.tvName.setVisibility(View.VISIBLE);
            } else
                holder.tvName.setVisibility(View.GONE);


            //타이틀
            if (data.getMc_title() != null && !data.getMc_title().equalsIgnoreCase("null")) {
                // Inquiry titles get a prefix label; the match is case-insensitive, so Q and q
                // behave the same.
                if (data.getMc_category().equalsIgnoreCase("Q")) {
                    String title = getActivity().getResources().getString(R.string.job_join_th2) + " : " + data.getMc_title();
                    holder.tvTitle.setText(title);
                } else {
                    holder.tvTitle.setText(data.getMc_title());
                }

            }


            //지역
            if (data.getMc_addr() != null && !data.getMc_addr().equalsIgnoreCase("null")) {
                // A missing address falls back to the nationwide label.
                holder.tvAddress.setText(data.getMc_addr().trim());
            } else {

                holder.tvAddress.setText("전국");
            }


            //급여
            DecimalFormat df = new DecimalFormat("#,###,###");
            // Cleared first so that a type code outside st00 to st04 leaves no label from a
            // recycled row.
            holder.tvSalary.setText("");
            if (data.getMc_salary_type().equalsIgnoreCase("st00"))
                holder.tvSalary.setText("| " + mContext.getString(R.string.st00));

            if (data.getMc_salary_type().equalsIgnoreCase("st01"))
                holder.tvSalary.setText("| " + mContext.getString(R.string.st01));

            if (data.getMc_salary_type().equalsIgnoreCase("st02"))
                holder.tvSalary.setText("| " + mContext.getString(R.string.st02));

            if (data.getMc_salary_type().equalsIgnoreCase("st03"))
                holder.tvSalary.setText("| " + mContext.getString(R.string.st03));

            if (data.getMc_salary_type().equalsIgnoreCase("st04"))
                holder.tvSalary.setText("| " + mContext.getString(R.string.st04));

            holder.tvSalary.setVisibility(View.VISIBLE);

            // No salary type hides the salary text altogether, whatever the amount.
            if (data.getMc_salary_type() == null || data.getMc_salary_type().equalsIgnoreCase("null") || data.getMc_salary_type().equalsIgnoreCase("")) {
                holder.tvSalary.setVisibility(View.GONE);
            } else {

                // A missing or zero amount leaves only the type label, such as "| " plus the st00
                // text.
                if (data.getMc_salary() == null || data.getMc_salary().equalsIgnoreCase("null") || data.getMc_salary().equalsIgnoreCase("") || data.getMc_salary().equalsIgnoreCase("0")) {
                    holder.tvSalary.setText(holder.tvSalary.getText().toString());
                } else {

                    //st03, st04는 끝에 '만원'으로 표시
                    if (data.getMc_salary_type().equalsIgnoreCase("st03") || data.getMc_salary_type().equalsIgnoreCase("st04")) {

                        // st03 and st04 amounts get the manwon unit and the other types get won.
                        // For example, type st03 with amount "1500" shows the st03 label, then
                        // "1,500", then the manwon unit, because the pattern groups digits by
                        // three.
                        String salaryStr = holder.tvSalary.getText().toString() + " " + df.format(Integer.parseInt(data.getMc_salary())) + " " + mContext.getResources().getString(R.string.manwon);
                        holder.tvSalary.setText(salaryStr);

                    } else {

                        String salaryStr = holder.tvSalary.getText().toString() + " " + df.format(Integer.parseInt(data.getMc_salary())) + " " + mContext.getResources().getString(R.string.won);
                        holder.tvSalary.setText(salaryStr);
                    }

                    holder.tvSalary.setVisibility(View.VISIBLE);
                }

            }

            //구인 - 급여기간
            holder.tvPeriod.setVisibility(View.VISIBLE);
            // A period from the server is shown after a bar. Without one, i rows show a default
            // period label and other rows hide the field.
            if (data.getMc_eperiod() != null && !data.getMc_eperiod().equalsIgnoreCase("null"))
                holder.tvPeriod.setText("| " + data.getMc_eperiod());
            else {

                holder.tvPeriod.setText("");
                if (data.getMc_category().equalsIgnoreCase("I")) {

                    String periodStr = " | " + getActivity().getResources().getString(R.string.is_period);
                    holder.tvPeriod.setText(periodStr);
                } else
                    holder.tvPeriod.setVisibility(View.GONE);
            }

            //내글보기 내정보 숨기기
            if (data.getMc_category().equalsIgnoreCase("Q")) {

                // Runs after the address, salary and period blocks so that inquiry rows hide those
                // fields even when the blocks above made them visible.
                holder.tvAddress.setVisibility(View.GONE);
                holder.tvSalary.setVisibility(View.GONE);
                holder.tvPeriod.setVisibility(View.GONE);
            }

            // The button opens the info, seek or join detail activity according to the category,
            // passing the row index key as idx and request code 9.
            holder.btView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getMc_category().equalsIgnoreCase("I")) {
                                Intent intent = new Intent(mContext, JobInfoViewActivity.class);
                                intent.putExtra("idx", data.getMc_idx());
                                startActivityForResult(intent, 9);
                            } else if (data.getMc_category().equalsIgnoreCase("S")) {
                                Intent intent = new Intent(mContext, JobSeekViewActivity.class);
                                intent.putExtra("idx", data.getMc_idx());
                                startActivityForResult(intent, 9);
                            } else if (data.getMc_category().equalsIgnoreCase("Q")) {
                                Intent intent = new Intent(mContext, JobJoinViewActivity.class);
                                intent.putExtra("idx", data.getMc_idx());
                                startActivityForResult(intent, 9);
                            }
                        }
                    }
            );

            // Tapping the data area opens the same detail screens as the button.
            holder.llData.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getMc_category().equalsIgnoreCase("I")) {
                                Intent intent = new Intent(mContext, JobInfoViewActivity.class);
                                intent.putExtra("idx", data.getMc_idx());
                                startActivityForResult(intent, 9);
                            } else if (data.getMc_category().equalsIgnoreCase("S")) {
                                Intent intent = new Intent(mContext, JobSeekViewActivity.class);
                                intent.putExtra("idx", data.getMc_idx());
                                startActivityForResult(intent, 9);
                            } else if (data.getMc_category().equalsIgnoreCase("Q")) {
                                Intent intent = new Intent(mContext, JobJoinViewActivity.class);
                                intent.putExtra("idx", data.getMc_idx());
                                startActivityForResult(intent, 9);
                            }
                        }
                    }
            );


            // The count box is visible only on i rows. A positive applicant count opens the
            // applicant list with the index, count and title; zero shows an alert instead.
            holder.llCount.setOnClickListener(v -> {
                if (Integer.parseInt(data.getMc_join_count()) > 0) {

                    Intent intent = new Intent(mContext, JobJoinListActivity.class);
                    intent.putExtra("idx", data.getMc_idx());
                    intent.putExtra("cnt", data.getMc_join_count());
                    intent.putExtra("title", data.getMc_title());
                    System.out.println(data.getMc_join_count());
                    startActivityForResult(intent, 9);
                } else {
                    // 1건도 없음
                    showAlert(getResources().getString(R.string.job_seek_alert), getResources().getString(R.string.job_no_recruit));
                }

            });


            return convertView;
        }

        /**
         * Holds the row's view lookups once per inflated view, stored as its tag so recycled rows
         * skip findViewById.
         */
        class ViewHolder {

            TextView tvCategory, tvFlag, tvName, tvTitle;
            TextView tvAddress;
            TextView tvSalary, tvPeriod;
            TextView tvDate;
            TextView tvCount;

            Button btView;
            LinearLayout llData, llCount;
        }
    }


}
