/*
 * Shows a guest message that is still being sent or has failed, as parsed text, a giant emoji or a
 * local image with a progress spinner or failure icon. The base class receives a null click
 * listener, and the given listener is kept only by the resend button handler, which reports the
 * currently bound item. Each bind first hides the image area and shows the resend button only for
 * the FAIL state, then fills content according to the item's content type.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.util.MessageUtils;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.util.draw.Resizer;
import com.dordavel.channel.plugin.android.view.external.cpv.CircularProgressView;
import com.dordavel.channel.plugin.android.view.layout.MaskableFrameLayout;
import com.bumptech.glide.Glide;

public class SendingMessageHolder extends ContentMessageHolder {
    private View rootMessageContentSending;
    private MaskableFrameLayout frameSendingMessageImage;
    private ImageView imageSendingMessage;
    private ImageView imageSendingMessageFailUpload;
    private CircularProgressView progressSendingMessage;
    @Nullable private SendingMessageItem sendingMessageItem;

    private SendingMessageHolder(View view, MessageType type, @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        // Null goes to the superclass, so content clicks handled there get no listener; the
        // argument survives only inside the resend handler below.
        super(view, type, null);

        // The inherited context is set here because setSendingImageMessage passes it to
        // Utils.resizeImage.
        context = view.getContext();

        rootMessageContentSending = view.findViewById(R.id.ch_root_message_content_sending);
        frameSendingMessageImage = view.findViewById(R.id.ch_frame_sending_message_image);
        imageSendingMessage = view.findViewById(R.id.ch_image_sending_message);
        imageSendingMessageFailUpload = view.findViewById(R.id.ch_image_sending_message_upload_failed);
        progressSendingMessage = view.findViewById(R.id.ch_progress_sending_message);

        // The handler reads the sendingMessageItem field at click time, so after recycling it
        // reports the item bound most recently, not one from construction.
        setResendMessageButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMessageContentClickListener != null) {
                    if (sendingMessageItem != null) {
                        onMessageContentClickListener.onResendButtonClick(sendingMessageItem);
                    }
                }
            }
        });
    }

    public static SendingMessageHolder newInstance(ViewGroup parent, MessageType type, @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        return new SendingMessageHolder(getItemView(parent, type), type, onMessageContentClickListener);
    }
    /**
     * Nothing happens for a null path, so the sending image area stays hidden as bind left it.
     */
    private void setSendingImageMessage(@Nullable final String localPath, boolean isFailed) {
        if (localPath != null) {
            rootMessageContentSending.setVisibility(View.VISIBLE);

            // The size comes from the local file, goes through Utils.resizeImage, and is applied
            // to the frame before loading, so the bubble has its final size while the bitmap is
            // still loading.
            Point point = Utils.getLocalImageSize(localPath);
            point = Utils.resizeImage(context, point, false);
            Resizer.size(frameSendingMessageImage, point.x, point.y);

            // override uses the same point as the frame, so the bitmap is decoded at the displayed
            // size; centerCrop fills it and dontAnimate drops the load transition.
            Glide.with(itemView.getContext())
                    .load(localPath)
                    .asBitmap()
                    .override(point.x, point.y)
                    .dontAnimate()
                    .centerCrop()
                    .into(imageSendingMessage);

            // Exactly one indicator is visible: the spinner while sending, the failure icon once
            // isFailed is true.
            Views.setVisibility(progressSendingMessage, !isFailed);
            Views.setVisibility(imageSendingMessageFailUpload, isFailed);
        }
    }

    private void setSendingTextMessage(@Nullable final String message, boolean isMergeable) {
        // Text made only of emoji goes to the large emoji view; everything else goes into the
        // guest bubble with its head chosen by isMergeable.
        SpannableStringBuilder stringBuilder = ParseUtils.parseMessage(message);
        if (MessageUtils.hasOnlyEmoji(stringBuilder)) {
            setGiantEmoji(stringBuilder);
        } else {
            setGuestMessageText(stringBuilder, isMergeable);
        }
    }

    public void bind(SendingMessageItem sendingMessageItem, boolean isMergeable) {
        MessageType type = sendingMessageItem.getType();
        // A null message makes TextMessageHolder.bind skip its text handling, so the switch below
        // supplies all the content.
        super.bind(null, type, true);
        super.setGuestMessageInfo(sendingMessageItem, isMergeable);

        this.sendingMessageItem = sendingMessageItem;

        SendingState messageSendingState = sendingMessageItem.getSendingState();
        // The resend button is visible only for FAIL; every other state hides it.
        setResendMessageButtonVisibility(messageSendingState == SendingState.FAIL);

        // Hidden on every bind because a recycled holder could still show an earlier image; only
        // the FILE case with a non-null path shows it again.
        rootMessageContentSending.setVisibility(View.GONE);

        switch (this.sendingMessageItem.getContentType()) {
            case TEXT:
                setSendingTextMessage(sendingMessageItem.getText(), isMergeable);
                break;
            case FILE:
                String filePath = sendingMessageItem.getFilePath();
                // isFailed is true only for FAIL; a state such as SENDING gives false, so the
                // spinner shows and the failure icon stays hidden.
                setSendingImageMessage(filePath, sendingMessageItem.getSendingState() != SendingState.FAIL ? false : true);
                break;
            case ACTION:
                // An action message displays its button's text as guest text; a null button leaves
                // no content.
                ActionButton actionButton = sendingMessageItem.getActionButton();
                if (actionButton != null) {
                    setSendingTextMessage(actionButton.getText(), isMergeable);
                }
                break;
            // Any other content type shows nothing beyond what the superclass binds set.
            default:
                break;
        }
    }
}
