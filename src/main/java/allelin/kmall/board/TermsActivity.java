package allelin.kmall.board;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;

/**
 * Terms of use, opened from the call centre screen: the same terms text as the onboarding screen
 * (activity_use). Its only behaviour is the back button closing it.
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_use is shared with onboarding, so edits to that layout change both screens.
        setContentView(R.layout.activity_use);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // ibBack is looked up inside the toolbar; the layout must nest it there.
        ImageButton ibBack = toolbar.findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
