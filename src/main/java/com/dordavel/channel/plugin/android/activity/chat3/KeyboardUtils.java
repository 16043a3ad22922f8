/*
 * Measures the soft keyboard on each global layout of the activity's decor view and applies it as
 * bottom padding on the content view. If the chat list was scrolled to the bottom, it is kept
 * there. The constructor registers the listener on Android 4.4 and later, disable removes it, and
 * enable registers it again. hideKeyboard is a static helper that uses none of this state.
 */
package com.dordavel.channel.plugin.android.activity.chat3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public class KeyboardUtils {
    private ChatActivity chatActivity;
    private View decorView;
    private View contentView;
    private RecyclerView recyclerView;

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visibleMargin = new Rect();
            // The visible frame leaves out the area covered by the keyboard, so its height shrinks
            // while the keyboard is shown.
            decorView.getWindowVisibleDisplayFrame(visibleMargin);
            
            Rect displayCutout = getDisplayCutout();
            Rect systemWindowInsets = getSystemWindowInsets();
            Rect stableInsets = getStableInsets();
            
            View globalRootView = decorView;
            int globalRootViewHeight = globalRootView.getContext()
                                                     .getResources()
                                                     .getDisplayMetrics().heightPixels;
            int visibleHeight = visibleMargin.bottom - visibleMargin.top;
            // Screen height, minus the stable top inset, plus the cutout's top inset, minus the
            // visible height. With a height of 2000, a top inset of 60, no cutout and a visible
            // frame from 60 to 1200, the result is 2000 - 60 - 1140 = 800. With the keyboard
            // closed the frame runs from 60 to 2000, so the result is 0.
            int newKeyboardSize = (globalRootViewHeight - stableInsets.top) + displayCutout.top - visibleHeight;
            if (newKeyboardSize != 0) {
                // setPadding triggers another layout pass, which calls this listener again. This
                // check turns that second pass into a no-op.
                if(contentView.getPaddingBottom() != newKeyboardSize) {
                    // Read before the padding changes, because the new padding shifts the list.
                    // false means the list is already at its bottom.
                    boolean beforeKeyboardScrollBottom = !recyclerView.canScrollVertically(1);
                    // Left, top and right padding are also set to 0.
                    contentView.setPadding(0, 0, 0, newKeyboardSize);

                    if (beforeKeyboardScrollBottom) {
                        chatActivity.scrollToBottom();
                    }
                }
            } else if(contentView.getPaddingBottom() != 0) {
                contentView.setPadding(0, 0, 0, 0);
            }
        }
    };

    public KeyboardUtils(ChatActivity activity, View contentView, RecyclerView recyclerView) {
        this.chatActivity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        this.recyclerView = recyclerView;

        // The listener is attached only on API 19 and above. On older versions this class does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver()
                     .addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Safe insets of the display cutout on API 28 and above when root insets and a cutout are
     * present. Otherwise all zeros, so the keyboard formula adds nothing.
     */
    private Rect getDisplayCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            && decorView != null
            && decorView.getRootWindowInsets() != null
            && decorView.getRootWindowInsets()
                        .getDisplayCutout() != null) {
            DisplayCutout windowInsets = decorView.getRootWindowInsets()
                                                  .getDisplayCutout();
            return new Rect(
                windowInsets.getSafeInsetLeft(),
                windowInsets.getSafeInsetTop(),
                windowInsets.getSafeInsetRight(),
                windowInsets.getSafeInsetBottom()
            );
        }

        return new Rect(0, 0, 0, 0);
    }

    /**
     * Stable insets on API 23 and above when the root insets are available. Otherwise zeros, which
     * leaves the full display height in the keyboard formula.
     */
    private Rect getStableInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && decorView != null
            && decorView.getRootWindowInsets() != null) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            return new Rect(
                windowInsets.getStableInsetLeft(),
                windowInsets.getStableInsetTop(),
                windowInsets.getStableInsetRight(),
                windowInsets.getStableInsetBottom()
            );
        }

        return new Rect(0, 0, 0, 0);
    }

    /**
     * Same API and null checks as getStableInsets, but it returns the current system window
     * insets.
     */
    private Rect getSystemWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && decorView != null
            && decorView.getRootWindowInsets() != null) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            return new Rect(
                windowInsets.getSystemWindowInsetLeft(),
                windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(),
                windowInsets.getSystemWindowInsetBottom()
            );
        }

        return new Rect(0, 0, 0, 0);
    }

    /**
     * Does nothing for a null activity or when no view has focus. Otherwise it hides the keyboard
     * through the focused view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
            Context.INPUT_METHOD_SERVICE
        );
        imm.hideSoftInputFromWindow(
            activity.getCurrentFocus()
                    .getWindowToken(),
            0
        );
    }

    /**
     * Stops padding updates. The padding already applied stays in place.
     */
    public void disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver()
                     .removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Re-registers the same listener. It is meant to follow a disable call.
     */
    public void enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver()
                     .addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
}
