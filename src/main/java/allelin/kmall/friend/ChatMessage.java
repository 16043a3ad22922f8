/*
 * Plain data holder for one chat message, with every field public so the chat screens and
 * ChatAdapter read and write it directly.
 */
package allelin.kmall.friend;

import java.util.Locale;
import java.util.Random;

public class ChatMessage {
    public String sender, receiver;
    public String body, msgid, Time, Date;
    public String idx, notReadCnt;
    public String isMine, isRead, img, senderName, gender, receiverName;
    public boolean send;
    public int check_msg;

    public ChatMessage() {
    }

    /**
     * Sets ten fields; Time, Date, idx, notReadCnt, send and check_msg keep their defaults until
     * they are assigned directly.
     */
    public ChatMessage(String sender, String receiver, String body, String msgid, String senderName, String isMine, String img, String gender, String receiverName, String isRead) {
        super();
        this.body = body;
        this.isMine = isMine;
        this.isRead = isRead;
        this.sender = sender;
        this.msgid = msgid;
        this.receiver = receiver;
        this.senderName = senderName;
        this.img = img;
        this.gender = gender;
        this.receiverName = receiverName;
    }

    /**
     * Appends a dash and a random two-digit number from 00 to 99, so "m1" becomes, for example,
     * "m1-07"; each call appends again, and a null msgid becomes "null-07".
     */
    public void setMsgID() {
        msgid += "-" + String.format(Locale.KOREA, "%02d", new Random().nextInt(100));
    }
}
