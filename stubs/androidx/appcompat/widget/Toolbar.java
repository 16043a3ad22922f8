// Replacement for androidx.appcompat's Toolbar (no AAR can be used here): a bar with optional up button, logo and title, then its own children.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

/**
 * Lays out, left to right: the navigation button, the logo and the title (each only when set),
 * then places every other child (from XML or an action bar custom view) in the remaining space
 * by its layout_gravity, START|CENTER_VERTICAL by default.
 */
public class Toolbar extends ViewGroup {

    private ImageButton navButton;
    private ImageView logoView;
    private TextView titleView;
    private CharSequence title;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0 where androidx passes its toolbarStyle attribute. As a result, no
        // theme style supplies a minimum height, content insets or a title appearance.
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attribute set reaches only the ViewGroup constructor. XML attributes such as
        // app:title, app:navigationIcon, app:logo and app:subtitle are therefore ignored here,
        // unlike androidx, which reads them.
        super(context, attrs, defStyleAttr);
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (TextUtils.isEmpty(title)) {
            if (titleView != null) {
                titleView.setVisibility(GONE);
            }
            return;
        }
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The title uses the framework action bar text style. This stub also offers no
            // subtitle or menu, both of which androidx provides.
            titleView.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
            addSystemView(titleView);
        }
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setNavigationIcon(Drawable icon) {
        if (icon == null) {
            if (navButton != null) {
                navButton.setVisibility(GONE);
            }
            return;
        }
        ensureNavButton();
        navButton.setImageDrawable(icon);
        navButton.setVisibility(VISIBLE);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        ensureNavButton();
        navButton.setOnClickListener(listener);
    }

    public void setLogo(Drawable logo) {
        if (logo == null) {
            if (logoView != null) {
                logoView.setVisibility(GONE);
            }
            return;
        }
        if (logoView == null) {
            logoView = new ImageView(getContext());
            addSystemView(logoView);
        }
        logoView.setImageDrawable(logo);
        logoView.setVisibility(VISIBLE);
    }

    private void ensureNavButton() {
        if (navButton == null) {
            navButton = new ImageButton(getContext());
            navButton.setBackground(null);
            navButton.setContentDescription("Navigate up");
            navButton.setVisibility(GONE);
            addSystemView(navButton);
        }
    }

    /** Keeps navigation button, logo and title first, in that order. */
    private void addSystemView(View view) {
        int index = 0;
        for (View v : new View[] {navButton, logoView, titleView}) {
            if (v == view) {
                break;
            }
            if (v != null) {
                index++;
            }
        }
        addView(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    private boolean isSystemView(View child) {
        return child == navButton || child == logoView || child == titleView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int used = 0;
        int maxHeight = 0;
        for (int pass = 0; pass < 2; pass++) {
            // First the navigation button, logo and title, then the other children in what is left.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE || isSystemView(child) != (pass == 0)) {
                    continue;
                }
                measureChildWithMargins(child, widthMeasureSpec, used, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                if (pass == 0) {
                    used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        int width = resolveSize(Math.max(getSuggestedMinimumWidth(), used + getPaddingLeft() + getPaddingRight()),
                widthMeasureSpec);
        int height = resolveSize(Math.max(getSuggestedMinimumHeight(),
                maxHeight + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Children that match the parent's height get the final height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE && !isSystemView(child)
                        && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                    measureChildWithMargins(child, widthMeasureSpec, used, exactHeight, 0);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // No content insets are applied, so items start right at the padding. Androidx would inset
        // content by contentInsetStart.
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (View child : new View[] {navButton, logoView, titleView}) {
            if (child != null && child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                left += lp.leftMargin;
                int childTop = top + (bottom - top - child.getMeasuredHeight()) / 2;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.rightMargin;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isSystemView(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int gravity = Gravity.getAbsoluteGravity(lp.gravity, getLayoutDirection());
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int childLeft;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT:
                    childLeft = right - w - lp.rightMargin;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = left + (right - left - w) / 2 + lp.leftMargin - lp.rightMargin;
                    break;
                default:
                    childLeft = left + lp.leftMargin;
                    break;
            }
            int childTop;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    childTop = top + lp.topMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = bottom - h - lp.bottomMargin;
                    break;
                default:
                    childTop = top + (bottom - top - h) / 2 + lp.topMargin - lp.bottomMargin;
                    break;
            }
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof ActionBar.LayoutParams) {
            return new LayoutParams((ActionBar.LayoutParams) p);
        }
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ActionBar.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ActionBar.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
