/*
 * Keeps sign-up form values in a private preferences file separate from the main "KMALL" one, so
 * each field can be saved on its own and later read back or wiped all together. Every save puts
 * one key through the single editor created in the constructor and commits it at once. Loads
 * return "" for missing text and -1 for missing numbers.
 */
package allelin.kmall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SignUpPrefUtil {
    private Context context;
    private SharedPreferences pref;
    /**
     * This one editor is shared by all saves; each commit() writes synchronously on the calling
     * thread.
     */
    private SharedPreferences.Editor editor;

    public SignUpPrefUtil(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("KMALL_signup", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void saveLastName(String value) {
        editor.putString("lastName", value);
        editor.commit();
    }

    public String loadLastName() {
        return pref.getString("lastName", "");
    }


    public void saveFirstName(String value) {
        editor.putString("firstName", value);
        editor.commit();
    }

    public String loadFirstName() {
        return pref.getString("firstName", "");
    }


    public void saveGender(String value) {
        editor.putString("gender", value);
        editor.commit();
    }

    public String loadGender() {
        return pref.getString("gender", "");
    }

    public void saveUserId(String value) {
        editor.putString("userId", value);
        editor.commit();
    }

    public String loadUserId() {
        return pref.getString("userId", "");
    }

    public void saveBirthday(String value) {
        editor.putString("birthday", value);
        editor.commit();
    }

    public String loadBirthday() {
        return pref.getString("birthday", "");
    }

    public void saveBirthYear(int value) {
        editor.putInt("birthYear", value);
        editor.commit();
    }

    public int loadBirthYear() {
        // -1 means no year has been saved yet, and the month and day loaders use the same marker.
        return pref.getInt("birthYear", -1);
    }

    public void saveBirthMonth(int value) {
        editor.putInt("birthMonth", value);
        editor.commit();
    }

    public int loadBirthMonth() {
        return pref.getInt("birthMonth", -1);
    }

    public void saveBirthDayOfMonth(int value) {
        editor.putInt("birthDayOfMonth", value);
        editor.commit();
    }

    public int loadBirthDayOfMonth() {
        return pref.getInt("birthDayOfMonth", -1);
    }

    public void savePassword(String value) {
        editor.putString("password", value);
        editor.commit();
    }

    public String loadPassword() {
        return pref.getString("password", "");
    }

    /**
     * Stores a masked copy rather than the given text, so loadHiddenPassword never returns the
     * full password.
     */
    public void saveHiddenPassword(String hiddenPassword) {
        editor.putString("hidden_password", createHiddenPasswordExcept1stChar(hiddenPassword));
        editor.commit();
    }

    public String loadHiddenPassword() {
        return pref.getString("hidden_password", "");
    }

    /**
     * Keeps the first character and replaces every later one with '*', so "secret" becomes
     * "s*****". One-character and empty input come back unchanged, and null throws a
     * NullPointerException.
     */
    private String createHiddenPasswordExcept1stChar(String rawPassword) {
        final char HIDDEN_CHAR = '*';
        char[] password = rawPassword.toCharArray();
        for (int i = 1; i < password.length; i++) {
            password[i] = HIDDEN_CHAR;
        }


        return new String(password);
    }

    /**
     * Removes every key from the sign-up file only and leaves the "KMALL" preferences untouched.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

}
