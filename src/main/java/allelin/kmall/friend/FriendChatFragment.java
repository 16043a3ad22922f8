/*
 * Shows the user's friend chat rooms in a list read from the local SQLite database, and swaps to
 * an empty-state panel when there are none. onCreateView builds the views, the adapter and a
 * readable database handle, then calls reQuery to load rows. reQuery runs again on each onResume
 * and whenever a "FRIEND_CHAT" broadcast arrives while the receiver is registered, between
 * onResume and onStop. The adapter reads the fragment's list field directly, so reQuery can
 * replace that list and just notify the adapter. Tapping a row's message area opens the chat with
 * that partner, and tapping its profile area opens the partner's profile.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import allelin.kmall.R;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.util.DateUtil;
import allelin.kmall.util.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendChatFragment extends Fragment{

    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context mContext;
    Activity activity;
    LinearLayout llNodata;
    ListView lvList;
    CustomListAdapter listAdapter;

    static boolean isActive;
    /**
     * Set true in onResume and false in onStop, so it is true only while a fragment of this class
     * is resumed; being static, it is shared by every instance.
     */
    public static boolean is_active;
    /**
     * Chat room rows shown by the adapter. reQuery replaces this reference rather than filling it,
     * which is why the adapter's getCount and getView read this field instead of the list handed
     * to its constructor.
     */
    List<ChatMessage> list = new ArrayList<>();

    Resources mRes;
    DbOpenHelper dbHelper; //데이터베이스헬퍼
    SQLiteDatabase sqlDB;

    /**
     * format1 parses the stored message time, and format renders it as month/day, the AM/PM marker
     * and hour:minute.
     */
    SimpleDateFormat format1;
    SimpleDateFormat format ;

    @Override  public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_friend_chat, container, false);
        pref = getActivity().getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();

        lvList = (ListView)rootView.findViewById(R.id.lvList);
        llNodata = (LinearLayout)rootView.findViewById(R.id.llNodata);
        TextView tvNodata = (TextView)rootView.findViewById(R.id.tvNodata);
        tvNodata.setTypeface( ResourceUtil.getMyFont(getContext()));
        activity = getActivity();
        mRes = getActivity().getResources();
        mContext = getContext();


        //최상위뷰에 전체 폰트 적용
        ResourceUtil.setGlobalFont(getContext(), rootView);

        listAdapter = new CustomListAdapter(getActivity(), 0, list);


        format1 = new SimpleDateFormat ( "yyyy/MM/dd/ HH:mm:ss");
        format = new SimpleDateFormat ( "MM/dd a HH:mm");
        lvList.setAdapter(listAdapter);


        // The readable handle is kept in sqlDB and passed to every getChatRoomList call in
        // reQuery.
        dbHelper = new DbOpenHelper(mContext);
        sqlDB = dbHelper.getReadableDatabase();
        // On first creation list is still the empty initial list, so the empty-state panel shows
        // until reQuery below finds rows.
        if(list.size()  == 0) {
            lvList.setVisibility(View.GONE);
            llNodata.setVisibility(View.VISIBLE);

        }

       reQuery();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        is_active = true;
        // Reloads on return to the screen so rooms changed while away are shown, then listens for
        // "FRIEND_CHAT" broadcasts; RECEIVER_NOT_EXPORTED keeps other apps from delivering to this
        // receiver.
        reQuery();
        ContextCompat.registerReceiver(mContext, mMessageReceiver, new IntentFilter("FRIEND_CHAT"), ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    @Override
    public void onStop() {
        super.onStop();
        is_active = false;
        // Unregistering pairs with the registration in onResume; any exception, such as the one
        // thrown for a receiver that is not registered, is swallowed so onStop always completes.
        try{
            if(mMessageReceiver != null) mContext.unregisterReceiver(mMessageReceiver);
        }catch (Exception e){
        }



    }
    /**
     * Any "FRIEND_CHAT" broadcast, whatever its message extra holds, triggers a full reload of the
     * room list.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("BroadcastReceiver onReceive!!!!!!!!!");
            intent.getStringExtra("message");
            reQuery();
        }
    };

    /**
     * Replaces list with fresh rows from the database, switches between the list and the
     * empty-state panel by row count, logs each row and notifies the adapter. Because the adapter
     * counts and binds from the list field, the new rows appear without building a new adapter.
     */
    public void reQuery(){
        list = dbHelper.getChatRoomList(sqlDB);
        System.out.println("chatroom list = " + list.size());

        if(list.size() == 0){
            llNodata.setVisibility(View.VISIBLE);
            lvList.setVisibility(View.GONE);
        }else{
            llNodata.setVisibility(View.GONE);
            lvList.setVisibility(View.VISIBLE);
        }

        for(int i=0; i<list.size(); i++){
            System.out.println("sender  = "+list.get(i).sender);
            System.out.println("senderName  = "+list.get(i).senderName);
            System.out.println("img  = "+list.get(i).img);
            System.out.println("gender  = "+list.get(i).gender);
            System.out.println("Date  = "+list.get(i).Date);
            System.out.println("Time  = "+list.get(i).Time);
            System.out.println("body  = "+list.get(i).body);
            System.out.println("chatroom  = "+list.get(i).isMine);
        }



        listAdapter.notifyDataSetChanged();
    }

    class CustomListAdapter extends ArrayAdapter<ChatMessage> {
        private LayoutInflater layoutInflater;
        private Context mContext;
        public CustomListAdapter(Context context, Integer resource, List<ChatMessage> data) {
            super(context, resource, data);
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
        }
        /**
         * Counts the fragment's current list, not the adapter's own backing list, so replacing
         * list in reQuery changes what is shown.
         */
        @Override
        public int getCount() {
            return list.size();
        }
        public long getItemId(int position) {
            return position;
        }
        @Override
        public ChatMessage getItem(int position) {
            return null;
        }

        class ViewHolder {
            ImageView ivImg ;
            TextView tvNickname;
            TextView tvTime;
            TextView tvContent;
            LinearLayout llTouch1;
            LinearLayout llTouch2;
            TextView tvNoChatCnt;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            parent.getContext();
            // Rows are bound only when the list is non-empty and the entry is not null; otherwise
            // convertView is returned unchanged.
            if (list.size() != 0 && list.get(position) != null) {
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.list_friend_chat, parent, false);
                    holder = new ViewHolder();
                    holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
                    holder.tvNickname = (TextView) convertView.findViewById(R.id.tvNickname);
                    holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                    holder.llTouch1 = (LinearLayout) convertView.findViewById(R.id.llTouch1);
                    holder.llTouch2 = (LinearLayout) convertView.findViewById(R.id.llTouch2);
                    holder.tvNoChatCnt = (TextView) convertView.findViewById(R.id.tvNoChatCnt);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Any exception while binding, for example from a null gender, body or unread
                // count, is printed and ends binding for this row, leaving the remaining views as
                // they were.
                try {
                    // Gender "f" in either case gets the female color; every other value,
                    // including an empty string, gets the male color.
                    if(list.get(position).gender.equalsIgnoreCase("f")){
                        holder.tvNickname.setTextColor(mRes.getColor(R.color.female));
                    }else{
                        holder.tvNickname.setTextColor(mRes.getColor(R.color.male));
                    }

                    holder.tvNickname.setText(list.get(position).senderName);
                    holder.tvContent.setText(list.get(position).body);
                    // The raw stored time is shown first so it stays on screen if parsing fails.
                    holder.tvTime.setText(list.get(position).Time);
                    try {
                        Date d = format1.parse(list.get(position).Time);
                        // Strips the text DateUtil.getTodayByFormat("MM/dd") returns from the
                        // formatted time. When that is today's month/day, a message from today at
                        // 14:05 turns from "MM/dd PM 14:05" into " PM 14:05", with a leading
                        // space, while older messages keep their month and day.
                        holder.tvTime.setText(format.format(d).replace(DateUtil.getTodayByFormat("MM/dd"), ""));
                    } catch ( ParseException e) {
                        e.printStackTrace();
                    }

                    // Replaces the body text set above for two special bodies: "OUT_FROM_CHAT" in
                    // any case gets the left-the-room message with an empty name argument, and a
                    // body starting with "[kmall_friend_img]" gets the photo label.
                    if(list.get(position).body.equalsIgnoreCase("OUT_FROM_CHAT")){
                        holder.tvContent.setText(mRes.getString(R.string.friend_chat_out_from_room,""));
                    }else if(list.get(position).body.startsWith("[kmall_friend_img]")){
                        holder.tvContent.setText(mRes.getString(R.string.friend_chat_img));
                    }else{
                        holder.tvContent.setText(list.get(position).body);
                    }

                    // Listeners are attached again on every bind, so a recycled row always opens
                    // the entry at its current position.
                    holder.llTouch2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //상대방 대화
                            System.out.println("move move");
                            // Passes the partner's sender id, name, gender and image to the chat
                            // screen as mate_* extras.
                            Intent intent = new Intent(activity, FriendChattingActivity.class);
                            intent.putExtra("mate_id",list.get(position).sender);
                            intent.putExtra("mate_name",list.get(position).senderName);
                            intent.putExtra("mate_gender",list.get(position).gender);
                            intent.putExtra("mate_img",list.get(position).img);
                            startActivity(intent);
                        }
                    });

                    holder.llTouch1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //프로필
                            System.out.println("move move 2");
                            Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
                            // The profile screen receives the sender id under profile_idx.
                            intent.putExtra("profile_idx",list.get(position).sender);
                            startActivity(intent);
                        }
                    });
                    // notReadCnt is a string: exactly "0" in any case hides the unread badge, and
                    // any other value shows it.
                    holder.tvNoChatCnt.setText(list.get(position).notReadCnt);


                   if(list.get(position).notReadCnt.equalsIgnoreCase("0")) {
                       holder.tvNoChatCnt.setVisibility(View.GONE);
                   }else {
                       holder.tvNoChatCnt.setVisibility(View.VISIBLE);
                   }


                }catch(Exception e) {
                    System.out.println(e.toString());
                }
            }
            return convertView;
        }
    }


}
