/*
 * Two InputFilter implementations limit text typed into an Android text field to letters and
 * digits. The first drops only the characters that fail the test. The second rejects the whole
 * insertion if any character fails.
 */
package allelin.kmall.filter;

import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class AllelinFilter {

    public static class AlphaNumericInputFilter implements InputFilter {

        @Override
        @Nullable
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = start; i < end;++i) {
                char charAt = source.charAt(i);
                // Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII
                // ones.
                if (Character.isLetterOrDigit(charAt)) {
                    stringBuilder.append(charAt);
                }
            }
            // Returning null accepts the insertion unchanged. Otherwise only the kept characters
            // replace it, so inserting "a-1" yields "a1".
            return stringBuilder.length() == end - start ? null : stringBuilder.toString();
        }
    }
    public static class AlphabetNumericInputFilter implements InputFilter {

        @Nullable
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            // The pattern tests the whole source and needs at least one ASCII letter or digit. Any
            // other character makes the filter return an empty replacement, which drops the entire
            // insertion.
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    }
}
