package com.dordavel.channel.plugin.android.model;

/**
 * A link button under a message: a title and the URL it opens.
 */
public class MessageButton {
    private String title;
    private String url;

    /**
     * Both fields stay null until deserialization fills them.
     */
    public MessageButton() {
    }

    public MessageButton(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
