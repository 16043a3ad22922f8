/*
 * Wraps text in a SpannableString whose whole length, from 0 to text.length(), carries a
 * typeFaceCustom span built from the given typeface.
 */
package allelin.kmall.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;

public class SpannableStringUtil {
    public static SpannableString createCustomFontString(String text, Typeface typeface, Context context) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new typeFaceCustom(typeface), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return s;
    }
}
