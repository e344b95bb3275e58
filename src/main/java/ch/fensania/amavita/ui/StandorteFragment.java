/*
 * Two-tab pager for locations: page 0 is the location search and page 1 the home pharmacy, each
 * made by its own newInstance. newInstance stores the starting tab in the arguments under
 * "tab_id". onViewCreated selects that tab after the adapter is set and before the tab strip is
 * bound.
 */
package ch.fensania.amavita.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.adapter.TabPagerAdapter;

/**
 * Standorte pager: tab 0 finds pharmacies by service and city, tab 1 is the home pharmacy.
 */
public class StandorteFragment extends PageSlidingTabStripFragment {

	public static StandorteFragment newInstance(int tab_id) {
		StandorteFragment f = new StandorteFragment();
		Bundle b = new Bundle();
		b.putInt("tab_id", tab_id);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Important: call super FIRST
		super.onViewCreated(view, savedInstanceState);

		pager.setAdapter(new StandorteTabPagerAdapter(getResources(), getChildFragmentManager()));
		if (getArguments() != null) {
			// Called after setAdapter, so the pager already knows its two pages; without the key,
			// tab 0 is shown.
			pager.setCurrentItem(getArguments().getInt("tab_id", 0));
		}
		tabs.setViewPager(pager);
	}

	private class StandorteTabPagerAdapter extends TabPagerAdapter {

		public StandorteTabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
			super(resources, fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 gives the home pharmacy page; getCount keeps positions to
			// 0 and 1.
			return position == 0 ? StandorteSucheFragment.newInstance() : StandorteMeineStammapothekeFragment.newInstance();
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return resources.getString(position == 0 ? R.string.menu_standorte : R.string.menu_stammapotheke);
		}
	}
}
