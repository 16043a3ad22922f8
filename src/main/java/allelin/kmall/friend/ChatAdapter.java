/*
 * Binds a list of ChatMessage objects to chat bubble rows in a ListView, drawing the current
 * user's messages on the right and the partner's on the left, with a day header wherever the day
 * changes from the previous message. Image messages carry a fixed tag followed by either a remote
 * URL or a local file path. Remote images are shown through Picasso while a DownloadFileFromURL
 * task saves the file to external storage, records the local path through DbOpenHelper.updateImage
 * and then rewrites the message body. The message list is shared with the caller by reference, and
 * the add methods change it without refreshing the view. The KMALL preferences supply profile_idx,
 * the current user's id, which decides who the chat partner is.
 */
package allelin.kmall.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import allelin.kmall.R;
import allelin.kmall.db.DbOpenHelper;
import allelin.kmall.util.AllelinUtil;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the caller's list and the adapter's rows are the same objects, and
     * changes on either side appear after notifyDataSetChanged.
     */
    ArrayList<ChatMessage> chatMessageList;

    private static LayoutInflater inflater;
    Context mContext;
    /**
     * format1 parses ChatMessage.Time, which must match its pattern exactly, including the slash
     * after the day; format renders the bubble time as an AM/PM marker plus a 24-hour time.
     */
    SimpleDateFormat format1, format;
    private LayoutInflater layoutInflater;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Opened once in the constructor and kept, so download tasks can write the local image path
     * back through updateImage.
     */
    DbOpenHelper dbHelper;
    SQLiteDatabase sqlDB;
    Resources mRes;
    /**
     * Renders a date with its weekday for the day header; two messages count as the same day when
     * these strings are equal.
     */
    SimpleDateFormat day_format;

    /**
     * Besides storing the list, this opens the database and reads the KMALL preferences on the
     * calling thread, so both are ready before the first getView.
     */
    public ChatAdapter(Activity activity, ArrayList<ChatMessage> chatMessageList, Context mContext) {
        this.chatMessageList = chatMessageList;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
        mRes = mContext.getResources();
        System.out.println("??? " + mRes.getString(R.string.friend_add_date));
        format1 = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
        format = new SimpleDateFormat("a HH:mm");
        day_format = new SimpleDateFormat("yyyy/MM/dd EEE");
        layoutInflater = LayoutInflater.from(mContext);
        pref = mContext.getSharedPreferences("KMALL", Activity.MODE_PRIVATE);
        editor = pref.edit();
        dbHelper = new DbOpenHelper(mContext);
        sqlDB = dbHelper.getReadableDatabase();
    }


    public int getCount() {
        return chatMessageList.size();
    }


    /**
     * Returns the index itself; getView reads each row straight from chatMessageList.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * convertView is recycled through its ViewHolder, so a row can arrive still showing another
     * message's visibility, text and listeners; the resets and branches below set them again for
     * this message before returning.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        parent.getContext();
        ViewHolder holder;
        View v;
        final ChatMessage chatMsg = chatMessageList.get(position);
        // The sender id, captured for the avatar click listener below.
        final String chat_id = chatMsg.sender;

        if (convertView == null) {
            v = layoutInflater.inflate(R.layout.chatbubble, parent, false);
            holder = new ViewHolder();

            holder.msg = (TextView) v.findViewById(R.id.message_text);
            holder.layout = (LinearLayout) v.findViewById(R.id.bubble_layout);
            holder.parent_layout = (LinearLayout) v.findViewById(R.id.bubble_layout_parent);
            holder.leftDate = (TextView) v.findViewById(R.id.tvDateLeft);
            holder.rightDate = (TextView) v.findViewById(R.id.tvDateRight);
            holder.name = (TextView) v.findViewById(R.id.tvName);
            holder.tvLeftRead = (TextView) v.findViewById(R.id.tvLeftRead);
            holder.tvOutMessage = (TextView) v.findViewById(R.id.tvOutMessage);
            holder.llDate = (LinearLayout) v.findViewById(R.id.llDate);
            holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
            holder.llExit = (LinearLayout) v.findViewById(R.id.llExit);
            holder.llChat = (LinearLayout) v.findViewById(R.id.llChat);
            holder.llContent = (LinearLayout) v.findViewById(R.id.llContent);
            holder.ivImg = (ImageView) v.findViewById(R.id.ivImg);
            holder.ivSendImg = (ImageView) v.findViewById(R.id.ivSendImg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        System.out.println();
        // A body starting with this tag is an image message; the rest of the body is either a
        // remote URL on the chat image server or a local file path written after download.
        if (chatMsg.body.startsWith("[kmall_friend_img]")) {
            holder.ivSendImg.setVisibility(View.VISIBLE);
            System.out.println("이미지 - " + chatMsg.body);
            // Remote image: download it to local storage and show the remote copy meanwhile
            if (chatMsg.body.startsWith("[kmall_friend_img]https://app.example:8444/img/chat/")) {
                String mate_id;
                // The chat partner is whichever of receiver or sender is not this user (profile_idx).
                // When receiver is null the sender is taken, unless the sender is this user, in
                // which case the null receiver is passed on.
                if (chatMsg.receiver != null) {
                    mate_id = chatMsg.receiver;
                    if (pref.getString("profile_idx", "").equalsIgnoreCase(chatMsg.receiver)) {
                        mate_id = chatMsg.sender;
                    }
                } else {
                    mate_id = chatMsg.sender;
                    if (pref.getString("profile_idx", "").equalsIgnoreCase(chatMsg.sender)) {
                        mate_id = chatMsg.receiver;
                    }
                }
                // The task keeps a reference to this message so onPostExecute can swap its body
                // for the local path; until that happens, each bind of this row comes back to this
                // branch.
                DownloadFileFromURL task = new DownloadFileFromURL();
                task.message = chatMsg;
                // Index 18 is the length of the "[kmall_friend_img]" prefix, so the task gets the
                // bare URL. The extras are URL, chat partner id, message id and list position;
                // doInBackground reads the first three.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{chatMsg.body.substring(18), mate_id, chatMsg.msgid, position + ""});
                // The width is fixed to the _150sdp dimension, and a height of 0 lets Picasso keep
                // the image's aspect ratio.
                Picasso.with(mContext).load(chatMsg.body.substring(18)).resize(mContext.getResources().getDimensionPixelSize(R.dimen._150sdp), 0).into(holder.ivSendImg);
            } else {
                // Local branch: the text after the tag is an absolute file path, loaded as a file
                // Uri at the same width.
                Picasso.with(mContext).load(Uri.fromFile(new File(chatMsg.body.substring(18)))).resize(mContext.getResources().getDimensionPixelSize(R.dimen._150sdp), 0).into(holder.ivSendImg);
            }
            holder.msg.setText(chatMsg.body);
            // The text view still holds the raw body but is hidden, so image rows show only the
            // picture.
            holder.msg.setVisibility(View.GONE);
        } else {
            holder.ivSendImg.setVisibility(View.GONE);
            holder.msg.setText(chatMsg.body);
            holder.msg.setVisibility(View.VISIBLE);
        }
        // A recycled view may still show a header or an exit notice from another message, so all
        // three are reset here and the branches below only turn them back on.
        holder.llDate.setVisibility(View.GONE);
        holder.llExit.setVisibility(View.GONE);
        holder.llChat.setVisibility(View.VISIBLE);
        // The first row always gets a header with its own day; if Time fails to parse, the header
        // stays hidden from the reset above.
        if (position == 0) {
            try {
                Date d1 = format1.parse(chatMsg.Time);
                holder.llDate.setVisibility(View.VISIBLE);
                String nowDate = day_format.format(d1);
                holder.tvDate.setText(nowDate + mRes.getString(R.string.friend_add_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Later rows compare the previous message's day with this one's: a message at 23:59
            // followed by one at 00:05 the next day formats to different strings, so this row
            // opens a new day, while two on the same day leave the header hidden.
            try {
                Date d1 = format1.parse(chatMessageList.get(position - 1).Time);
                Date d2 = format1.parse(chatMsg.Time);

                String nowDate = day_format.format(d1);
                String nextDate = day_format.format(d2);
                if (!nowDate.equalsIgnoreCase(nextDate)) {
                    System.out.println(nowDate + " , " + nextDate);
                    holder.llDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(nextDate + mRes.getString(R.string.friend_add_date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Opens the full image viewer with the partner id, the raw body and the message id; the
        // listener is set on every row, but the image view is visible only for image messages.
        holder.ivSendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ImageViewActivity.class);
                System.out.println("chat_id " + chat_id);
                System.out.println("sender " + chatMsg.sender);
                System.out.println("receiver " + chatMsg.receiver);
                System.out.println("body " + chatMsg.body);
                System.out.println("msgid " + chatMsg.msgid);
                if (chatMsg.receiver != null) {
                    i.putExtra("mate_id", chatMsg.receiver);
                    if (pref.getString("profile_idx", "").equalsIgnoreCase(chatMsg.receiver)) {
                        i.putExtra("mate_id", chatMsg.sender);
                    }
                } else {
                    if (pref.getString("profile_idx", "").equalsIgnoreCase(chatMsg.sender))
                        i.putExtra("mate_id", chatMsg.receiver);
                    i.putExtra("mate_id", chatMsg.sender);
                }
                i.putExtra("body", chatMsg.body);
                i.putExtra("msg_id", chatMsg.msgid);
                mContext.startActivity(i);
            }
        });
        // The avatar opens the sender's profile; chat_id is always the sender, though the avatar
        // is hidden on this user's own rows.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, FriendProfileActivity.class);
                i.putExtra("profile_idx", chat_id);
                mContext.startActivity(i);
            }
        });
        // isMine "y" marks a message this user sent: bubble2 on the right, the time on the
        // bubble's left side, no name or avatar, and the unread marker shown until isRead is "y".
        if (chatMsg.isMine.equalsIgnoreCase("y")) {// 자신이 보낸 메세지
            System.out.println("message.isRead " + chatMsg.isRead);
            if (chatMsg.isRead.equalsIgnoreCase("y")) {
                holder.tvLeftRead.setVisibility(View.GONE);
            } else {
                holder.tvLeftRead.setVisibility(View.VISIBLE);
            }
            holder.layout.setBackgroundResource(R.drawable.bubble2);
            holder.parent_layout.setGravity(Gravity.RIGHT);
            holder.leftDate.setVisibility(View.VISIBLE);
            holder.rightDate.setVisibility(View.GONE);
            try {
                Date d1 = format1.parse(chatMsg.Time);
                holder.leftDate.setText(format.format(d1));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            holder.rightDate.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.name.setText(mContext.getString(R.string.friend_chat_me));
            holder.name.setGravity(Gravity.END);
            holder.llContent.setGravity(Gravity.END);
            holder.ivImg.setVisibility(View.GONE);
        } else {
            // Partner messages get bubble1 on the left, the time on the right, and the sender's
            // name and avatar.
            holder.tvLeftRead.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.bubble1);
            holder.parent_layout.setGravity(Gravity.LEFT);
            holder.rightDate.setVisibility(View.VISIBLE);
            holder.leftDate.setVisibility(View.GONE);
            try {
                Date d1 = format1.parse(chatMsg.Time);
                holder.rightDate.setText(format.format(d1));
                // OUT_FROM_CHAT is a system body: the exit notice, with the time filled in,
                // replaces the chat row and the method returns early. This happens only when Time
                // parses; otherwise the body is shown as ordinary text.
                if (chatMsg.body.equalsIgnoreCase("OUT_FROM_CHAT")) {
                    holder.tvOutMessage.setText(mRes.getString(R.string.friend_chat_out_from_room, format.format(d1)));
                    holder.llExit.setVisibility(View.VISIBLE);
                    holder.llChat.setVisibility(View.GONE);
                    holder.msg.setTextColor(Color.BLACK);
                    return v;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            // Gender "f" gets the female colour; any other value, including an empty string, gets
            // the male colour.
            if (chatMsg.gender.equalsIgnoreCase("f")) {
                holder.name.setTextColor(mRes.getColor(R.color.female));
            } else {
                holder.name.setTextColor(mRes.getColor(R.color.male));
            }
            holder.rightDate.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(chatMsg.senderName);
            holder.name.setGravity(Gravity.START);
            holder.llContent.setGravity(Gravity.START);
            holder.ivImg.setVisibility(View.VISIBLE);
        }
        // Reset on every row because recycled views keep their text colour.
        holder.msg.setTextColor(Color.BLACK);

        return v;
    }

    /**
     * Appends one message; none of the add methods call notifyDataSetChanged, so the caller must
     * do that afterwards.
     */
    public void add(ChatMessage message) {
        chatMessageList.add(message);
    }

    /**
     * Inserts the batch at the front in its own order, so history loaded later sits above the
     * current rows: a list [c, d] plus the batch [a, b] becomes [a, b, c, d].
     */
    public void add(ArrayList<ChatMessage> message) {
        chatMessageList.addAll(0, message);
    }

    /**
     * Appends the batch at the end, after the existing rows.
     */
    public void addNew(ArrayList<ChatMessage> message) {
        chatMessageList.addAll(message);
    }

    /**
     * Cached child views of one chatbubble row, stored in the row's tag so a recycled view skips
     * findViewById.
     */
    class ViewHolder {
        TextView msg, tvLeftRead, tvOutMessage, tvDate, name;
        TextView leftDate, rightDate;
        LinearLayout layout, parent_layout, llDate, llExit, llChat, llContent;
        ImageView ivImg, ivSendImg;
    }

    /**
     * Downloads one chat image in the background and returns the new tagged local body, or null if
     * the work fails before that body is built.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * The message whose body is replaced on success; getView sets it before starting the task.
         */
        ChatMessage message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String localBody = null;
            try {
                URL url = null;
                url = new URL(f_url[0]);
                // This instrumented connection is used only for the content length; the bytes come
                // from a second stream opened on the same URL below.
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();
                // The saved file takes the URL's last path segment as its name, so a URL ending in
                // /chat/abc.jpg is saved as .KMALL/abc.jpg under external storage, and two URLs
                // with the same last segment write the same file.
                String[] filename = f_url[0].split("/");

                String SDCardRoot = Environment.getExternalStorageDirectory().toString();
                File folder = new File(SDCardRoot + "/.KMALL/");
                // If the folder cannot be created, opening the output file below throws, and the
                // method returns null.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(FirebasePerfUrlConnection.openStream(url), 8192);

                OutputStream output = new FileOutputStream(folder + "/" + filename[filename.length - 1]);

                // Copies in 1 KB chunks and publishes a whole percentage after each chunk; for
                // example, 512 of 2048 bytes gives 25.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                System.out.println("완료 " + f_url[0] + " " + f_url[1] + " " + f_url[2] + "KMALL");
                System.out.println("완료 " + folder + "/" + filename[filename.length - 1]);
                // flushing output
                output.flush();

                // Records the tagged local path in the database, keyed by the partner id and
                // message id, before the same string is returned.
                dbHelper.updateImage(sqlDB, f_url[1], "[kmall_friend_img]" + folder + "/" + filename[filename.length - 1], f_url[2]);
                // The in-memory message is updated on the UI thread in onPostExecute.
                localBody = "[kmall_friend_img]" + folder + "/" + filename[filename.length - 1];
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // An exception before localBody is assigned makes the method return null, so
                // onPostExecute leaves the message with its remote URL.
                Log.e("Error: ", e.getMessage());
            }

            return localBody;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (file_url != null && message != null) {
                message.body = file_url;
            }
        }

    }
}
