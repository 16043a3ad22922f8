/*
 * Base for popup cards that show a sender avatar, name, time and message, with a close button. The
 * constructors inflate the shared popup layout hidden. bindPopupData fills it from a PopupItem and
 * may sound an alarm. Subclasses decide what hiding means through requestHide, and clear their
 * extra content in resetPopupContent, which runs before each bind. The card's width is capped
 * during measurement.
 */
package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.etc.PopupItem;
import com.dordavel.channel.plugin.android.util.AlarmCenter;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

public abstract class BasePopupView extends LinearLayout {

  /**
   * Maximum card width in dp, converted to pixels on each measure.
   */
  private static final int MAX_POPUP_WIDTH = 534;

  public Context context;

  public View root;

  public LinearLayout buttonPopupClose;

  public AvatarLayout avatarPopup;

  public TextView textPopupName;

  public TextView textPopupTime;

  public TextView textPopupMessage;

  public BasePopupView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public BasePopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BasePopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Called from every constructor, so an overriding subclass init runs before that subclass's
   * field initializers and constructor body. Fields it assigns must not have initializers, or
   * those would overwrite them.
   */
  @Initializer
  public void init(final Context context) {
    this.context = context;
    root = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_popup, this, true);
    // inflate with attachToRoot returns this view, so root is the popup itself and hiding it hides
    // the whole card until a subclass's show makes it visible.
    root.setVisibility(GONE);

    buttonPopupClose = root.findViewById(R.id.ch_button_popup_close);
    avatarPopup = root.findViewById(R.id.ch_avatar_popup);
    textPopupName = root.findViewById(R.id.ch_text_popup_name);
    textPopupTime = root.findViewById(R.id.ch_text_popup_time);
    textPopupMessage = root.findViewById(R.id.ch_text_popup_message);

    buttonPopupClose.setOnClickListener(v -> requestHide());
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // At density 2.0, 534dp is 1068px; with 1080px offered, 1068 is used. At density 3.0 it is
    // 1602px, so the offered 1080px is kept. The original measure mode is preserved.
    int popupWidth = (int) Utils.dpToPx(MAX_POPUP_WIDTH);
    int screenWidth = MeasureSpec.getSize(widthMeasureSpec);

    super.onMeasure(
        MeasureSpec.makeMeasureSpec(popupWidth >= screenWidth ? screenWidth : popupWidth, MeasureSpec.getMode(widthMeasureSpec)),
        heightMeasureSpec
    );
  }

  /**
   * Hides the card directly without going through requestHide.
   */
  public void hideView() {
    root.setVisibility(GONE);
  }

  public void bindPopupData(@NonNull PopupItem popupItem) {
    resetPopupContent();

    final ProfileEntity profile = popupItem.getProfile();

    avatarPopup.set(profile);
    // Without a profile, the name falls back to the unknown label.
    textPopupName.setText((profile != null) ? profile.getName() : ResUtils.getUnknown());
    textPopupTime.setText(TimeUtils.getTime(popupItem.getCreatedAt()));
    textPopupMessage.setText(popupItem.getFormattedSpanMessage());

    // Every bind also plays the alarm while the push-alarm preference is on.
    if (PrefSupervisor.isEnabledPushAlarm(context)) {
      AlarmCenter.alarm(context);
    }
  }

  public abstract void requestHide();

  public abstract void resetPopupContent();
}
