/*
 * Shows the activity_recommend layout on top of the BaseActivity setup, with no further behaviour.
 */
package allelin.kmall;

import android.os.Bundle;

public class RecommendActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
    }
}
