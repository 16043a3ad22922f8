/*
 * Shows the job list as four swipeable pages in a ViewPager backed by CollectionPagerAdapter, with
 * four text tabs above it. Tabs and pages are kept in step both ways: a swipe reaches
 * jobPageSelected through the page listener, and jobTabClicked restyles the tabs and moves the
 * pager. tab_position holds the index last set by either path. The action bar gets a custom green
 * layout and an up arrow that finishes the activity.
 */
package allelin.kmall.fromabc.job;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import allelin.kmall.BaseActivity;
import allelin.kmall.R;
import allelin.kmall.google_analytics.GoogleAnalyticsUtil;

public class JobSearchActivity extends BaseActivity {
    public static int screenWidth;
    ImageView searchButton;
    ImageView searchButton2;

    SearchView searchView;
    TextView tvJob0;
    TextView tvJob1;
    TextView tvJob2;
    TextView tvJob3;

    public TabHost.TabSpec settingTabSpec;
    public Intent mSettingActivityIntent;
    private ViewPager viewPager;
    private CollectionPagerAdapter pagerAdapter;
    private Toolbar mToolbar;
    /**
     * Index of the selected tab, 0 to 3, set both by jobTabClicked and by the page listener.
     */
    private int tab_position = 0;
    boolean isFirst = true;
    boolean isEnd = false;
    String location = "";
    boolean initialLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView = new SearchView(JobSearchActivity.this);

        // The findViewById calls below need this layout to be set first.
        setContentView(R.layout.activity_job_search);
        initActionBar();

        // Logs this screen to analytics under a fixed name.
        GoogleAnalyticsUtil.setFirebaseAnalytics(JobSearchActivity.this, "구인구직 - 리스트");

        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);


        viewPager.setAdapter(pagerAdapter);

        tvJob0 = (TextView) findViewById(R.id.tv_job_0);
        tvJob1 = (TextView) findViewById(R.id.tv_job_1);
        tvJob2 = (TextView) findViewById(R.id.tv_job_2);
        tvJob3 = (TextView) findViewById(R.id.tv_job_3);


        // Swipes reach the tabs through here, so the tab views must be found above before any page
        // change happens.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                Log.d("onPageSelected", position+"");
                tab_position = position;
                jobPageSelected(tab_position);


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });


        // initialLoad is true only while onCreate is running.
        initialLoad = false;



    }



    /**
     * setDisplayOptions replaces every display flag with show-custom alone; the custom view from
     * actionbar_job then fills the bar, and setDisplayHomeAsUpEnabled at the end turns the up
     * arrow back on.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8cd237")));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setTitle(getResources().getString(R.string.job_title));
        actionBar.setIcon(R.drawable.top_main_allow);
        LayoutInflater inflater = getLayoutInflater();
        View mCustomView = inflater.inflate(R.layout.actionbar_job, null);
        actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * needs. The view id picks the tab; each case styles that tab yellow on tab_job_selected and
     * the other three black on tab_job_unselected, then moves the pager with smooth scrolling.
     */
    public void jobTabClicked(View v) {
        Resources res = getResources();
        switch (v.getId()) {

            case R.id.tv_job_0:
                tab_position = 0;
                tvJob0.setTextColor(res.getColor(R.color.yellow));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                tvJob1.setTextColor(res.getColor(R.color.black));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob2.setTextColor(res.getColor(R.color.black));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob3.setTextColor(res.getColor(R.color.black));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                // Moving the pager to a different page also fires onPageSelected, which restyles
                // the tabs again with the same result.
                viewPager.setCurrentItem(0,true);
                break;

            case R.id.tv_job_1:
                tab_position = 1;
                tvJob0.setTextColor(res.getColor(R.color.black));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob1.setTextColor(res.getColor(R.color.yellow));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                tvJob2.setTextColor(res.getColor(R.color.black));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob3.setTextColor(res.getColor(R.color.black));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                viewPager.setCurrentItem(1,true);
                break;

            case R.id.tv_job_2:
                tab_position = 2;
                tvJob0.setTextColor(res.getColor(R.color.black));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob1.setTextColor(res.getColor(R.color.black));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob2.setTextColor(res.getColor(R.color.yellow));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                tvJob3.setTextColor(res.getColor(R.color.black));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                viewPager.setCurrentItem(2,true);
                break;

            case R.id.tv_job_3:
                tab_position = 3;
                tvJob0.setTextColor(res.getColor(R.color.black));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob1.setTextColor(res.getColor(R.color.black));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob2.setTextColor(res.getColor(R.color.black));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob3.setTextColor(res.getColor(R.color.yellow));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                viewPager.setCurrentItem(3,true);
                break;


        }

        // Restyles from tab_position; for an unknown view id tab_position keeps its old value, so
        // the tabs simply match the current page.
        jobPageSelected(tab_position);
    }


    /**
     * Sets all four tabs from the index alone: the tab at position gets yellow text and the
     * selected background, and the rest get black text on the unselected one. Position 2, for
     * example, highlights tvJob2 only. Positions outside 0 to 3 match no case and leave the tabs
     * as they were.
     */
    public void jobPageSelected(int position) {
        Resources res = getResources();

        switch (position) {
            case 0:
                tvJob0.setTextColor(res.getColor(R.color.yellow));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                tvJob1.setTextColor(res.getColor(R.color.black));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob2.setTextColor(res.getColor(R.color.black));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob3.setTextColor(res.getColor(R.color.black));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_unselected));
                break;
            case 1:

                tvJob0.setTextColor(res.getColor(R.color.black));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob1.setTextColor(res.getColor(R.color.yellow));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                tvJob2.setTextColor(res.getColor(R.color.black));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob3.setTextColor(res.getColor(R.color.black));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                break;


            case 2:

                tvJob0.setTextColor(res.getColor(R.color.black));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob1.setTextColor(res.getColor(R.color.black));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob2.setTextColor(res.getColor(R.color.yellow));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                tvJob3.setTextColor(res.getColor(R.color.black));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                break;


            case 3:

                tvJob0.setTextColor(res.getColor(R.color.black));
                tvJob0.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob1.setTextColor(res.getColor(R.color.black));
                tvJob1.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob2.setTextColor(res.getColor(R.color.black));
                tvJob2.setBackground(res.getDrawable(R.drawable.tab_job_unselected));

                tvJob3.setTextColor(res.getColor(R.color.yellow));
                tvJob3.setBackground(res.getDrawable(R.drawable.tab_job_selected));

                break;


        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println(item.getItemId());

        switch (item.getItemId()) {
            // The home id is the up arrow enabled in initActionBar, and finishing closes this
            // screen; every other item goes to the base class.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
