/*
 * Declares both sides of the chat screen's presenter pair. The View side covers scrolling, loading
 * and chat state, the welcome content, dimming the input, the push bot save button, the country
 * picker and the new message alert. The Presenter side covers sending text, actions and files,
 * resending or dropping failed items, loading older messages, creating a push bot chat,
 * translation and the profile bot form.
 */
package com.dordavel.channel.plugin.android.activity.chat3.contract;

import com.dordavel.channel.plugin.android.activity.chat.model.SendingMessageItem;
import com.dordavel.channel.plugin.android.activity.chat3.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.contract.BaseAdapterPresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.ActionButton;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Country;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.UserChat;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the chat screen and its presenter.
 */
public interface ChatContract {
    interface View extends BaseView {
        boolean isScrollOnBottom();

        void scrollToBottom();

        void onFetchStateChange(FetchState state);

        void onChatStateChange(UserChat userChat, boolean isClearOn, boolean isShowInputAvailable);

        void onWelcomeStateChange(ChatContentType chatContentType, boolean isClearOn);

        void setInputDim(boolean isDim);

        void setPushBotSaveButtonVisibility(boolean isVisible);

        /**
         * Takes the form item along with the countries, the same item type that requestCountries
         * and selectCountry take.
         */
        void showCountryDialog(List<Country> countries, ProfileBotMessageItem item);

        void showNewMessageAlert(ProfileEntity profile);
    }

    interface Presenter extends BaseAdapterPresenter {
        void sendText(String text);

        void onActionClick(String actionType, ActionButton actionButton);

        void uploadFiles(ArrayList<String> paths);

        /**
         * Both failed-item calls take the SendingMessageItem shown in the list.
         */
        void resend(SendingMessageItem item);

        void removeFailedItem(SendingMessageItem item);

        void fetchBackwardMessages();

        void createPushBotChat();

        void translate(Message message);

        void updateProfile(ProfileBotMessageItem item);

        void requestCountries(ProfileBotMessageItem item);

        void selectCountry(String code, ProfileBotMessageItem item);
    }
}
