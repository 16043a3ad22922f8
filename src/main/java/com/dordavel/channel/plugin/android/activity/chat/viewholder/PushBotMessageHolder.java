/*
 * Binds a push bot message as a host-style text bubble plus at most one attachment: an image,
 * shown either plain or as a tappable link, or a single link button. bind stores the push bot item
 * in a field, and the two image click callbacks later read its thumb and redirect URL from there.
 * The callbacks do nothing when no listener was given or before the first bind.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.PushBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.MessageButton;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.PreviewThumb;

import java.util.Collections;

// host-style message with additional push bot attachments (image or button)
public class PushBotMessageHolder extends ContentMessageHolder {
    /**
     * Assigned by bind and read by the click callbacks, so it always reflects the most recently
     * bound item; null only before the first bind.
     */
    @Nullable private PushBotItem pushBotItem;

    private PushBotMessageHolder(View view, MessageType type, @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        super(view, type, onMessageContentClickListener);
    }

    public static PushBotMessageHolder newInstance(ViewGroup parent, @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        MessageType type = MessageType.PUSH_BOT;
        return new PushBotMessageHolder(getItemView(parent, type), type, onMessageContentClickListener);
    }

    public void bind(PushBotMessageItem pushBotMessageItem) {
        Message message = pushBotMessageItem.getMessage();
        // Assigned before anything else because the attachment switch below dereferences it
        // without a null check, so bind expects a non-null push bot item.
        pushBotItem = pushBotMessageItem.getPushBotItem();

        super.bind(message, MessageType.PUSH_BOT, false);

        // Text is set here explicitly because the shown TextMessageHolder.bind fills text only for
        // GUEST and HOST types; isMergeable false shows the edge head, and the two-argument
        // overload colors the text ch_text_black.
        setHostMessageText(message.getFormattedSpanMessage(), false);

        String attachmentType = pushBotItem.getAttachment();
        if (attachmentType != null) {
            // A string switch compares with equals; a null attachment is kept out by the check
            // above, and any type other than these two leaves only the text bubble.
            switch (attachmentType) {
                case "image":
                    PreviewThumb imageThumb = pushBotItem.getImageThumb();
                    String redirectUrl = pushBotItem.getImageRedirectUrl();
                    if (imageThumb != null) {
                        // A redirect URL turns the image into a linkable one, whose tap reaches
                        // onLinkableImageClick and sends that URL; without one the tap reaches
                        // onImageClick with the thumb.
                        if (redirectUrl != null) {
                            setLinkableImage(imageThumb);
                        } else {
                            setImage(imageThumb);
                        }
                    }
                    break;
                case "button":
                    String buttonTitle = pushBotItem.getButtonTitle();
                    String buttonRedirectUrl = pushBotItem.getButtonRedirectUrl();
                    // Both title and URL are required; if either is missing, no button is shown at
                    // all.
                    if (buttonTitle != null && buttonRedirectUrl != null) {
                        // make fake clickable link button
                        MessageButton linkableButton = new MessageButton(pushBotItem.getButtonTitle(), pushBotItem.getButtonRedirectUrl());
                        setMessageButtons(Collections.singletonList(linkableButton));
                    }
                    break;
            }
        }
    }

    @Override
    public void onImageClick() {
        if (onMessageContentClickListener != null) {
            if (pushBotItem != null) {
                // The thumb is read at click time from the stored item, so it matches whatever
                // bind stored last.
                onMessageContentClickListener.onLocalImageClick(pushBotItem.getImageThumb());
            }
        }
    }

    @Override
    public void onLinkableImageClick() {
        if (onMessageContentClickListener != null) {
            if (pushBotItem != null) {
                String redirectUrl = pushBotItem.getImageRedirectUrl();
                onMessageContentClickListener.onRedirectContentsClick(redirectUrl);
            }
        }
    }
}
