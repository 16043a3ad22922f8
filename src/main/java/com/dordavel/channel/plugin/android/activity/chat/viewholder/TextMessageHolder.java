/*
 * Base holder for text bubbles that looks up either the guest-side or the host-side views when it
 * is built, chosen by the message type, and then fills them. GUEST and SENDING get the guest views
 * and leave the host fields null; every other type gets the reverse, and the giant emoji view is
 * looked up for all types. bind shows a localized placeholder for deleted messages, the giant
 * emoji view for emoji-only text, or a regular bubble. Every setter quietly does nothing when its
 * side's views are null, so calling the other side's setter has no effect.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.selector2.StyleSelector;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.MessageUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.util.message_format.CustomMovementMethod;
import com.dordavel.channel.plugin.android.view.layout.MaskableFrameLayout;

public abstract class TextMessageHolder extends BaseMessageHolder {
    /**
     * Found only when the type is neither GUEST nor SENDING; null otherwise.
     */
    @Nullable private LinearLayout rootHostMessageText; // edge, circle
    @Nullable private View frameHostMessageEdgeHead;
    @Nullable private View frameHostMessageCircleHead;
    @Nullable private TextView textHostMessage;

    /**
     * Found only for GUEST and SENDING; null for every other type.
     */
    @Nullable private LinearLayout rootGuestMessageText; // edge, circle
    @Nullable private MaskableFrameLayout frameGuestMessageEdgeHead;
    @Nullable private MaskableFrameLayout frameGuestMessageCircleHead;
    @Nullable private TextView textGuestMessage;
    @Nullable private View viewGuestMessageEdgeHeadBackground;
    @Nullable private View viewGuestMessageCircleHeadBackground;

    private TextView textContentMessageGiantEmoji;

    public TextMessageHolder(View view, MessageType type) {
        super(view, type);

        // SENDING falls through to GUEST and shares the guest layout ids.
        switch (type) {
            case GUEST:
            case SENDING:
                rootGuestMessageText = view.findViewById(R.id.ch_root_guest_message_text);
                frameGuestMessageEdgeHead = view.findViewById(R.id.ch_frame_guest_message_edge_head);
                frameGuestMessageCircleHead = view.findViewById(R.id.ch_frame_guest_message_circle_head);
                textGuestMessage = view.findViewById(R.id.ch_text_guest_message);
                viewGuestMessageEdgeHeadBackground = view.findViewById(R.id.ch_view_guest_message_edge_head);
                viewGuestMessageCircleHeadBackground = view.findViewById(R.id.ch_view_guest_message_circle_head);
                break;
            // Covers HOST, PUSH_BOT and any other type, which all use the host-side views.
            default:

                rootHostMessageText = view.findViewById(R.id.ch_root_host_message_text);
                frameHostMessageEdgeHead = view.findViewById(R.id.ch_view_host_message_edge_head);
                frameHostMessageCircleHead = view.findViewById(R.id.ch_view_host_message_circle_head);
                textHostMessage = view.findViewById(R.id.ch_text_host_message);
                break;
        }

        textContentMessageGiantEmoji = view.findViewById(R.id.ch_text_message_content_giant_emoji);
    }

    @Override
    public void bind(@Nullable Message message, MessageType type, boolean isMergeable) {
        super.bind(message, type, isMergeable);

        // Only GUEST and HOST messages are filled here; SENDING and PUSH_BOT holders set their own
        // content after calling this.
        if (message != null && CompareUtils.exists(type, MessageType.GUEST, MessageType.HOST)) {
            // Deleted messages show the same localized placeholder on both sides; the host version
            // uses ch_light instead of the default black.
            if (message.isDeleted()) {
                if (type == MessageType.GUEST) {
                    setGuestMessageText(ResUtils.getString("message_stream.message.deleted_message"), isMergeable);
                } else if (type == MessageType.HOST) {
                    setHostMessageText(ResUtils.getString("message_stream.message.deleted_message"), isMergeable, ResUtils.getColor(R.color.ch_light));
                }
            } else {
                // A null formatted message leaves the bubble as it is and sets no text.
                if (message.getFormattedSpanMessage() != null) {
                    SpannableStringBuilder formattedSpanMessage = message.getFormattedSpanMessage();
                    // An emoji-only message skips the bubble entirely and shows only the giant
                    // emoji view.
                    if (MessageUtils.hasOnlyEmoji(formattedSpanMessage)) {
                        setGiantEmoji(formattedSpanMessage);
                    } else {
                        if (type == MessageType.GUEST) {
                            setGuestMessageText(formattedSpanMessage, isMergeable);
                        } else if (type == MessageType.HOST) {
                            setHostMessageText(formattedSpanMessage, isMergeable);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void resetViews() {
        // The roots and the giant emoji view are hidden.
        if (textContentMessageGiantEmoji != null) {
            textContentMessageGiantEmoji.setVisibility(View.GONE);
        }

        if (rootGuestMessageText != null) {
            rootGuestMessageText.setVisibility(View.GONE);
        }

        if (rootHostMessageText != null) {
            rootHostMessageText.setVisibility(View.GONE);
        }
    }

    /**
     * Only shows and fills the emoji view; it does not hide either bubble, which callers rely on
     * resetViews to do.
     */
    public void setGiantEmoji(CharSequence message) {
        if (textContentMessageGiantEmoji != null) {
            textContentMessageGiantEmoji.setVisibility(View.VISIBLE);
            textContentMessageGiantEmoji.setText(message);
        }
    }

    public void setGuestMessageText(CharSequence message, boolean isMergeable) {
        if (message != null) {
            // All six guest views must be present; on host-type holders they are null, so the call
            // has no effect, and a null message has none either.
            if (rootGuestMessageText != null && frameGuestMessageEdgeHead != null && frameGuestMessageCircleHead != null && textGuestMessage != null && viewGuestMessageEdgeHeadBackground != null && viewGuestMessageCircleHeadBackground != null) {
                rootGuestMessageText.setVisibility(View.VISIBLE);

                // The two heads are exclusive: isMergeable false shows the edge head, true shows
                // the circle head instead.
                Views.setVisibility(frameGuestMessageEdgeHead, !isMergeable);
                Views.setVisibility(frameGuestMessageCircleHead, isMergeable);
                // Style colors are applied on every call, so a recycled view always picks up the
                // current StyleSelector colors.
                viewGuestMessageEdgeHeadBackground.setBackgroundColor(StyleSelector.getBackColor());
                viewGuestMessageCircleHeadBackground.setBackgroundColor(StyleSelector.getBackColor());

                textGuestMessage.setBackgroundColor(StyleSelector.getBackColor());
                // The custom movement method is what makes links in the spanned text react to
                // taps.
                textGuestMessage.setMovementMethod(CustomMovementMethod.getInstance());
                textGuestMessage.setLinkTextColor(StyleSelector.getTextColor());
                textGuestMessage.setTextColor(StyleSelector.getTextColor());
                textGuestMessage.setText(message);
            }
        }
    }

    /**
     * Same flow as the guest setter, but the text color comes from the caller and only four host
     * views must be present.
     */
    public void setHostMessageText(CharSequence message, boolean isMergeable, @ColorInt int color) {
        if (message != null) {
            if (rootHostMessageText != null && frameHostMessageEdgeHead != null && frameHostMessageCircleHead != null && textHostMessage != null) {
                rootHostMessageText.setVisibility(View.VISIBLE);

                Views.setVisibility(frameHostMessageEdgeHead, !isMergeable);
                Views.setVisibility(frameHostMessageCircleHead, isMergeable);
                textHostMessage.setMovementMethod(CustomMovementMethod.getInstance());
                textHostMessage.setText(message);
                textHostMessage.setTextColor(color);
            }
        }
    }

    /**
     * The default host text color is ch_text_black; deleted messages use the three-argument form
     * with ch_light.
     */
    public void setHostMessageText(CharSequence message, boolean isMergeable) {
        setHostMessageText(message, isMergeable, ResUtils.getColor(R.color.ch_text_black));
    }
}
