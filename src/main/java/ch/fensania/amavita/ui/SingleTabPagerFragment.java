/*
 * Shows a one-page tab pager whose page fragment and tab title come from the subclass through
 * newPage and getPageTitleResId. Once the view exists, the inner adapter hands these two methods
 * to the pager. The tab strip is bound to the pager only after the adapter is set.
 */
package ch.fensania.amavita.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import ch.fensania.amavita.ui.adapter.TabPagerAdapter;

/**
 * Tab pager with a single page: subclasses give the page and its title.
 */
public abstract class SingleTabPagerFragment extends PageSlidingTabStripFragment {

    protected abstract Fragment newPage();

    protected abstract int getPageTitleResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance through configuration changes such as rotation.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Important: call super FIRST
        super.onViewCreated(view, savedInstanceState);

        pager.setAdapter(new SingleTabPagerAdapter(getResources(), getChildFragmentManager()));
        // only one Page, expand Tab
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
    }

    private class SingleTabPagerAdapter extends TabPagerAdapter {

        public SingleTabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
            super(resources, fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is ignored, because the only page is always a new fragment from
            // newPage.
            return newPage();
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return resources.getString(getPageTitleResId());
        }
    }
}
