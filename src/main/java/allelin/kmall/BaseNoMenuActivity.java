/*
 * Gives screens without a navigation menu the same frame as the drawer screens, but with the menu
 * button hidden. onCreate installs the frame and binds the back button, and subclasses'
 * setContentView calls inflate into its content area.
 */
package allelin.kmall;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import allelin.kmall.util.ResourceUtil;

/*
 *  BaseActivity
 *    BaseNaviMenuActivity – Activities that use navigation menu
 *    BaseNoMenuActivity – Activities that do not use navigation menu
 *
 */
public class BaseNoMenuActivity extends BaseActivity {

    protected SharedPreferences pref;
    protected SharedPreferences.Editor editor;

    // global font
    private static Typeface mTypeface;

    // actionbar
    protected View.OnClickListener ibBackClickListener = v -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls BaseActivity's setContentView, so the frame exists before this class's override,
        // which needs drawer_layout, is ever used.
        super.setContentView(R.layout.activity_base_navi_menu);

        pref = getSharedPreferences("KMALL", MODE_PRIVATE);
        editor = pref.edit();

        mTypeface = ResourceUtil.getMyFont(this);

        // hide menu button
        ImageButton ibMenu = (ImageButton) findViewById(R.id.ibMenu);
        // The menu button is hidden only when the frame contains one.
        if(null != ibMenu) {
            ibMenu.setVisibility(View.GONE);
        }

        // ibBack
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		// The listener is read once here, so a subclass that reassigns ibBackClickListener must do
		// so before this line runs.
		ibBack.setOnClickListener(ibBackClickListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Fonts the frame, inflates the subclass layout into layoutContent, then fonts the full
        // content including the new views.
        ViewGroup drawer_layout = findViewById(R.id.drawer_layout);
        RelativeLayout layoutContent = (RelativeLayout) findViewById(R.id.layoutContent);

        // set font
        ResourceUtil.setGlobalFont(this, drawer_layout);

        // add view to parent
        View.inflate(drawer_layout.getContext(), layoutResID, layoutContent);

        // set font
        setGlobalFont(findViewById(android.R.id.content));
    }
}
