/*
 * A row that shows a DateItem's date text between messages; bind only sets that text.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.DateItem;

/**
 * The day line between the messages of two days.
 */
public class DateDividerHolder extends RecyclerView.ViewHolder {
    private final TextView textDate;

    /**
     * Private, so holders are made through newInstance, which inflates the date layout without
     * attaching it to the parent, as RecyclerView requires.
     */
    private DateDividerHolder(View view) {
        super(view);
        textDate = view.findViewById(R.id.ch_text_date_divider);
    }

    public static DateDividerHolder newInstance(ViewGroup parent) {
        return new DateDividerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_message_date, parent, false));
    }

    public void bind(DateItem item) {
        textDate.setText(item.getDate());
    }
}
