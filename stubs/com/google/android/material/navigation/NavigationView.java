// Replacement for material's NavigationView (AAR only, not usable here): just the members this app calls.
// Inflates the app:headerLayout header and the app:menu menu (a real Menu from a PopupMenu) and shows them as a
// scrolling column: header first, then one row per visible item (sub-menus as a title row plus their items).
// Tapping a row, or performIdentifierAction on the menu, calls the OnNavigationItemSelectedListener.
// Rows are rebuilt whenever the menu's titles, visibility, enabled or checked state change.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike material's NavigationView, which lists its own NavigationMenu in a RecyclerView, this one
 * keeps its items in a PopupMenu's Menu and draws them as plain views.
 */
public class NavigationView extends FrameLayout {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Menu menu;
    private final LinearLayout headers;
    private final LinearLayout rows;
    private final List<View> headerViews = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;
    private String shownState = "";

    private final ViewTreeObserver.OnPreDrawListener menuWatcher = () -> !syncRows();

    public NavigationView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(rows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroller = new ScrollView(context);
        scroller.addView(column, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        PopupMenu popup = new PopupMenu(context, this);
        popup.setOnMenuItemClickListener(this::dispatchSelected);
        menu = popup.getMenu();
        // The menu and header come only from the raw app:menu and app:headerLayout XML attributes,
        // so values set through a style, theme or defStyleAttr are ignored, unlike material, which
        // reads them with obtainStyledAttributes.
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "menu", 0);
        if (menuRes != 0) {
            popup.getMenuInflater().inflate(menuRes, menu);
        }
        int headerRes = attrs == null ? 0 : attrs.getAttributeResourceValue(RES_AUTO, "headerLayout", 0);
        if (headerRes != 0) {
            View header = LayoutInflater.from(context).inflate(headerRes, headers, false);
            headers.addView(header);
            headerViews.add(header);
        }
        syncRows();
    }

    public void setNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public Menu getMenu() {
        return menu;
    }

    @Nullable
    public View getHeaderView(int index) {
        return index >= 0 && index < headerViews.size() ? headerViews.get(index) : null;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    private boolean dispatchSelected(MenuItem item) {
        boolean handled = listener != null && listener.onNavigationItemSelected(item);
        if (handled && item.isCheckable()) {
            item.setChecked(true);
        }
        return handled;
    }

    // ---- showing the menu ----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(menuWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(menuWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncRows();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Rebuilds the rows when the menu changed since they were built; returns whether it did. */
    private boolean syncRows() {
        StringBuilder state = new StringBuilder();
        describe(menu, state);
        if (state.toString().equals(shownState)) {
            return false;
        }
        shownState = state.toString();
        rows.removeAllViews();
        addRows(menu, false);
        return true;
    }

    private static void describe(Menu m, StringBuilder out) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            // the title's identity too, so a title set again with only new styling spans is noticed
            out.append(item.getItemId()).append('|').append(item.getTitle()).append('@')
                    .append(System.identityHashCode(item.getTitle())).append('|').append(item.isVisible())
                    .append(item.isEnabled()).append(item.isChecked()).append(item.getIcon() != null).append(';');
            if (item.hasSubMenu()) {
                out.append('[');
                describe(item.getSubMenu(), out);
                out.append(']');
            }
        }
    }

    private void addRows(Menu m, boolean nested) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                TextView heading = row(item, nested);
                heading.setTypeface(heading.getTypeface(), Typeface.BOLD);
                rows.addView(heading);
                addRows(subMenu, true);
            } else {
                TextView row = row(item, nested);
                row.setEnabled(item.isEnabled());
                row.setActivated(item.isChecked());
                row.setClickable(true);
                row.setOnClickListener(v -> dispatchSelected(item));
                rows.addView(row);
            }
        }
    }

    /**
     * Rows take none of material's item styling attributes, such as itemTextColor, itemIconTint or
     * itemBackground; each is a plain TextView with fixed padding and 14sp text.
     */
    private TextView row(MenuItem item, boolean nested) {
        TextView view = new TextView(getContext());
        int horizontal = dp(nested ? 32 : 16);
        int vertical = dp(12);
        view.setPadding(horizontal, vertical, dp(16), vertical);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(item.getTitle());
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        view.setCompoundDrawablePadding(dp(32));
        view.setTag(item);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(@NonNull MenuItem item);
    }
}
