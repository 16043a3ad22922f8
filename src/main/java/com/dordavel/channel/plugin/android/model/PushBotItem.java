/*
 * Wraps a push bot together with the variant chosen for it, forwarding the content getters to the
 * variant and adding three local flags. read and remove also hide the popup, so after either one
 * shouldShowToPopup stays false. hidePopup alone keeps the alert and the listing. The item holds
 * its target activity weakly and takes its time from the device clock, not from the server.
 */
package com.dordavel.channel.plugin.android.model;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.etc.PopupItem;
import com.dordavel.channel.plugin.android.model.rest.PreviewThumb;
import com.dordavel.channel.plugin.android.model.rest.PushBot;
import com.dordavel.channel.plugin.android.model.rest.PushBotVariant;
import com.dordavel.channel.plugin.android.store2.BotStore;
import com.dordavel.channel.plugin.android.util.ParseUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;

import java.lang.ref.WeakReference;

/**
 * A push bot the guest has reached: listed with the chats until removed, shown once as a popup on
 * the screen that was on top, and counted as one alert until read.
 */
public class PushBotItem implements PopupItem {
    private final String id;
    private final PushBotVariant variant;
    /**
     * Device time at construction, used as the popup's time.
     */
    private final Long createdAt;
    /**
     * Weak so a pending item does not keep a finished screen alive; getTargetActivity then returns
     * null.
     */
    private final WeakReference<Activity> targetActivity;
    private boolean read = false;
    private boolean removed = false;
    private boolean popupHidden = false;

    private PushBotItem(String id, PushBotVariant variant, @Nullable Activity activity) {
        this.id = id;
        this.variant = variant;
        this.createdAt = TimeUtils.getCurrentTime();
        this.targetActivity = new WeakReference<>(activity);
    }

    /**
     * The variant must be the PushBotVariant the server chose for this guest.
     */
    public static PushBotItem newInstance(PushBot pushBot, Object variant, @Nullable Activity activity) {
        // The cast throws ClassCastException when variant is of any other type.
        return new PushBotItem(pushBot.getId(), (PushBotVariant) variant, activity);
    }

    public String getId() {
        return id;
    }

    public String getBotId() {
        return variant.getBotId();
    }

    public String getMessage() {
        return variant.getMessage();
    }

    public String getAttachment() {
        return variant.getAttachment();
    }

    public PreviewThumb getImageThumb() {
        return variant.getImageThumb();
    }

    public String getImageRedirectUrl() {
        return variant.getImageRedirectUrl();
    }

    public String getButtonTitle() {
        return variant.getButtonTitle();
    }

    public String getButtonRedirectUrl() {
        return variant.getButtonRedirectUrl();
    }

    @Nullable
    public Activity getTargetActivity() {
        return targetActivity.get();
    }

    public int getAlertCount() {
        // One until read, whatever the other flags say: a removed but unread item still counts 1.
        return read ? 0 : 1;
    }

    public boolean isActive() {
        return !removed;
    }

    public boolean shouldShowToPopup() {
        // All three flags must be clear; after hidePopup, for example, the item stays active and
        // counts 1 but is not popped up again.
        return !removed && !read && !popupHidden;
    }

    public void read() {
        read = true;
        popupHidden = true;
    }

    public void remove() {
        removed = true;
        popupHidden = true;
    }

    public void hidePopup() {
        popupHidden = true;
    }

    @Override
    @Nullable
    public ProfileEntity getProfile() {
        // Looked up in BotStore on each call by the variant's bot id, so the result reflects
        // whatever the store holds at that moment.
        return BotStore.get().bots.get(getBotId());
    }

    @Override
    public Long getCreatedAt() {
        return createdAt;
    }

    @Override
    public SpannableStringBuilder getFormattedSpanMessage() {
        return ParseUtils.parseMessage(getMessage());
    }
}
