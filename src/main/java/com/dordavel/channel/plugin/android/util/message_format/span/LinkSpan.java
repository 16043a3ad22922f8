/*
 * A clickable span that holds a link and its kind, draws it in a fixed colour, and on a tap hands
 * both to Executor together with the activity that hosts the tapped view.
 */
package com.dordavel.channel.plugin.android.util.message_format.span;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.message_format.type.LinkType;

/**
 * A link in a message, drawn in the link colour; a tap opens it as its type says.
 */
public class LinkSpan extends ClickableSpan {
    private final String link;
    private final LinkType type;
    private final int color;

    public LinkSpan(String link, LinkType type, int color) {
        this.link = link;
        this.type = type;
        this.color = color;
    }

    public String getLink() {
        return link;
    }

    public LinkType getType() {
        return type;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Context context = widget.getContext();
        // A view's context may be a wrapper around the activity, so the chain of base contexts is
        // walked until an Activity turns up or the chain ends.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // When no activity is found, the tap does nothing.
        if (context instanceof Activity) {
            Executor.executeLinkAction((Activity) context, link, type);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Only the colour is set, and super is not called, so the span gets no underline.
        ds.setColor(color);
    }
}
