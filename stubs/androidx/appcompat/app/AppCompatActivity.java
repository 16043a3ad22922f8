// Replacement for androidx.appcompat's AppCompatActivity (no AAR can be used here): just the members this app calls.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * getSupportActionBar() is the Toolbar-backed bar after setSupportActionBar(Toolbar); before that
 * it wraps the window's framework action bar if the theme has one, and is null otherwise.
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    public AppCompatActivity() {
    }

    /**
     * Unlike the library, this does not throw when the window already supplies an action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        supportActionBar = toolbar != null ? new ToolbarActionBar(toolbar, this) : null;
    }

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new FrameworkActionBar(getActionBar());
        }
        return supportActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (supportActionBar instanceof ToolbarActionBar) {
            supportActionBar.setTitle(title);
        }
    }
}
