package allelin.kmall.util;

import android.content.Context;
import android.widget.EditText;

/** Uzbek numbers (+998), 9 digits grouped 2-3-2-2 so the operator prefix stays first: "90-123-45-67". */
public class TopUpUzPhoneNumberTextWatcher extends TopUpPhoneNumberTextWatcher {

    public TopUpUzPhoneNumberTextWatcher(Context context, EditText editText) {
        // 2+3+2+2 = 9 digits; a longer entry lengthens only the last pair.
        super(context, editText, 2, 3, 2, 2);
    }
}
