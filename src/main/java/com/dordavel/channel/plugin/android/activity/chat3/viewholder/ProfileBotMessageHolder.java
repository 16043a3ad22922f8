/*
 * Shows a chat row that asks the guest a series of profile questions one at a time. bind walks the
 * item's profile bots in order. Each answered bot gets a completed view in layoutCompleteItems,
 * and the first unanswered one becomes the active question in the input area. The typed value, the
 * key being edited, the request state and the focus flag live in the shared ProfileBotStore rather
 * than in the holder, so they survive rebinding. The edit field's listeners write into that store,
 * and setLayoutStyle repaints the input for LOADING, COMPLETE or FAILED. Submit and
 * country-selector clicks pass the current item to the listener, and the listener hears
 * onProfileUpdateComplete once no question is left.
 */
package com.dordavel.channel.plugin.android.activity.chat3.viewholder;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.CHLocale;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.MobileNumber;
import com.dordavel.channel.plugin.android.activity.chat3.listener.OnProfileUpdateRequestListener;
import com.dordavel.channel.plugin.android.activity.chat3.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat3.view.ProfileBotCompleteView;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.entity.Guest;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;
import com.dordavel.channel.plugin.android.store2.GuestStore;
import com.dordavel.channel.plugin.android.store2.PluginStore;
import com.dordavel.channel.plugin.android.store2.ProfileBotStore;
import com.dordavel.channel.plugin.android.store2.SettingsStore;
import com.dordavel.channel.plugin.android.store2.state.State;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.NumberUtils;
import com.dordavel.channel.plugin.android.util.ProfileUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;

import java.util.Locale;

public class ProfileBotMessageHolder extends RecyclerView.ViewHolder {

    /**
     * One child per answered question, reused by position across binds; children from the active
     * position onward are hidden rather than removed.
     */
    private LinearLayout layoutCompleteItems;
    /**
     * Container for the active question; bind hides it when every bot already has a value.
     */
    private View viewProfileBotInput;
    private TextView inputLabel;
    /**
     * Together with textTotalPages shows progress such as "2" and "/3" for the active question.
     */
    private TextView textPage;
    private TextView textTotalPages;

    private View layoutInput;
    private View buttonSelectCountry;
    private TextView textCountry;
    private WatchedEditText editValue;
    private View inputProgress;
    private ImageButton buttonSubmit;

    private TextView textTerms;

    /**
     * Last bound item, possibly null; the click handlers check it before calling the listener.
     */
    @Nullable
    private ProfileBotMessageItem item;
    /**
     * First unanswered bot found by bind, or null when none is left; the text watcher does nothing
     * while it is null.
     */
    @Nullable
    private ProfileBot activeProfileBot;
    @Nullable
    private OnProfileUpdateRequestListener listener;

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     */
    public static ProfileBotMessageHolder newInstance(final ViewGroup parent,
        @Nullable final OnProfileUpdateRequestListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.ch_plugin_item_message_profile_bot, parent, false);
        return new ProfileBotMessageHolder(view, listener);
    }

    public ProfileBotMessageHolder(@NonNull final View itemView,
        @Nullable final OnProfileUpdateRequestListener listener) {
        super(itemView);

        this.listener = listener;

        this.layoutCompleteItems =
                itemView.findViewById(R.id.layoutProfileBotItemCompleteItems);
        this.viewProfileBotInput =
                itemView.findViewById(R.id.viewProfileBotItemInput);
        this.inputLabel =
                itemView.findViewById(R.id.textProfileBotItemLabel);
        this.textPage =
                itemView.findViewById(R.id.textProfileBotItemPage);
        this.textTotalPages =
                itemView.findViewById(R.id.textProfileBotItemTotalPages);
        this.layoutInput =
                itemView.findViewById(R.id.layoutProfileBotInput);
        this.buttonSelectCountry =
                itemView.findViewById(R.id.buttonProfileBotItemSelectCountry);
        // Reads the item field at click time, so the click always refers to whatever was bound
        // last.
        buttonSelectCountry.setOnClickListener(v -> {
            if (listener != null && item != null) {
                listener.onCountrySelectorClick(item);
            }
        });
        this.textCountry =
                itemView.findViewById(R.id.textProfileBotItemSelectCountry);
        this.editValue =
                itemView.findViewById(R.id.editProfileBotItem);
        // The border changes with focus only in COMPLETE, so the FAILED error border and the
        // LOADING style are not overwritten. The remembered focus flag is not touched while a
        // request is loading, so focus changes during that time do not alter it; bind later uses
        // the flag to reopen the keyboard.
        this.editValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (ProfileBotStore.get().requestState.get() == FetchState.COMPLETE) {
                if (hasFocus) {
                    layoutInput.setBackgroundResource(R.drawable.ch_plugin_profile_message_input);
                } else {
                    layoutInput.setBackgroundResource(R.drawable.ch_plugin_profile_message_input_out_focus);
                }
            }

            if (ProfileBotStore.get().requestState.get() != FetchState.LOADING) {
                ProfileBotStore.get().requestFocus.set(hasFocus);
            }
        });
        // Runs on user edits and copies the text into the store as the pending answer.
        this.editValue.setWatchedTextChangedListener(text -> {
            if (activeProfileBot == null) {
                return;
            }

            // For mobile numbers only the phone part of the stored MobileNumber is replaced, which
            // keeps the chosen country code. If the store holds no MobileNumber, nothing is saved.
            if ("mobileNumber".equals(activeProfileBot.getKey())) {
                Object object = ProfileBotStore.get().inputValue.get();
                if (object instanceof MobileNumber) {
                    MobileNumber mobileNumber = (MobileNumber) object;
                    mobileNumber.setPhoneNumber(text);
                    ProfileBotStore.get().inputValue.set(object);
                }
            } else {
                ProfileBotStore.get().inputValue.set(text);
            }

            // Any edit returns the state to COMPLETE, which clears a FAILED error label and border
            // as soon as the user retypes.
            final FetchState fetchState = FetchState.COMPLETE;
            ProfileBotStore.get().requestState.set(fetchState);
            setLayoutStyle(activeProfileBot, fetchState);
        });
        this.inputProgress =
                itemView.findViewById(R.id.viewProfileBotItemProgress);
        this.buttonSubmit =
                itemView.findViewById(R.id.buttonProfileBotItemSubmit);
        buttonSubmit.setOnClickListener(v -> {
            if (listener != null && item != null) {
                listener.onProfileRequest(item);
            }
        });
        this.textTerms =
                itemView.findViewById(R.id.textProfileBotItemTerms);
        // The agreement string is rendered as HTML.
        this.textTerms.setText(Utils.getHtmlFormattedText(
            ResUtils.getString("ch.agreement")));
        // Opens the user terms page for the current locale, and adds the plugin_key query
        // parameter only when a plugin with a key is loaded.
        this.textTerms.setOnClickListener(v -> {
            Plugin plugin = PluginStore.get().pluginState.get();
            CHLocale locale = SettingsStore.get().locale.get();
            if (plugin == null || plugin.getKey() == null) {
                IntentUtils.setUrl(itemView.getContext(), String.format(
                        "https://channel.io/%s/terms_user",
                        locale.toString()
                    ))
                    .startActivity();
            } else {
                IntentUtils.setUrl(itemView.getContext(), String.format(
                        "https://channel.io/%s/terms_user?plugin_key=%s",
                        locale.toString(), plugin.getKey()
                    ))
                    .startActivity();
            }
        });
    }

    /**
     * Seeds the phone field from the guest's saved mobileNumber profile value, but only when it is
     * stored as a String; otherwise it returns an empty MobileNumber.
     */
    @NonNull
    private MobileNumber restoreMobileNumberData() {
        Guest guest = GuestStore.get().guest.get();
        if (guest != null) {
            Object value = guest.getProfileValue("mobileNumber");
            if (value instanceof String) {
                return new MobileNumber(String.valueOf(value));
            }
        }

        return new MobileNumber();
    }

    /**
     * Returns the guest's saved value for the key, formatted by ProfileUtils, or an empty string
     * when no guest is loaded.
     */
    @NonNull
    private String restoreStringData(String key) {
        Guest guest = GuestStore.get().guest.get();
        if (guest != null) {
            return ProfileUtils.getFormattedString(guest.getProfileValue(key));
        }

        return "";
    }

    /**
     * Sets the label, field enablement, progress spinner, submit icon and border for one request
     * state; a null bot leaves the views unchanged. The label is the bot's name looked up by the
     * current locale's string form.
     */
    private void setLayoutStyle(ProfileBot profileBot, FetchState fetchState) {
        if (profileBot == null) {
            return;
        }

        switch (fetchState) {
            // While a request runs the field is disabled and the spinner replaces the submit
            // button.
            case LOADING: {
                inputLabel.setText(profileBot.getNameI18n().get(SettingsStore.get().locale
                    .get()
                    .toString()));
                inputLabel.setTextColor(ResUtils.getColor(R.color.ch_light));
                editValue.setEnabled(false);
                inputProgress.setVisibility(View.VISIBLE);
                buttonSubmit.setVisibility(View.GONE);
                layoutInput.setBackgroundResource(R.drawable.ch_plugin_profile_message_input_out_focus);
                break;
            }

            case COMPLETE: {
                inputLabel.setText(profileBot.getNameI18n().get(SettingsStore.get().locale
                    .get()
                    .toString()));
                inputLabel.setTextColor(ResUtils.getColor(R.color.ch_light));
                editValue.setEnabled(true);
                inputProgress.setVisibility(View.GONE);
                buttonSubmit.setVisibility(View.VISIBLE);
                buttonSubmit.setImageResource(R.drawable.ch_send);
                // Picks the border from the field's current focus, matching what the focus
                // listener sets.
                if (editValue.isFocused()) {
                    layoutInput.setBackgroundResource(R.drawable.ch_plugin_profile_message_input);
                } else {
                    layoutInput.setBackgroundResource(R.drawable.ch_plugin_profile_message_input_out_focus);
                }
                break;
            }

            // Shows the error text in orange instead of the question name, and keeps the field
            // editable so the user can correct the answer and resubmit.
            case FAILED: {
                inputLabel.setText(ResUtils.getString("ch.profile_form.error"));
                inputLabel.setTextColor(ResUtils.getColor(R.color.ch_orange));
                editValue.setEnabled(true);
                inputProgress.setVisibility(View.GONE);
                buttonSubmit.setVisibility(View.VISIBLE);
                buttonSubmit.setImageResource(R.drawable.ch_send_error);
                layoutInput.setBackgroundResource(R.drawable.ch_plugin_profile_message_input_wrong);
                break;
            }
        }
    }

    /**
     * If the store already holds a MobileNumber from earlier typing, it is shown with the cursor
     * kept. Otherwise a MobileNumber is rebuilt from the guest profile, stored, and shown fully
     * selected. The country code is shown with a plus sign, so code 82 shows as "+82".
     */
    private void setMobileNumberInput() {
        editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        Object mobileNumber = ProfileBotStore.get().inputValue.get();
        if (mobileNumber instanceof MobileNumber) {
            MobileNumber value = (MobileNumber) mobileNumber;
            textCountry.setText(String.format("+%s", value.getCountryCode()));
            setTextKeepSelection(value.getPhoneNumber());
        } else {
            MobileNumber value = restoreMobileNumberData();
            ProfileBotStore.get().inputValue.set(value);
            textCountry.setText(String.format("+%s", value.getCountryCode()));
            setTextWithBlock(value.getPhoneNumber());
        }

        buttonSelectCountry.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same restore-or-seed pattern as setStringInput but with a numeric keyboard. A
     * stored value that is not a String, such as a MobileNumber, makes it reload the guest's saved
     * value.
     */
    private void setNumericInput(String profileBotKey) {
        editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        Object restored = ProfileBotStore.get().inputValue.get();
        if (restored instanceof String) {
            String value = (String) restored;
            setTextKeepSelection(value);
        } else {
            String value = restoreStringData(profileBotKey);
            ProfileBotStore.get().inputValue.set(value);
            setTextWithBlock(value);
        }

        buttonSelectCountry.setVisibility(View.GONE);
    }

    /**
     * Text keyboard. A String already in the store wins over the guest's saved value, so a
     * half-typed answer survives rebinding.
     */
    private void setStringInput(String profileBotKey) {
        editValue.setInputType(InputType.TYPE_CLASS_TEXT);

        Object restored = ProfileBotStore.get().inputValue.get();
        if (restored instanceof String) {
            String value = (String) restored;
            setTextKeepSelection(value);
        } else {
            String value = restoreStringData(profileBotKey);
            ProfileBotStore.get().inputValue.set(value);
            setTextWithBlock(value);
        }

        buttonSelectCountry.setVisibility(View.GONE);
    }

    /**
     * Keeps the user's cursor when the shown text is replaced. Each selection index is limited to
     * the range from 0 to the new length before setSelection; a cursor at 5 over the text "abc"
     * moves to 3.
     */
    private void setTextKeepSelection(String text) {
        int selectionStart = editValue.getSelectionStart();
        int selectionEnd = editValue.getSelectionEnd();
        selectionStart = NumberUtils.bewteen(selectionStart, 0, text.length());
        selectionEnd = NumberUtils.bewteen(selectionEnd, 0, text.length());

        // The block is lifted only after the selection is placed, so both steps happen while the
        // field is blocked.
        editValue.setTextWithBlock(text);
        editValue.setSelection(selectionStart, selectionEnd);
        editValue.setBlock(false);
    }

    /**
     * Used when a value is first loaded; selecting all lets the user overwrite the prefilled
     * answer at once.
     */
    private void setTextWithBlock(String text) {
        editValue.setTextWithBlock(text);
        editValue.selectAll();
        editValue.setBlock(false);
    }

    /**
     * A null item is stored and the method returns, leaving the views as they were.
     */
    public void bind(ProfileBotMessageItem item) {
        this.item = item;
        if (item == null) {
            return;
        }

        // Stays -1 when no unanswered bot is found, which means every question is done.
        int activeProfileBotIndex = -1;
        for (int i = 0; i < item.getProfileBots().size(); i++) {
            ProfileBot profileBot = item.getProfileBots().get(i);
            // Bots without a key are skipped entirely and neither get a completed view nor become
            // active.
            if (profileBot == null || profileBot.getKey() == null) {
                continue;
            }

            // The first bot without a value becomes active, and the loop stops there, so later
            // bots are not shown yet.
            if (profileBot.getValue() == null) {
                activeProfileBotIndex = i;

                if (viewProfileBotInput.getVisibility() == View.GONE) {
                    viewProfileBotInput.setVisibility(View.VISIBLE);
                }

                activeProfileBot = profileBot;
                // Page numbers are 1-based: index 1 of three bots shows "2" and "/3". Locale.US
                // keeps the digits ASCII.
                textPage.setText(String.valueOf(i + 1));
                textTotalPages.setText(String.format(
                    Locale.US, "/%d", item.getProfileBots().size()
                ));

                // If this is the same question as before, or the first one, the stored state is
                // kept so a loading or failed request still shows after rebinding. Moving to a new
                // key resets the state to COMPLETE.
                final String previousKey = ProfileBotStore.get().inputKey.get();
                if (previousKey == null || profileBot.getKey().equals(previousKey)) {
                    setLayoutStyle(profileBot, ProfileBotStore.get().requestState.get());
                } else {
                    ProfileBotStore.get().requestState.set(FetchState.COMPLETE);
                    setLayoutStyle(profileBot, FetchState.COMPLETE);
                }

                // The key is recorded before the input is filled, so the next bind can tell
                // whether the question changed.
                ProfileBotStore.get().inputKey.set(profileBot.getKey());
                // Only the mobileNumber key gets the country selector; other keys choose a numeric
                // or text keyboard from the bot's type.
                switch (profileBot.getKey()) {
                    case "mobileNumber": {
                        setMobileNumberInput();
                        break;
                    }

                    default: {
                        if ("Number".equals(profileBot.getType())) {
                            setNumericInput(profileBot.getKey());
                        } else {
                            setStringInput(profileBot.getKey());
                        }
                        break;
                    }
                }

                // Hides leftover completed views from the active position onward, for example
                // after the item is rebound with fewer answers.
                for (int j = i; j < layoutCompleteItems.getChildCount(); j++) {
                    layoutCompleteItems.getChildAt(j).setVisibility(View.GONE);
                }
                break;
            } else {
                // An answered bot reuses the child at its own position if one exists, and
                // otherwise a new completed view is appended.
                if (i < layoutCompleteItems.getChildCount()) {
                    View target = layoutCompleteItems.getChildAt(i);
                    if (target instanceof ProfileBotCompleteView) {
                        target.setVisibility(View.VISIBLE);
                        ((ProfileBotCompleteView) target).bind(profileBot);
                    }
                } else {
                    ProfileBotCompleteView view = new ProfileBotCompleteView(itemView.getContext());
                    view.bind(profileBot);
                    layoutCompleteItems.addView(view);
                }
            }
        }

        // The terms link appears only while the first question is active.
        textTerms.setVisibility(activeProfileBotIndex == 0 ? View.VISIBLE : View.GONE);

        // When every bot has a value the input is hidden. A set focus flag is cleared before the
        // listener is notified, so later binds of the finished row do not report completion again.
        if (activeProfileBotIndex == -1) {
            activeProfileBot = null;

            viewProfileBotInput.setVisibility(View.GONE);

            if (ProfileBotStore.get().requestFocus.get()) {
                ProfileBotStore.get().requestFocus.set(false);

                if (listener != null) {
                    listener.onProfileUpdateComplete();
                }
            }
        } else {
            // The focus flag restores editing after a rebind: the field takes focus and the
            // keyboard is forced open, except while a request is loading and the field is
            // disabled.
            if (ProfileBotStore.get().requestFocus.get()
                    && ProfileBotStore.get().requestState.get() != FetchState.LOADING) {
                editValue.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) itemView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }
}
