/*
 * Renders the lounge header: the channel name, the response-delay text, icon and description, a
 * working-time row, and settings and close buttons, all coloured from the plugin's text colour.
 * init inflates the layout, caches the views and wires the click handlers. Settings and close
 * clicks go to an optional LoungeHeaderInteractionListener, and the working-time row opens a
 * dialog with the channel's working-time text. While attached, a BootDataSelector binder pushes
 * plugin, channel and delay values into the views; detaching unbinds it.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector2.BootDataSelector;
import com.dordavel.channel.plugin.android.store2.ChannelStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.ComponentUtils;
import com.dordavel.channel.plugin.android.util.Views;
import com.dordavel.channel.plugin.android.view.button.MaskImageButton;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;

public class LoungeHeaderView extends LinearLayout {

    @Nullable
    private Binder binder;

    @Nullable
    private LoungeHeaderInteractionListener loungeHeaderInteractionListener;

    private TextView textChannel;
    private CHTextView textResponse;
    private ImageView imageResponse;
    private CHTextView textResponseDescription;
    private View layoutWorkingTime;
    private CHTextView textWorkingTime;
    private MaskImageButton imageWorkingTime;
    private MaskImageButton settingsButton;
    private MaskImageButton closeButton;

    /**
     * Read once in init from ch_charcoal_grey and used for secondary text whenever the plugin text
     * colour is not exactly white.
     */
    @ColorInt
    private int darkTextColor;

    public LoungeHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoungeHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.ch_plugin_view_lounge_header, this, true);

        textChannel = view.findViewById(R.id.textCompanyLoungeHeader);
        textResponse = view.findViewById(R.id.textResponseDelayLoungeHeader);
        imageResponse = view.findViewById(R.id.imageResponseDelayLoungeHeader);
        textResponseDescription = view.findViewById(R.id.textResponseDelayDescriptionLoungeHeader);
        // These three lookups search this view rather than the inflated result. With attachToRoot
        // true, inflate returns this view, so both search the same tree.
        layoutWorkingTime = findViewById(R.id.layoutWorkingTimeLoungeHeader);
        textWorkingTime = findViewById(R.id.textWorkingTimeLoungeHeader);
        imageWorkingTime = findViewById(R.id.iconWorkingTimeLoungeHeader);

        darkTextColor = ContextCompat.getColor(context, R.color.ch_charcoal_grey);

        settingsButton = view.findViewById(R.id.buttonSettings);
        closeButton = view.findViewById(R.id.buttonClose);

        // Reads the channel from ChannelStore at click time rather than from the binding, so the
        // dialog shows the current working-time text. Nothing is shown when the channel is null or
        // the text is empty.
        layoutWorkingTime.setOnClickListener(v -> {
            String description = null;

            Channel channel = ChannelStore.get().channelState.get();
            if (channel != null) {
                description = channel.getWorkingTimeText(context);
            }

            if (!TextUtils.isEmpty(description)) {
                new ChannelDialog(context)
                    .setDescription(description)
                    .show();
            }
        });

        // The listener field is read on every click, so it can be set or cleared after init. With
        // no listener, settings and close clicks do nothing.
        settingsButton.setOnClickListener(v -> {
            if (loungeHeaderInteractionListener != null) {
                loungeHeaderInteractionListener.onSettingsClick();
            }
        });

        closeButton.setOnClickListener(v -> {
            if (loungeHeaderInteractionListener != null) {
                loungeHeaderInteractionListener.onExitClick();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The callback calls methods on plugin and channel without null checks, so it needs both
        // to be present.
        binder = BootDataSelector
            .bindBootData((plugin, channel, delay) -> {

                textChannel.setTextColor(plugin.getTextColor());
                // Only an exact match with Color.WHITE switches the secondary text and the
                // working-time icon to white. Any other plugin colour, even a light one, gets
                // darkTextColor.
                if (plugin.getTextColor() == Color.WHITE) {
                    textResponse.setTextColor(Color.WHITE);
                    textResponseDescription.setTextColor(Color.WHITE);
                    textWorkingTime.setTextColor(Color.WHITE);
                    imageWorkingTime.setColor(Color.WHITE);
                } else {
                    textResponse.setTextColor(darkTextColor);
                    textResponseDescription.setTextColor(darkTextColor);
                    textWorkingTime.setTextColor(darkTextColor);
                    imageWorkingTime.setColor(darkTextColor);
                }

                // The working-time row is shown only when the channel has a working time whose
                // isValid returns true.
                Views.setVisibility(
                    layoutWorkingTime,
                    (channel.getWorkingTime() != null && channel.getWorkingTime().isValid())
                );
                textChannel.setText(channel.getName());
                // The key and the symbol receive only the flag delay == 0, while the description
                // receives the raw delay value. For example, a delay of 5 passes false to the key
                // and symbol and 5 to the description.
                textResponse.setTextKey(
                    ComponentUtils.getResponseKey(channel, delay == 0)
                );

                textResponseDescription.setText(
                    ComponentUtils.getShortResponseDescription(channel, delay)
                );
                imageResponse.setImageResource(
                    ComponentUtils.getResponseSymbol(plugin, channel, delay == 0)
                );

                settingsButton.setColor(plugin.getTextColor());
                closeButton.setColor(plugin.getTextColor());
            });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    /**
     * Passing null stops settings and close clicks from being forwarded.
     */
    public void setLoungeHeaderInteractionListener(@Nullable LoungeHeaderInteractionListener loungeHeaderInteractionListener) {
        this.loungeHeaderInteractionListener = loungeHeaderInteractionListener;
    }
}
