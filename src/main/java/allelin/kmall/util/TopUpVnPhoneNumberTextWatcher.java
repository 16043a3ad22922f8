/*
 * Formats the Vietnamese field as 3-3-rest: 912345678 gives 912-345-678, and a tenth digit extends
 * the last group.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Vietnamese mobile numbers (+84), 9 digits grouped 3-3-rest: "912-345-678". */
public class TopUpVnPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpVnPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 3, 3, 3);
    }
}
