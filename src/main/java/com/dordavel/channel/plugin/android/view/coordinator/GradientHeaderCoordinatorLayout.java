/*
 * Draws a gradient header behind an AppBarLayout and pushes the other content down so it starts
 * below that bar. Every child passes through addView. The inflated root goes in as is. A single
 * AppBarLayout is made transparent and watched for height changes. A single NestedScrollView
 * reports its scroll offset. OverlayView children are added unpadded, and any other child is
 * wrapped in a FrameLayout and top-padded. Header height, window insets and plugin colors all feed
 * the same gradient paint, and each change ends in invalidate so onDraw repaints the band.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector2.PluginSelector;
import com.dordavel.channel.plugin.android.store2.binder.Binder;
import com.dordavel.channel.plugin.android.util.Initializer;

import java.util.ArrayList;
import java.util.List;

public class GradientHeaderCoordinatorLayout extends FrameLayout {
    public final static String TAG = "GradientHeader";

    @Nullable
    private AppBarLayout appBarLayout;
    @Nullable
    private NestedScrollView nestedScrollView;

    /**
     * Called with the scroll view's scrollY and the header height, both on every scroll and
     * whenever the app bar's height changes.
     */
    @Nullable
    public OnNestedScrollChangeListener onNestedScrollChangeListener;
    @Nullable
    private Binder binder;
    @Nullable
    private Paint backgroundPaint;

    private Context context;

    private int themeColor = Color.BLACK;
    private int gradientColor = Color.WHITE;
    /**
     * Views whose top padding is forced to headerHeight by applyContentPadding; cleared on detach.
     */
    private List<View> paddingEffectiveViews = new ArrayList<>();
    private int headerHeight = 0;

    /**
     * Latest insets from the listener; their top inset is added both to this view's top padding
     * and to the painted band height.
     */
    @Nullable
    private WindowInsetsCompat mLastInsets;
    @Nullable
    private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;

    public GradientHeaderCoordinatorLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GradientHeaderCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradientHeaderCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void appendPaddingEffectiveViews(View view) {
        paddingEffectiveViews.add(view);
    }

    /**
     * Overwrites only the top padding and keeps the other three sides, so repeated calls with the
     * same headerHeight change nothing.
     */
    private void applyContentPadding() {
        for (View view : paddingEffectiveViews) {
            view.setPadding(view.getPaddingLeft(), headerHeight, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private void applyInsets(WindowInsetsCompat insets) {
        mLastInsets = insets;
        // Routed through the overridden setPadding, so with a top inset of 72 px this leaves a top
        // padding of 72 and zero elsewhere.
        setPadding(0, 0, 0, 0);
        invalidate();
    }

    private void applyPaint() {
        applyPaint(getBackgroundHeight());
    }

    @Initializer
    private void init(Context context) {
        this.context = context;
        // With attach set to true, the inflated root is handed to the overridden addView, which
        // lets it through by its id instead of wrapping it.
        LayoutInflater
                .from(context)
                .inflate(R.layout.ch_plugin_layout_gradient_header_coordinator, this, true);

        // The flag must be set before setupForInsets, which installs the insets listener only when
        // the flag is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setFitsSystemWindows(true);
        }
        setupForInsets();
    }

    private void refreshColor(int themeColor, int gradientColor) {
        this.themeColor = themeColor;
        this.gradientColor = gradientColor;

        applyPaint();
        invalidate();
    }

    private void refreshHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;

        applyPaint();
        applyContentPadding();
        invalidate();
    }

    private void setupForInsets() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // With the flag off, any earlier listener is removed, so mLastInsets stays as it was and
        // no inset is added.
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (mApplyWindowInsetsListener == null) {
                mApplyWindowInsetsListener =
                        (v, insets) -> {
                            applyInsets(insets);
                            return insets;
                        };
            }
            // Set the inset listener on the View
            ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener);
            // Also set the system visibility flags so that the View can be seen from
            // under the status bar
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null);
        }
    }

    /**
     * Sorts each child by id and type; the order of the checks matters because the inflated root
     * is matched before any instanceof test.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }

        if (child.getId() == R.id.rootGradientHeaderCoordinator) {
            super.addView(child, index, params);
            return;
        }

        if (child instanceof AppBarLayout) {
            if (appBarLayout == null) {
                appBarLayout = (AppBarLayout) child;
                // Made transparent so the gradient drawn by this layout shows through the bar.
                appBarLayout.setBackgroundColor(0x00000000);
                appBarLayout.setFitsSystemWindows(false);
                // Runs on every layout pass, but refreshes only when the height really differs; a
                // bar going from 0 to 168 px sets headerHeight to 168, rebuilds the paint and
                // repads the content.
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    if (appBarLayout != null && appBarLayout.getHeight() != headerHeight) {
                        refreshHeaderHeight(appBarLayout.getHeight());
                        if (nestedScrollView != null && onNestedScrollChangeListener != null) {
                            onNestedScrollChangeListener.onScrollChange(nestedScrollView.getScrollY(), appBarLayout.getHeight());
                        }
                    }
                });
                super.addView(child, index, params);
                invalidate();
            } else {
                // A second AppBarLayout is only logged and is never added to the hierarchy.
                Log.e(TAG, "AppBarLayout can handle only one");
            }
        } else if (child instanceof NestedScrollView) {
            if (nestedScrollView == null) {
                nestedScrollView = (NestedScrollView) child;
                nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (onNestedScrollChangeListener != null) {
                        onNestedScrollChangeListener.onScrollChange(scrollY, headerHeight);
                    }
                });
                applyContentPadding();
                super.addView(child, index, params);
                appendPaddingEffectiveViews(child);
            } else {
                Log.e(TAG, "NestedScrollView can handle only one");
            }
        } else if (child instanceof OverlayView) {
            super.addView(child, index, params);
        } else {
            // The wrapper, not the child, gets the header padding, so the child's own padding is
            // left alone.
            FrameLayout frameLayout = new FrameLayout(this.context);
            frameLayout.addView(child, index, params);
            super.addView(frameLayout, index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            appendPaddingEffectiveViews(frameLayout);
        }
    }

    /**
     * Nothing is drawn until applyPaint has once received a positive height.
     */
    public void drawBackground(Canvas canvas) {
        if (backgroundPaint != null) {
            canvas.drawRect(0, 0, getWidth(), getBackgroundHeight(), backgroundPaint);
        }
    }

    /**
     * A header of 168 px under a 72 px status bar gives a painted band 240 px tall.
     */
    public int getBackgroundHeight() {
        return mLastInsets != null ? headerHeight + mLastInsets.getSystemWindowInsetTop() : headerHeight;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The binder is kept so onDetachedFromWindow can unbind it; a null plugin leaves the
        // current colors unchanged.
        binder = PluginSelector.bindPlugin(plugin -> {
            if (plugin != null) {
                refreshColor(plugin.getBackgroundColor(), plugin.getGradientColor());
                invalidate();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (binder != null) {
            binder.unbind();
            binder = null;
        }

        // After this, later header height changes repad only views added afterwards.
        this.paddingEffectiveViews.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    public void setOnNestedScrollChangeListener(@Nullable OnNestedScrollChangeListener listener) {
        this.onNestedScrollChangeListener = listener;
    }

    /**
     * Every caller's top value gets the stored top inset added, so content never sits under the
     * status bar once insets have arrived.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (mLastInsets != null) {
            top += mLastInsets.getSystemWindowInsetTop();
        }
        super.setPadding(left, top, right, bottom);
    }

    /**
     * A height of zero or less keeps any existing paint as it was. The gradient runs diagonally
     * from the top-left corner to (measured width, height) and is clamped to the end colors beyond
     * that.
     */
    public void applyPaint(final int height) {
        if (height > 0) {
            LinearGradient gradient = new LinearGradient(
                    0, 0,
                    getMeasuredWidth(), height,
                    themeColor, gradientColor,
                    Shader.TileMode.CLAMP
            );
            if (backgroundPaint == null) {
                backgroundPaint = new Paint();
            }
            backgroundPaint.clearShadowLayer();
            backgroundPaint.setShader(gradient);
        }
    }
}
