/*
 * Formats the Indonesian number field as 3-4-rest: 81234567890 becomes 812-3456-7890, and extra
 * digits join the last group.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Indonesian mobile numbers (+62), grouped 3-4-rest: "812-3456-7890". */
public class TopUpInPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpInPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 3, 4, 4);
    }
}
