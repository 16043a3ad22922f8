/*
 * Base activity whose final onCreate runs the subclass's boolean onCreate and continues only if it
 * returns true. On true, the status bar is styled from the plugin unless a fixed colour was given
 * through init, and the activity listens for SHUTDOWN to close itself. It also keeps one progress
 * dialog at a time and a presenter that is initialised on bind and released in onDestroy. The exit
 * animation is chosen from outTransition, which the finish overloads set before finishing.
 */
package com.dordavel.channel.plugin.android.activity.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnimRes;
import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.contract.BasePresenter;
import com.dordavel.channel.plugin.android.contract.BaseView;
import com.dordavel.channel.plugin.android.enumerate.ActionType;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Action;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector2.PluginSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.ProgressHelper;
import com.dordavel.channel.plugin.android.util.ResUtils;
import rx.Subscription;

public abstract class BaseActivity2 extends AppCompatActivity implements BaseView {
    @Nullable
    private Subscription actionSubscription;

    // bind
    @Nullable
    private Binder pluginBinder;
    @Nullable
    private BasePresenter presenter;

    // status bar
    @ColorInt
    private int backColor = Color.BLACK;
    /**
     * Becomes true once init is called with a colour; from then on plugin-driven status bar
     * styling is skipped.
     */
    private boolean backColorFixed = false;

    // progress dialog
    @Nullable
    private Dialog dialog;

    /**
     * Read by getExistAnimOfFinish when finish runs, so it must be set before finish is called.
     */
    private Transition outTransition = Transition.SLIDE_FROM_RIGHT;

    // transition
    @AnimRes
    private int getEnterAnimOfFinish() {
        return R.anim.ch_plugin_idle;
    }

    @AnimRes
    private int getExistAnimOfFinish() {
        // NONE keeps the idle animation and SLIDE_FROM_BOTTOM slides out downward; every other
        // value, including the default SLIDE_FROM_RIGHT, slides out to the right.
        switch (outTransition) {
            case NONE: return R.anim.ch_plugin_idle;
            case SLIDE_FROM_BOTTOM: return R.anim.ch_plugin_slide_out_bottom;
            default: return R.anim.ch_plugin_slide_out_right;
        }
    }

    private void handlePluginStyle() {
        if (backColorFixed) {
            return;
        }

        // The flag is checked again inside the callback because the callback may run after init
        // has fixed a colour. When the plugin text colour is black, the status bar turns
        // transparent with the light-status-bar flag set.
        pluginBinder = PluginSelector.bindPlugin(plugin -> {
            if (plugin != null) {
                if (backColorFixed) {
                    return;
                }

                setStatusBarColor(Color.TRANSPARENT, plugin.getTextColor() == Color.BLACK);
            }
        });
    }

    private void setStatusBarColor(@ColorInt int backColor, boolean isDark) {
        try {
            // Below API 23 nothing changes, and any exception from the window calls is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(backColor);

                int currentFlags = getWindow().getDecorView().getSystemUiVisibility();
                // isDark adds the light-status-bar flag, which draws dark icons. OR and AND-NOT
                // leave every other visibility flag as it was.
                if (isDark) {
                    getWindow().getDecorView().setSystemUiVisibility(currentFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The presenter must be non-null, because init is called on it at once; onDestroy later calls
     * release on it.
     */
    public void bindPresenter(BasePresenter presenter) {
        this.presenter = presenter;

        this.presenter.init();
    }

    @Override
    public void finish() {
        super.finish();

        // The animation override comes after super.finish, so it applies to this activity's
        // closing transition.
        overridePendingTransition(getEnterAnimOfFinish(), getExistAnimOfFinish());
    }

    /**
     * Returns null both when there is no intent and when the extra is absent.
     */
    @Nullable
    public String getString(String key) {
        Intent intent = getIntent();

        if (intent != null) {
            return intent.getStringExtra(key);
        } else {
            return null;
        }
    }

    @Override
    public void hideProgress() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * When called from the subclass onCreate, this sets the flag before handlePluginStyle runs, so
     * the plugin colour never overrides the given one.
     */
    public void init(@LayoutRes int layoutID, @ColorInt int backColor, boolean isDark) {
        init(layoutID);

        this.backColor = backColor;
        this.backColorFixed = true;
        setStatusBarColor(backColor, isDark);
    }

    public void setOutTransition(Transition transition) {
        outTransition = transition;
    }

    @Override
    public void showProgress() {
        showProgress(ResUtils.getString(this, "ch.settings.changing_message"));
    }

    @Override
    public void showProgress(String message) {
        // Any dialog already shown is dismissed first, so only the newest dialog is tracked.
        hideProgress();
        dialog = ProgressHelper.show(this, message, false);
    }

    /**
     * Returns false to finish the activity right away.
     */
    public abstract boolean onCreate();

    public void init(@LayoutRes int layoutID) {
        setContentView(layoutID);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An activity recreated from saved state closes at once instead of rebuilding its screen.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        // If the subclass returns false, the activity finishes without styling or subscribing to
        // actions.
        if (onCreate()) {
            handlePluginStyle();

            // A SHUTDOWN action closes the activity with no exit animation.
            actionSubscription = Action.observable()
                .subscribe(actionType -> {
                    if (ActionType.SHUTDOWN == actionType) {
                        finish(Transition.NONE);
                    }
                });
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The binder, presenter and action subscription are each released and cleared before
        // super.onDestroy.
        if (pluginBinder != null) {
            pluginBinder.unbind();
            pluginBinder = null;
        }

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        if (actionSubscription != null) {
            if (!actionSubscription.isUnsubscribed()) {
                actionSubscription.unsubscribe();
            }
            actionSubscription = null;
        }

        super.onDestroy();
    }

    @Override
    public void finish(Transition transition) {
        // Setting the transition first makes the following finish pick the matching animation.
        outTransition = transition;

        finish();
    }

    @Override
    public void finish(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void finish(int resultCode, Transition transition) {
        setResult(resultCode);

        outTransition = transition;

        finish();
    }
}
