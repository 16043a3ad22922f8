/*
 * Binds the header to a chat's host through a binder from ChatsSelector and redraws avatar, name
 * and status on each update. The chat id may be set before or after the view is attached:
 * attachUserChat binds at once only when attached, otherwise onAttachedToWindow binds. Detaching
 * unbinds, so no updates reach a view that is off screen.
 */
package com.dordavel.channel.plugin.android.activity.chat3.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.selector2.ChatsSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.button.ThemeEffectiveView;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

/**
 * The chat header naming the manager who hosts the chat, with whether they are online.
 */
public class HostHeaderView extends LinearLayout implements ThemeEffectiveView {
    private AvatarLayout avatar;
    private TextView textName;
    private TextView textStatus;
    @Nullable
    private String chatId;
    /**
     * Set only between attach and detach, and at most one at a time.
     */
    @Nullable
    private Binder binder;

    public HostHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HostHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HostHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_navigation_host, this, true);
        avatar = view.findViewById(R.id.ch_avatar_navigation_host);
        textName = view.findViewById(R.id.ch_text_navigation_host_name);
        textStatus = view.findViewById(R.id.ch_text_navigation_host_status);
    }

    /**
     * Shows the host of this chat, following changes while attached.
     */
    public void attachUserChat(String chatId) {
        this.chatId = chatId;
        // Before attachment only the id is stored; onAttachedToWindow binds later.
        if (isAttachedToWindow()) {
            bind();
        }
    }

    private void bind() {
        // Unbinds the old binder first, so switching chats does not leave the previous chat still
        // updating this view.
        if (binder != null) {
            binder.unbind();
        }
        binder = ChatsSelector.binderHost(chatId, (profile, online) -> show(profile, online));
    }

    private void show(@Nullable ProfileEntity profile, @Nullable Boolean online) {
        avatar.set(profile);
        // Falls back to the unknown label when there is no profile or it has no name.
        textName.setText(profile != null && profile.getName() != null ? profile.getName() : ResUtils.getUnknown());
        // Null means unknown, so the status line is hidden rather than shown as offline.
        if (online == null) {
            textStatus.setVisibility(View.GONE);
        } else {
            textStatus.setVisibility(View.VISIBLE);
            textStatus.setText(ResUtils.getString(online ? "ch.navigation.online" : "ch.navigation.offline"));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a chat id nothing is bound; attachUserChat binds later.
        if (chatId != null) {
            bind();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    @Override
    public void onThemeChange(int backColor, int textColor) {
        // Only the text colors follow the theme; the background color is not applied.
        textName.setTextColor(textColor);
        textStatus.setTextColor(textColor);
    }
}
