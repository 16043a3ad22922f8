/*
 * Toolbar view with a back button, an alert badge, a content area and a row of action buttons, all
 * inflated from one layout in init. While attached, it binds to plugin colors, which recolor its
 * own parts and every registered ThemeEffectiveView. It also binds to the guest's alert count,
 * which drives the badge. addView sends any child that is not part of the inflated layout into the
 * content container, and the first such child replaces the default title. Actions added through
 * addAction take the current text color and join the themed list, so later color changes reach
 * them.
 */
package com.dordavel.channel.plugin.android.activity.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity2;
import com.dordavel.channel.plugin.android.activity.common.badge.AlertBadge;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector2.GuestSelector;
import com.dordavel.channel.plugin.android.selector2.PluginSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.CompareUtils;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.RxUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.button.MaskImageButton;
import com.dordavel.channel.plugin.android.view.button.TextButton;
import com.dordavel.channel.plugin.android.view.button.ThemeEffectiveView;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {

    private MaskImageButton buttonBack;
    private AlertBadge alertBadge;
    private ViewGroup contentContainer;
    private LinearLayout actionContainer;
    private @Nullable CHTextView textTitle;

    private boolean hideAlertBadge = false;
    /**
     * True until the first alert count arrives. The first count is shown at once, and later counts
     * are debounced.
     */
    private boolean badgeNotInit = true;

    /**
     * Defaults used until the plugin binding supplies colors. Content and actions added before
     * then start with these.
     */
    private int backColor  = Color.BLACK;
    private int textColor = Color.WHITE;

    private @Nullable Binder dataBinder;
    private @Nullable Binder guestBinder;

    /**
     * Handle of the pending debounced badge update, passed back into RxUtils.debounce with each
     * new count.
     */
    private @Nullable Subscription badgeSubscription;

    private Context context;

    /**
     * Views recolored on each plugin color change. The list is cleared on detach.
     */
    private List<ThemeEffectiveView> views;

    public NavigationView(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void addThemeEffectiveView(ThemeEffectiveView view) {
        // views is assigned in init after inflation, so this check covers any call made before
        // that point.
        if (views != null) {
            views.add(view);
        }
    }

    @Initializer
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_navigation, this, true);

        buttonBack = view.findViewById(R.id.buttonNavigationBack);
        buttonBack.setOnClickListener(v -> onBackClick());
        alertBadge = view.findViewById(R.id.alertNavigation);
        contentContainer = view.findViewById(R.id.layoutNavigationContent);
        actionContainer = view.findViewById(R.id.layoutNavigationActions);

        textTitle = view.findViewById(R.id.textNavigationTitle);

        views = new ArrayList<>();

        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationView, 0, 0);

            String titleKey;
            String title;

            try {
                titleKey = typedArray.getString(R.styleable.NavigationView_ch_nv_titleKey);
                title = typedArray.getString(R.styleable.NavigationView_ch_nv_title);
                hideAlertBadge = typedArray.getBoolean(R.styleable.NavigationView_ch_nv_hideAlertBadge, hideAlertBadge);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle();
            }

            if (textTitle != null) {
                // A title key takes priority over a literal title when the XML sets both.
                if (titleKey != null) {
                    textTitle.setTextKey(titleKey);
                } else if (title != null) {
                    textTitle.setText(title);
                }
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }

        // The inflate call in init also comes through this override. The layout's own views,
        // recognized by id, take the normal LinearLayout path, and anything else is treated as
        // content.
        if (CompareUtils.oneOf(child.getId(), R.id.rootNavigation,
                R.id.buttonNavigationBack, R.id.alertNavigation,
                R.id.layoutNavigationContent, R.id.layoutNavigationActions)) {
            super.addView(child, index, params);
            return;
        }

        // contentContainer is still null while init is inflating, so other children arriving then
        // are dropped. Content children ignore index and params and are appended.
        if (contentContainer != null) {
            if (textTitle != null) {
                // The first content child clears the container, which removes the default title.
                // Nulling textTitle makes later children simply append and turns setTitle into a
                // no-op.
                contentContainer.removeAllViews();
                textTitle = null;
            }

            if (child instanceof ThemeEffectiveView) {
                ThemeEffectiveView themeEffectiveView = (ThemeEffectiveView) child;
                // Current colors are applied now because the plugin binding recolors only when it
                // fires.
                themeEffectiveView.onThemeChange(backColor, textColor);
                addThemeEffectiveView(themeEffectiveView);
            }

            contentContainer.addView(child);
        }
    }

    private void onBackClick() {
        // Back finishes the hosting activity. If the context is not an Activity, the click does
        // nothing.
        if (context instanceof BaseActivity2) {
            ((BaseActivity2) context).finish();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void setAlertBadge(int count) {
        // INVISIBLE keeps the badge's space in the row. For example, a count of 0 or a negative
        // count hides it, and a count of 3 sets the text and shows it.
        if (hideAlertBadge || count <= 0) {
            alertBadge.setVisibility(View.INVISIBLE);
        } else {
            alertBadge.setCount(count);
            alertBadge.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    public View addAction(String text, OnClickListener listener) {
        if (actionContainer != null) {
            TextButton buttonAction = new TextButton(context);
            buttonAction.setText(text);
            buttonAction.setTextColor(textColor);
            buttonAction.setOnClickListener(listener);
            addThemeEffectiveView(buttonAction);

            actionContainer.addView(buttonAction);
            return buttonAction;
        }
        return null;
    }

    @Nullable
    public View addAction(int maskResId, OnClickListener listener) {
        // The default size of 30 dp fills the 30 dp button, so no padding is added.
        return addAction(maskResId, 30.0f, listener);
    }

    @Nullable
    public View addAction(int maskResId, float size, OnClickListener listener) {
        if (actionContainer != null) {
            MaskImageButton buttonAction = new MaskImageButton(context);

            // The button is always 30 by 30 dp, and size only shrinks the icon through equal
            // padding. For example, size 20 gives (30 - 20) / 2 = 5 dp on each side, and sizes of
            // 30 or more add none.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Utils.dpToPx(30f), (int) Utils.dpToPx(30f));

            if (size < 30f) {
                int padding = (int) Utils.dpToPx((30.0f - size) / 2);
                buttonAction.setPadding(padding, padding, padding, padding);
            }

            // Any action after the first, text or image, gets an 18 dp left margin before this
            // button.
            if (actionContainer.getChildCount() > 0) {
                params.setMargins((int) Utils.dpToPx(18f), 0, 0, 0);
            }

            buttonAction.setLayoutParams(params);

            buttonAction.setMask(maskResId);
            buttonAction.setColor(textColor);
            buttonAction.setOnClickListener(listener);
            addThemeEffectiveView(buttonAction);

            actionContainer.addView(buttonAction);
            return buttonAction;
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each plugin update stores the new pair before recoloring, so content and actions added
        // later start with the latest colors.
        dataBinder = PluginSelector.bindPlugin(plugin -> {
            backColor = plugin.getBackgroundColor();
            textColor = plugin.getTextColor();

            buttonBack.setColor(textColor);
            alertBadge.setTheme(backColor, textColor);

            if (textTitle != null) {
                textTitle.setTextColor(textColor);
            }

            if (views != null) {
                for (ThemeEffectiveView v : views) {
                    if (v != null) {
                        v.onThemeChange(backColor, textColor);
                    }
                }
            }
        });

        guestBinder = GuestSelector.bindGuestAlertCount(alertCount -> {
            // The first count is applied directly so the badge is correct as soon as it shows.
            // Later counts go through RxUtils.debounce with 600 ms and the previous handle.
            if (badgeNotInit) {
                badgeNotInit = false;
                setAlertBadge(alertCount);
            } else {
                badgeSubscription = RxUtils.debounce(badgeSubscription, 600L, () -> setAlertBadge(alertCount));
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (dataBinder != null) {
            dataBinder.unbind();
        }

        if (guestBinder != null) {
            guestBinder.unbind();
        }

        if (views != null) {
            // Views registered before detach are not in the list after the next attach unless they
            // are added again.
            views.clear();
        }
    }

    public void setTitle(String title) {
        // Does nothing once a content child has replaced the default title.
        if (textTitle != null) {
            textTitle.setText(title);
        }
    }

}
