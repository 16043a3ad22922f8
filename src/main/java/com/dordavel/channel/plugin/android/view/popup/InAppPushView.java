/*
 * Popup for an in-app push message driven by InAppPushStore. The shown item is held locally, and
 * hiding means clearing the store's current item instead of changing the view. Tapping the card
 * opens the item's chat before requesting hide.
 */
package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.model.etc.InAppPushItem;
import com.dordavel.channel.plugin.android.store2.InAppPushStore;

public class InAppPushView extends BasePopupView {

  @Nullable
  private InAppPushItem inAppPushItem;

  public InAppPushView(@NonNull Context context) {
    super(context);
  }

  public InAppPushView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public InAppPushView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void init(Context context) {
    super.init(context);

    root.setOnClickListener((view) -> {
      if (inAppPushItem != null) {
        ChannelIO.openChat(context, inAppPushItem.getChatId());
      }
      requestHide();
    });

    // Registers the same close action as the base init, replacing that listener.
    buttonPopupClose.setOnClickListener(v -> requestHide());
  }

  @Override
  public void requestHide() {
    final InAppPushStore inAppPushStore = InAppPushStore.get();
    // Clearing the store's item is all this does; root visibility is not changed here.
    inAppPushStore.inAppPushItem.set(null);
  }

  @Override
  public void resetPopupContent() {
    // do nothing.
  }

  public void show(@Nullable InAppPushItem inAppPushItem) {
    this.inAppPushItem = inAppPushItem;

    // A null item is stored but nothing is bound, so the current display stays as it was.
    if (inAppPushItem != null) {
      super.bindPopupData(inAppPushItem);
      root.setVisibility(VISIBLE);
    }
  }

}
