package allelin.kmall;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import allelin.kmall.util.ResourceUtil;

/** Common base of the app's screens: an AppCompatActivity that sets the app's font on its views. */
public class BaseActivity extends AppCompatActivity {

    /**
     * Call with the root of each view tree that should carry the app font.
     */
    public void setGlobalFont(View view) {
        ResourceUtil.setGlobalFont(this, view);
    }
}
