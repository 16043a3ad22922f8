/*
 * Shows a scrolling, paged list of friend profiles loaded from a server and lets the user like,
 * bookmark, reply to or open each one. onCreateView builds a query string from shared preferences
 * and sends the first request through a NetworkSyncTask. Every reply comes back to processData,
 * which uses the type code passed with the request to choose a branch and turns JSON rows into
 * maps in the shared list. The scroll listener asks for the next page using the last row's kf_idx
 * as a cursor, and returns from the profile and reply screens refresh one row through a "1300"
 * request. The fields list, param, last_idx, isLoading, loadingMore and initialload are shared by
 * the request code, processData and the adapter, so each request's outcome depends on the order in
 * which these run.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.callback.AsyncCallBack;
import allelin.kmall.dialog.CustomAlertDialog;
import allelin.kmall.dialog.CustomConfirmDialog;
import allelin.kmall.util.AllelinUtil;
import allelin.kmall.util.NetworkSyncTask;
import allelin.kmall.util.ResourceUtil;
import allelin.kmall.util.typeFaceCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the AsyncCallBack for every NetworkSyncTask it starts, so all server replies, including
 * the "000" replies to like and bookmark calls, arrive in processData on this instance.
 */
public class FriendListFragment extends Fragment implements AsyncCallBack {
    
    /**
     * Activity resources, read by the adapter for colors, drawables and strings; set in
     * onCreateView, so the adapter must not bind rows before that.
     */
    Resources mRes;
    /**
     * Private "KMALL" preferences that hold profile_idx, the saved search filters and
     * PREF_FRIEND_SEARCH_SAVE, read each time a request's parameters are built.
     */
    private SharedPreferences pref;
    
    ListView lvList;
    LinearLayout llNodata;
    /**
     * Rows shown by the adapter, one map per friend keyed by kf_* names; values are raw JSON
     * values from the server or strings and Integers written back by the click handlers.
     */
    List<Map> list;
    SharedPreferences.Editor editor;
    CustomListAdapter listAdapter;
    /**
     * Replaced with a new task before every request, because an AsyncTask instance can be executed
     * only once.
     */
    NetworkSyncTask asyncTask = null;
    
    /**
     * Query string built in onCreateView; the paging requests reuse it as their prefix and add
     * kf_last_idx and cnt.
     */
    String param = "";
    /**
     * kf_idx of the last row in the latest page, sent as kf_last_idx so the server continues after
     * it.
     */
    String last_idx = "";
    String search_gender = "";
    String search_age_start = "";
    String search_age_end = "";
    String search_location = "";
    String search_interest = "";
    String search_nation = "";
    String search_order = "";
    
    /**
     * loadingMore turns false once the last page has arrived; isLoading guards scroll paging.
     */
    boolean loadingMore = true, isLoading = false;
    /**
     * Stays true until the first reply of any type reaches processData, which keeps scroll paging
     * off before the first page has arrived.
     */
    boolean initialload = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_friend_list, container, false);
        ViewGroup group = (ViewGroup)rootView;
        ResourceUtil.setGlobalFont(getContext(), group);
        
        llNodata = (LinearLayout)rootView.findViewById(R.id.llNodata);
        
        TextView noInfoText = (TextView)rootView.findViewById(R.id.tvNodata);
        noInfoText.setTypeface(ResourceUtil.getMyFont(getContext()));
        
        // editor is taken here as well.
        pref = getActivity().getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        editor = pref.edit();
        
        lvList = (ListView) rootView.findViewById(R.id.lvList);
        list = new ArrayList<>();
        
        mRes = getActivity().getResources();
        
        // The adapter reads the list field directly in getCount and getItem, so it always shows
        // whichever list object the field currently holds.
        listAdapter = new CustomListAdapter(getActivity(), 0, list);
        lvList.setAdapter(listAdapter);
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}
            
            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
                
                // A new task is built on every scroll event, but it only runs when the paging
                // condition below holds.
                asyncTask = new NetworkSyncTask(getActivity());
                asyncTask.cb = FriendListFragment.this;
    
                // Paging fires only when the last row is visible, no request is in flight, at
                // least one reply has arrived, and the last page has not been reached; onScroll runs
                // on every scroll event, so isLoading is what keeps repeated calls from sending
                // duplicate page requests.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !isLoading && !initialload && loadingMore) {
                    isLoading = true;
    
                    // Filter 검색한 경우
                    if(pref.getBoolean("PREF_FRIEND_SEARCH_SAVE", false) || getActivity().getIntent().getBooleanExtra("search", false)) {
                        // Filtered paging sends cnt as the full row count, e.g. 100 rows gives
                        // cnt=100, and tags the reply "1305" so it is appended like a filtered
                        // page.
                        System.out.println("1111");
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                    "https://api.example:8444/pdsapp/km/getFriendList?",
                                                    param + "&kf_last_idx=" + last_idx + "&cnt=" + list.size(),
                                                    "1305");
                    }
                    else {
                        System.out.println("2222");
                        // Unfiltered paging sends cnt as the row count less 10, e.g. 110 rows
                        // gives cnt=100, and tags the reply "1303".
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                    "https://api.example:8444/pdsapp/km/getFriendList?",
                                                    param + "&kf_last_idx=" + last_idx + "&cnt=" + ((list.size()-10)),
                                                    "1303");
                    }
                }
            }
        });
        
        // With a saved filter, or just after a search, the query string is rebuilt from preferences
        // and the filtered list is requested at once; without one, the whole list is requested.
        if(pref.getBoolean("PREF_FRIEND_SEARCH_SAVE", false) || getActivity().getIntent().getBooleanExtra("search", false)) {
            search_gender = pref.getString("search_gender", "");
            search_age_start = pref.getString("search_age_start", "");
            search_age_end = pref.getString("search_age_end", "");
            search_location = pref.getString("search_location", "");
            search_interest = pref.getString("search_interest", "");
            // Every filter defaults to an empty value, which is still sent as an empty parameter
            // such as "kf_gender=", except nation, which defaults to "kr".
            search_nation = pref.getString("search_nation", "kr");
            search_order = pref.getString("search_order", "");
            
            System.out.println("search_gender " + search_gender);
            System.out.println("search_age_start " + search_age_start);
            System.out.println("search_age_end " + search_age_end);
            System.out.println("search_location " + search_location);
            System.out.println("search_interest " + search_interest);
            System.out.println("search_nation " + search_nation);
            System.out.println("search_order " + search_order);
            
            // For example, nation "kr" with nothing else stored gives
            // "kf_nation=kr&kf_gender=&kf_start_age=&kf_end_age=&kf_location=&kf_interest=&order=",
            // and kf_idx is added next.
            param = "kf_nation=" + search_nation;
            param += "&kf_gender=" + search_gender;
            param += "&kf_start_age=" + search_age_start;
            param += "&kf_end_age=" + search_age_end;
            param += "&kf_location=" + search_location;
            param += "&kf_interest=" + search_interest;
            param += "&order=" + search_order;
            
            // The phone number stands in for the user's kf_idx when profile_idx is stored as "0"
            // or is not stored at all, because the getString default is the phone number.
            if (pref.getString("profile_idx", AllelinUtil.getPhoneNumber(getContext())).equalsIgnoreCase("0")) {
                param += "&kf_idx=" + AllelinUtil.getPhoneNumber(getContext());
            }
            else {
                param += "&kf_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(getContext()));
            }
            
            System.out.println("3333");
            asyncTask = new NetworkSyncTask(getActivity());
            asyncTask.cb = FriendListFragment.this;
            // The first filtered page goes to getFilteredFriendList, while later filtered pages go
            // to getFriendList; both use the "1305" tag, so both are appended to the list.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        "https://api.example:8444/pdsapp/km/getFilteredFriendList?",
                                        param,
                                        "1305");
        }
        else {
            // Without a filter, the first page of the whole list is asked for, with kf_idx chosen
            // as above; param then prefixes the paging requests.
            if (pref.getString("profile_idx", AllelinUtil.getPhoneNumber(getContext())).equalsIgnoreCase("0")) {
                param = "kf_idx=" + AllelinUtil.getPhoneNumber(getContext());
            }
            else {
                param = "kf_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(getContext()));
            }
            
            asyncTask = new NetworkSyncTask(getActivity());
            asyncTask.cb = FriendListFragment.this;
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        "https://api.example:8444/pdsapp/km/getFriendList?",
                                        param,
                                        "1304");
        }
        
        return rootView;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * Opens the profile screen for the given kf_idx only when a profile_idx is stored. A missing
     * key reads as "" and shows the login warning instead. Request code 35 routes the result to
     * onActivityResult, which then refreshes that row.
     */
    public void viewProfile(String idx) {
        if (!pref.getString("profile_idx", "").equalsIgnoreCase("")) {
            Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
            intent.putExtra("profile_idx", idx);
            startActivityForResult(intent, 35);
        }
        else {
            showConfirmAlert(mRes.getString(R.string.friend_reply_login_warn2), 44);
        }
    }
    
    public void showAlert(String msg, int num) {
        CustomAlertDialog alert = new CustomAlertDialog(getActivity(), msg, num);
        alert.show();
    }
  
    /**
     * Handles one server reply, with type telling which request it answers: "1304" replaces the
     * list with the first unfiltered page, "1303" and "1305" add a page to the end, and "1300"
     * updates one existing row. Any other type, such as "000", only clears the loading flags.
     * Parse errors are printed and swallowed, so rows added before the failure stay in the list.
     */
    @Override
    public void processData(String rec, String type) {
        System.out.println(rec);
        System.out.println(type);
        
        // Both flags are cleared for every reply type, including like and bookmark replies, so any
        // reply allows the next scroll page request.
        isLoading = false;
        initialload = false;
        
        try {
            if (type.equalsIgnoreCase("1304")) {
                // The list is rebuilt only for a "1304" reply, the unfiltered first page; it
                // replaces the field but not the adapter's backing list, so getCount and getItem
                // read this new list while the ArrayAdapter base keeps the one given in
                // onCreateView.
                list = new ArrayList<>();
                
                // An empty reply shows the no-data panel and turns paging off.
                if (rec == null || rec.equalsIgnoreCase("")) {
                    llNodata.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                    loadingMore = false;
                    return;
                }
                
                // Text that is not a JSON array throws JSONException here; the catch below prints
                // it and the list stays empty.
                JSONArray arr = new JSONArray(rec);
                
                for (int i=0 ; i < arr.length(); i++) {
                    // Each element is re-parsed from its string form, so an element that is not a
                    // JSON object throws and stops the loop at that row.
                    JSONObject obj = new JSONObject(arr.get(i).toString());
                    Map map = new HashMap<>();
    
                    // The final row's kf_idx becomes the paging cursor.
                    if (i == (arr.length() - 1)) {
                        last_idx = obj.get("kf_idx").toString();
                    }
    
                    // JSONObject.get throws for a missing key, so a row missing any of these keys
                    // ends the loop, and the rows added before it are kept. The server's
                    // kf_location_val and kf_img0 are stored under kf_location and kf_img.
                    map.put("kf_idx", obj.get("kf_idx"));
                    map.put("kf_nickname", obj.get("kf_nickname"));
                    map.put("kf_gender", obj.get("kf_gender"));
                    map.put("kf_age", obj.get("kf_age"));
                    map.put("kf_location", obj.get("kf_location_val")); // kf_location
                    map.put("kf_interest", obj.get("kf_interest"));
                    map.put("kf_profile", obj.get("kf_profile"));
                    map.put("kf_img", obj.get("kf_img0"));
                    map.put("kf_like", obj.get("kf_like"));
                    map.put("kf_reply", obj.get("kf_reply"));
                    map.put("kf_is_like", obj.get("kf_is_like"));
                    map.put("kf_is_bookmark", obj.get("kf_is_bookmark"));
                    map.put("kf_reply_nickname", obj.get("kf_reply_nickname"));
                    map.put("kf_reply_content", obj.get("kf_reply_content"));
                    map.put("kf_reply_gender", obj.get("kf_reply_gender"));
    
                    list.add(map);
                }
                
                // The list was created at the start of this branch, so only the size check can be
                // true here.
                if (list == null || list.size() == 0) {
                    System.out.println("---------------------------- VISIBLE");
                    llNodata.setVisibility(View.VISIBLE);
                }
                else {
                    System.out.println("---------------------------- GONE");
                    llNodata.setVisibility(View.GONE);
                }
                
                listAdapter.notifyDataSetChanged();
                // Setting isLoading again means the scroll listener sends nothing until the next
                // reply clears it at the top of this method.
                isLoading = true;
                
                // With 10 or more rows, the next unfiltered page is requested at once. For
                // example, 12 rows sends cnt=2 after the last row's kf_idx.
                if (list.size() >= 10) {
                    loadingMore = false;
                    asyncTask = new NetworkSyncTask(getActivity());
                    asyncTask.cb = FriendListFragment.this;
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                                "https://api.example:8444/pdsapp/km/getFriendList?",
                                                param + "&kf_last_idx=" + last_idx + "&cnt=" + (list.size()-10),
                                                "1303");
                }
            }
            
            // Adds an unfiltered page after the existing rows without clearing them.
            if (type.equalsIgnoreCase("1303")) {
    
                // An empty page also shows the no-data panel, even when earlier rows are still
                // listed, and stops paging.
                if (rec == null || rec.equalsIgnoreCase("")) {
                    llNodata.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                    loadingMore = false;
                    return;
                }
    
                JSONArray arr = new JSONArray(rec);
    
                // A page shorter than 100 rows is taken as the last one; loadingMore then stops
                // scroll paging.
                if(arr.length() < 100)
                    loadingMore = false;
    
                for (int i=0 ; i < arr.length(); i++) {
                    JSONObject obj = new JSONObject(arr.get(i).toString());
                    Map map = new HashMap<>();
    
                    // As in the "1304" and "1305" branches, the final row's kf_idx becomes the
                    // cursor for the next page.
                    if (i == (arr.length() - 1)) {
                        last_idx = obj.get("kf_idx").toString();
                    }
    
                    map.put("kf_idx", obj.get("kf_idx"));
                    map.put("kf_nickname", obj.get("kf_nickname"));
                    map.put("kf_gender", obj.get("kf_gender"));
                    map.put("kf_age", obj.get("kf_age"));
                    map.put("kf_location", obj.get("kf_location_val")); // kf_location
                    map.put("kf_interest", obj.get("kf_interest"));
                    map.put("kf_profile", obj.get("kf_profile"));
                    map.put("kf_img", obj.get("kf_img0"));
                    map.put("kf_like", obj.get("kf_like"));
                    map.put("kf_reply", obj.get("kf_reply"));
                    map.put("kf_is_like", obj.get("kf_is_like"));
                    map.put("kf_is_bookmark", obj.get("kf_is_bookmark"));
                    map.put("kf_reply_nickname", obj.get("kf_reply_nickname"));
                    map.put("kf_reply_content", obj.get("kf_reply_content"));
                    map.put("kf_reply_gender", obj.get("kf_reply_gender"));
    
                    list.add(map);
                }
    
                listAdapter.notifyDataSetChanged();
            }
            
            // Filter에서 검색했을 경우
            if (type.equalsIgnoreCase("1305")) {
                
                // Filtered replies, both the first page and later ones, are appended, and the list
                // is not cleared first.
                if (rec == null || rec.equalsIgnoreCase("")) {
                    llNodata.setVisibility(View.VISIBLE);
                    listAdapter.notifyDataSetChanged();
                    loadingMore = false;
                    return;
                }
    
                JSONArray arr = new JSONArray(rec);
    
                // The same rule as for "1303": fewer than 100 rows marks the last page.
                if(arr.length() < 100)
                    loadingMore = false;
    
                for (int i=0 ; i < arr.length(); i++) {
                    JSONObject obj = new JSONObject(arr.get(i).toString());
                    Map map = new HashMap<>();
    
                    if (i == (arr.length() - 1)) {
                        last_idx = obj.get("kf_idx").toString();
                    }
    
                    map.put("kf_idx", obj.get("kf_idx"));
                    map.put("kf_nickname", obj.get("kf_nickname"));
                    map.put("kf_gender", obj.get("kf_gender"));
                    map.put("kf_age", obj.get("kf_age"));
                    map.put("kf_location", obj.get("kf_location_val")); // kf_location
                    map.put("kf_interest", obj.get("kf_interest"));
                    map.put("kf_profile", obj.get("kf_profile"));
                    map.put("kf_img", obj.get("kf_img0"));
                    map.put("kf_like", obj.get("kf_like"));
                    map.put("kf_reply", obj.get("kf_reply"));
                    map.put("kf_is_like", obj.get("kf_is_like"));
                    map.put("kf_is_bookmark", obj.get("kf_is_bookmark"));
                    map.put("kf_reply_nickname", obj.get("kf_reply_nickname"));
                    map.put("kf_reply_content", obj.get("kf_reply_content"));
                    map.put("kf_reply_gender", obj.get("kf_reply_gender"));
    
                    list.add(map);
                }
    
                listAdapter.notifyDataSetChanged();
            }
            
            // Refreshes the counts, the like and bookmark flags and the latest-reply preview of
            // the row whose kf_idx matches the returned friend.
            if (type.equalsIgnoreCase("1300")) {
                JSONObject obj = new JSONObject(rec);
                
                String objIndex = obj.getString("kf_idx");
                
                // With Android's org.json, a JSON null read through getString arrives as the text
                // "null", so this also skips a reply whose kf_idx is null.
                if (objIndex.equalsIgnoreCase("") || objIndex.equalsIgnoreCase("null")) {
                    return;
                }
                
                String like = obj.getString("kf_like");
                String reply = obj.getString("kf_reply");
                String isLike = obj.getString("kf_is_like"); // 현재 내가 좋아요 눌렀는지
                String isBook = obj.getString("kf_is_bookmark"); // 현재 내가 찜 눌렀는지
                
                // Linear scan with a case-insensitive string match; when no row matches, nothing
                // changes and the adapter is not notified.
                for (int i=0; i < list.size(); i++) {
                    String listIndex = list.get(i).get("kf_idx").toString();
                    
                    if (listIndex.equalsIgnoreCase(objIndex)) {
                        list.get(i).put("kf_like", like);
                        list.get(i).put("kf_reply", reply);
                        list.get(i).put("kf_is_like", isLike);
                        list.get(i).put("kf_is_bookmark", isBook);
                        list.get(i).put("kf_reply_nickname", obj.getString("kf_reply_nickname"));
                        list.get(i).put("kf_reply_content", obj.getString("kf_reply_content"));
                        list.get(i).put("kf_reply_gender", obj.getString("kf_reply_gender"));
                        listAdapter.notifyDataSetChanged();
                        
                        // Stops at the first match, so only one row is updated even if the same
                        // kf_idx appears twice.
                        return;
                    }
                }
            }
        }
        catch (JSONException e) {
            // A missing key in the "1300" reply or a parse failure in any branch ends up here; the
            // error is printed and the view is left as it was.
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    /**
     * Handles returns from the profile and reply screens, which both use request code 35. On
     * RESULT_OK, the "idx" extra names the friend, and a getFriendInfo request tagged "1300"
     * brings that row's new counts into processData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println(data);

        // Activities closed without setting a result deliver no intent
        if (data == null) {
            return;
        }

        String test5 = "";
        if (data.getStringExtra("result5") != null) {
            test5 = data.getStringExtra("result5");

            test5.equalsIgnoreCase("need");
        }

        if(requestCode==35) {
            if(resultCode == Activity.RESULT_OK){
                
                asyncTask = new NetworkSyncTask(getActivity());
                asyncTask.cb = FriendListFragment.this;
                
                System.out.println("onActivityResult " + data.getStringExtra("idx"));
                // user_idx is profile_idx, or the phone number when no profile_idx is stored.
                String params = "kf_idx=" + data.getStringExtra("idx") + "&user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(getContext()));
                
                // A stored "0" or "" also falls back to the phone number, e.g. profile_idx "0"
                // with extra idx "42" gives "kf_idx=42&user_idx=" followed by the phone number.
                if(pref.getString("profile_idx", "").equalsIgnoreCase("0") || pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                    params = "kf_idx=" + data.getStringExtra("idx") + "&user_idx=" + AllelinUtil.getPhoneNumber(getContext());
                }
                
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/getFriendInfo?", params, "1300");
            }
        }
    }
    
    /**
     * The dialog's listener does nothing for any button index, so the dialog only shows the
     * message.
     */
    public void showConfirmAlert(String msg, int num) {
        new CustomConfirmDialog(getActivity(), msg, new CustomConfirmDialog.ICustomDialogEventListener(){
            @Override
            public void customDialogEvent(int index){}
        }).show();
    }
    
    /**
     * Binds each friend map to a list_friend row and attaches the click handlers that send like,
     * bookmark and navigation requests for that row.
     */
    class CustomListAdapter extends ArrayAdapter<Map> {
        
        private LayoutInflater layoutInflater;
        private Context mContext;
        
        public CustomListAdapter(Context context, Integer layoutResource, List<Map> objects) {
            // The layout resource given to the base class is never used to build rows, because
            // getView inflates list_friend itself.
            super(context, layoutResource, objects);
            
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }
        
        @Override
        public int getCount() {
            // Reads the outer fragment's list field, not the list held by the ArrayAdapter base,
            // so replacing that field changes what is shown.
            return list.size();
        }
        
        @Override
        public Map getItem(int position) {
            return list.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }
        
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            parent.getContext();
            
            // For an empty list or a null row, the recycled view is returned unchanged, with no
            // binding.
            if (list.size() == 0 || list.get(pos) == null)
                return convertView;
            
            final ViewHolder holder;
            if (convertView == null) {
                // Views are looked up only when a row is first inflated, and the holder is stored
                // as the view's tag for reuse.
                convertView = layoutInflater.inflate(R.layout.list_friend, parent, false);
                
                holder = new ViewHolder();
                
                holder.ivImg = (ImageView)convertView.findViewById(R.id.ivImg);
                holder.tvNickname = (TextView)convertView.findViewById(R.id.tvNickname);
                holder.ivGender = (ImageView)convertView.findViewById(R.id.ivGender);
                holder.tvAge = (TextView)convertView.findViewById(R.id.tvAge);
                holder.tvLocation = (TextView)convertView.findViewById(R.id.tvLocation);
                holder.ivInterest1 = (ImageView)convertView.findViewById(R.id.ivInterest1);
                holder.ivInterest2 = (ImageView)convertView.findViewById(R.id.ivInterest2);
                holder.ivInterest3 = (ImageView)convertView.findViewById(R.id.ivInterest3);
                holder.tvProfile = (TextView)convertView.findViewById(R.id.tvProfile);
                holder.ivLike = (ImageView)convertView.findViewById(R.id.ivLike);
                holder.ivReply = (ImageView)convertView.findViewById(R.id.ivReply);
                holder.ivBookmark = (ImageView)convertView.findViewById(R.id.ivBookmark);
                holder.tvLike = (TextView)convertView.findViewById(R.id.tvLike);
                holder.tvReply = (TextView)convertView.findViewById(R.id.tvReply);
                holder.tvReplyName1 = (TextView)convertView.findViewById(R.id.tvReplyName1);
                holder.tvReply1 = (TextView)convertView.findViewById(R.id.tvReply1);
                holder.tvReplyName2 = (TextView)convertView.findViewById(R.id.tvReplyName2);
                holder.tvReply2 = (TextView)convertView.findViewById(R.id.tvReply2);
                holder.tvReplyName3 = (TextView)convertView.findViewById(R.id.tvReplyName3);
                holder.tvReply3 = (TextView)convertView.findViewById(R.id.tvReply3);
                holder.llTouch1 = (LinearLayout)convertView.findViewById(R.id.llTouch1);
                holder.llTouch2 = (LinearLayout)convertView.findViewById(R.id.llTouch2);
                holder.llTouch3 = (LinearLayout)convertView.findViewById(R.id.llTouch3);
                holder.llTouch4 = (LinearLayout)convertView.findViewById(R.id.llTouch4);
                holder.llTouch5 = (LinearLayout)convertView.findViewById(R.id.llTouch5);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
            
            try {
                // Every value is read with toString, so a missing key throws a
                // NullPointerException. The catch at the end skips the rest of the binding and the
                // row keeps whatever was set up to that point.
                holder.tvNickname.setText(list.get(pos).get("kf_nickname").toString());
                
                // Only "m", in any case, counts as male; every other value, including "null", gets
                // the female color and icon.
                if (list.get(pos).get("kf_gender").toString().equalsIgnoreCase("m")) {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.male));
                    holder.ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_01man));
                }
                else {
                    holder.tvNickname.setTextColor(mRes.getColor(R.color.female));
                    holder.ivGender.setImageDrawable(mRes.getDrawable(R.drawable.profile_lookforfriends_icon_02woman));
                }
                
                holder.tvAge.setText(list.get(pos).get("kf_age").toString());
                holder.tvLocation.setText(list.get(pos).get("kf_location").toString());
                
                // kf_interest is a comma-separated list, e.g. "3,7" gives hobby_off_3 and
                // hobby_off_7 in the first two icons and hides the third; entries after the third
                // are ignored.
                String[] interestList = list.get(pos).get("kf_interest").toString().split(",");
                
                // The second and third icons are hidden first so that a recycled row does not keep
                // icons from the row it showed before.
                holder.ivInterest2.setVisibility(View.GONE);
                holder.ivInterest3.setVisibility(View.GONE);
                
                for (int i=0; i < interestList.length; i++) {
                    String key = "hobby_off_" + interestList[i];
                    // Looks the drawable up by name in the allelin.kmall package;
                    // Resources.getIdentifier returns 0 when no such drawable exists.
                    int resId = mRes.getIdentifier(key, "drawable", "allelin.kmall");
                    
                    if (i == 0) {
                        holder.ivInterest1.setImageResource(resId);
                        holder.ivInterest1.setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        holder.ivInterest2.setImageResource(resId);
                        holder.ivInterest2.setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        holder.ivInterest3.setImageResource(resId);
                        holder.ivInterest3.setVisibility(View.VISIBLE);
                    }
                }
                
                // Surrounding whitespace in the profile text is trimmed before display.
                holder.tvProfile.setText(list.get(pos).get("kf_profile").toString().trim());
                holder.tvLike.setText(list.get(pos).get("kf_like").toString());
                holder.tvReply.setText(list.get(pos).get("kf_reply").toString());
    
                // A JSON null stored as JSONObject.NULL prints as "null", so this hides the reply
                // preview for friends with no reply.
                if(!list.get(pos).get("kf_reply_nickname").toString().equalsIgnoreCase("null")) {
                    holder.tvReplyName1.setText(list.get(pos).get("kf_reply_nickname").toString());
                    holder.tvReply1.setText(list.get(pos).get("kf_reply_content").toString());
                    holder.llTouch5.setVisibility(View.VISIBLE);
                }
                else {
                    holder.llTouch5.setVisibility(View.GONE);
                }
                
                // "0" means not liked; any other value shows the filled heart.
                if (list.get(pos).get("kf_is_like").toString().equalsIgnoreCase("0")) {
                    holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                }
                else {
                    holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                }
                
                // Bookmark state follows the same rule: "0" is off and anything else is on.
                if (list.get(pos).get("kf_is_bookmark").toString().equalsIgnoreCase("0")) {
                    holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                }
                else {
                    holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));
                }
                
                // Touch areas 1 to 4 all open the same profile screen for this row.
                holder.llTouch1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });
                
                holder.llTouch2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });
                
                holder.llTouch3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });
                
                holder.llTouch4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewProfile(list.get(pos).get("kf_idx").toString());
                    }
                });
    
                // Toggles the like state at once, without waiting for the server. The icon, the
                // stored flag and both counts change immediately, and the "000" reply is not
                // checked for success.
                holder.ivLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // user_idx falls back to the phone number only when profile_idx is missing
                        // or empty; a stored "0" is sent as it is.
                        String params = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext)) + "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        
                        if(pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                            params = "user_idx=" + AllelinUtil.getPhoneNumber(mContext) + "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        }
                        
                        asyncTask = new NetworkSyncTask(getActivity());
                        asyncTask.cb = FriendListFragment.this;
    
                        // Chooses between likeFriend and unlikeFriend from the row's current flag,
                        // so a second tap sends the opposite request.
                        if (list.get(pos).get("kf_is_like").toString().equalsIgnoreCase("0")) {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/likeFriend?", params, "000");
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                            list.get(pos).put("kf_is_like", "1");
                            // The shown count is worked out from the TextView's own text, e.g. "5"
                            // becomes "6"; text that is not a number throws and ends this click.
                            holder.tvLike.setText("" + (Integer.parseInt(holder.tvLike.getText().toString())+1));
                            
                            // The stored count becomes an Integer, e.g. "5" becomes 6, so a later
                            // rebind shows the same number as the TextView.
                            list.get(pos).put("kf_like", Integer.parseInt(list.get(pos).get("kf_like").toString())+1);
                        }
                        else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/unlikeFriend?", params, "000");
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                            list.get(pos).put("kf_is_like", "0");
                            holder.tvLike.setText("" + (Integer.parseInt(holder.tvLike.getText().toString())-1));
                            
                            list.get(pos).put("kf_like", Integer.parseInt(list.get(pos).get("kf_like").toString())-1);
                        }
                    }
                });
    
                // Tapping the like count does exactly the same as tapping the heart.
                holder.tvLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String params = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext)) + "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        
                        if(pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                            params = "user_idx=" + AllelinUtil.getPhoneNumber(mContext) + "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        }
                        
                        asyncTask = new NetworkSyncTask(getActivity());
                        asyncTask.cb = FriendListFragment.this;
                        
                        if (list.get(pos).get("kf_is_like").toString().equalsIgnoreCase("0")) {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/likeFriend?", params, "000");
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart));
                            list.get(pos).put("kf_is_like", "1");
                            holder.tvLike.setText("" + (Integer.parseInt(holder.tvLike.getText().toString())+1));
                            
                            list.get(pos).put("kf_like", Integer.parseInt(list.get(pos).get("kf_like").toString())+1);
                        }
                        else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/unlikeFriend?", params, "000");
                            holder.ivLike.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_05heart_off));
                            list.get(pos).put("kf_is_like", "0");
                            holder.tvLike.setText("" + (Integer.parseInt(holder.tvLike.getText().toString())-1));
                            
                            list.get(pos).put("kf_like", Integer.parseInt(list.get(pos).get("kf_like").toString())-1);
                        }
                    }
                });
    
                // The reply icon, the reply count and the reply preview all open the reply screen
                // with request code 35, so a RESULT_OK return refreshes this row through "1300".
                holder.ivReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FriendReplyActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("kf_idx").toString());
                        startActivityForResult(intent, 35);
                    }
                });
    
                holder.tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FriendReplyActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("kf_idx").toString());
                        startActivityForResult(intent, 35);
                    }
                });
    
                // llTouch5 is the latest-reply preview area shown only when a reply nickname
                // exists.
                holder.llTouch5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FriendReplyActivity.class);
                        intent.putExtra("profile_idx", list.get(pos).get("kf_idx").toString());
                        startActivityForResult(intent, 35);
                    }
                });
    
                // Toggles the bookmark at once between bookFriend and unbookFriend and confirms
                // with a toast; the "000" reply is not checked.
                holder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String params = "user_idx=" + pref.getString("profile_idx", AllelinUtil.getPhoneNumber(mContext)) + "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        
                        if(pref.getString("profile_idx", "").equalsIgnoreCase("")) {
                            params = "user_idx=" + AllelinUtil.getPhoneNumber(mContext) + "&friend_idx=" + list.get(pos).get("kf_idx").toString();
                        }
                        
                        asyncTask = new NetworkSyncTask(getActivity());
                        asyncTask.cb = FriendListFragment.this;
    
                        if (list.get(pos).get("kf_is_bookmark").toString().equalsIgnoreCase("0")) {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/bookFriend?", params, "000");
                            holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_on));
                            list.get(pos).put("kf_is_bookmark", "1");
                            
                            // The toast text is wrapped in a span that applies the app's own font
                            // to the whole string.
                            SpannableString string = new SpannableString(mRes.getString(R.string.friend_book_success));
                            string.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example:8444/pdsapp/km/unbookFriend?", params, "000");
                            holder.ivBookmark.setImageDrawable(mRes.getDrawable(R.drawable.profile_icon_06favorite_off));
                            list.get(pos).put("kf_is_bookmark", "0");
                            
                            SpannableString string = new SpannableString(mRes.getString(R.string.friend_unbook_success));
                            string.setSpan(new typeFaceCustom(ResourceUtil.getMyFont(mContext)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            catch (Exception e) {
                // Binding errors are only printed, and the partly bound row is still returned
                // below.
                System.out.println(e.toString());
            }
            
            return convertView;
        }
        
        /**
         * Holds the views of one inflated row so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView ivImg;
            TextView tvNickname;
            ImageView ivGender;
            TextView tvAge;
            TextView tvLocation;
            ImageView ivInterest1;
            ImageView ivInterest2;
            ImageView ivInterest3;
            TextView tvProfile;
            ImageView ivLike;
            ImageView ivReply;
            ImageView ivBookmark;
            TextView tvLike;
            TextView tvReply;
            TextView tvReplyName1;
            TextView tvReply1;
            TextView tvReplyName2;
            TextView tvReply2;
            TextView tvReplyName3;
            TextView tvReply3;
            LinearLayout llTouch1;
            LinearLayout llTouch2;
            LinearLayout llTouch3;
            LinearLayout llTouch4;
            LinearLayout llTouch5;
        }
    }
}
