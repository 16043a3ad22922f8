/*
 * Keeps one ViewPager and five tab labels in step in both directions: a tab click styles the tab
 * through activeTab and moves the pager, and a swipe fires onPageSelected, which calls activeTab.
 * The pager adapter creates one fragment per position, and for the last one it checks whether a
 * user id is stored. onResume and onPause toggle the static isActive flag. updateMyActivity is a
 * static helper, so code without an instance of this screen can still ask the friend screens to
 * reload.
 */
package allelin.kmall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import allelin.kmall.friend.FriendBookmarkFragment;
import allelin.kmall.friend.FriendChatFragment;
import allelin.kmall.friend.FriendListFragment;
import allelin.kmall.friend.FriendMsgFragment;
import allelin.kmall.friend.FriendRegFragment;
import allelin.kmall.friend.FriendSearchFragment;
import allelin.kmall.friend.MyService;

/**
 * The friends screen: tabs over a pager of the friend list, search, bookmarks, chat rooms and the
 * user's own friend profile (tab 4; the log-in message while logged out). Extra "tab" picks the
 * first tab shown.
 */
public class FriendActivity extends BaseActivity {

    /** True while the screen is in front; push handling then refreshes it. */
    public static boolean isActive = false;

    Context mContext;
    Resources mRes;
    private SharedPreferences pref;

    public ViewPager mViewPager;
    TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);

        mContext = this;
        mRes = getResources();
        pref = getSharedPreferences("KMALL", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ImageView ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivLogo.setVisibility(View.GONE);
        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The array order is the page order: tabs[i] labels pager position i, so its length must
        // match getCount and the [0-4] check on the extra.
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tvTab0),
                (TextView) findViewById(R.id.tvTab1),
                (TextView) findViewById(R.id.tvTab2),
                (TextView) findViewById(R.id.tvTab3),
                (TextView) findViewById(R.id.tvTab4)};

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new FriendPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activeTab(position);
            }
        });

        for (int i = 0; i < tabs.length; i++) {
            // The index is copied into a final local so each listener keeps its own position
            // rather than the loop variable.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is styled at once; the page change that setCurrentItem then causes
                    // calls activeTab again with the same position, which is harmless.
                    activeTab(position);
                    mViewPager.setCurrentItem(position);
                }
            });
        }

        int tab = 0;
        String extraTab = getIntent().getStringExtra("tab");
        // Only a single digit from 0 to 4 passes, so a missing, empty or out-of-range extra such
        // as "7" or "10" falls back to tab 0, and parseInt cannot throw here.
        if (extraTab != null && extraTab.matches("[0-4]")) {
            tab = Integer.parseInt(extraTab);
        }
        // activeTab is called directly because setCurrentItem(0) on a pager already at page 0 does
        // not fire onPageSelected, and tab 0 would otherwise stay unstyled.
        activeTab(tab);
        mViewPager.setCurrentItem(tab);

        // The friend chat runs over XMPP in MyService, as the user whose friend profile is stored.
        if (!pref.getString("profile_idx", "").equalsIgnoreCase("")) {
            // The service is started on the application context rather than this activity; with an
            // empty profile_idx it is not started at all.
            getApplicationContext().startService(new Intent(getApplicationContext(), MyService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /** Marks tab {@code position} as the selected one. */
    public void activeTab(int position) {
        // Every tab is restyled on each call, which resets the one selected before; a position
        // outside 0 to 4 leaves all five tabs off.
        for (int i = 0; i < tabs.length; i++) {
            boolean on = i == position;
            tabs[i].setTextColor(mRes.getColor(on ? R.color.friend_tab_on : R.color.friend_tab_off));
            tabs[i].setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /** Tells the open friend screens (the chat room list listens for "FRIEND_CHAT") to reload. */
    public static void updateMyActivity(Context context, String message) {
        Intent intent = new Intent("FRIEND_CHAT");
        // setPackage limits delivery to receivers inside this app; the message extra is passed on
        // exactly as given.
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold that
     * page's fragment, so the log-in check for tab 4 runs when that page is first created, not
     * each time it is shown.
     */
    class FriendPagerAdapter extends FragmentPagerAdapter {

        FriendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FriendListFragment();
                case 1:
                    return new FriendSearchFragment();
                case 2:
                    return new FriendBookmarkFragment();
                case 3:
                    return new FriendChatFragment();
                default:
                    // The own profile needs a K mall log-in; FriendMsgFragment offers it and comes
                    // back to this tab.
                    if (pref.getString("user_id", "").equalsIgnoreCase("")) {
                        return new FriendMsgFragment();
                    }
                    return FriendRegFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Fixed at five, matching the tabs array and the digits accepted for the "tab" extra.
            return 5;
        }
    }
}
