// Replacement for material's TextInputLayout (AAR only, not usable here): just the members this app calls.
// A vertical LinearLayout around an EditText; setTypeface applies the typeface to that EditText (also one added later).
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Unlike material's, it shows no floating hint, error text or counter.
 */
public class TextInputLayout extends LinearLayout {

    private EditText editText;
    private Typeface typeface;

    public TextInputLayout(@NonNull Context context) {
        this(context, null);
    }

    public TextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A second EditText is added as an ordinary child here, whereas material throws
        // IllegalArgumentException for it.
        if (editText == null && child instanceof EditText) {
            editText = (EditText) child;
            if (typeface != null) {
                editText.setTypeface(typeface);
            }
        }
    }

    public void setTypeface(@Nullable Typeface typeface) {
        this.typeface = typeface;
        if (editText != null) {
            editText.setTypeface(typeface);
        }
    }

    @Nullable
    public Typeface getTypeface() {
        return typeface;
    }

    @Nullable
    public EditText getEditText() {
        return editText;
    }
}
