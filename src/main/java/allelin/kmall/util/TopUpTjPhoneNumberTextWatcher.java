/*
 * Formats the Tajik field as 2-3-2-rest: 931234567 gives 93-123-45-67; spaces or a plus sign typed
 * are stripped first.
 */
package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Tajik numbers (+992), 9 digits grouped 2-3-2-2: "93-123-45-67". */
public class TopUpTjPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpTjPhoneNumberTextWatcher(Context context, EditText editText) {
        super(context, editText, 2, 3, 2, 2);
    }
}
