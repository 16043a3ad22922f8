/*
 * Keeps one Smack XMPP TCP connection for the app's friend chat. It runs registration, login, user
 * search, message sending, friend blocking through a server-side privacy list, and handling of
 * incoming messages. The service constructs it through getInstance, which builds the connection
 * and its listeners without connecting. connect() then connects on an AsyncTask, the listener's
 * connected callback calls login(), and authentication attaches the message listener to chats that
 * peers open. Incoming bodies are JSON ChatMessage objects: they are checked against the local
 * SQLite store, inserted, and either added to the open chat screen's list or raised as a
 * notification. A body of a single space is a read marker that is both sent and received.
 */
package allelin.kmall.friend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import allelin.kmall.FriendActivity;
import allelin.kmall.R;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.http.ServerHttp;
import allelin.kmall.util.AllelinUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

/**
 * Used as a process-wide singleton: the static instance is filled only by the service overload of
 * getInstance, and the static sendMsg and the message listener reach the connection through it.
 */
public class MyXMPP {
    /**
     * Static flag, set true after connect() succeeds, after a successful login and after
     * reconnectionSuccessful, and cleared on close, close on error and failed reconnection.
     */
    public static boolean connected = false;
    public boolean loggedin = false;
    /**
     * True while a connect task runs; it is reset after connection.connect() returns or any of its
     * caught exceptions is handled.
     */
    public static boolean isconnecting = false;
    /**
     * Decides whether the connection callbacks and connect() post their runnables to the main
     * looper.
     */
    public boolean isToasted = true;
    /**
     * Cleared on every close, reconnection and authentication, and set by sendMessage.
     */
    private boolean chat_created = false;
    private String serverAddress;
    /**
     * These three are static, so each constructor call overwrites them for every user of the
     * class; the initial password value is replaced by the constructor argument.
     */
    public static String loginUserId;
    public static String loginUserName;
    public static String passwordUser = "XMPP_PASSWORD";
    /**
     * Static and shared by every method here; createAccount may replace it with a new connection.
     */
    public static XMPPTCPConnection connection;
    public static boolean instanceCreated = false;
    public static MyXMPP instance = null;
    /**
     * Replaced by a fresh chat on every sendMessage call.
     */
    public Chat Mychat;

    MyService context;
    //DB
    DbOpenHelper dbHelper;
    /**
     * Reassigned between readable and writable handles inside processMessage, so its current value
     * depends on the last message handled.
     */
    SQLiteDatabase sqlDB;
    //Cheacker
    int try_cnt = 0;

    MMessageListener mMessageListener;
    ChatManagerListenerImpl mChatManagerListener;
    Gson gson;

    // 재연결 관리자 클래스를 미리 로드한다
    static {
        // Class.forName runs the reconnection manager's static initialisation before any
        // connection is built here; if the class is absent the error is ignored.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns whatever instance exists and never constructs one, so callers get null until the
     * service overload has run.
     */
    public static MyXMPP getInstance(Context c) {
        if (instance==null) {
            instanceCreated = true;
        }
        return instance;
    }

    // 서비스에서
    public static MyXMPP getInstance(MyService c, String server, String user, String passwordser, String UserName) {
        // Constructs only on the first call; later calls ignore their arguments and return the
        // first instance with its original server and credentials.
        if (instance==null) {
            instance = new MyXMPP(c, server, user, passwordser, UserName);
            instanceCreated = true;
        }
        return instance;
    }

    // ****** 친구차단 목록 ********//
    String NEWLIST = "KMALLLIST";

    /**
     * Stores the credentials in the static fields, opens a readable database handle for the
     * message listener, then builds (but does not open) the connection through init().
     */
    public MyXMPP(MyService context, String server, String loginUser, String passwordser, String UserName){


        this.serverAddress = server;
        this.loginUserId = loginUser;
        this.loginUserName = UserName;
        this.passwordUser = passwordser;
        this.context = context;

        dbHelper = new DbOpenHelper(context);
        sqlDB = dbHelper.getReadableDatabase();

        init();

        System.out.println("XMPP INIT");
        System.out.println("serverAdress " + server);
        System.out.println("logiUser " + loginUser);
        System.out.println("userName " + loginUserName);


    }

    /**
     * Gson and both listeners must exist before the connection is built, because the authenticated
     * callback registers mChatManagerListener and that listener hands out mMessageListener.
     */
    public void init(){
        gson = new Gson();
        mMessageListener = new MMessageListener(context);
        mChatManagerListener = new ChatManagerListenerImpl();

        initialiseConnection();
    }

    public AccountManager accountManager;

    /**
     * Builds the connection with the server address as both service name and host, TLS required,
     * resource "Android", on 5222, the standard XMPP client port; nothing connects here.
     */
    private void initialiseConnection() {

        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
        config.setResource("Android");
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        config.setServiceName(serverAddress);
        config.setHost(serverAddress);
        config.setPort(5222);

        config.setDebuggerEnabled(true);


        // These are static defaults, so they are set before the constructor to take effect for
        // this connection.
        XMPPTCPConnection.setUseStreamManagementResumptiodDefault(true);
        XMPPTCPConnection.setUseStreamManagementDefault(true);
        connection = new XMPPTCPConnection(config.build());

        // Registered before any connect so that the first successful connect triggers login().
        XMPPConnectionListener connectionListener = new XMPPConnectionListener();
        connection.addConnectionListener(connectionListener);

        // Bound to this connection for in-band account registration.
        accountManager = AccountManager.getInstance(connection);


            if(connection != null) System.out.println("XMPP CONNECTION IS NOT! NULL");
            else System.out.println("XMPP CONNECTION IS NULL");

    }

    /**
     * Registers the stored user on the current connection and logs in; the connection must already
     * be connected. If createAccount throws (for example because the account exists), login is
     * skipped and only the message is logged.
     */
    public void createChatAccount()
    {
        System.out.println("createChatAccount");
        System.out.println("createChatAccount");
        try
        {

            Log.i("TAG","Connected to " + connection.getHost());

            accountManager = AccountManager.getInstance(connection);
            Map attributes = new HashMap();
            attributes.put("username",loginUserId);
            attributes.put("name",loginUserName);
            attributes.put("password",passwordUser);
            // creationDate is Unix seconds as text: 1700000000123 ms becomes "1700000000".
            attributes.put("email", loginUserId + "@kmall");
            attributes.put("creationDate", (System.currentTimeMillis() / 1000) + "");

            accountManager.createAccount(loginUserId, passwordUser, attributes);
            connection.login(loginUserId, passwordUser);

        } catch (SmackException | IOException | XMPPException e)
        {
            Log.e("TAG",e.getMessage());
        }
    }



        /**
         * Turns connection lifecycle events into the connected, loggedin and chat_created flags
         * and starts login when the socket comes up.
         */
        public class XMPPConnectionListener implements ConnectionListener {
        /**
         * login() runs on the callback thread and may block for up to four attempts with
         * one-second sleeps between failures.
         */
        @Override
        public void connected(final XMPPConnection connection) {

            Log.d("xmpp", "Connected!");
            if (!connection.isAuthenticated()) {

                login();
            }

        }
        /**
         * A clean close resets all three flags, so the next connect starts from a logged-out
         * state.
         */
        @Override
        public void connectionClosed() {
            if(isToasted)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            Log.d("xmpp", "ConnectionCLosed!");
            connected = false;
            chat_created = false;
            loggedin = false;
        }
        @Override
        public void connectionClosedOnError(Exception e) {
            if(isToasted)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            Log.d("xmpp", "ConnectionClosedOn Error!");
            connected = false;
            chat_created = false;
            loggedin = false;


        }
        /**
         * Only loggedin is cleared while waiting; connected keeps its value until the reconnection
         * fails or succeeds.
         */
        @Override
        public void reconnectingIn(int seconds) {

            Log.d("xmpp", "Reconnectingin " + seconds);

            loggedin = false;
        }
        @Override
        public void reconnectionFailed(Exception e) {
            if(isToasted)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            Log.d("xmpp", "ReconnectionFailed!");
            connected = false;

            chat_created = false;
            loggedin = false;
        }
        /**
         * Marks the socket as up, but loggedin stays false until authenticated fires.
         */
        @Override
        public void reconnectionSuccessful() {
            if(isToasted)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            Log.d("xmpp", "ReconnectionSuccessful");
            connected = true;
            chat_created = false;
            loggedin = false;
        }
        /**
         * Uses the outer static connection rather than the callback's xmppConnection parameter
         * when registering the chat listener.
         */
        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
            Log.d("xmpp", "Authenticated!");
            loggedin = true;

            ChatManager.getInstanceFor(connection).addChatListener(mChatManagerListener);

            chat_created = false;
            // The 500 ms sleep runs on its own thread, so it does not delay this callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            if(isToasted)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });


        }
    }

    /**
     * Attaches the message listener only to chats the peer started; chats opened locally get it
     * through createChat in sendMessage.
     */
    private class ChatManagerListenerImpl implements ChatManagerListener {
         @Override
         public void chatCreated(final Chat chat, final boolean createdLocally) {
             if (!createdLocally)
                 chat.addMessageListener(mMessageListener);
         }
     }

    //****** 친구 차단 ******//
public  boolean blockFriend(String targetID){

    // The blocked JID is the user id plus "@" and the chat server, so "42" becomes "42@" +
    // CHAT_SERVER; every method here that addresses a friend builds it the same way.
    String jid = targetID + "@" + ServerHttp.CHAT_SERVER;
    System.out.println(jid);

    PrivacyList privacyList;
    PrivacyItem privacyItem;

    PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(connection);


    try {

        if (privacyManager != null) {
            System.out.println("privacyManager not null");
        } else {
            System.out.println("privacyManager null");
        }

        if (privacyManager == null) {
            privacyManager.setActiveListName(NEWLIST);
        }



        // A missing list on the server makes this call throw an XMPP error, which sends control to
        // the catch block below.
        privacyList = privacyManager.getPrivacyList(NEWLIST);

        if (privacyList != null) {

            //새로이 인자추가
            List items = privacyList.getItems();
            System.out.println("items " + items.size());
            int loop = 0;
            Iterator iterator = items.iterator();

            // Counts existing items whose value matches case-insensitively: with items [7@s, 42@S]
            // and jid 42@s, loop ends at 1 and nothing is appended.
            while (iterator.hasNext()) {
                PrivacyItem item = (PrivacyItem) iterator.next();
                if (item.getValue().equalsIgnoreCase(jid)) {
                    ++loop;
                }
                System.out.println(loop);
            }

            // A deny item of type jid with order 1; with all four filter flags off the item
            // carries no child filters, which under the privacy-list protocol means it applies to
            // every stanza type.
            privacyItem = new PrivacyItem(PrivacyItem.Type.jid, jid, false, 1);
            privacyItem.setFilterIQ(false);
            privacyItem.setFilterMessage(false);
            privacyItem.setFilterPresenceIn(false);
            privacyItem.setFilterPresenceOut(false);

            if(loop == 0)
                items.add(privacyItem);

            System.out.println("items " + items.size());
            privacyManager.updatePrivacyList(NEWLIST,items);
            // Activating the list after writing it makes the server apply the change to this
            // session.
            privacyManager.setActiveListName(NEWLIST);

        } else {
            privacyItem = new PrivacyItem(PrivacyItem.Type.jid, jid, false, 1);
            privacyItem.setFilterIQ(false);
            privacyItem.setFilterMessage(false);
            privacyItem.setFilterPresenceIn(false);
            privacyItem.setFilterPresenceOut(false);

            ArrayList items = new ArrayList();
            items.add(privacyItem);
            privacyManager.createPrivacyList(NEWLIST,items);
            privacyManager.setActiveListName(NEWLIST);
        }
        return true;
    } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
        System.out.println("createprivacyList");
        // Writes a list holding only this one item under the same name, in place of whatever the
        // list held, and still reports false to the caller.
        privacyItem = new PrivacyItem(PrivacyItem.Type.jid, jid, false, 1);
        privacyItem.setFilterIQ(false);
        privacyItem.setFilterMessage(false);
        privacyItem.setFilterPresenceIn(false);
        privacyItem.setFilterPresenceOut(false);

        ArrayList items = new ArrayList();
        items.add(privacyItem);

        try {
            privacyManager.updatePrivacyList(NEWLIST,items);
            privacyManager.setActiveListName(NEWLIST);
        } catch (SmackException.NoResponseException e1) {
            e1.printStackTrace();
        } catch (XMPPException.XMPPErrorException e1) {
            e1.printStackTrace();
        } catch (SmackException.NotConnectedException e1) {
            e1.printStackTrace();
        }

        e.printStackTrace();
        return false;
    }
}
    //****** 친구 차단 해제 ******//

public boolean unblockFriend(String targetID){

    // Reads the privacy list, drops the first item whose value matches the friend's JID
    // case-insensitively, then writes the list back and reactivates it. The list is written back
    // even when nothing matched.
    System.out.println("unblockFriend");
    String jid = targetID + "@" + ServerHttp.CHAT_SERVER;


    PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(connection);



    try{
            PrivacyList privacyList = privacyManager.getPrivacyList(NEWLIST);
            List items = privacyList.getItems();
            System.out.println("items.size() " + items.size());
            Iterator iterator = items.iterator();
            int loop = 0;

            while(iterator.hasNext()) {
                PrivacyItem item = (PrivacyItem)iterator.next();
                System.out.println("from "+item.getValue());
                String itemValue = item.getValue();
                if(itemValue.equalsIgnoreCase(jid)) {
                    System.out.println("unblockFriend" + itemValue);
                    // The break right after remove stops the iterator from advancing past a
                    // structural change to the list it walks.
                    items.remove(item);
                    break;
                }

                System.out.println(loop);
                ++loop;
            }

            System.out.println("unblockFriend exit for");
            privacyManager.updatePrivacyList(NEWLIST,items);
            System.out.println("updatePrivacyList end");
            privacyManager.setActiveListName(NEWLIST);

        return true;

    } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
        System.out.println("unblockFriend error ");
        e.printStackTrace();
        return false;
    }catch(Exception e){
        System.out.println("unblockFriend error2 "+ e.toString());

    }
    return false;
}

    //****** 친구 모두 차단 해제 ******//
    public boolean unblockFriendAll(){

    // Deletes the whole named list on the server; true only when the delete call returns without a
    // Smack or XMPP error.
    PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(connection);

        try {
            privacyManager.deletePrivacyList(NEWLIST);
            return true;
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * When either field is null, builds a new connection to CHAT_SERVER, not to serverAddress, and
     * replaces the static connection; this method never connects it, so registration needs a
     * connection opened elsewhere.
     */
    public void createAccount(){

        if(accountManager == null || connection == null){
            XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
            config.setResource("Android");
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            config.setServiceName(ServerHttp.CHAT_SERVER);
            config.setHost(ServerHttp.CHAT_SERVER);
            config.setPort(5222);
            config.setDebuggerEnabled(true);
            XMPPTCPConnection.setUseStreamManagementResumptiodDefault(true);
            XMPPTCPConnection.setUseStreamManagementDefault(true);
            connection = new XMPPTCPConnection(config.build());

            XMPPConnectionListener connectionListener = new XMPPConnectionListener();
            connection.addConnectionListener(connectionListener);
            accountManager = AccountManager.getInstance(connection);

        }


            // Same attributes as createChatAccount; every exception type is printed and swallowed,
            // so the caller cannot tell whether registration or login happened.
            System.out.println("createAccount "+loginUserId);
            Map attributes = new HashMap();
            attributes.put("username", loginUserId);
            attributes.put("name", loginUserName);
            attributes.put("password", passwordUser);
            attributes.put("email", loginUserId + "@kmall");
        attributes.put("creationDate", (System.currentTimeMillis() / 1000) + "");
            System.out.println(loginUserId);
            System.out.println(loginUserName);
        try {
            accountManager.createAccount(loginUserId, passwordUser, attributes);
            connection.login(loginUserId, passwordUser);
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SmackException e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels the registration of the account the current connection is logged in as; errors are
     * only printed.
     */
    public void deleteAccount() {

        AccountManager manager = AccountManager.getInstance(connection);

        try {
            manager.deleteAccount();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries the server's user search service at "search." plus the service name, so service
     * "srv" is searched at "search.srv". Returns true when any row comes back and logs each row's
     * jid values. No-response and not-connected errors give false, while XMPP error replies
     * propagate as the declared exception.
     */
    public Boolean checkIfUserExists(String loginId) throws XMPPException{

        System.out.println("checkIfUserExists  " + loginId);

        UserSearchManager usm = new UserSearchManager(connection);
        try {
            Form searchForm = usm.getSearchForm("search."+ connection.getServiceName());
            Form answerForm = searchForm.createAnswerForm();
            // Setting the Username field to true restricts the search text to account names.
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("search", loginId);
            ReportedData data = usm.getSearchResults(answerForm,"search."+ connection.getServiceName());

            if(data.getRows() != null && !data.getRows().isEmpty()){
                for (ReportedData.Row row : data.getRows()) {
                    Iterator<String> it = row.getValues("jid").iterator();
                    while (it.hasNext()) {
                        Log.i("Iteartor values......"," "+it.next());
                    }
                }

                return true;
            }
            else{
                return false;
            }
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Disconnects on a new thread so the caller is not blocked by network I/O; the method returns
     * before the disconnect finishes.
     */
    public void disconnect() {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            }).start();

        System.out.println("disconnect !!!!!!!!!");
    }

    /**
     * Connects on an AsyncTask and always yields false from the task; success shows only through
     * connected and through the listener's connected callback starting login().
     */
    public void connect(final String caller) {

        AsyncTask<Void, Void, Boolean> connectionThread = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected synchronized Boolean doInBackground(Void... params) {

                System.out.println("XMPP CONNECT!!!!!!!!!!!!!!!!!!!!!!! "+connection.isConnected());
                System.out.println("XMPP CONNECT!!!!!!!!!!!!!!!!!!!!!!! isconnecting "+isconnecting);

                isconnecting = true;

                if (isToasted)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                Log.d("Connect() Function", caller + "=>connecting....");


                try {
                    // Calling this on an already connected connection raises a SmackException,
                    // which is logged by the handler below.
                    connection.connect();
                    DeliveryReceiptManager dm = DeliveryReceiptManager.getInstanceFor(connection);
                    // With auto-receipt mode set to always, the connection answers every incoming
                    // message that requests a delivery receipt; received receipts are only
                    // printed.
                    dm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
                    dm.addReceiptReceivedListener(new ReceiptReceivedListener() {
                        @Override
                        public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {
                            System.out.println("DeliveryReceiptManager "+fromJid+" " + toJid + " " + receiptId +" " + receipt);
                        }
                    });
                    connected = true;


                } catch (IOException e) {
                    if(isToasted)
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    Log.e("(" + caller + ")", "IOException: " + e.getMessage());
                } catch (SmackException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Log.e("(" + caller + ")", "SMACKException: " + e.getMessage());
                } catch (XMPPException e) {
                    if(isToasted)
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    Log.e("connect(" + caller + ")", "XMPPException: " + e.getMessage());

                }
                isconnecting = false;
                return false;
            }
        };
        connectionThread.execute();
    }

    /**
     * Registers the service's user in band first and ignores any failure, so an existing account
     * simply falls through to login. It then tries to log in up to four times, since cnt runs 0 to
     * 3.
     */
    public void login() {

        try {

            Map attributes = new HashMap();
            attributes.put("username", MyService.USERID);
            attributes.put("name", MyService.USERNAME);
            attributes.put("password", passwordUser);
            attributes.put("email",MyService.USERID+ "@kmall");
            attributes.put("creationDate", (System.currentTimeMillis() / 1000) + "");

            accountManager.createAccount(MyService.USERID, passwordUser, attributes);

        }
        catch (Exception e)
        {

        }

        int cnt = 0;
        while (cnt <= 3)
        {
            try {
                System.out.println("로긴!!!!!!!!!!!!!!!");
                System.out.println("로긴!!!!!!!!!!!!!!! " + MyService.USERID);
                // Logs in as MyService.USERID, not loginUserId, with the stored password.
                connection.login(MyService.USERID, passwordUser);
                Log.i("LOGIN", "Yey! We're connected to the Xmpp server!");
                connected = true;

                // The privacy list is activated inside the same try, so if it throws after a
                // successful login, the next pass raises AlreadyLoggedInException and each such
                // pass still counts toward the four attempts.
                PrivacyListManager.getInstanceFor(connection).setActiveListName(NEWLIST);

                break;

            }
            //성공하면 while에서 빠져나간다.
            catch (SmackException.AlreadyLoggedInException e) {
                cnt++;
                Log.d("LOGIN", "Already logged on to chat server");
            } catch (XMPPException | SmackException | IOException e) {
                cnt++;
                Log.d("LOGIN ERROR", e.toString());
            }
            catch (Exception e)
            {
                cnt++;
                Log.d("LOGIN ERROR", e.toString());
            }
            try{
                // Sleeps one second only after a failed attempt; a success leaves the loop at the
                // break before reaching this.
                Thread.sleep(1000L);
            }catch (InterruptedException e){e.printStackTrace();}
        }
    }

    /**
     * Sends a ChatMessage as a JSON chat-type stanza to its receiver. If the connection is not
     * authenticated it first runs the blocking login(), and when that does not authenticate,
     * nothing is sent or logged.
     */
    public void sendMessage(ChatMessage chatMessage) {

        final String json = gson.toJson(chatMessage);

        
        // Each call creates a new chat carrying mMessageListener, so replies on it reach
        // processMessage.
        Mychat = ChatManager.getInstanceFor(connection).createChat(chatMessage.receiver +"@" + ServerHttp.CHAT_SERVER, mMessageListener);

        if(!chat_created) {
            chat_created = true;
        }


        Message message = new Message();
        message.setBody(json);
        // The stanza id is the message's own msgid, so both sides refer to the same id.
        message.setStanzaId(chatMessage.msgid);
        message.setType(Message.Type.chat);

        try{
            if(connection.isAuthenticated()) {
                Mychat.sendMessage(message);
                return;
            }
            else
            {
                login();
                if(connection.isAuthenticated()) {
                    Mychat.sendMessage(message);
                }
            }
        }
        catch (SmackException.NotConnectedException e)
        {
            Log.e("xmpp.SendMessage()", "msg Not sent!-Not Connected!");
        }catch (Exception e)
        {
            Log.e("xmpp.SendMessage()", "msg Not sent!" + e.getMessage());
        }

    }

    /**
     * Builds and posts a notification for an incoming message that opens FriendChattingActivity
     * with the sender's id, name, gender and image. It is posted only when the "is_chat"
     * preference is true (default true).
     */
    public void noti(Context c, ChatMessage chatMessage) {
        System.out.println("채팅 받았당 " );

        Context context = c;

        AllelinUtil.setLanguage(context);

        //저장된 환경설정 값을 셋팅한다.
        SharedPreferences pref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        // These extras tell the chat screen which friend to open.
        Intent intent = new Intent(context, FriendChattingActivity.class);
        intent.putExtra("mate_id", chatMessage.sender);
        intent.putExtra("mate_name", chatMessage.senderName);
        intent.putExtra("mate_gender", chatMessage.gender);
        intent.putExtra("mate_img", chatMessage.img);

        //클릭시 채팅 activity 연결
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(chatMessage.sender), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The request code above is the sender id parsed as an int, so a non-numeric sender makes
        // Integer.parseInt throw before anything is shown.
        NotificationCompat.Builder notifiBuilder;

        notifiBuilder = new NotificationCompat.Builder(context);

        //노티바 아이콘
        BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        notifiBuilder.setSmallIcon(R.drawable.app_icon);
        notifiBuilder.setTicker(context.getResources().getString(R.string.friend_push_chat));


        //시간 표시
        notifiBuilder.setWhen(System.currentTimeMillis());

        //제목
        notifiBuilder.setContentTitle(context.getResources().getString(R.string.friend_push_chat));

        //내용
        notifiBuilder.setContentText(context.getResources().getString(R.string.friend_push_chat_desc) +"From "+ chatMessage.senderName);

        //설정 값에 따른 진동 및 무음 처리
        if(pref.getBoolean("is_sound", false) && pref.getBoolean("is_vibrate", false)){
            // With both preferences on, sound and vibration are enabled; with only vibrate on,
            // everything except sound; with only sound on, everything except vibration.
            notifiBuilder.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
        }

        if(!pref.getBoolean("is_sound", false) && pref.getBoolean("is_vibrate", false)){
            notifiBuilder.setDefaults(Notification.DEFAULT_ALL & ~Notification.DEFAULT_SOUND);
        }

        if(pref.getBoolean("is_sound", false) && !pref.getBoolean("is_vibrate", false)){
            notifiBuilder.setDefaults(Notification.DEFAULT_ALL & ~Notification.DEFAULT_VIBRATE);
        }

        //클릭시 pendingintent 실행
        notifiBuilder.setContentIntent(pendingIntent);

        //클릭시 노티 삭제
        notifiBuilder.setAutoCancel(true);
        // Tapping removes the notification because of setAutoCancel.
        notifiBuilder.setPriority(Notification.PRIORITY_MAX);

        System.out.println("노티???????????????");
        System.out.println(chatMessage.receiver);
        System.out.println(chatMessage.Time);
        System.out.println(chatMessage.body);
        System.out.println(chatMessage.sender);
        System.out.println(chatMessage.senderName);
        System.out.println(chatMessage.gender);
        System.out.println(chatMessage.img);

        // Adding CLEAR_TOP here affects only intent2 below, because the earlier PendingIntent was
        // created from the intent before this flag was set.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //노티 생성한다.
        PendingIntent intent2 = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The default notification sound is set explicitly on the builder that is posted.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getResources().getString(R.string.friend_push_chat))
                .setContentText(context.getResources().getString(R.string.friend_push_chat_desc) + "From "+chatMessage.senderName)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(intent2);


        // Both preferences default to true here, so a user who never saved them gets DEFAULT_ALL.
        if(pref.getBoolean("is_sound", true) && pref.getBoolean("is_vibrate", true)){
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 and later need a channel; creating one with an existing id returns without
        // creating a duplicate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationmanager.createNotificationChannel(new NotificationChannel("kmall_push_channel", "Kmall", NotificationManager.IMPORTANCE_DEFAULT));
            mBuilder.setChannelId("kmall_push_channel");
        }

        // The notification id is the parsed sender id, so a newer message from the same friend
        // replaces the earlier notification instead of adding another.
        if(pref.getBoolean("is_chat", true)){
            //노티를 알린다.
            notificationmanager.notify(Integer.parseInt(chatMessage.sender), mBuilder.build());
        }
    }

    /**
     * Turns the given message into a read marker and sends it through the singleton, so instance
     * must already exist. It gives the message a new id, overwrites its body with a single space,
     * and stamps date and time, the time in the "yyyy/MM/dd/ HH:mm:ss" pattern.
     */
    public static void sendMsg(ChatMessage chatMessage) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");

        chatMessage.setMsgID();
        chatMessage.body =" ";
        chatMessage.Date = CommonMethods.getCurrentDate();
        chatMessage.Time = simpleDateFormat.format(Calendar.getInstance(Locale.getDefault()).getTime());

        instance.sendMessage(chatMessage);

    }

    /**
     * Receives chat messages and chat-state changes for every chat it is attached to; the
     * constructor ignores its context argument.
     */
    private class MMessageListener implements ChatMessageListener, ChatStateListener {

        public MMessageListener(Context c){}

        @Override
        public void processMessage(Chat chat, final Message message)
        {
            Log.i("MyXMPP_MESSAGE_LISTENER", "Xmpp message received: '"  + message);

            // Only chat-type stanzas with a body are handled; the body must be a JSON ChatMessage,
            // and malformed JSON makes Gson throw here.
            if (message.getType() == Message.Type.chat && message.getBody() != null){
                processMessage(gson.fromJson(message.getBody(), ChatMessage.class));
            }

        }




        /**
         * Marks the message as not mine, then branches on the body. A single space is a read
         * marker that updates stored rows; anything else is checked, stored, and either handed to
         * the open chat screen or notified.
         */
        private void processMessage(final ChatMessage chatMessage) {
                    Log.i("MyXMPP_MESSAGE_LISTENER", "processMessage !!!!!!!!!!!! " + chatMessage.body);
                    Log.i("MyXMPP_MESSAGE_LISTENER", "processMessage !!!!!!!!!!!! " + chatMessage.img);
                    chatMessage.isMine = "n";
                    String read_id;

                    // 본문이 " " 이면 읽음 표시
                    if (!chatMessage.body.equalsIgnoreCase(" ")) {

                        //db에 insert하기 전에 중복되었는지 안되었는지 -> 둘다 상대방 id가 메세지에 담겨오기 때문
                        sqlDB = dbHelper.getReadableDatabase();
                        // checkReceive looks the message up by msgid and sender before inserting,
                        // so a message delivered twice is stored once.
                        read_id = dbHelper.checkReceive(sqlDB, chatMessage.msgid, chatMessage.sender);

                        // Returns early when checkReceive gives a value other than null or "0", or
                        // when the body is OUT_FROM_CHAT and checkSender gives "0"; the early
                        // return also skips the main-thread refresh below.
                        if ((read_id != null && !read_id.equalsIgnoreCase("0"))||(chatMessage.body.equalsIgnoreCase("OUT_FROM_CHAT")&&(dbHelper.checkSender(sqlDB,chatMessage.sender).equalsIgnoreCase("0")))) {
                            return;// 같으면
                        }
                        // A writable handle is needed for the insert; new rows start unread.
                        sqlDB = dbHelper.getWritableDatabase();
                        chatMessage.isRead = "n";
                        dbHelper.insertChatData(sqlDB, chatMessage);


                        // 채팅액티비티가 살아있을때 채팅창을 업데이트 할 때
                        if (context != null) {
                            System.out.println("FriendChattingActivity.chatmate " + FriendChattingActivity.chatmate);
                            System.out.println("chatMessage.my " + FriendChattingActivity.chatmate);
                            System.out.println("chatMessage.sender " + chatMessage.sender);
                            System.out.println("FriendChattingActivity.isActive " + FriendChattingActivity.isActive);
                            // When the chat screen shows another friend, the message becomes a
                            // notification, except OUT_FROM_CHAT. Both
                            // PREF_FRIEND_SETTING_CHAT_PUSH here and "is_chat" in noti must be
                            // true for it to appear.
                            if (!FriendChattingActivity.chatmate.equalsIgnoreCase(chatMessage.sender)) {  //채팅방을 벗어났을 경우
                                if (!chatMessage.body.equalsIgnoreCase("OUT_FROM_CHAT")) {  //나갔을 경우는 통보하지 않는다.

                                    SharedPreferences myPreferences = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);

                                    boolean isNoti = myPreferences.getBoolean("PREF_FRIEND_SETTING_CHAT_PUSH", true);
                                    if (!isNoti) return;

                                    noti(context.getApplicationContext(), chatMessage);
                                }
                            } else {
                                try {
                                    // Both branches append to the shared chat list; any exception,
                                    // for example from a null list while the screen is active, is
                                    // swallowed so storing the message still stands.
                                    if (FriendChattingActivity.isActive == true) {    // 채팅창에 있을 경우
                                        System.out.println("ADD ok " + FriendChattingActivity.chatlist.size());
                                        FriendChattingActivity.chatlist.add(chatMessage);
                                    } else if (FriendChattingActivity.chatlist != null) {

                                        System.out.println("ADD ok!!!!!!!!!!!!! " + FriendChattingActivity.chatlist.size());
                                        FriendChattingActivity.chatlist.add(chatMessage);
                                    }

                                } catch (Exception e) {
                                }
                            }

                        }
                        System.out.println("FriendActivity.isActive " + FriendActivity.isActive);   // 친구창에 있을경우

                    }
                    else {
                        System.out.println("너 읽었구나!!!!!!!!!!!!!!!!!!!!!!!!");
                        // For a read marker, readChat is called on a writable handle with the
                        // sender's id.
                        sqlDB = dbHelper.getWritableDatabase();
                        // 이톡을 읽음처리 할때
                        dbHelper.readChat(sqlDB, chatMessage.sender);
                    }



                // 화면 갱신은 메인 스레드에서 처리
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    // The screen update is posted to the main looper because list adapters and
                    // views may only be touched on the UI thread.
                    @Override

                    public void run() {
                        // Runs only when the chat screen is active and shows this sender.
                        if(FriendChattingActivity.isActive && FriendChattingActivity.chatmate.equalsIgnoreCase(chatMessage.sender)){

                            System.out.println("받은 메세지가 이거다  <"+chatMessage.body + ">");

                            //단순 읽음 처리 표시일 경우 메세지를 보내지 않는다
                            if (!chatMessage.body.equalsIgnoreCase(" ")) {

                                System.out.println("나 읽었다 !!!!!!!!!!!!! ^^ ");
                                System.out.println("sender " + chatMessage.sender);
                                System.out.println("receiver " + chatMessage.receiver);
                                // Answers a real message with a read marker: receiver and sender
                                // are swapped so it goes back to the original sender. Markers
                                // themselves never trigger another marker, so two open screens do
                                // not answer each other endlessly.
                                sendMsg(new ChatMessage(chatMessage.receiver, chatMessage.sender, " ", chatMessage.msgid,chatMessage.senderName, chatMessage.isMine,"","","",""));

                                System.out.println("나 읽었다는 표시 보냈다!!!! ");

                                // Uses whichever handle sqlDB holds at this point, then refreshes
                                // the adapter and scrolls to the last row, count minus one.
                                dbHelper.readReceivedChat(sqlDB, chatMessage.sender);
                                FriendChattingActivity.chatAdapter.notifyDataSetChanged();
                                FriendChattingActivity.msgListView.setSelection(FriendChattingActivity.chatAdapter.getCount() - 1);
                            }else {
                                // A received read marker makes the open screen refresh its read
                                // state.
                                FriendChattingActivity.readAll();
                            }

                        }

                    }
                });
            }


        /**
         * Compares chat states by their string form and only prints the matching state; no flags
         * or views change.
         */
        @Override
        public void stateChanged(Chat chat, final ChatState chatState) {
            System.out.println("Status Changed!!!!!!!!!!!!!!!!!!!! "+chatState);
            System.out.println("Status Changed!!!!!!!!!!!!!!!!!!!! " + chatState);


                if (chatState.toString().equals(ChatState.composing.toString()))
                    System.out.println("Typing...");
            else if (chatState.toString().equals(ChatState.paused.toString()))
                    System.out.println("paused...");
            else if (chatState.toString().equals(ChatState.active.toString()))
                    System.out.println("active...");
            else if (chatState.toString().equals(ChatState.inactive.toString()))
                    System.out.println("inactive...");
            else {
                System.out.println("nothing");
            }
        }
    }
}
