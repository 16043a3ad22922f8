/*
 * Works as a builder. setNextActivity or setUrl creates it with its intent; putExtra, setFlag and
 * setTransition adjust it; startActivity or startActivityForResult launches it and then plays the
 * chosen animation. When no app handles the intent, the failure is logged, not thrown. Only an
 * Activity can show the transition, so other contexts launch in a new task and skip it.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.Transition;

/**
 * Builds and starts an intent for a plugin screen or a URL, with the plugin's slide transition.
 */
public class IntentUtils {
    private final Context context;
    private final Intent intent;
    /**
     * Plugin screens slide in from the right unless setTransition says otherwise.
     */
    private Transition transition = Transition.SLIDE_FROM_RIGHT;

    private IntentUtils(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        // Android requires a new task when an activity is started from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public static IntentUtils setNextActivity(Context context, Class<?> activityClass) {
        return new IntentUtils(context, new Intent(context, activityClass));
    }

    /**
     * Opens the URL in the app the device has for it (browser, mail, dialer).
     */
    public static IntentUtils setUrl(Context context, String url) {
        IntentUtils utils = new IntentUtils(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // URLs open in another app, so no slide is played. NONE falls to the default branch of
        // applyTransition, which sets the idle animation for both sides.
        utils.transition = Transition.NONE;
        return utils;
    }

    public IntentUtils putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentUtils putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentUtils setTransition(Transition transition) {
        this.transition = transition;
        return this;
    }

    public IntentUtils setFlag(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public Intent getIntent() {
        return intent;
    }

    public void startActivity() {
        try {
            context.startActivity(intent);
            // Applied after the start call, because overridePendingTransition affects the activity
            // start that precedes it.
            applyTransition();
        } catch (ActivityNotFoundException e) {
            L.e("No app opens " + intent);
        }
    }

    /**
     * Needs an Activity to get the result; from another context the screen is just started.
     */
    public void startActivityForResult(int requestCode) {
        if (!(context instanceof Activity)) {
            // Without an Activity nothing can receive the result, so the request code is dropped
            // and the screen is started plainly.
            startActivity();
            return;
        }
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
            applyTransition();
        } catch (ActivityNotFoundException e) {
            L.e("No app opens " + intent);
        }
    }

    private void applyTransition() {
        // Only an Activity can override the pending transition.
        if (!(context instanceof Activity)) {
            return;
        }
        switch (transition) {
            case SLIDE_FROM_BOTTOM:
                ((Activity) context).overridePendingTransition(R.anim.ch_plugin_slide_in_bottom, R.anim.ch_plugin_idle);
                break;
            case SLIDE_FROM_RIGHT:
                ((Activity) context).overridePendingTransition(R.anim.ch_plugin_slide_in_right, R.anim.ch_plugin_idle);
                break;
            default:
                ((Activity) context).overridePendingTransition(R.anim.ch_plugin_idle, R.anim.ch_plugin_idle);
                break;
        }
    }
}
