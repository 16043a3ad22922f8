/*
 * Shows the usage screen with a toolbar whose title is hidden; the back button only closes the
 * activity.
 */
package allelin.kmall;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

public class UseActivity extends BaseActivity {

    ImageButton ibBack;

    Context mContext;
    Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use);

        Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mContext = this;
        mRes = getResources();

        ibBack = (ImageButton)findViewById(R.id.ibBack);
        // finish returns to whichever activity lies beneath in the back stack.
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
