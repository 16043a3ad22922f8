/*
 * Formats the Cambodian field as 2-3-rest: 12345678 gives 12-345-678, and nine digits 123456789
 * give 12-345-6789.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Cambodian numbers (+855), 8 or 9 digits grouped 2-3-rest: "12-345-678". */
public class TopUpKhPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpKhPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 2, 3, 4);
    }
}
