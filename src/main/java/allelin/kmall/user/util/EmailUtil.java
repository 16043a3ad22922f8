package allelin.kmall.user.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;

public class EmailUtil {

    /** Whether the text is an email address (name@domain.tld). */
    public static boolean checkEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The email addresses of the accounts on this device (needs GET_ACCOUNTS), each once, in a
     * list the caller may add to.
     */
    public static List<String> getEmails(Activity activity) {
        List<String> emails = new ArrayList<>();
        Account[] accounts = AccountManager.get(activity).getAccounts();
        for (Account account : accounts) {
            // Exact-text compare: names that differ only in case are both kept; order is first
            // seen.
            if (checkEmail(account.name) && !emails.contains(account.name)) {
                emails.add(account.name);
            }
        }
        return emails;
    }
}
