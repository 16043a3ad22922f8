package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import rx.functions.Action1;

/**
 * A text field that reports each change of its text to one listener, except while blocked (so text
 * set by the program is not taken as typed).
 */
public class WatchedEditText extends EditText {
    @Nullable
    private Action1<String> listener;
    /**
     * While true, changes are not reported. The view never clears it by itself.
     */
    private boolean block = false;

    public WatchedEditText(Context context) {
        super(context);
        init();
    }

    public WatchedEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatchedEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole text after each change, not the changed part. With no
                // listener, changes are dropped.
                if (!block && listener != null) {
                    listener.call(s.toString());
                }
            }
        });
    }

    /**
     * Never returns null: an absent text reads as "".
     */
    public String getString() {
        return getText() != null ? getText().toString() : "";
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    /**
     * Sets the text without telling the listener; the field stays blocked until setBlock(false).
     */
    public void setTextWithBlock(String text) {
        // Set before setText so the watcher already sees the block during this change.
        block = true;
        setText(text);
    }

    /**
     * There is only one listener: a new one replaces the old, and null stops the reports.
     */
    public void setWatchedTextChangedListener(@Nullable Action1<String> listener) {
        this.listener = listener;
    }
}
