/*
 * Declares the lounge screen's presenter and view contract. The presenter is an adapter presenter
 * that fetches preview and bundle data and removes a chat item. The view receives the resulting
 * preview state with an adapter state, the welcome message and the default profile.
 */
package com.dordavel.channel.plugin.android.activity.lounge.contract;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

public interface LoungeContract {

    interface Presenter extends BaseAdapterPresenter {

        void fetchPreviewData();
        void fetchBundleData();

        void removeChat(ChatItem chatItem);
    }

    interface View extends BaseView {
        void onPreviewStateChange(PreviewState state, int adapterState);
        void onWelcomeMessageChange(String welcomeMessage);
        void onDefaultProfileChange(ProfileEntity defaultProfile);
    }
}
