/*
 * Popup for a push bot message that can carry an optional button or image attachment. show binds
 * the shared popup fields first and then the attachment. A tap on the card, image or button
 * reports to the optional click listener, then requestHide marks the item hidden and upserts it
 * into PushBotStore. While attached to a window, the button's colors follow the plugin's
 * background and text colors through a binder that is released on detach.
 */
package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.PushBotItem;
import com.dordavel.channel.plugin.android.model.rest.PreviewThumb;
import com.dordavel.channel.plugin.android.push_bot.OnPushBotClickListener;
import com.dordavel.channel.plugin.android.selector2.PluginSelector;
import com.dordavel.channel.plugin.android.store2.PushBotStore;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PushBotPopupView extends BasePopupView {

  @Nullable
  private OnPushBotClickListener onPushBotClickListener;

  @Nullable
  private PushBotItem pushBotItem;

  private ViewGroup layoutPushBotPopupImage;

  private ImageView imagePushBotPopupImage;

  private View viewPushBotPopupButtonContent;

  private ImageView imagePushBotPopupButtonContent;

  private FrameLayout buttonPushBotPopupButton;

  /**
   * Holds the plugin subscription made in onAttachedToWindow so onDetachedFromWindow can release
   * it.
   */
  @Nullable
  private Binder binder;

  public PushBotPopupView(@NonNull Context context) {
    super(context);
  }

  public PushBotPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PushBotPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void init(Context context) {
    super.init(context);

    // Runs from the base constructor after super.init has inflated the layout. The fields declared
    // here have no initializers, so the values assigned here are kept.
    layoutPushBotPopupImage = root.findViewById(R.id.ch_layout_popup_image);
    imagePushBotPopupImage = root.findViewById(R.id.ch_image_popup_image);
    viewPushBotPopupButtonContent = root.findViewById(R.id.ch_view_popup_button_content);
    imagePushBotPopupButtonContent = root.findViewById(R.id.ch_image_popup_button_content);
    buttonPushBotPopupButton = root.findViewById(R.id.ch_layout_popup_button);

    // Tapping the card body reports only the item id, while the image and button taps below also
    // pass their redirect URL. All three request hide afterwards, even when no listener is set.
    root.setOnClickListener((view) -> {
      if (pushBotItem != null && onPushBotClickListener != null) {
        onPushBotClickListener.onPushBotClick(pushBotItem.getId());
      }

      requestHide();
    });

    layoutPushBotPopupImage.setOnClickListener((view) -> {
      if (pushBotItem != null && onPushBotClickListener != null) {
        onPushBotClickListener.onPushBotContentsClick(pushBotItem.getId(), pushBotItem.getImageRedirectUrl());
      }

      requestHide();
    });

    buttonPushBotPopupButton.setOnClickListener((view) -> {
      if (pushBotItem != null && onPushBotClickListener != null) {
        onPushBotClickListener.onPushBotContentsClick(pushBotItem.getId(), pushBotItem.getButtonRedirectUrl());
      }

      requestHide();
    });
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    binder = PluginSelector.bindPlugin(plugin -> {
      viewPushBotPopupButtonContent.setBackgroundColor(plugin.getBackgroundColor());
      // The arrow is black only when the plugin text color is exactly Color.BLACK, and white for
      // any other value.
      imagePushBotPopupButtonContent.setImageResource((plugin.getTextColor() == Color.BLACK) ? R.drawable.arrow_right_bk : R.drawable.arrow_right_wh);
    });
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // binder is null only if the view was never attached.
    if (binder != null) {
      binder.unbind();
    }
  }

  @Override
  public void requestHide() {
    // Later calls do nothing because the item is cleared after the first. The card's visibility is
    // not changed here.
    if (pushBotItem != null) {
      pushBotItem.hidePopup();

      // The item, now marked hidden, is written back to the store through upsert.
      PushBotStore.get().pushBots.upsert(pushBotItem);

      pushBotItem = null;
    }
  }

  @Override
  public void resetPopupContent() {
    buttonPushBotPopupButton.setVisibility(GONE);
    layoutPushBotPopupImage.setVisibility(GONE);
  }

  public void setPushBotClickListener(OnPushBotClickListener pushBotClickListener) {
    onPushBotClickListener = pushBotClickListener;
  }

  /**
   * The base bind runs first and calls resetPopupContent, then the attachment is bound. Unlike
   * InAppPushView.show, the item is marked non-null and is not checked.
   */
  public void show(@NonNull PushBotItem pushBotItem) {
    this.pushBotItem = pushBotItem;

    super.bindPopupData(pushBotItem);
    bindPushBotItem(pushBotItem);

    root.setVisibility(VISIBLE);
  }

  private void bindPushBotItem(@NonNull PushBotItem pushBotItem) {
    // Both attachments are hidden first, so a popup reused for a new item does not keep the
    // previous item's button or image.
    buttonPushBotPopupButton.setVisibility(GONE);
    layoutPushBotPopupImage.setVisibility(GONE);

    if (pushBotItem.getAttachment() != null) {
      // Only "button" with a non-null title, or "image" with a thumbnail URL, reveals an
      // attachment. Any other value, or a missing title or URL, leaves both hidden.
      switch (pushBotItem.getAttachment()) {
        case "button": {
          if (pushBotItem.getButtonTitle() != null) {
            buttonPushBotPopupButton.setVisibility(VISIBLE);
          }
          break;
        }

        case "image": {
          final PreviewThumb thumb = pushBotItem.getImageThumb();
          if (thumb != null && thumb.getUrl() != null) {
            // Glide loads with the stored context, without the activity-finishing check that
            // ProfileLayout makes.
            Glide.with(context).load(thumb.getUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imagePushBotPopupImage);
            layoutPushBotPopupImage.setVisibility(VISIBLE);
          }
          break;
        }
      }
    }
  }
}
