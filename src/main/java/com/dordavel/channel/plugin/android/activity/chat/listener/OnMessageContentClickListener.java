/*
 * Callbacks that chat message views call when the user taps part of a message: action buttons,
 * files, images, local image previews, redirect links, the resend button, the translation button
 * and web page links. The local preview and redirect URL may be null, so implementations must
 * handle null for those two.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.entity.Previewable;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;

public interface OnMessageContentClickListener {
    void onActionClick(@NonNull String actionType, @NonNull ActionButton actionButton);
    void onFileClick(File file);
    void onImageClick(File file);
    void onLocalImageClick(@Nullable Previewable previewable);
    void onRedirectContentsClick(@Nullable String url);
    void onResendButtonClick(SendingMessageItem messageItem);
    void onTranslationButtonClick(Message message);
    void onWebPageClick(String url);
}
