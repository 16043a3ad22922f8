// Part of the androidx.appcompat replacement (no AAR can be used here): an ActionBar that shows its state on a Toolbar.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

/** The up button dispatches an android.R.id.home item to the activity's options-item handling. */
final class ToolbarActionBar extends ActionBar {

    private final Toolbar toolbar;
    private final Activity activity;
    private int options = DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE;
    private CharSequence title;
    private View customView;
    private Drawable icon;

    ToolbarActionBar(Toolbar toolbar, Activity activity) {
        this.toolbar = toolbar;
        this.activity = activity;
        this.title = toolbar.getTitle() != null ? toolbar.getTitle() : activity.getTitle();
        apply();
    }

    @Override
    public Context getThemedContext() {
        return toolbar.getContext();
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        toolbar.setBackground(d);
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        if (customView != null) {
            toolbar.removeView(customView);
        }
        customView = view;
        if (view != null) {
            toolbar.addView(view, new Toolbar.LayoutParams(layoutParams));
        }
        apply();
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public void setDisplayOptions(int options) {
        this.options = options;
        apply();
    }

    @Override
    public int getDisplayOptions() {
        return options;
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        setOption(DISPLAY_SHOW_TITLE, showTitle);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        setOption(DISPLAY_HOME_AS_UP, showHomeAsUp);
    }

    @Override
    public void setHomeButtonEnabled(boolean enabled) {
        // A Toolbar's up button is always clickable when shown.
    }

    @Override
    public void setIcon(int resId) {
        icon = resId != 0 ? toolbar.getContext().getDrawable(resId) : null;
        apply();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        apply();
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    private void setOption(int option, boolean on) {
        setDisplayOptions(on ? options | option : options & ~option);
    }

    private void apply() {
        toolbar.setTitle((options & DISPLAY_SHOW_TITLE) != 0 ? title : null);
        toolbar.setLogo((options & DISPLAY_SHOW_HOME) != 0 ? icon : null);
        if (customView != null) {
            customView.setVisibility((options & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        }
        if ((options & DISPLAY_HOME_AS_UP) != 0) {
            toolbar.setNavigationIcon(upIndicator());
            toolbar.setNavigationOnClickListener(v -> {
                MenuItem home = new PopupMenu(toolbar.getContext(), toolbar).getMenu()
                        .add(Menu.NONE, android.R.id.home, Menu.NONE, title);
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, home);
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    private Drawable upIndicator() {
        TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        Drawable d = a.getDrawable(0);
        a.recycle();
        return d != null ? d : toolbar.getContext().getDrawable(android.R.drawable.ic_menu_revert);
    }
}
