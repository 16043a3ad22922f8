/*
 * Wraps an inflated alert layout that shows a sender avatar. show() fills the avatar from a
 * profile and makes the alert visible, and hide() collapses it. A tap hides the alert first and
 * then notifies the optional listener.
 */
package com.dordavel.channel.plugin.android.activity.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnNewMessageAlertClickListener;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

public class NewMessageAlertView extends FrameLayout {
    private View root;
    private AvatarLayout avatarPreview;

    @Nullable
    private OnNewMessageAlertClickListener listener;

    public NewMessageAlertView(@NonNull Context context) { super(context); init(context); }
    public NewMessageAlertView(@NonNull Context context, @Nullable AttributeSet attrs) { super(context, attrs); init(context); }
    public NewMessageAlertView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(context); }

    private void init(Context context) {
        // With this view passed as parent, inflate attaches the layout and returns this view
        // itself, so root is the FrameLayout and its visibility controls the whole alert.
        root = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_new_message_alert, this);
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding happens before the callback, so the alert disappears on tap even when no
                // listener has been set.
                hide();
                if(listener != null) {
                    listener.onNewMessageAlertClick();
                }
            }
        });

        avatarPreview = root.findViewById(R.id.layout_avatar_preview);
        avatarPreview.setTextSize(12);
    }

    public void hide() {
        root.setVisibility(GONE);
    }

    public void setListener(OnNewMessageAlertClickListener listener) {
        this.listener = listener;
    }

    /**
     * The profile may be null and is passed unchanged to the avatar; visibility is set afterwards,
     * so the alert only appears once the avatar is filled.
     */
    public void show(@Nullable ProfileEntity profile) {
        avatarPreview.set(profile);
        root.setVisibility(VISIBLE);
    }
}
