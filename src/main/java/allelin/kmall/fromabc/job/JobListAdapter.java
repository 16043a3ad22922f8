/*
 * Binds a list of job postings to the rows of an Android list, one row per JobData. getView fills
 * each row from its record: a star showing whether the posting is liked, then company, title,
 * address, salary, closing date and an ended marker. Tapping the star flips the like state in the
 * record and sends a request to the like endpoint on a background AsyncTask. Tapping the row or
 * its view button shows a progress dialog and opens JobInfoViewActivity with the posting's index;
 * the dialog is kept in a field so dissmissDialog can close it later.
 */
package allelin.kmall.fromabc.job;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.fromabc.job.info.JobInfoViewActivity;
import allelin.kmall.fromabc.job.util.JobUtil;
import allelin.kmall.util.AllelinUtil;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.htmlparser.jericho.Source;

public class JobListAdapter extends ArrayAdapter<JobData> {
    private ArrayList<JobData> listData;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Holds only the most recently shown progress dialog; each row tap overwrites it.
     */
    ProgressDialog dialog;
    String phone_no = "";
    String category = "";
    String idx = "";
    /**
     * Shared by every row; each star tap rebuilds it before starting its request.
     */
    String query = "";

    public JobListAdapter(Context context, Integer textViewResourceId, ArrayList<JobData> data) {
        super(context, textViewResourceId, data);
        this.listData = data;
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        // Read once at construction. The star handler sends nothing when this is null or shorter
        // than 8 characters.
        phone_no = AllelinUtil.getPhoneNumber(context);
        // Fixed category, sent as lk_category with every like request.
        category = "I";
    }

    /**
     * Closes the dialog opened by the last row tap, and does nothing if no row has been tapped
     * yet.
     */
    public void dissmissDialog() {
        if (this.dialog != null) this.dialog.dismiss();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public JobData getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot rather than the posting if the
        // list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final ViewHolder holder;
        // Rows are recycled. Child views are looked up once when a row is inflated and kept in a
        // ViewHolder tag, so later binds reuse them without calling findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.job_row, parent, false);
            holder = new ViewHolder();
            holder.ivLike = (ImageView) convertView.findViewById(R.id.ivLike);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvCompanyAddress = (TextView) convertView.findViewById(R.id.tvCompanyAddress);
            holder.tvSalary = (TextView) convertView.findViewById(R.id.tvSalary);
            holder.tvPeriod = (TextView) convertView.findViewById(R.id.tvPeriod);
            holder.btView = (Button) convertView.findViewById(R.id.btView);
            holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);
            holder.tvEnd = (TextView) convertView.findViewById(R.id.tvEnd);
            holder.tvBlank = (TextView) convertView.findViewById(R.id.tvBlank);
            holder.llLine = (LinearLayout) convertView.findViewById(R.id.llLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (listData.size() == 0) {
            return convertView;
        }

        // Only the first row shows the blank spacer. The else branch is needed because a recycled
        // row may have been at position 0 before.
        if (position == 0) holder.tvBlank.setVisibility(View.VISIBLE);
        else holder.tvBlank.setVisibility(View.GONE);

        final JobData data = listData.get(position);
        // The like state is worked out again from lk_phone on every bind, and an empty or "null"
        // phone means not liked. The star handler keeps lk_phone in step with is_like, so the star
        // stays correct when the row is redrawn.
        if (data.getLk_phone().equals("null") || data.getLk_phone().equals("")) {
            holder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_gray));
            data.setIs_like("0");
        } else {
            holder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_yellow));
            data.setIs_like("1");
        }
        holder.tvCompanyName.setText(data.getJbi_company_name());
        holder.tvTitle.setText(data.getJbi_title());
        holder.tvCompanyAddress.setText(data.getJbi_addr().trim());
        // The text "null" or a blank address shows "전국" in place of the address.
        if (data.getJbi_addr().trim().equalsIgnoreCase("null") || data.getJbi_addr().trim().equalsIgnoreCase("")) {
            holder.tvCompanyAddress.setText("전국");
        }
        // Codes st00 to st04, matched case-insensitively, each select a label resource; any other
        // code leaves the label empty.
        String salary_type = "";
        if (data.getJbi_salary_type().equalsIgnoreCase("st00")) salary_type = context.getString(R.string.st00);
        if (data.getJbi_salary_type().equalsIgnoreCase("st01")) salary_type = context.getString(R.string.st01);
        if (data.getJbi_salary_type().equalsIgnoreCase("st02")) salary_type = context.getString(R.string.st02);
        if (data.getJbi_salary_type().equalsIgnoreCase("st03")) salary_type = context.getString(R.string.st03);
        if (data.getJbi_salary_type().equalsIgnoreCase("st04")) salary_type = context.getString(R.string.st04);
        DecimalFormat myFormatter = new DecimalFormat("#,###,###");
        // A missing or one-character salary shows only the label. Otherwise the value is parsed
        // and grouped: for st01 with "1500000", the text is the st01 label, then "1,500,000", then
        // the won unit. st03 and st04 use the manwon unit instead. A value that is not a whole
        // number, or is outside the int range, throws NumberFormatException and falls back to the
        // label alone.
        if (data.getJbi_salary() == null || data.getJbi_salary().length() <= 1) {
            holder.tvSalary.setText(salary_type);
        } else {
            try {
                if (data.getJbi_salary_type().equalsIgnoreCase("st03") || data.getJbi_salary_type().equalsIgnoreCase("st04")) {
                    holder.tvSalary.setText(salary_type + " " + myFormatter.format(Integer.parseInt(data.getJbi_salary())) + " " + mContext.getResources().getString(R.string.manwon));
                } else
                    holder.tvSalary.setText(salary_type + " " + myFormatter.format(Integer.parseInt(data.getJbi_salary())) + " " + mContext.getResources().getString(R.string.won));
            } catch (NumberFormatException e) {
                holder.tvSalary.setText(salary_type);
            }
        }
        // A closing date of "null" or empty shows the is_period string; any other value is shown
        // after "~ ".
        if (data.getJbi_eperiod().equalsIgnoreCase("null") || data.getJbi_eperiod().equalsIgnoreCase("") || data.getJbi_eperiod() == null) {
            holder.tvPeriod.setText(mContext.getResources().getString(R.string.is_period));
        } else holder.tvPeriod.setText("~ " + data.getJbi_eperiod());
        holder.ivLike.setOnClickListener((View v) -> {
            // Needs a phone number of at least 8 characters. A missing or shorter number only
            // raises an alert, and no request is sent.
            if (phone_no == null || phone_no.length() < 8) {
                JobUtil.showAlert(context, context.getResources().getString(R.string.job_error_phone_no));
            } else {
                System.out.println(data.getJbi_idx());
                query = "?lk_phone=" + phone_no + "&lk_category=" + category + "&lk_job_idx=" + data.getJbi_idx();
                System.out.println(query);
                // The local state flips first, so the star changes at once without waiting for the
                // request. Both branches then send the same query, made of phone, category and job
                // index.
                if (data.is_like != null && data.is_like.equals("0")) {
                    holder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_yellow));
                    data.setIs_like("1");
                    data.setLk_phone(phone_no);
                    listData.get(position).setIs_like("1");
                    new likeURL(JobURL.likeURL() + query, true).execute();
                } else {
                    holder.ivLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_gray));
                    data.setIs_like("0");
                    data.setLk_phone("");
                    listData.get(position).setIs_like("0");
                    new likeURL(JobURL.likeURL() + query, true).execute();
                }
            }
        });
        // The button and the data area open the detail screen the same way, passing the posting's
        // jbi_idx as the "idx" extra. The progress dialog stays up until dissmissDialog is called.
        holder.btView.setOnClickListener((View v) -> {
            dialog = ProgressDialog.show(mContext, "Loading...", mContext.getResources().getString(R.string.loading_now), true);
            Intent intent = new Intent(mContext, JobInfoViewActivity.class);
            intent.putExtra("idx", data.getJbi_idx());
            mContext.startActivity(intent);
        });
        holder.llData.setOnClickListener((View v) -> {
            dialog = ProgressDialog.show(mContext, "Loading...", mContext.getResources().getString(R.string.loading_now), true);
            Intent intent = new Intent(mContext, JobInfoViewActivity.class);
            intent.putExtra("idx", data.getJbi_idx());
            mContext.startActivity(intent);
        });
        holder.llLine.setOnClickListener((View v) -> {

        });
        // A del flag of "E" shows the end marker; any other value hides it, which also resets a
        // recycled row.
        if (data.getJbi_del_flag().equalsIgnoreCase("E"))
            holder.tvEnd.setVisibility(View.VISIBLE);
        else holder.tvEnd.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches a row's child views so getView does not search the layout on every bind.
     */
    static class ViewHolder {
        ImageView ivLike;
        TextView tvCompanyName, tvTitle, tvCompanyAddress, tvSalary, tvPeriod, tvEnd, tvBlank;
        Button btView;
        LinearLayout llData, llLine;
    }

    /**
     * Fetches a like URL off the main thread and prints the response.
     */
    private class likeURL extends AsyncTask<String, Integer, Void> {
        String url;
        boolean initialload;

        likeURL(String _url, boolean _initialload) {
            this.url = _url;
            this.initialload = _initialload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                URL url1 = new URL(Uri.parse(url).toString());
                Source source = new Source(url1);
                System.out.println(source.toString());
            } catch (Exception e) {
                System.out.println("Exception " + e.toString());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Only prints its three arguments. The adapter is not an Activity, so this runs only when
     * other code calls it directly.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(requestCode);
        System.out.println(resultCode);
        System.out.println(data);
    }
}
