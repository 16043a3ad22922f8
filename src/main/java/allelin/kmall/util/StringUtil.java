package allelin.kmall.util;

public class StringUtil {

    /** Every substring of the given length, in order: ("kmall", 3) gives kma, mal, all. */
    public static String[] getSubstrings(String str, int length) {
        // A null text, or a window that is non-positive or longer than the text, gives an empty
        // array, never null.
        if (str == null || length <= 0 || str.length() < length) {
            return new String[0];
        }
        // There are n - length + 1 windows: text length 5 with window 3 gives 3, and a window as
        // long as the text gives one.
        String[] result = new String[str.length() - length + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = str.substring(i, i + length);
        }
        return result;
    }

    /** "YYYYMMDD" as "DD-MM-YYYY" ("19990615" gives "15-06-1999"); other text is returned as it is, null as "". */
    public static String changeDateFormatToDDMMYYYY(String date) {
        if (date == null) {
            return "";
        }
        // Only the length is checked, not the digits: "abcdefgh" becomes "gh-ef-abcd".
        if (date.length() != 8) {
            return date;
        }
        return date.substring(6, 8) + "-" + date.substring(4, 6) + "-" + date.substring(0, 4);
    }

    /** The calling code (e.g. "+62") of a top-up nation code of the app ("IN" is Indonesia, "NE" Nepal), or "" when unknown. */
    public static String getPhoneCountryCode(String nation) {
        if (nation == null) {
            return "";
        }
        // Case does not matter ("ph" works). KZ and RU share +7, and an unknown code gives ""
        // rather than null.
        switch (nation.toUpperCase()) {
            case "BD": return "+880";
            case "CN": return "+86";
            case "GH": return "+233";
            case "IN": return "+62";
            case "KG": return "+996";
            case "KH": return "+855";
            case "KR": return "+82";
            case "KZ": return "+7";
            case "LK": return "+94";
            case "MM": return "+95";
            case "MN": return "+976";
            case "NE": return "+977";
            case "NG": return "+234";
            case "PH": return "+63";
            case "PK": return "+92";
            case "RU": return "+7";
            case "TH": return "+66";
            case "TJ": return "+992";
            case "UA": return "+380";
            case "UZ": return "+998";
            case "VN": return "+84";
            default: return "";
        }
    }
}
