package ch.fensania.amavita.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.adapter.TabPagerAdapter;
import ch.fensania.amavita.ui.fragments.WettbewerbeList;

/**
 * Wettbewerbe pager with its single tab, the competitions list.
 */
public class ActivityWettbewerbeFragment extends PageSlidingTabStripFragment {

    public static ActivityWettbewerbeFragment newInstance() {
        return new ActivityWettbewerbeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Important: call super FIRST
        super.onViewCreated(view, savedInstanceState);

        pager.setAdapter(new WettbewerbeTabPagerAdapter(getResources(), getChildFragmentManager()));
        // only one Page, expand Tab
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
    }

    private class WettbewerbeTabPagerAdapter extends TabPagerAdapter {

        public WettbewerbeTabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
            super(resources, fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return WettbewerbeList.newInstance();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return resources.getString(R.string.menu_wettbewerbe);
        }
    }
}
