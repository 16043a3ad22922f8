/*
 * Adds two popup views to an activity's content view and keeps them in step with the stores: the
 * in-app push view follows the global in-app push item, and the push bot view follows the push
 * bots aimed at that activity. attach and detach pair up per activity; the binder map both marks
 * an activity as attached and holds what detach unbinds.
 */
package com.dordavel.channel.plugin.android.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.push_bot.OnPushBotClickListener;
import com.dordavel.channel.plugin.android.selector2.GlobalSelector;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.store2.binder.Binder1;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.IntentUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts the in-app push and push bot popups over the screen on top while the plugin is booted: an
 * in-app push for a new message of another chat, and the push bot reached on that screen.
 */
public class PopupHost {
    /**
     * Weak keys let a destroyed activity's entry go once the activity is collected; the binders
     * inside are unbound only by detach.
     */
    private static final Map<Activity, Binder[]> binders = new WeakHashMap<>();

    public static void attach(Activity activity) {
        // A second attach for the same activity does nothing, so views and bindings are not
        // doubled.
        if (!ChannelIO.isBooted() || binders.containsKey(activity)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) content;

        InAppPushView inAppPushView = new InAppPushView(activity);
        PushBotPopupView pushBotPopupView = new PushBotPopupView(activity);
        pushBotPopupView.setPushBotClickListener(new OnPushBotClickListener() {
            @Override
            public void onPushBotClick(String pushBotId) {
                openPushBotChat(activity, pushBotId);
            }

            @Override
            public void onPushBotContentsClick(String pushBotId, @Nullable String targetPageId) {
                // With a target page the click opens that page; without one it opens the push bot
                // chat, as a click on the popup itself does.
                if (targetPageId != null) {
                    Executor.executeRedirectUrlAction(activity, targetPageId);
                } else {
                    openPushBotChat(activity, pushBotId);
                }
            }
        });
        parent.addView(inAppPushView, popupParams());
        // Added after the in-app push view, so the push bot popup is drawn above it where they
        // overlap.
        parent.addView(pushBotPopupView, popupParams());

        Binder inAppPushBinder = GlobalSelector.bindInAppPush(item -> {
            if (item != null) {
                inAppPushView.show(item);
            } else {
                inAppPushView.hideView();
            }
        });
        // On each change of the push bot map, the last bot in iteration order that should pop up
        // and targets this activity is shown; with none the popup hides.
        Binder pushBotBinder = new Binder1<>(PushBotStore.get().pushBots).bind(pushBots -> {
            PushBotItem shown = null;
            for (PushBotItem pushBot : pushBots.values()) {
                if (pushBot.shouldShowToPopup() && pushBot.getTargetActivity() == activity) {
                    shown = pushBot;
                }
            }
            if (shown != null) {
                pushBotPopupView.show(shown);
            } else {
                pushBotPopupView.hideView();
            }
        });
        binders.put(activity, new Binder[]{inAppPushBinder, pushBotBinder});
        // The class object tags both views so detach can find them by identity.
        inAppPushView.setTag(PopupHost.class);
        pushBotPopupView.setTag(PopupHost.class);
    }

    public static void detach(Activity activity) {
        Binder[] activityBinders = binders.remove(activity);
        // Null means never attached or already detached; then nothing is removed.
        if (activityBinders == null) {
            return;
        }
        for (Binder binder : activityBinders) {
            // Unbinding first stops store updates from reaching views that are about to be
            // removed.
            binder.unbind();
        }
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) content;
            // Walks backwards because removeViewAt shifts later children down one index.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i).getTag() == PopupHost.class) {
                    parent.removeViewAt(i);
                }
            }
        }
    }

    private static FrameLayout.LayoutParams popupParams() {
        return new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private static void openPushBotChat(Activity activity, String pushBotId) {
        // CLEAR_TOP with SINGLE_TOP reuses a LoungeActivity already on the stack instead of
        // opening another.
        IntentUtils.setNextActivity(activity, LoungeActivity.class)
            .putExtra("chatContentType", ChatContentType.PUSH_BOT_CHAT.toString())
            .putExtra("chatContentId", pushBotId)
            .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .setTransition(Transition.SLIDE_FROM_BOTTOM)
            .startActivity();
    }
}
