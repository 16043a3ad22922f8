/*
 * Keeps one chat room on screen and, while the room is resumed, publishes its list, adapter and
 * view in static fields so code outside the activity reaches the room in front. onResume reloads
 * the room from the database and calls readReceivedChat for the friend. If any received message
 * was unread, it also sends the friend a read mark, and onPause clears the in-front flags. Sending
 * hands the message to the connection on a background thread, and saves and shows it on the main
 * thread. Without a live MyXMPP connection, the service is started instead and the text stays in
 * the box.
 */
package allelin.kmall.friend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.db.DbOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One XMPP conversation with the friend given by the extras mate_id, mate_name, mate_gender and
 * mate_img. Messages are kept in the FRIEND_CHAT table; MyXMPP adds incoming ones to the open
 * room through the statics below.
 */
public class FriendChattingActivity extends BaseActivity {

    /** True while a chat room is in front. */
    public static boolean isActive = false;
    /** The friend of the room in front, "" when none is. */
    public static String chatmate = "";
    /**
     * These are set in onResume; onPause resets only isActive and chatmate, so they keep the last
     * room's objects until another room resumes.
     */
    public static ArrayList<ChatMessage> chatlist;
    public static ChatAdapter chatAdapter;
    public static ListView msgListView;

    Context mContext;
    Resources mRes;
    private SharedPreferences pref;
    DbOpenHelper dbHelper;
    /**
     * One writable database, opened in onCreate, serves the reload, the read marking and the
     * inserts.
     */
    SQLiteDatabase sqlDB;

    String mate_id = "";
    String mate_name = "";
    String mate_gender = "";
    String mate_img = "";

    ArrayList<ChatMessage> roomList = new ArrayList<>();
    ChatAdapter roomAdapter;
    ListView lvChat;
    EditText etMessage;
    TextView tvSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_chatting);

        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        dbHelper = new DbOpenHelper(mContext);
        sqlDB = dbHelper.getWritableDatabase();

        Intent intent = getIntent();
        // valueOf turns each missing extra into "", so the comparisons and queries below never see
        // null.
        mate_id = valueOf(intent.getStringExtra("mate_id"));
        mate_name = valueOf(intent.getStringExtra("mate_name"));
        mate_gender = valueOf(intent.getStringExtra("mate_gender"));
        mate_img = valueOf(intent.getStringExtra("mate_img"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(mate_name);
        // Any gender other than "f" (case ignored), including "", gets the male color.
        tvTitle.setTextColor(mRes.getColor(mate_gender.equalsIgnoreCase("f") ? R.color.female : R.color.male));
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvChat = (ListView) findViewById(R.id.msgListView);
        // The adapter is built once on roomList; onResume refills that same list object instead of
        // replacing it.
        roomAdapter = new ChatAdapter(this, roomList, mContext);
        lvChat.setAdapter(roomAdapter);

        etMessage = (EditText) findViewById(R.id.etMessage);
        tvSendBtn = (TextView) findViewById(R.id.tvSendBtn);
        tvSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });

        // Messages go out through the chat service's connection.
        if (MyXMPP.instance == null && !pref.getString("profile_idx", "").equalsIgnoreCase("")) {
            // The service starts only when a profile exists; nothing waits for the connection, so
            // MyXMPP.instance may still be null at the first send.
            getApplicationContext().startService(new Intent(getApplicationContext(), MyService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The room is published here and not in onCreate, so when two rooms are stacked, the one
        // brought back to front takes over the statics.
        chatmate = mate_id;
        chatlist = roomList;
        chatAdapter = roomAdapter;
        msgListView = lvChat;
        isActive = true;

        // Reload the room: messages that came while it was closed are in the table.
        ChatMessage room = new ChatMessage();
        room.sender = mate_id;
        // The rows are loaded before readReceivedChat runs, so their isRead values still show what
        // was unread when the room opened.
        ArrayList<ChatMessage> stored = dbHelper.getChatList(sqlDB, room);
        boolean unread = false;
        for (ChatMessage message : stored) {
            // Unread means a message from the friend (isMine "n") not yet read; one such message
            // is enough to send the read mark.
            if ("n".equalsIgnoreCase(message.isMine) && "n".equalsIgnoreCase(message.isRead)) {
                unread = true;
            }
        }
        // clear then addAll keeps roomList the same object that roomAdapter and chatlist hold.
        roomList.clear();
        roomList.addAll(stored);
        dbHelper.readReceivedChat(sqlDB, mate_id);
        roomAdapter.notifyDataSetChanged();
        // getCount() - 1 is the newest row; for example, 12 messages select position 11.
        lvChat.setSelection(roomAdapter.getCount() - 1);

        // Tell the friend that the messages were read (the " " body is the read mark).
        if (unread && MyXMPP.instance != null) {
            final ChatMessage readMark = new ChatMessage(pref.getString("profile_idx", ""), mate_id, " ", pref.getString("profile_idx", ""),
                    pref.getString("profile_nickname", ""), "y", "", "", "", "");
            // The send runs on the shared AsyncTask pool, so the main thread does not wait on the
            // connection.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    MyXMPP.sendMsg(readMark);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the in-front flags are reset here.
        isActive = false;
        chatmate = "";
    }

    /** Marks this user's messages in the open room as read by the friend. */
    public static void readAll() {
        // Nothing to mark before any room has resumed.
        if (chatlist == null) {
            return;
        }
        for (ChatMessage message : chatlist) {
            // Only this user's own messages change, and only in memory; no table row is updated
            // here.
            if ("y".equalsIgnoreCase(message.isMine)) {
                message.isRead = "y";
            }
        }
        // This changes adapter data, so readAll has to be called on the main thread.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    void sendTextMessage() {
        String body = etMessage.getText().toString().trim();
        // Text that is blank after trim is not sent.
        if (body.length() < 1) {
            return;
        }
        // Without a connection, the service is started and the text stays in the box, so the user
        // has to press send again later.
        if (MyXMPP.instance == null) {
            getApplicationContext().startService(new Intent(getApplicationContext(), MyService.class));
            return;
        }

        String myId = pref.getString("profile_idx", "");
        // The id is the sender id, "_", and the current time in milliseconds; profile 7 gives "7_"
        // followed by that count.
        String msgid = myId + "_" + System.currentTimeMillis();
        String time = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss").format(Calendar.getInstance(Locale.getDefault()).getTime());

        // What the friend receives: this user's name and gender.
        final ChatMessage chatMessage = new ChatMessage(myId, mate_id, body, msgid, pref.getString("profile_nickname", ""), "y", "",
                pref.getString("profile_gender", ""), mate_name, "n");
        // setMsgID runs before saved is built, and saved copies chatMessage.msgid, so the sent
        // message and the stored row share whatever id setMsgID leaves.
        chatMessage.setMsgID();
        chatMessage.Date = CommonMethods.getCurrentDate();
        chatMessage.Time = time;

        // What this room keeps: the row belongs to the friend's room, with the friend's picture and gender.
        ChatMessage saved = new ChatMessage(myId, mate_id, body, chatMessage.msgid, chatMessage.senderName, "y", mate_img,
                mate_gender, mate_name, "n");
        // Date and Time are copied so the stored row carries the same stamp as the sent message.
        saved.Date = chatMessage.Date;
        saved.Time = time;

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MyXMPP.instance.sendMessage(chatMessage);
            }
        });

        // The row is saved and shown without waiting for the send to finish; nothing here reports
        // whether sending succeeded.
        dbHelper.insertMyChatData(sqlDB, saved);
        roomList.add(saved);
        roomAdapter.notifyDataSetChanged();
        lvChat.setSelection(roomAdapter.getCount() - 1);
        // The box is cleared only after the message has been handed off.
        etMessage.setText("");
    }

    private static String valueOf(String extra) {
        // Null becomes ""; any other string is returned unchanged.
        return extra == null ? "" : extra;
    }
}
