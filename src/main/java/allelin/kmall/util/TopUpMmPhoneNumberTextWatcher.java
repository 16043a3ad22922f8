/*
 * Formats the Myanmar field as 1-3-3-rest: 9123456789 gives 9-123-456-789, with longer input
 * growing the last group.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Myanmar mobile numbers (+95), grouped 1-3-3-rest: "9-123-456-789". */
public class TopUpMmPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpMmPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 1, 3, 3, 3);
    }
}
