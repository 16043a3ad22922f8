package com.dordavel.channel.plugin.android.model.wrapper;

/**
 * The messenger apps (KakaoTalk, LINE) through which the channel can also be reached.
 */
public class MessengersRepo {
    private String appKakaoLink;
    private String appLineLink;

    /**
     * Either link is null when it was not sent.
     */
    public String getAppKakaoLink() {
        return appKakaoLink;
    }

    public String getAppLineLink() {
        return appLineLink;
    }
}
