/*
 * Outgoing message built on the device and tracked while it is sent. Each of setText, setFilePath
 * and setActionBundle sets contentType, so the last one called with a non-null value decides the
 * type. The requestId is the creation time followed by four random characters; createDummy
 * rebuilds createdAt from such an id. copyContentFrom makes a new item with the same content, a
 * fresh requestId and a WAITING state, which suits resending.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.type.ContentType;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.Utils;

public class SendingMessageItem extends ConnectableMessageItem implements MessageItem {
    @NonNull
    private ContentType contentType;
    @NonNull
    private String requestId;
    @NonNull
    private SendingState sendingState;
    @Nullable
    private String chatId;
    @Nullable
    private String text;
    @Nullable
    private String filePath;

    // actions
    @Nullable
    private String actionType;
    @Nullable
    private ActionButton actionButton;

    private boolean isFailToSend;
    /**
     * Field initialisers run before the constructor bodies, so the requestId built in a
     * constructor already uses this time.
     */
    private Long createdAt = TimeUtils.getCurrentTime();

    /**
     * Leaves the requestId empty and the chat id null; used by copyContentFrom with a null
     * argument and by createDummy.
     */
    private SendingMessageItem() {
        contentType = ContentType.NONE;
        requestId = "";

        sendingState = SendingState.WAITING;
    }

    @Nullable
    public ActionButton getActionButton() {
        return actionButton;
    }

    @Nullable
    public String getActionType() {
        return actionType;
    }

    @Nullable
    public String getChatId() {
        return chatId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public Long getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Long getPrimaryKey() {
        // Uses ten times createdAt, so the key is on a different scale from items keyed by the raw
        // time: a createdAt of 1000 gives 10000.
        return createdAt * 10;
    }

    @Override
    public String getSecondaryKey() {
        return requestId;
    }

    @NonNull
    public String getRequestId() {
        return requestId;
    }

    @NonNull
    public SendingState getSendingState() {
        return sendingState;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Override
    public MessageType getType() {
        return MessageType.SENDING;
    }

    /**
     * Another sending item, or a chat message of GUEST type, counts as the same sender; everything
     * else does not.
     */
    @Override
    public boolean isSamePerson(@NonNull ConnectableMessageItem item) {
        if (item instanceof SendingMessageItem) {
            return true;
        }

        if (item instanceof ChatMessageItem) {
            ChatMessageItem chatMessage = (ChatMessageItem) item;

            return chatMessage.getType() == MessageType.GUEST;
        }

        return false;
    }

    /**
     * Returns this so calls can be chained; the content type becomes ACTION even when the button
     * is null.
     */
    public SendingMessageItem setActionBundle(@NonNull String actionType, @Nullable ActionButton actionButton) {
        this.actionType = actionType;
        this.actionButton = actionButton;
        this.contentType = ContentType.ACTION;

        return this;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * A null path is ignored and leaves both the path and the content type unchanged.
     */
    public SendingMessageItem setFilePath(@Nullable String path) {
        if (path != null) {
            this.filePath = path;
            this.contentType = ContentType.FILE;
        }

        return this;
    }

    public void setSendingState(@NonNull SendingState sendingState) {
        this.sendingState = sendingState;
    }

    /**
     * A null text is ignored and leaves both the text and the content type unchanged.
     */
    public SendingMessageItem setText(@Nullable String text) {
        if (text != null) {
            this.text = text;
            this.contentType = ContentType.TEXT;
        }

        return this;
    }

    public void updateMessageOnActionInput(@NonNull Message message) {
        // Only action items that have a button are updated; for all other items this does nothing.
        if (contentType == ContentType.ACTION && actionButton != null) {
            actionButton.setMessage(message);
        }
    }

    /**
     * A null source gives a blank item with an empty requestId and content type NONE.
     */
    @NonNull
    public static SendingMessageItem copyContentFrom(@Nullable SendingMessageItem item) {
        if (item != null) {
            return new SendingMessageItem(item);
        } else {
            return new SendingMessageItem();
        }
    }

    public SendingMessageItem(@Nullable String chatId) {
        // For example, a createdAt of 1234567890123 gives a 17-character id: those 13 digits plus
        // four random characters.
        this.requestId = this.createdAt + Utils.getRandomString(4);

        this.chatId = chatId;
        this.isFailToSend = false;
        this.contentType = ContentType.NONE;

        this.sendingState = SendingState.WAITING;
    }

    private SendingMessageItem(@NonNull SendingMessageItem item) {
        this.requestId = this.createdAt + Utils.getRandomString(4);

        this.chatId = item.getChatId();
        this.text = item.getText();
        this.filePath = item.getFilePath();
        this.actionType = item.getActionType();
        // The copy shares the same ActionButton object as the source, so a message set on one
        // button is seen by both items.
        this.actionButton = item.getActionButton();
        this.contentType = item.getContentType();
        this.isFailToSend = false;

        // The sending state is reset to WAITING, not copied.
        this.sendingState = SendingState.WAITING;
    }

    @Nullable
    public static SendingMessageItem createDummy(@Nullable String requestId) {
        // Returns null rather than building an item for a null id.
        if (requestId == null) {
            return null;
        }

        SendingMessageItem item = new SendingMessageItem();

        item.requestId = requestId;

        // request ids start with the 13-digit creation timestamp
        try {
            // If the id is shorter than 13 characters or not numeric, createdAt keeps the current
            // time.
            item.createdAt = Long.parseLong(requestId.substring(0, 13));
        } catch (Exception e) {}

        return item;
    }
}
