/*
 * Abstract frame that shows a profile avatar or, when there is none, a "?" placeholder. Subclasses
 * must call init with the hierarchy holding the back, image and text children before set is used,
 * since those fields are only assigned there. set switches between the image loaded through Glide
 * and the placeholder, and records in isValid which one is showing.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public abstract class ProfileLayout extends FrameLayout {

  /**
   * Default placeholder text size. init applies it as pixels, while setTextSize applies its
   * argument as sp.
   */
  public static final int DEFAULT_TEXT_SIZE = 16;

  public int textSize = DEFAULT_TEXT_SIZE;

  public ImageView back;

  public ImageView image;

  public TextView text;

  private boolean isValid = false;

  public ProfileLayout(Context context) {
    super(context);
  }

  public ProfileLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ProfileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public ProfileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Initializer
  public void init(Context context, View root, @Nullable AttributeSet attrs) {
    // Reset so that a later init call without the attribute falls back to the default instead of
    // keeping an earlier value.
    textSize = DEFAULT_TEXT_SIZE;

    back  = root.findViewById(R.id.back_profile);
    image = root.findViewById(R.id.image_profile);
    text  = root.findViewById(R.id.text_profile);

    if (attrs != null) {
      TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileLayout, 0, 0);
      try {
        // getDimensionPixelSize converts the attribute to whole pixels, so 20dp at density 2.0
        // gives 40. That is why the size is applied with COMPLEX_UNIT_PX below.
        textSize = a.getDimensionPixelSize(R.styleable.ProfileLayout_ch_initial_text_size, textSize);
      } finally {
        a.recycle();
      }
    }

    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  /**
   * True only after set received a profile with a non-null avatar URL.
   */
  public boolean isValid() {
    return isValid;
  }

  public void set(@Nullable ProfileEntity profile) {
    // A profile without an avatar URL is treated like a missing profile: black background and
    // white "?" text.
    if (profile == null || profile.getAvatarUrl() == null) {
      isValid = false;
      image.setVisibility(GONE);
      back.setBackgroundColor(Color.BLACK);
      text.setVisibility(VISIBLE);
      text.setTextColor(Color.WHITE);
      text.setText("?");
    } else {
      isValid = true;
      image.setVisibility(VISIBLE);
      back.setBackgroundColor(Color.WHITE);
      text.setVisibility(GONE);

      // The image is loaded only when the context is an Activity that is not finishing. Otherwise
      // the image view is made visible but nothing new is loaded into it.
      if (getContext() instanceof Activity) {
        Activity activity = (Activity) getContext();
        if (!activity.isFinishing()) {
          Glide.with(activity)
              .load(profile.getAvatarUrl())
              .centerCrop()
              .dontAnimate()
              .diskCacheStrategy(DiskCacheStrategy.RESULT)
              .into(image);
        }
      }
    }
  }

  public void setTextSize(int textSize) {
    if (text != null) {
      text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
  }
}
