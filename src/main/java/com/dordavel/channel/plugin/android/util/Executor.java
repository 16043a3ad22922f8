package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.util.message_format.type.LinkType;

/**
 * Opens what a tap in a message asks for: a phone call, a mail, a web page.
 */
public class Executor {

    public static void call(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            L.e("Can't call " + phoneNumber + ": " + e.getMessage());
        }
    }

    /**
     * Opens the page an image or a button of a message links to; nothing for null.
     */
    public static void executeRedirectUrlAction(Activity activity, @Nullable String url) {
        // An empty URL is ignored too.
        if (url != null && !url.isEmpty()) {
            executeLinkAction(activity, url, LinkType.URL);
        }
    }

    public static void executeLinkAction(Activity activity, String link, LinkType type) {
        switch (type) {
            case EMAIL:
                // A bare value gets the scheme prefixed; a link already carrying it is left as is.
                IntentUtils.setUrl(activity, link.startsWith("mailto:") ? link : "mailto:" + link).startActivity();
                break;
            case PHONE:
                IntentUtils.setUrl(activity, link.startsWith("tel:") ? link : "tel:" + link).startActivity();
                break;
            case URL:
                // Anything without "://" is taken as a web address and opened over http.
                IntentUtils.setUrl(activity, link.contains("://") ? link : "http://" + link).startActivity();
                break;
            default:
                break;
        }
    }
}
