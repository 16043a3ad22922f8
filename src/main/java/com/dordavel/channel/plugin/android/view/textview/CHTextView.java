/*
 * Text view whose content comes from a locale-dependent string key instead of fixed text. The key
 * and an HTML flag can be set in XML. While the view is attached, a locale binding resolves the
 * key again on each locale change, and setTextKey and setData resolve it immediately with the
 * store's current locale. An OnTextContentChangeListener can rewrite the resolved string using the
 * stored data, and the result is shown as HTML or as plain text.
 */
package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.selector2.SettingsSelector;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;

public class CHTextView extends AppCompatTextView {

    private Context context;

    @Nullable private Binder binder;
    @Nullable private String textKey;
    @Nullable private Object data;

    private boolean isHtml;

    @Nullable private OnTextContentChangeListener onTextContentChangeListener;

    public CHTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CHTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CHTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Initializer
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            // Reads the shared ChannelTextBasedView styleable; the finally block recycles the
            // TypedArray even if reading throws.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChannelTextBasedView);
            try {
                textKey = a.getString(R.styleable.ChannelTextBasedView_ch_tv_textKey);
                isHtml = a.getBoolean(R.styleable.ChannelTextBasedView_ch_tv_isHtml, false);
            }
            finally {
                a.recycle();
            }
        }
    }

    /**
     * A null key leaves the current text untouched.
     */
    private void setTextKey(CHLocale locale, @Nullable String textKey, @Nullable Object data) {
        if (textKey != null) {
            String text = ResUtils.getString(context, locale, textKey);
            if (onTextContentChangeListener != null) {
                // The listener's return value replaces the looked-up string, so returning null
                // blanks the view.
                setContent(onTextContentChangeListener.onTextContentChange(text, data));
            }
            else {
                setContent(text);
            }
        }
    }

    private void setContent(@Nullable String text) {
        // Null text skips HTML formatting and goes straight to setText.
        if (isHtml && text != null) {
            setText(Utils.getHtmlFormattedText(text));
        }
        else {
            setText(text);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The binding exists only while attached, so a detached view gets no locale updates. The
        // callback reads the fields at call time, so it picks up later setTextKey and setData
        // changes.
        binder = SettingsSelector.bindLocale(locale -> {
            setTextKey(locale, textKey, data);
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    public void setTextKey(@Nullable String textKey) {
        this.textKey = textKey;
        // Applies at once with the store's current locale rather than waiting for the next locale
        // change.
        setTextKey(SettingsStore.get().locale.get(), textKey, data);
    }

    public void setData(@Nullable Object data) {
        this.data = data;
        setTextKey(SettingsStore.get().locale.get(), textKey, data);
    }

    /**
     * Affects only later resolutions; the current text is not recomputed.
     */
    public void setOnTextContentChangeListener(@Nullable OnTextContentChangeListener onTextContentChangeListener) {
        this.onTextContentChangeListener = onTextContentChangeListener;
    }
}
