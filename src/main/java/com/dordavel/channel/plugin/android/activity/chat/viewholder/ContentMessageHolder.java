/*
 * Fills a recycled message row with the extras one message carries. resetViews hides every
 * optional part and empties both button containers, so a row never keeps its last message's image,
 * file or buttons. bind then shows the time and, except on GUEST rows, the writer's head.
 * Subclasses call the set methods for the parts their message has, and each part shows only when
 * its view exists in the layout and its data is non-null. Taps go to the optional
 * OnMessageContentClickListener; the linkableImage flag, set by showImage and cleared on reset,
 * picks the image handler.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType;
import com.dordavel.channel.plugin.android.activity.chat.view.action.ActionButtonLayout;
import com.dordavel.channel.plugin.android.enumerate.SendingState;
import com.dordavel.channel.plugin.android.enumerate.TranslationState;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.MessageButton;
import com.dordavel.channel.plugin.android.model.TranslationInfo;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.PreviewThumb;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.selector2.ProfileSelector;
import com.dordavel.channel.plugin.android.store2.TranslationStore;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

import java.util.List;

/**
 * A message row with everything a message can carry besides text: the writer's head, the time, an
 * image, a file, a web page preview, action and link buttons, the translation switch and the
 * resend button. Parts a layout lacks are left out.
 */
public abstract class ContentMessageHolder extends TextMessageHolder {
    /**
     * May be null, as WelcomeMessageHolder passes none; every click handler checks for null before
     * calling it.
     */
    @Nullable
    protected OnMessageContentClickListener onMessageContentClickListener;

    /**
     * Each view is looked up once here and is null when this layout has no such id, so code that
     * touches a view directly checks it first.
     */
    @Nullable private View layoutProfile;
    @Nullable private AvatarLayout avatarProfile;
    @Nullable private TextView textProfileName;
    @Nullable private TextView textTime;
    @Nullable private View frameImage;
    @Nullable private ImageView image;
    @Nullable private View layoutFile;
    @Nullable private TextView textFileName;
    @Nullable private TextView textFileSize;
    @Nullable private View layoutWebPage;
    @Nullable private TextView textWebPageTitle;
    @Nullable private TextView textWebPageDescription;
    @Nullable private ActionButtonLayout layoutActions;
    @Nullable private LinearLayout layoutButtons;
    @Nullable private TextView textTranslation;
    @Nullable private View buttonResend;

    /**
     * Set by the last showImage call and cleared by resetViews. It decides whether a tap on the
     * image runs onLinkableImageClick or onImageClick.
     */
    private boolean linkableImage = false;

    public ContentMessageHolder(View view, MessageType type, @Nullable OnMessageContentClickListener onMessageContentClickListener) {
        super(view, type);
        this.onMessageContentClickListener = onMessageContentClickListener;

        layoutProfile = view.findViewById(R.id.ch_layout_message_profile);
        avatarProfile = view.findViewById(R.id.ch_avatar_message_profile);
        textProfileName = view.findViewById(R.id.ch_text_message_profile_name);
        textTime = view.findViewById(R.id.ch_text_message_time);
        frameImage = view.findViewById(R.id.ch_frame_message_image);
        image = view.findViewById(R.id.ch_image_message);
        layoutFile = view.findViewById(R.id.ch_layout_message_file);
        textFileName = view.findViewById(R.id.ch_text_message_file_name);
        textFileSize = view.findViewById(R.id.ch_text_message_file_size);
        layoutWebPage = view.findViewById(R.id.ch_layout_message_web_page);
        textWebPageTitle = view.findViewById(R.id.ch_text_message_web_page_title);
        textWebPageDescription = view.findViewById(R.id.ch_text_message_web_page_description);
        layoutActions = view.findViewById(R.id.ch_layout_message_actions);
        layoutButtons = view.findViewById(R.id.ch_layout_message_buttons);
        textTranslation = view.findViewById(R.id.ch_text_message_translation);
        buttonResend = view.findViewById(R.id.ch_button_message_resend);

        if (frameImage != null) {
            // Set once per holder, this listener reads linkableImage and the message at tap time,
            // so it follows whatever the row was last bound to.
            frameImage.setOnClickListener(v -> {
                if (linkableImage) {
                    onLinkableImageClick();
                } else {
                    onImageClick();
                }
            });
        }
        if (layoutFile != null) {
            layoutFile.setOnClickListener(v -> {
                // The file is read at tap time from the current message, and a message without a
                // file ignores the tap.
                if (onMessageContentClickListener != null && message != null && message.getFile() != null) {
                    onMessageContentClickListener.onFileClick(message.getFile());
                }
            });
        }
    }

    /**
     * Opens the message's image in the photo album.
     */
    public void onImageClick() {
        if (onMessageContentClickListener != null && message != null && message.getFile() != null) {
            onMessageContentClickListener.onImageClick(message.getFile());
        }
    }

    /**
     * Opens the page a linked image points to.
     */
    public void onLinkableImageClick() {
    }

    @Override
    public void bind(@Nullable Message message, MessageType type, boolean isMergeable) {
        super.bind(message, type, isMergeable);
        // With a null message the row stays as the reset left it, with no time and no head.
        if (message != null) {
            // A row joined to the one before it (isMergeable) keeps its time hidden, and
            // setProfile hides the head the same way.
            setTime(message.getCreatedAt(), isMergeable);
            // The guest's own rows have no head; every other type looks up its writer by person
            // type and id.
            if (type != MessageType.GUEST) {
                setProfile(ProfileSelector.getProfile(message.getPersonType(), message.getPersonId()), isMergeable);
            }
        }
    }

    @Override
    public void resetViews() {
        // The parent resets its own parts first, and then every optional part here is hidden until
        // a set method shows it again for the new message.
        super.resetViews();
        Views.setVisibility(layoutProfile, false);
        Views.setVisibility(textTime, false);
        Views.setVisibility(frameImage, false);
        Views.setVisibility(layoutFile, false);
        Views.setVisibility(layoutWebPage, false);
        Views.setVisibility(textTranslation, false);
        Views.setVisibility(buttonResend, false);
        // These two views are looked up on each reset rather than kept in fields.
        Views.setVisibility(itemView.findViewById(R.id.ch_text_message_content_giant_emoji), false);
        Views.setVisibility(itemView.findViewById(R.id.ch_root_message_content_sending), false);
        // Buttons are inflated again on every bind, so the old ones must be removed or they would
        // pile up as the row is recycled.
        if (layoutActions != null) {
            layoutActions.removeAllViews();
            layoutActions.refresh();
            layoutActions.setVisibility(View.GONE);
        }
        if (layoutButtons != null) {
            layoutButtons.removeAllViews();
            layoutButtons.setVisibility(View.GONE);
        }
        // Cleared so that a plain image shown later is not opened as a link.
        linkableImage = false;
    }

    private void setProfile(@Nullable ProfileEntity profile, boolean isMergeable) {
        // A joined row leaves the head hidden, as resetViews left it.
        if (layoutProfile == null || isMergeable) {
            return;
        }
        layoutProfile.setVisibility(View.VISIBLE);
        if (avatarProfile != null) {
            avatarProfile.set(profile);
        }
        if (textProfileName != null) {
            // A missing profile or a missing name shows the unknown label rather than empty text.
            textProfileName.setText(profile != null && profile.getName() != null ? profile.getName() : ResUtils.getUnknown());
        }
    }

    private void setTime(@Nullable Long createdAt, boolean isMergeable) {
        if (textTime != null && !isMergeable) {
            textTime.setVisibility(View.VISIBLE);
            textTime.setText(TimeUtils.getTime(createdAt));
        }
    }

    /**
     * The time of a message being sent, or its state while it is not sent.
     */
    public void setGuestMessageInfo(SendingMessageItem item, boolean isMergeable) {
        if (textTime == null) {
            return;
        }
        textTime.setVisibility(View.VISIBLE);
        // Shows the failed label when sending has failed and the sending label in every other
        // state, in the place of the time.
        textTime.setText(item.getSendingState() == SendingState.FAIL
            ? ResUtils.getString("ch.chat.sending_failed")
            : ResUtils.getString("ch.chat.sending"));
    }

    public void setImage(@Nullable PreviewThumb thumb) {
        // Both overloads reduce to a URL, and a null thumb or a null URL leaves the image hidden.
        setImage(thumb != null ? thumb.getUrl() : null);
    }

    public void setImage(@Nullable String url) {
        showImage(url, false);
    }

    public void setLinkableImage(@Nullable PreviewThumb thumb) {
        setLinkableImage(thumb != null ? thumb.getUrl() : null);
    }

    public void setLinkableImage(@Nullable String url) {
        showImage(url, true);
    }

    private void showImage(@Nullable String url, boolean linkable) {
        if (frameImage == null || image == null || url == null) {
            return;
        }
        linkableImage = linkable;
        frameImage.setVisibility(View.VISIBLE);
        // Glide loads the URL into the image view, keeps the source in its disk cache, and crops
        // it to fill the frame without a fade.
        Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .centerCrop()
            .dontAnimate()
            .into(image);
    }

    public void setFileDescription(File file) {
        if (layoutFile == null || file == null) {
            return;
        }
        layoutFile.setVisibility(View.VISIBLE);
        if (textFileName != null) {
            textFileName.setText(file.getFilename());
        }
        if (textFileSize != null) {
            // formatShortFileSize turns the byte count into a short, locale-formatted size label.
            textFileSize.setText(Formatter.formatShortFileSize(context, file.getSize()));
        }
    }

    public void setWebPage(WebPage webPage) {
        if (layoutWebPage == null || webPage == null) {
            return;
        }
        layoutWebPage.setVisibility(View.VISIBLE);
        if (textWebPageTitle != null) {
            // Falls back to the page URL when the page has no title.
            textWebPageTitle.setText(webPage.getTitle() != null ? webPage.getTitle() : webPage.getUrl());
        }
        if (textWebPageDescription != null) {
            // The description line hides itself when the page has no description.
            Views.setVisibility(textWebPageDescription, webPage.getDescription() != null);
            textWebPageDescription.setText(webPage.getDescription());
        }
        // The listener is set again on each call and captures this web page, so a recycled row
        // opens its current page.
        layoutWebPage.setOnClickListener(v -> {
            if (onMessageContentClickListener != null) {
                onMessageContentClickListener.onWebPageClick(webPage.getUrl());
            }
        });
    }

    /**
     * One button per choice; a tap sends the choice (with the message it belongs to).
     */
    public void setAction(String actionType, @Nullable List<ActionButton> buttons) {
        if (layoutActions == null || buttons == null || buttons.isEmpty()) {
            return;
        }
        layoutActions.setVisibility(View.VISIBLE);
        layoutActions.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        for (ActionButton button : buttons) {
            // Each button is tied to the bound message, so the listener learns which message the
            // choice answers.
            button.setMessage(message);
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.ch_plugin_item_action_button, layoutActions, false);
            view.setText(button.getText());
            // actionType goes back with the button, so the listener can tell supportBot answers
            // apart from other actions.
            view.setOnClickListener(v -> {
                if (onMessageContentClickListener != null) {
                    onMessageContentClickListener.onActionClick(actionType, button);
                }
            });
            layoutActions.add(view);
        }
    }

    /**
     * One link button per entry, opening its URL.
     */
    public void setMessageButtons(@Nullable List<MessageButton> buttons) {
        if (layoutButtons == null || buttons == null || buttons.isEmpty()) {
            return;
        }
        layoutButtons.setVisibility(View.VISIBLE);
        for (MessageButton button : buttons) {
            // Link buttons reuse the action button layout but go into the plain LinearLayout, and
            // each carries only a title and a URL.
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.ch_plugin_item_action_button, layoutButtons, false);
            view.setText(button.getTitle());
            view.setOnClickListener(v -> {
                if (onMessageContentClickListener != null) {
                    onMessageContentClickListener.onRedirectContentsClick(button.getUrl());
                }
            });
            layoutButtons.addView(view);
        }
    }

    /**
     * The switch between the original and the translation, telling which one is shown.
     */
    public void setTranslationButton(Message message, boolean hasCs) {
        if (textTranslation == null) {
            return;
        }
        // The label follows this message's entry in TranslationStore: no entry shows the translate
        // label, PROGRESS the loading label, TRANSLATED the original-text label, and any other
        // state the translate label.
        TranslationInfo info = TranslationStore.get().translation.get(message.getId());
        String key;
        if (info == null) {
            key = "ch.show_translate";
        } else if (info.getState() == TranslationState.PROGRESS) {
            key = "ch.loading_information";
        } else if (info.getState() == TranslationState.TRANSLATED) {
            key = "ch.original_text";
        } else {
            key = "ch.show_translate";
        }
        textTranslation.setVisibility(View.VISIBLE);
        textTranslation.setText(ResUtils.getString(key));
        // A tap passes the message itself; the label shown here changes only when this method runs
        // again.
        textTranslation.setOnClickListener(v -> {
            if (onMessageContentClickListener != null) {
                onMessageContentClickListener.onTranslationButtonClick(message);
            }
        });
    }

    /**
     * resetViews hides the resend button, and only these two methods show it or give it a click
     * handler, which the caller supplies.
     */
    public void setResendMessageButtonVisibility(boolean visible) {
        Views.setVisibility(buttonResend, visible);
    }

    public void setResendMessageButtonClickListener(View.OnClickListener listener) {
        if (buttonResend != null) {
            buttonResend.setOnClickListener(listener);
        }
    }
}
