/*
 * Wires a text field and two buttons to a MessageActionListener and keeps their enabled state in
 * step with the text, the view's enabled flag and a dim flag. Each text change updates the send
 * button and, once a chat id is set, marks the guest as typing in TypingStore. Sending clears the
 * field, resets the typing state and passes the text on. applyState combines enabled and dim, and
 * both setters call it.
 */
package com.dordavel.channel.plugin.android.activity.chat3.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat3.listener.MessageActionListener;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.store2.TypingStore;
import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * The chat's input: a text field, the attachment button and the send button. Sending an empty or
 * blank text does nothing; typing in a chat tells the server the guest is typing.
 */
public class ChatInputView extends FrameLayout {
    private EditText editText;
    private View buttonSend;
    private View buttonAttach;
    @Nullable
    private MessageActionListener listener;
    @Nullable
    private String chatId;
    /**
     * Separate from enabled: dim locks the controls and lowers alpha but keeps the normal
     * placeholder.
     */
    private boolean dim = false;

    public ChatInputView(Context context) {
        super(context);
        init(context);
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_chat_input, this, true);
        editText = view.findViewById(R.id.ch_edit_chat_input);
        buttonSend = view.findViewById(R.id.ch_button_chat_send);
        buttonAttach = view.findViewById(R.id.ch_button_chat_attach);
        editText.setHint(ResUtils.getString(context, "ch.message_input.placeholder"));

        buttonSend.setOnClickListener(v -> send());
        buttonAttach.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAttachmentButtonClick();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text counts as empty, so a field holding only spaces leaves send disabled.
                buttonSend.setEnabled(isEnabled() && s.toString().trim().length() > 0);
                // Any non-empty text, spaces included, reports typing, but only after initUserChat
                // has set a chat id.
                if (chatId != null && s.length() > 0) {
                    TypingStore.get().myTypingState.upsert(Typing.create("start", chatId));
                }
            }
        });
        // Starts disabled because the field starts empty.
        buttonSend.setEnabled(false);
    }

    private void send() {
        String text = editText.getText().toString();
        // With no listener the text stays in the field.
        if (text.trim().isEmpty() || listener == null) {
            return;
        }
        // Clearing first fires afterTextChanged with empty text, which reports no typing, so the
        // dummy typing state set next is the last one.
        editText.setText("");
        TypingStore.get().myTypingState.upsert(Typing.dummy());
        // The text is passed untrimmed.
        listener.onSendClick(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public void initUserChat(String chatId) {
        this.chatId = chatId;
    }

    public void setFocus() {
        editText.requestFocus();
    }

    /**
     * Greys the input out while a profile bot waits for its answer.
     */
    public void setInputDim(boolean dim) {
        this.dim = dim;
        applyState();
    }

    public void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * A disabled input (off hours) says so and sends nothing.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyState();
    }

    private void applyState() {
        // Example: enabled but dim gives disabled controls, the normal placeholder and alpha 0.4;
        // disabled and not dim gives disabled controls, the disabled placeholder and full alpha.
        boolean usable = isEnabled() && !dim;
        editText.setEnabled(usable);
        buttonAttach.setEnabled(usable);
        buttonSend.setEnabled(usable && editText.getText().toString().trim().length() > 0);
        editText.setHint(ResUtils.getString(getContext(), isEnabled() ? "ch.message_input.placeholder" : "ch.message_input.disabled"));
        setAlpha(dim ? 0.4f : 1f);
    }
}
