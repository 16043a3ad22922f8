package allelin.kmall.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Base of the per-nation phone watchers of the top-up screens: keeps only the digits the user
 * types and groups them with "-" after the nation's pattern (digits beyond the last group stay in
 * the last group), e.g. groups {3, 3, 2, 2} turn "9123456789" into "912-345-67-89".
 */
abstract class TopUpPhoneNumberTextWatcher implements TextWatcher {

    protected final EditText editText;
    private final int[] groups;

    TopUpPhoneNumberTextWatcher(Context context, EditText editText, int... groups) {
        this.editText = editText;
        this.groups = groups;
    }

    String format(String digits) {
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < groups.length && pos < digits.length(); i++) {
            // The last group takes all remaining digits, so a longer number is never cut: with
            // {3,4,4}, 12 digits give "812-3456-78901".
            int end = (i == groups.length - 1) ? digits.length() : Math.min(pos + groups[i], digits.length());
            // There is no dash before the first group or after a short one: with {3,4,4}, "81234"
            // becomes "812-34".
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(digits, pos, end);
            pos = end;
        }
        return sb.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String formatted = format(text.replaceAll("\\D", ""));
        // Text that is already formatted returns here; otherwise the cursor would jump to the end
        // on every keystroke.
        if (formatted.equals(text)) {
            return;
        }
        // The watcher is detached while setting text, or setText would call it again.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);
    }
}
