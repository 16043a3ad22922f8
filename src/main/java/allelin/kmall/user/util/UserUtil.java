/*
 * Static helpers for user account rules: the password length bounds, length and format checks for
 * user ids and emails, password checks against a birthday or against parts of the user id, and a
 * nation lookup in the "KMALL" preferences. Each method works only on its arguments or on those
 * preferences and keeps no state.
 */
package allelin.kmall.user.util;

import android.content.Context;
import android.content.SharedPreferences;

import allelin.kmall.util.PrefUtil;
import allelin.kmall.util.StringUtil;

import java.util.Locale;

public class UserUtil {

    /**
     * The bounds are inclusive: the sign-up screen accepts passwords of 4 to 20 characters.
     */
    public static final int PW_MIN_LENGTH = 4;
    public static final int PW_MAX_LENGTH = 20;

    public static boolean isFamilyNamePreceded(Context context) {
        PrefUtil pref = new PrefUtil(context);
        String nationCode = pref.getNation().trim();
        SharedPreferences nationPref = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        boolean flag = false;

        // Each lookup uses its own code as the default, so a missing "nation" key matches the
        // first check and returns true. A stored "kr", "cn", "mn", "vn" or "kh" in any case also
        // returns true, while "jp" fails all five checks and returns false.
        flag = nationPref.getString("nation", "kr")
                .equalsIgnoreCase("kr") ? true : false;
        if(flag) return flag;

        flag = nationPref.getString("nation", "cn")
                .equalsIgnoreCase("cn") ? true : false;
        if(flag) return flag;

        flag = nationPref.getString("nation", "mn")
                .equalsIgnoreCase("mn") ? true : false;
        if(flag) return flag;

        flag = nationPref.getString("nation", "vn")
                .equalsIgnoreCase("vn") ? true : false;
        if(flag) return flag;

        flag = nationPref.getString("nation", "kh")
                .equalsIgnoreCase("kh") ? true : false;
        if(flag) return flag;

        return flag;
    }


    public static boolean isUserIdGoodToUse(String userId) {
        if(userId.isEmpty()) return false;
        // Accepts lengths 2 to 30 inclusive; a null id throws rather than returning false.
        return ! (userId.length() < 2 || userId.length() > 30);
    }

    public static boolean isUserEmailGoodToUse(String userEmail) {
        if(userEmail.isEmpty()) return false;
        if(userEmail.length() > 30) return false;
        if(!userEmail.contains("@")) return false;
        if(userEmail.startsWith("@")) return false;
        if(userEmail.endsWith("@")) return false;
        return true;
    }

    public static boolean ifPwHasBirthday(String pw, int month, int date) {

        // Out-of-range values return false without any check. For month 3 and date 7, both "0307"
        // and "0703" are searched for in pw, and Locale.KOREA fixes the digit formatting.
        if(month >= 1 && month <= 12 && date >= 1 && date <= 31) {
            //1 - 2
            String pwBirthValue1 = String.format(Locale.KOREA, "%02d%02d", month, date);
            //2 - 1
            String pwBirthValue2 = String.format(Locale.KOREA, "%02d%02d", date, month);

            if (pw.contains(pwBirthValue1) || pw.contains(pwBirthValue2)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /********************************************************************
     * Check whether the password contains any substring of the user id
     * with the given length.
     * userId: "123456", pw: "abc123", part:"12"
     * userId: "kmall1234", pw: "abc1234", part:"12"
     *********************************************************************/
    public static boolean ifPwHasPartOfUserId(String pw, String userId, int part) {
        // The method returns true at the first substring found in pw; if getSubstrings yields an
        // empty array, the result is false.
        String [] splittedUserIds = StringUtil.getSubstrings(userId, part);
        for(String splittedUserId : splittedUserIds) {
            if (pw.contains(splittedUserId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDefaultBirthday(int year, int month, int date) {
        int mYear = 1999;
        int mMonth = 6;
        int mDate = 15;
        // True only for the exact date 1999, month 6, day 15.
        return year == mYear && month == mMonth && date == mDate;
    }

    public static void main(String[] args) {
    }


}
