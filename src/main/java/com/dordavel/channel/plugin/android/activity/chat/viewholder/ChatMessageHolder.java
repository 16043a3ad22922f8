/*
 * Binds a chat list item into a content message view. The base class first renders the message for
 * its type. This class then adds, for each part the message carries, a file, a web page preview,
 * action buttons, a translation button or message buttons. An image file with a redirect URL is
 * shown as linkable, and a click on it forwards that URL to the content click listener.
 * newInstance builds the item view for the message type and wraps it in a holder.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.MessageAction;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;

public class ChatMessageHolder extends ContentMessageHolder {
    private ChatMessageHolder(View itemView, MessageType messageType,
                              @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        super(itemView, messageType, onMessageContentClickListener);
    }

    public static ChatMessageHolder newInstance(ViewGroup parent, MessageType messageType,
                                                @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        // The constructor is private, so this factory is the only way to create a holder with a
        // view that matches its type.
        View view = BaseMessageHolder.getItemView(parent, messageType);
        return new ChatMessageHolder(view, messageType, onMessageContentClickListener);
    }

    public void bind(ChatMessageItem item, boolean hasCs, boolean shouldAction) {
        Message message = item.getMessage();
        // The base bind runs even for a null message; each extra part below is guarded by the null
        // check and applies only when present.
        super.bind(message, item.getType(), hasCs);
        if(message != null) {
            if(message.getFile() != null ) {
                bindFile(message.getFile());
            }
            if(message.getWebPage() != null) {
                setWebPage(message.getWebPage());
            }
            // shouldAction lets the caller suppress action buttons even when the message defines
            // an action.
            if(message.getAction() != null && shouldAction) {
                MessageAction messageAction = message.getAction();
                setAction(messageAction.getType(), messageAction.getButtons());
            }
            // The translation button is offered only for HOST messages that report they should be
            // translated.
            if(message.shouldTranslate() && item.getType() == MessageType.HOST) {
                setTranslationButton(message, hasCs);
            }
            if (message.hasButtons()) {
                setMessageButtons(message.getButtons());
            }
        }
    }

    public void bindFile(File file) {
        if(file.isImage()) {
            // The preview thumbnail is displayed in both branches; the redirect URL only decides
            // whether the image is clickable.
            String fileUrl = file.getPreviewThumb();
            String imageRedirectUrl = file.getImageRedirectUrl();
            if (imageRedirectUrl != null) {
                setLinkableImage(fileUrl);
            } else {
                setImage(fileUrl);
            }
        } else {
            setFileDescription(file);
        }
    }

    @Override
    public void onLinkableImageClick() {
        if(onMessageContentClickListener != null && message != null
                && message.getFile() != null) {
            // The redirect URL is read again from the currently bound message at click time, not
            // stored when the message is bound.
            String imageRedirectUrl = message.getFile().getImageRedirectUrl();
            onMessageContentClickListener.onRedirectContentsClick(imageRedirectUrl);
        }
    }
}
