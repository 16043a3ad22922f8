// Replacement for androidx.appcompat's SearchView (no AAR can be used here): a search icon, a query field and a submit button in a row.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.CollapsibleActionView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.R;

/**
 * Children carry the ids androidx.appcompat.R.id.search_mag_icon (ImageView), search_src_text
 * (EditText) and search_go_btn (ImageView). When iconified only the search icon shows; tapping it
 * expands the view. Submitting (IME action, Enter or the go button) calls onQueryTextSubmit.
 */
public class SearchView extends LinearLayout implements CollapsibleActionView {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final ImageView magIcon;
    private final EditText queryText;
    private final ImageView goButton;
    private OnQueryTextListener queryTextListener;
    private boolean iconifiedByDefault = true;
    private boolean iconified = true;
    private boolean submitButtonEnabled;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        magIcon = new ImageView(context);
        magIcon.setId(R.id.search_mag_icon);
        magIcon.setImageResource(android.R.drawable.ic_menu_search);
        // Tapping the magnifier expands the view, and the magnifier stays shown after that. The
        // androidx widget expands from a separate search_button child and also has a close button,
        // which is absent here.
        magIcon.setOnClickListener(v -> {
            if (iconified) {
                setIconified(false);
            }
        });
        addView(magIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryText = new EditText(context);
        queryText.setId(R.id.search_src_text);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateViews();
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_NULL || enter) {
                submitQuery();
                return true;
            }
            return false;
        });
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        goButton = new ImageView(context);
        goButton.setId(R.id.search_go_btn);
        goButton.setImageResource(android.R.drawable.ic_menu_search);
        goButton.setOnClickListener(v -> submitQuery());
        addView(goButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        updateViews();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    public void setInputType(int inputType) {
        queryText.setInputType(inputType);
    }

    public CharSequence getQuery() {
        return queryText.getText();
    }

    public void setQuery(CharSequence query, boolean submit) {
        queryText.setText(query);
        if (query != null) {
            queryText.setSelection(queryText.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
    }

    public void setSubmitButtonEnabled(boolean enabled) {
        submitButtonEnabled = enabled;
        updateViews();
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
        this.iconifiedByDefault = iconifiedByDefault;
        // Turning iconifiedByDefault back on leaves an expanded view expanded here. The androidx
        // widget collapses it at once.
        if (!iconifiedByDefault) {
            iconified = false;
        }
        updateViews();
    }

    public boolean isIconified() {
        return iconified;
    }

    /** Iconifying clears the query; expanding focuses the query field. */
    public void setIconified(boolean iconify) {
        // With iconify true, this always clears the text and falls back to iconifiedByDefault. The
        // androidx widget, given non-empty text, only clears it and stays expanded. So with
        // iconifiedByDefault false, onActionViewCollapsed leaves the field showing here, whereas
        // androidx collapses it.
        if (iconify) {
            queryText.setText("");
            iconified = iconifiedByDefault;
            queryText.clearFocus();
            hideKeyboard();
        } else {
            iconified = false;
            queryText.requestFocus();
        }
        updateViews();
    }

    @Override
    public void onActionViewExpanded() {
        setIconified(false);
    }

    @Override
    public void onActionViewCollapsed() {
        setIconified(true);
    }

    private void submitQuery() {
        CharSequence query = queryText.getText();
        if (TextUtils.isEmpty(query) || TextUtils.getTrimmedLength(query) == 0) {
            return;
        }
        if (queryTextListener == null || !queryTextListener.onQueryTextSubmit(query.toString())) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void updateViews() {
        queryText.setVisibility(iconified ? View.GONE : View.VISIBLE);
        boolean showGo = submitButtonEnabled && !iconified && queryText.length() > 0;
        goButton.setVisibility(showGo ? View.VISIBLE : View.GONE);
    }
}
