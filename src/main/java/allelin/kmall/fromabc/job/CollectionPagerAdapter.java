/*
 * Feeds a pager four job fragments, built once in the constructor and kept in a list that getItem
 * reads by position. The framework calls instantiateItem and getCount to place them.
 */
package allelin.kmall.fromabc.job;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectionPagerAdapter extends FragmentPagerAdapter {
	final int NUM_ITEMS = 4; // number of tabs
	List<Fragment> fragments = new ArrayList<Fragment>();

	public CollectionPagerAdapter(FragmentManager fm) {
		super(fm);
		addFragment(new Job_1_Fragment());
		addFragment(new Job_2_Fragment());
		addFragment(new Job_3_Fragment());
		addFragment(new Job_4_Fragment());
	}
	
	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container,
				position);
		return fragment;
	}

	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public int getCount() {
		// Fixed at four rather than fragments.size(), so fragments added later through addFragment
		// are never shown.
		return NUM_ITEMS;
	}

}
