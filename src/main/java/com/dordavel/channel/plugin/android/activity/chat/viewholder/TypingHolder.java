/*
 * Turns a TypingItem into one line that names everyone typing. Each Typing is resolved to a
 * profile by person type and id, the names are joined with commas, and the line is hidden when
 * nobody types.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.TypingItem;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.etc.Typing;
import com.dordavel.channel.plugin.android.selector2.ProfileSelector;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "Name is typing..." at the bottom of the chat while someone of the channel types; empty
 * otherwise.
 */
public class TypingHolder extends RecyclerView.ViewHolder {
    private final TextView textTyping;

    private TypingHolder(View view) {
        super(view);
        textTyping = view.findViewById(R.id.ch_text_typing);
    }

    public static TypingHolder newInstance(ViewGroup parent) {
        return new TypingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_message_typing, parent, false));
    }

    public void bind(TypingItem item) {
        List<String> names = new ArrayList<>();
        for (Typing typing : item.getTypings()) {
            ProfileEntity person = ProfileSelector.getProfile(typing.getPersonType(), typing.getPersonId());
            // An unresolved profile or a missing name still counts as the unknown label, so no
            // typer is dropped from the line.
            names.add(person != null && person.getName() != null ? person.getName() : ResUtils.getUnknown());
        }
        if (names.isEmpty()) {
            // GONE takes no space, so an idle chat shows no empty gap at the bottom.
            textTyping.setVisibility(View.GONE);
        } else {
            textTyping.setVisibility(View.VISIBLE);
            // The ch.typing string is a format pattern that receives the joined names; typers
            // named A and B give it "A, B".
            textTyping.setText(String.format(ResUtils.getString("ch.typing"), android.text.TextUtils.join(", ", names)));
        }
    }
}
