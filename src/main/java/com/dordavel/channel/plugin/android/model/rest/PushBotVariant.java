package com.dordavel.channel.plugin.android.model.rest;

/**
 * What one push bot shows: the bot who sends it, its text and an optional image or button.
 */
public class PushBotVariant {
    private String botId;
    private String message;
    /** "image", "button" or null. */
    private String attachment;
    /**
     * The image thumb and its redirect go with attachment "image"; the button title and redirect
     * go with "button".
     */
    private PreviewThumb imageThumb;
    private String imageRedirectUrl;
    private String buttonTitle;
    private String buttonRedirectUrl;

    public String getBotId() {
        return botId;
    }

    public String getMessage() {
        return message;
    }

    public String getAttachment() {
        return attachment;
    }

    public PreviewThumb getImageThumb() {
        return imageThumb;
    }

    public String getImageRedirectUrl() {
        return imageRedirectUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getButtonRedirectUrl() {
        return buttonRedirectUrl;
    }
}
