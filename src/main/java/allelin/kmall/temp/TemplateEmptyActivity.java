/*
 * Bare screen shell on the same activity_template layout: it sets up the toolbar without a title
 * and routes both the back image button and the system back key to one BackPressCloseHandler, with
 * no drawer, menu or login handling.
 */
package allelin.kmall.temp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.util.BackPressCloseHandler;

public class TemplateEmptyActivity extends BaseActivity {
    private BackPressCloseHandler backPressCloseHandler;

    ImageButton ibBack;
    Context mContext;
    Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        backPressCloseHandler = new BackPressCloseHandler(this, toolbar);
        mContext = this;
        mRes = getResources();

        // ibBack must exist in activity_template, otherwise findViewById returns null and
        // setOnClickListener throws.
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPressCloseHandler.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No drawer check here, unlike TemplateActivity; every back press goes to the handler.
        backPressCloseHandler.onBackPressed();

    }

}
