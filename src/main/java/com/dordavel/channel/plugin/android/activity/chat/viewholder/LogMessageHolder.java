/*
 * Shows a LogMessageItem as one line of text with its time, and each bind overwrites both views,
 * so recycling needs no reset.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.LogMessageItem;
import com.dordavel.channel.plugin.android.util.ResUtils;

/**
 * A log line, such as the chat being closed, with its time.
 */
public class LogMessageHolder extends RecyclerView.ViewHolder {
    private final TextView textLog;
    private final TextView textTime;

    private LogMessageHolder(View view) {
        super(view);
        textLog = view.findViewById(R.id.ch_text_log_message);
        textTime = view.findViewById(R.id.ch_text_log_time);
    }

    public static LogMessageHolder newInstance(ViewGroup parent) {
        return new LogMessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_message_log, parent, false));
    }

    public void bind(LogMessageItem item) {
        // A close log shows the localized closed label, other logs show their action name, and an
        // item with no log shows empty text.
        textLog.setText(item.isCloseLog()
            ? ResUtils.getString("ch.log.closed")
            : item.getLog() != null ? item.getLog().getAction() : "");
        textTime.setText(item.getCreatedTime());
    }
}
