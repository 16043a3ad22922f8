package allelin.kmall.util;

public class StringUtil {

    /** Every substring of the given length, in order: ("kmall", 3) gives kma, mal, all. */
    public static String[] getSubstrings(String str, int length) {
        if (str == null || length <= 0 || str.length() < length) {
            return new String[0];
        }
        String[] result = new String[str.length() - length + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = str.substring(i, i + length);
        }
        return result;
    }
}
