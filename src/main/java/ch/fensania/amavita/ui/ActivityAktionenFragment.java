/*
 * Shows five tabbed lists in a ViewPager with the strip from PageSlidingTabStripFragment:
 * promotions, starcard promotions, leisure offers, events and the saved list. newInstance stores
 * the starting tab in the arguments. onViewCreated builds the adapter, attaches the page listener,
 * jumps to that tab and binds the strip. The adapter records each fragment the pager instantiates.
 * The listener uses these records to resume the newly selected tab and pause the one left, for
 * tabs that implement IFragmentLifecycle.
 */
package ch.fensania.amavita.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.adapter.TabPagerAdapter;
import ch.fensania.amavita.ui.fragments.AktionenEventsList;
import ch.fensania.amavita.ui.fragments.AktionenFreizeitangeboteList;
import ch.fensania.amavita.ui.fragments.AktionenMerklisteList;
import ch.fensania.amavita.ui.fragments.AktionenPromotionsList;
import ch.fensania.amavita.ui.fragments.AktionenPromotionsStarcardList;

public class ActivityAktionenFragment extends PageSlidingTabStripFragment {

	private AktionenEventsTabPagerAdapter tabPagerAdapter;

    /**
     * Opens on the first tab.
     */
    public static ActivityAktionenFragment newInstance() {
        return newInstance(0);
    }
	public static ActivityAktionenFragment newInstance(int tab_id) {
        ActivityAktionenFragment f = new ActivityAktionenFragment();
		Bundle b = new Bundle();
		// eg.: 0, 1, 2, 3 oder 4
		b.putInt("tab_id", tab_id);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        System.err.println("onCreate");
		super.onCreate(savedInstanceState);
        // The fragment object survives configuration changes, but onViewCreated still builds a new
        // adapter each time the view is recreated.
        setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.err.println("onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_pager, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        System.err.println("onViewCreated");
		// Important: call super FIRST
		super.onViewCreated(view, savedInstanceState);

		tabPagerAdapter = new AktionenEventsTabPagerAdapter(getResources(), getChildFragmentManager());
		// pager and tabs are inherited and not assigned here, which is why super.onViewCreated
		// runs before they are used.
		pager.setAdapter(tabPagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

		// Select a Tab from outside
		if (getArguments() != null) {
			int tab_id = getArguments().getInt("tab_id", 0);
			// Tab 0 is already the pager's first page, so only positive ids move it. ViewPager
			// clamps larger ids, so 7 ends on the last tab, 4.
			if (tab_id > 0) {
				pager.setCurrentItem(tab_id, true);
			}
		}

		// Bound after the adapter and the start page are set, so the strip starts on the right
		// tab.
		tabs.setViewPager(pager);
	}

    // onPageChangeListener properly lifecycle the visible and invisible fragment tabs
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Starts at 0 to match the pager's first page. It is updated after each selection so the
        // next call knows which tab to pause.
        int currentPosition=0;

        @Override
        public void onPageSelected(int newPosition) {

            // The tabs the pager holds, not new ones from getItem; null for a tab not made yet.
            Fragment fragmentToShow = tabPagerAdapter.fragments.get(newPosition);
            Fragment fragmentToHide = tabPagerAdapter.fragments.get(currentPosition);

            // The new tab resumes before the old one pauses. A null lookup fails instanceof, so
            // nothing is called for a tab not yet made.
            if (fragmentToShow instanceof IFragmentLifecycle) {
                ((IFragmentLifecycle) fragmentToShow).onResumeFragment();
            }
            if (fragmentToHide instanceof IFragmentLifecycle) {
                ((IFragmentLifecycle) fragmentToHide).onPauseFragment();
            }

            currentPosition = newPosition;
            System.err.println(tabPagerAdapter.fragments.get(newPosition));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   }

        @Override
        public void onPageScrollStateChanged(int state) {  }
    };

	protected class AktionenEventsTabPagerAdapter extends TabPagerAdapter {

		/** The fragment the pager shows at each position, as instantiateItem made or found it. */
		private final SparseArray<Fragment> fragments = new SparseArray<>();

		public AktionenEventsTabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
			super(resources, fragmentManager);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Stores whatever super returns, whether an existing fragment or a new one from
			// getItem, so the map points at the instance the pager actually shows.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment result = null;

			// Any position above 4 returns null; getCount keeps the pager within 0 to 4.
			switch (position) {
				case 0:
					result = AktionenPromotionsList.newInstance();
					break;
				case 1:
					result = AktionenPromotionsStarcardList.newInstance();
					break;
				case 2:
					result = AktionenFreizeitangeboteList.newInstance();
					break;
				case 3:
					result = AktionenEventsList.newInstance();
					break;
                case 4:
                    result = AktionenMerklisteList.newInstance();
                    break;
			}
			return result;
		}
		
		@Override
		public int getCount() {
			// Must match the cases in getItem and getPageTitle.
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			String string = null;

			switch (position) {
				case 0:
					string = resources.getString(R.string.menu_aktionen);
					break;
				case 1:
					string = resources.getString(R.string.menu_starcardAktionen);
					break;
				case 2:
					string = resources.getString(R.string.menu_starcardFreizeitangebote);
					break;
				case 3:
					string = resources.getString(R.string.menu_events);
					break;
                case 4:
                    string = resources.getString(R.string.menu_merkliste);
                    break;
			}
			return string;
		}
	}
}
