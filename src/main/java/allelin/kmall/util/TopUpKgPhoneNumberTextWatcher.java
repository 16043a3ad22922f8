/*
 * Formats the Kyrgyz number field as 3-2-2-rest: 555123456 shows 555-12-34-56, and partial input
 * 5551 shows 555-1.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Kyrgyz numbers (+996), 9 digits grouped 3-2-2-2: "555-12-34-56". */
public class TopUpKgPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpKgPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 3, 2, 2, 2);
    }
}
