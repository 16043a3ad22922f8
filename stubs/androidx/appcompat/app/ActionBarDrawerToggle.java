// Replacement for androidx.appcompat's ActionBarDrawerToggle (no AAR can be used here): only the constructor this app calls.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * As in the library before syncState() (which this app never calls, nor does it register the
 * toggle as a drawer listener), the toggle shows no icon and has no effect. The drawer parameter
 * is typed ViewGroup (a DrawerLayout is one) so this package does not depend on the drawerlayout
 * replacement.
 */
public class ActionBarDrawerToggle {

    /**
     * Unlike the library's, this constructor sets no toolbar navigation listener.
     */
    public ActionBarDrawerToggle(Activity activity, ViewGroup drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    }
}
