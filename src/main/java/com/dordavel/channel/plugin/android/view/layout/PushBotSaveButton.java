/*
 * Inflates a save-button layout into itself on construction and offers only a way to attach a
 * click listener to its inner LinearLayout. Every constructor runs init, so the inner layout is
 * assigned before setClickListener can be called.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.util.Initializer;

public class PushBotSaveButton extends FrameLayout {

  private View root;

  private LinearLayout layoutPushBotSaveButton;

  @Initializer
  public PushBotSaveButton(Context context) {
    super(context);
    init(context);
  }

  public PushBotSaveButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PushBotSaveButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    // With a non-null parent and no attachToRoot argument, inflate attaches the layout to this
    // frame and returns the frame, so root is this view.
    root = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_save_push_bot, this);
    layoutPushBotSaveButton = root.findViewById(R.id.ch_layout_save_push_bot_button);
  }

  public void setClickListener(OnClickListener onClickListener) {
    layoutPushBotSaveButton.setOnClickListener(onClickListener);
  }
}
