/*
 * Formats the Russian and Kazakh field as 3-3-2-rest: 9123456789 gives 912-345-67-89, and an
 * eleventh digit lands in the last group.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Russian and Kazakh numbers (+7), 10 digits grouped 3-3-2-2: "912-345-67-89". */
public class TopUpRuPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpRuPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 3, 3, 2, 2);
    }
}
