/*
 * Feeds a list view with job rows: getView inflates or reuses job_row2 through a ViewHolder, then
 * fills in the title, joined places, gender, age and a job category label looked up in codeData,
 * and picks either a photo or a gender placeholder. Each row's JobData2 is held in a final local
 * that the click lambdas capture, so a tap acts on that row's item. A star tap flips the item's
 * like state in memory and sends the like URL on an AsyncTask that only opens the address. Tapping
 * the row, the button or the photo starts JobSeekViewActivity with the item's idx, and the loading
 * dialog from row taps is kept in a field so dissmissDialog can close it later.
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
import allelin.kmall.fromabc.job.seek.JobSeekViewActivity;
import allelin.kmall.fromabc.job.util.CodeData;
import allelin.kmall.fromabc.job.util.JobUtil;
import allelin.kmall.util.AllelinUtil;

import com.bumptech.glide.Glide;

import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import net.htmlparser.jericho.Source;

public class JobListAdapter2 extends ArrayAdapter<JobData2> {
    /**
     * Holds the last dialog opened by a row or button tap; each new tap overwrites the reference,
     * so dissmissDialog only closes the most recent one.
     */
    ProgressDialog dialog;
    private ArrayList<JobData2> listData;
    private ArrayList<CodeData> codeData;
    private LayoutInflater layoutInflater;
    private Context mContext;

    /**
     * Filled in the constructor from AllelinUtil; the star handler needs at least 8 characters
     * here before it sends anything.
     */
    String phone_no = "";
    /**
     * Set to "S" in the constructor and sent as lk_category with every like request.
     */
    String category = "";
    String idx = "";
    /**
     * Rebuilt on each star tap, so it holds the parameters of the last request.
     */
    String query = "";

    /**
     * Caches a row's child views on the row itself through setTag, so a recycled row skips the
     * findViewById calls.
     */
    static class ViewHolder {
        ImageView ivLike;
        ImageView ivImage;
        TextView tvTitle;
        TextView tvPlace1;
        TextView tvGender;
        TextView tvAge;
        TextView tvWorkType;
        TextView tvBlank;
        TextView tvEnd;
        Button btView;
        LinearLayout llData;
        LinearLayout llLine;

    }
    //inflating 할 때 source를 참고 할 수 있게 해준다. ( 그래서 Context 필요 )
    public JobListAdapter2(Context context, Integer textViewResourceId,
                           ArrayList<JobData2> data,ArrayList<CodeData> codeData) {
        // The same list object is kept in listData, so getCount and getItem see whatever the
        // caller adds to or removes from it.
        super(context, textViewResourceId, data);
        listData = data;
        this.codeData = codeData;
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        phone_no = AllelinUtil.getPhoneNumber(context);
        category = "S";

    }

    /**
     * Does nothing if no row tap has shown a dialog yet.
     */
    public void dissmissDialog(){
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public JobData2 getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Context context = parent.getContext();

        // A null convertView means there is no row to recycle; otherwise the holder stored by
        // setTag below is read back.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.job_row2, parent, false);
            holder = new ViewHolder();
            holder.ivLike = (ImageView) convertView.findViewById(R.id.ivLike);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvPlace1 = (TextView) convertView.findViewById(R.id.tvPlace1);
            holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
            holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
            holder.tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
            holder.btView = (Button) convertView.findViewById(R.id.btView);
            holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);
            holder.tvBlank = (TextView)convertView.findViewById(R.id.tvBlank);
            holder.tvEnd = (TextView)convertView.findViewById(R.id.tvEnd);
            holder.llLine = (LinearLayout)convertView.findViewById(R.id.llLine);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With an empty list the row is returned unfilled instead of reading index position.
        if (listData.size() == 0) {
            return convertView;
        }

        // Only the first row shows tvBlank; recycled rows must hide it again, or the spacer would
        // show up further down the list.
        if(position == 0){
            holder.tvBlank.setVisibility(View.VISIBLE);
        }else{
            holder.tvBlank.setVisibility(View.GONE);
        }
        final JobData2 data = listData.get(position);


        // The liked state comes from lk_phone: any text other than empty or the literal "null"
        // counts as liked, and is_like is set to match so the star handler can read it.
        if(! data.getLk_phone().equals("null") && ! data.getLk_phone().equals("")){
            holder.ivLike.setImageDrawable(this.mContext
                    .getResources().getDrawable(R.drawable.star_yellow));
            data.setIs_like("1");
        }else{
            holder.ivLike.setImageDrawable(this.mContext
                    .getResources().getDrawable(R.drawable.star_gray));
            data.setIs_like("0");
        }


        // Clearing first cancels any load still pending from the row's previous item, so an old
        // photo cannot land on this row after the new image is set.
        Glide.with(context).clear(holder.ivImage);
        if(data.getJbs_photo()!= null && !data.getJbs_photo().equalsIgnoreCase(""))
        {

            // The server may send the text "null"; that and the empty string both fall back to a
            // placeholder chosen by gender: GE02 or 남자 gives shadow_man, GE01 or 여자 gives
            // shadow_women, and any other value gives shadow_man.
            if(data.getJbs_photo()!= null && !data.getJbs_photo().equalsIgnoreCase("null")){
                Glide
                        .with(context)
                        .asBitmap()
                        .load(JobURL.imageURL() + data.getJbs_photo())
                        .into(holder.ivImage);
                holder.ivImage.setAdjustViewBounds(true);
            }else{
                if (data.getJbs_gender().equals("GE02") || data.getJbs_gender().equals("남자")) {
                    holder.ivImage.setImageDrawable(this.mContext.getResources()
                            .getDrawable(R.drawable.shadow_man));
                } else if (data.getJbs_gender().equals("GE01") || data.getJbs_gender().equals("여자")) {
                    holder.ivImage.setImageDrawable(this.mContext.getResources()
                            .getDrawable(R.drawable.shadow_women));

                } else {
                    holder.ivImage.setImageDrawable(this.mContext.getResources()
                            .getDrawable(R.drawable.shadow_man));
                }
            }



        }else {
            if (data.getJbs_gender().equals("GE02") || data.getJbs_gender().equals("남자")){
                holder.ivImage.setImageDrawable(this.mContext.getResources()
                        .getDrawable(R.drawable.shadow_man));
            } else if (data.getJbs_gender().equals("GE01") || data.getJbs_gender().equals("여자")) {
                holder.ivImage.setImageDrawable(this.mContext.getResources()
                        .getDrawable(R.drawable.shadow_women));

            } else {
                holder.ivImage.setImageDrawable(this.mContext.getResources()
                        .getDrawable(R.drawable.shadow_man));
            }
        }


        holder.tvGender = (TextView) convertView.findViewById(R.id.tvGender);
        holder.tvAge = (TextView) convertView.findViewById(R.id.tvAge);
        holder.tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
        holder.btView = (Button) convertView.findViewById(R.id.btView);
        holder.llData = (LinearLayout) convertView.findViewById(R.id.llData);



        holder.tvTitle.setText(data.getJbs_title());
        // This text is replaced by the joined place string further down. A null work_place1
        // shows an empty text here.
        holder.tvPlace1.setText(data.getJbs_work_place1() != null ? data.getJbs_work_place1().trim() : "");


        // Joins up to three places with " | ", skipping empty or "null" parts; a missing first
        // place becomes 전국. For example "Seoul ", "Gangnam", "null" gives "Seoul | Gangnam", and
        // "", "Busan", "" gives "전국 | Busan".
        String place = "";
        if (data.getJbs_work_place1() != null && !data.getJbs_work_place1().equalsIgnoreCase("")&& !data.getJbs_work_place1().equalsIgnoreCase("null")) {
            place = "" + data.getJbs_work_place1().trim();
        }else{
            place = "전국";
        }

        if (data.getJbs_work_place2() != null && !data.getJbs_work_place2().equalsIgnoreCase("")&& !data.getJbs_work_place2().equalsIgnoreCase("null")) {
            place = place + " | " + data.getJbs_work_place2().trim();
        }

        if (data.getJbs_work_place3() != null && !data.getJbs_work_place3().equalsIgnoreCase("")&& !data.getJbs_work_place3().equalsIgnoreCase("null")) {
            place = place + " | " + data.getJbs_work_place3().trim();
        }

        holder.tvPlace1.setText(place);


        // Only the codes GE00, GE01 and GE02, compared without case, set this text.
        if (data.getJbs_gender().equalsIgnoreCase("GE00"))
        {
            holder.tvGender.setText(context.getString(R.string.ge00));
        }

        if (data.getJbs_gender().equalsIgnoreCase("GE01"))
        {
            holder.tvGender.setText(context.getString(R.string.ge01));
        }

        if (data.getJbs_gender().equalsIgnoreCase("GE02"))
        {
            holder.tvGender.setText(context.getString(R.string.ge02));
        }


        // The age value is followed by the job_age string, so 30 shows as 30 with that suffix
        // appended.
        holder.tvAge.setText(data.getJbs_age() +this.mContext.getResources()
                .getString(R.string.job_age));
        // The raw category code is shown first and stays when no entry in codeData matches.
        holder.tvWorkType.setText(data.getJbs_job_category());



        // Every match is applied, so if codeData holds the same code twice, the label from the
        // later entry is the one shown.
        for (int i = 0; i < codeData.size(); i++) {
            if (data.getJbs_job_category().equalsIgnoreCase(codeData.get(i).getCm_code())) {
                // Only the language is compared, so "zh" matches with or without a country
                // (e.g. "zh_CN").
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                    holder.tvWorkType.setText(codeData.get(i).getCm_value_chn());
                } else {
                    holder.tvWorkType.setText(codeData.get(i).getCm_value());
                }
            }

        }

        // A final copy for the lambda, since holder is assigned more than once above and cannot be
        // captured.
        final ViewHolder clickHolder = holder;
        holder.ivLike.setOnClickListener(v -> {

            // Needs a phone number of at least 8 characters; otherwise an alert is shown and the
            // star, is_like and lk_phone stay as they are.
            if(phone_no != null && phone_no.length() >= 8) {
                // The same query, made of phone, category and job idx, is sent both to like and to
                // unlike; the branches differ only in the local star, is_like and lk_phone.
                query =  "?lk_phone=" + phone_no + "&lk_category="+category+"&lk_job_idx=" + data.getJbs_idx();
                // is_like was set while binding, so "0" here means the star is gray and this tap
                // turns it on.
                if (data.is_like != null && data.is_like.equals("0")) {
                    clickHolder.ivLike.setImageDrawable(mContext
                            .getResources().getDrawable(R.drawable.star_yellow));
                    data.setIs_like("1");
                    data.setLk_phone(phone_no);

                    new likeURL(JobURL.likeURL() + query, true).execute();
                } else {
                    clickHolder.ivLike.setImageDrawable(mContext
                            .getResources().getDrawable(R.drawable.star_gray));
                    data.setIs_like("0");
                    // Clearing lk_phone keeps the item shown as unliked when the row is bound
                    // again.
                    data.setLk_phone("");
                    new likeURL(JobURL.likeURL() + query, true).execute();
                }
            } else {
                JobUtil.showAlert(context,context.getResources().getString(R.string.job_error_phone_no));
            }

        });


        holder.btView.setOnClickListener((v) -> {
            // The dialog stays up after the activity starts; it is stored in dialog so
            // dissmissDialog can close it.
            dialog = ProgressDialog.show(mContext, "Loading...", mContext
                    .getResources().getString(R.string.loading_now), true);
            Intent intent = new Intent(mContext, JobSeekViewActivity.class);
            intent.putExtra("idx", data.getJbs_idx());
            mContext.startActivity(intent);
        });

        holder.llData.setOnClickListener((v) -> {
            dialog = ProgressDialog.show(mContext, "Loading...", mContext
                    .getResources().getString(R.string.loading_now), true);
            Intent intent = new Intent(mContext, JobSeekViewActivity.class);
            intent.putExtra("idx", data.getJbs_idx());
            mContext.startActivity(intent);
        });

        // The photo opens the same screen, but without the loading dialog.
        holder.ivImage.setOnClickListener((v) -> {
            Intent intent = new Intent(mContext, JobSeekViewActivity.class);
            intent.putExtra("idx", data.getJbs_idx());
            mContext.startActivity(intent);
        });

        // The empty listener makes llLine clickable, so taps on it are consumed and open nothing.
        holder.llLine.setOnClickListener((v) -> {

        });

        // A del_flag of "E", in any case, shows the tvEnd marker; every other value hides it,
        // which recycled rows need.
        if(data.getJbs_del_flag().equalsIgnoreCase("E")){
            holder.tvEnd.setVisibility(View.VISIBLE);
        }else{
            holder.tvEnd.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Sends the like request by opening the URL off the main thread; the response is read into a
     * jericho Source and then dropped.
     */
    private class likeURL extends AsyncTask<String, Integer, Void> {


        String url;
        boolean initialload;

        likeURL(String url, boolean initialload) {
            this.url = url;
            this.initialload = initialload;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void results) {

        }
        @Override
        protected Void doInBackground(String... params) {
            // Any failure, such as no network or a bad URL, is printed and ignored, so the star
            // state set on tap is not rolled back.
            try {
                URL u = new URL(Uri.parse(url).toString());
                new Source(u);
            } catch (Exception e) {
                System.out.println("Exception " + e.toString());
            }
            return null;
        }
    }
}
