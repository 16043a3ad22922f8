/*
 * Shows the signed-in user's Q&A posts as an expandable list, reloaded from the server each time
 * the screen resumes. onResume clears the shared list and starts a NetworkSyncTaskDialog request
 * tagged "LIST". The task reports back through processData, which turns each JSON array element
 * into a Map with fixed keys plus an "is_open" flag, then refreshes the adapter and the
 * empty-state view. Tapping a row's delete icon sends a "DEL" request, and that callback clears
 * the list and issues the same LIST request again. The inner adapter reads the activity's list
 * field directly, so the list must be filled only through processData.
 */
package allelin.kmall.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTaskDialog;
import allelin.kmall.util.ResourceUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QnaActivity extends BaseActivity implements AsyncCallBack{

    ListView lvList;
    SharedPreferences.Editor editor;
    ListAdapter listAdapter;
    /**
     * Rows as Maps keyed idx, title, question, answer, img, is_open and so on; the activity and
     * its adapter share this one instance.
     */
    List<Map> list;
    WebView myWeb;
    Context mContext;
    Activity activity;
    NetworkSyncTaskDialog asyncTask = null;
    private SharedPreferences pref;
    boolean isOpen = false;
    Resources mRes;
    /**
     * Empty-state panel, made visible by processData whenever the list holds no rows after a
     * callback.
     */
    LinearLayout llNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        pref = this.getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        activity = this;
        mContext = this;
        mRes = getResources();
        // Must exist before the adapter is built, because the adapter wraps this same instance.
        list = new ArrayList<Map>();

        ImageButton ibBack = (ImageButton)toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        lvList = findViewById(R.id.lvList);
        LinearLayout llQnaBtn = findViewById(R.id.llQnaBtn);
        llNodata = findViewById(R.id.llNodata);
        llQnaBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(activity, QnaInsertActivity.class);
                // Request code 0 is the only code onActivityResult handles; returning from the
                // form also triggers onResume, which reloads the list.
                startActivityForResult(intent, 0);
            }
        });

        // Layout id 0 is passed because getView inflates list_qna itself.
        listAdapter = new ListAdapter(mContext, 0, list);
        lvList.setAdapter(listAdapter);


        GoogleAnalyticsUtil.setFirebaseAnalytics(this,"메뉴_"+"Q&A");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {

                    String url = "kq_nation="+pref.getString("nation", "kr") ;
                    String user_id = pref.getString("user_id", "");
                    if (myWeb != null) {
                        myWeb.reload();
                    }
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // processData only appends rows, so clearing first keeps a reload from duplicating every
        // row.
        list.clear();
        listAdapter.notifyDataSetChanged();
        // Element 0 is the endpoint, element 1 the query string, and element 2 the tag that
        // processData branches on as task_type.
        String[] url = new String[3];
        url[0] ="https://api.store.example:8444/pdsapp/km/web/qna?";
        url[1] ="kq_id="+pref.getString("user_id", "");

        url[1] +="&kq_phone="+AllelinUtil.getPhoneNumber(mContext);
        url[1] +="&kq_nation="+pref.getString("nation", "kr");
        url[2] ="LIST";

        asyncTask = new NetworkSyncTaskDialog(mContext);
        // The callback must be set before execute so the result is routed back to processData.
        asyncTask.cb = QnaActivity.this;
        asyncTask.execute(url);
    }

    @Override
    public void processData(String result, String task_type) {
        System.out.println("task_type "+task_type);

        try {
            if(task_type.equalsIgnoreCase("LIST")){
                // LIST responses must be a JSON array; a parse failure jumps to the catch and
                // skips the empty-state update below.
                JSONArray arrayData = new JSONArray(result);
                JSONObject apiData = null;
                System.out.println(arrayData.length());
                for(int i=0; i< arrayData.length(); i++){
                    // Each element is re-parsed from its string form into a JSONObject.
                    apiData = new JSONObject(arrayData.get(i).toString());
                    Map map = new HashMap();
                    // get throws JSONException for a missing key, which stops the loop; rows
                    // already added stay in the list, but the adapter is not notified.
                    map.put("idx",apiData.get("kq_idx"));
                    map.put("title",apiData.get("kq_title"));
                    map.put("question",apiData.get("kq_content"));
                    map.put("id",apiData.get("kq_id"));
                    map.put("reg_date",apiData.get("kq_reg_date"));
                    map.put("nation",apiData.get("kq_nation"));
                    map.put("language",apiData.get("kq_language"));
                    map.put("answer",apiData.get("kq_answer"));
                    map.put("anser_date",apiData.get("kq_answer_date"));
                    map.put("status",apiData.get("kq_status"));
                    map.put("phone",apiData.get("kq_phone"));
                    // kq_img is optional; an empty string marks "no image", which getView checks
                    // before loading.
                    if(apiData.has("kq_img")){
                        map.put("img",apiData.get("kq_img"));
                        System.out.println("여기안와4 "+apiData.get("kq_img"));
                    }else{
                        map.put("img","");
                    }
                    // Every row starts collapsed; the row click toggles this between "0" and "1".
                    map.put("is_open","0");
                    list.add(map);
                }
                // The adapter is notified once, after the whole batch has been added.
                listAdapter.notifyDataSetChanged();
            }else if(task_type.equalsIgnoreCase("DEL")){
                // Cleared before the reload so the LIST callback appends to an empty list.
                list.clear();
                listAdapter.notifyDataSetChanged();
                // The DEL response is parsed only as a check; if it is not a JSON object, the
                // reload below is skipped.
                JSONObject apiData = new JSONObject(result);
                String[] url = new String[3];
                url[0] ="https://api.store.example:8444/pdsapp/km/web/qna?";
                url[1] ="kq_id="+pref.getString("user_id", "");

                url[1] +="&kq_phone="+AllelinUtil.getPhoneNumber(mContext);
                url[1] +="&kq_nation="+pref.getString("nation", "kr");
                url[2] ="LIST";
                asyncTask = new NetworkSyncTaskDialog(mContext);
                asyncTask.cb = QnaActivity.this;
                asyncTask.execute(url);
            }

            // Runs after both branches; after a DEL the list is empty, so the panel shows until
            // the LIST callback fills it.
            if(list.size()==0){
                llNodata.setVisibility(View.VISIBLE);
            }else{
                llNodata.setVisibility(View.GONE);
            }


        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }


    /**
     * Binds each Map row to a list_qna view with a ViewHolder, and wires expand/collapse and
     * delete per row.
     */
    class ListAdapter extends ArrayAdapter<Map> {

        private LayoutInflater layoutInflater;
        private Context mContext;

        public ListAdapter(Context context, Integer layout, List<Map> list) {
            super(context,layout,list);
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
            System.out.println("오오 fltmxm ");
        }




        @Override
        public int getCount() {
            // Counts the activity's list field rather than the superclass storage; both refer to
            // the same list here.
            return list.size();
        }

        @Override
        public Map getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            parent.getContext();
            final ViewHolder holder;
            // New views are inflated and their child lookups cached in the tag, while recycled
            // views reuse the cached holder.
            if(view == null){
                view = layoutInflater.inflate(R.layout.list_qna,parent,false);
                holder = new ViewHolder();

                holder.tvTitle = view.findViewById(R.id.tvTitle);
                holder.tvDate = view.findViewById(R.id.tvDate);
                holder.tvStatus = view.findViewById(R.id.tvStatus);
                holder.tvQuestion = view.findViewById(R.id.tvQuestion);
                holder.tvAnswer = view.findViewById(R.id.tvAnswer);
                holder.llTitle = view.findViewById(R.id.llTitle);
                holder.llQuestion = view.findViewById(R.id.llQuestion);
                holder.llAnswer = view.findViewById(R.id.llAnswer);
                holder.llLayer = view.findViewById(R.id.llLayer);
                holder.ivImg = view.findViewById(R.id.ivImg);
                holder.ivDelete = view.findViewById(R.id.ivDelete);

                holder.tvTitle.setTypeface(ResourceUtil.getMyFont(mContext));
                holder.tvQuestion.setTypeface(ResourceUtil.getMyFont(mContext));
                holder.tvAnswer.setTypeface(ResourceUtil.getMyFont(mContext));
                holder.tvStatus.setTypeface(ResourceUtil.getMyFont(mContext));
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            System.out.println(list.get(pos).get("title").toString());
            if(list.get(pos)!=null){
                holder.tvTitle.setText(list.get(pos).get("title").toString());
                holder.tvDate.setText(list.get(pos).get("reg_date").toString());
                // A JSON null read through get() becomes JSONObject.NULL, whose toString is
                // "null", so that string means the post is still unanswered.
                if(list.get(pos).get("answer").toString().equalsIgnoreCase("null")){
                    holder.tvStatus.setText(mRes.getString(R.string.qna_answer_wait));
                    holder.tvStatus.setBackgroundColor(Color.parseColor("#B9BABB"));
                }else{
                    holder.tvStatus.setText(mRes.getString(R.string.qna_answer_complete));
                    holder.tvStatus.setBackgroundColor(mRes.getColor(R.color.colorMain));
                }
                holder.tvQuestion.setText(list.get(pos).get("question").toString());
                holder.tvAnswer.setText(list.get(pos).get("answer").toString());

                // The image URL is the fixed base plus the stored file name, e.g. img "a.jpg"
                // gives ".../img/etc/a.jpg".
                if(list.get(pos).get("img")!=null && !list.get(pos).get("img").toString().equalsIgnoreCase("")){
                    System.out.println("이미지 있음 "+"https://api.store.example:8444/img/etc/"+list.get(pos).get("img").toString());
                    holder.ivImg.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load("https://api.store.example:8444/img/etc/"+list.get(pos).get("img").toString()).into(holder.ivImg);
                }else{
                    System.out.println("이미지 없음 "+"https://api.store.example:8444/img/etc/"+list.get(pos).get("img").toString());
                    // Hidden explicitly so a recycled view does not keep a previous row's image.
                    holder.ivImg.setVisibility(View.GONE);

                }


                // Listeners are replaced on every bind so pos always refers to the row currently
                // shown in this view.
                holder.llLayer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(list.get(pos).get("is_open").toString().equalsIgnoreCase("0")){
                            list.get(pos).put("is_open","1");
                            holder.llQuestion.setVisibility(View.VISIBLE);
                            // The answer pane opens only when an answer exists, so unanswered
                            // posts show the question alone.
                            if(!list.get(pos).get("answer").toString().equalsIgnoreCase("null")){
                                holder.llAnswer.setVisibility(View.VISIBLE);
                            }else{
                                holder.llAnswer.setVisibility(View.GONE);
                            }
                        }else{
                            list.get(pos).put("is_open","0");
                            holder.llQuestion.setVisibility(View.GONE);
                            holder.llAnswer.setVisibility(View.GONE);
                        }
                    }
                });

                // Deletes by the row's kq_idx; the result returns to processData under the tag
                // "DEL".
                holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        String[] url = new String[3];
                        url[0] ="https://api.store.example:8444/pdsapp/km/web/deleteQna?";
                        url[1] ="kq_idx="+list.get(pos).get("idx");
                        url[2] ="DEL";

                        asyncTask = new NetworkSyncTaskDialog(mContext);
                        asyncTask.cb = QnaActivity.this;
                        asyncTask.execute(url);
                    }
                });
            }

            return view;
        }

        /**
         * Caches child views of one inflated row so getView avoids repeated findViewById calls.
         */
        class ViewHolder {
            TextView tvTitle;
            TextView tvDate;
            TextView tvStatus;
            TextView tvQuestion;
            TextView tvAnswer;
            LinearLayout llTitle;
            LinearLayout llQuestion;
            LinearLayout llAnswer;
            LinearLayout llLayer;
            ImageView ivImg;
            ImageView ivDelete;
        }
    }
}
