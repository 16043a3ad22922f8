/*
 * Builds the intent that opens the chat screen with FLAG_ACTIVITY_CLEAR_TOP. Before that, it
 * finishes, with no transition, the chat activity that the global store holds as active, if there
 * is one.
 */
package com.dordavel.channel.plugin.android.activity.chat3;

import android.app.Activity;
import android.content.Intent;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.store2.GlobalStore;
import com.dordavel.channel.plugin.android.util.IntentUtils;

public class ChatUtils {
    public static IntentUtils createChatActivityIntent(Activity activity) {
        // The stored value is cast to ChatActivity. When it is null, no activity is finished.
        BaseActivity2 openedActivity = (ChatActivity) GlobalStore.get()
                                                                 .activeChatActivity
                                                                 .get();
        if (openedActivity != null) {
            openedActivity.finish(Transition.NONE);
        }

        return IntentUtils.setNextActivity(activity, ChatActivity.class)
                          .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
