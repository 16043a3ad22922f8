/*
 * Displays the activity_menu layout after BaseActivity's own onCreate setup runs.
 */
package allelin.kmall;

import android.os.Bundle;

public class MenuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
}
