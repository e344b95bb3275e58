/*
 * Shows the e-magazine section as tabs. The health magazine list is always present, and a beauty
 * magazine list is added unless the app language is Italian. The adapter's count decides how many
 * tabs exist. With one tab, the strip is set to expand so that tab fills the width. The strip is
 * bound only after the adapter and this setting are in place.
 */
package ch.fensania.amavita.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.adapter.TabPagerAdapter;
import ch.fensania.amavita.util.AppDelegate;

public class EMagazineFragment extends PageSlidingTabStripFragment {

    public static EMagazineFragment newInstance() {
        EMagazineFragment f = new EMagazineFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object survives configuration changes, but a new adapter is built with each
        // new view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Important: call super FIRST
        super.onViewCreated(view, savedInstanceState);

        EMagazineTabPagerAdapter tabPagerAdapter =
                new EMagazineTabPagerAdapter(getResources(), getChildFragmentManager());
        pager.setAdapter(tabPagerAdapter);

        // IF only one Page, expand Tab
        if (tabPagerAdapter.getCount() == 1) {
            tabs.setShouldExpand(true);
        }

        tabs.setViewPager(pager);
    }

    private class EMagazineTabPagerAdapter extends TabPagerAdapter {

        public EMagazineTabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
            super(resources, fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is only reached when getCount returns 2. Other positions return null.
            Fragment result = null;

            switch (position) {
                case 0:
                    result = EMagazineGesundheitsmagazineFragment.newInstance();
                    break;
                case 1:
                    result = EMagazineSchoenheitsmagazineFragment.newInstance();
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            // For example, a language id equal to the ordinal of LANGUAGES.it gives 1 tab; any
            // other id gives 2.
            int result = 1;
            if (areBeautyMagazinesAvailable()) {
                result = 2;
            }
            return result;
        }

        // beauty magazines are not offered in Italian
        private boolean areBeautyMagazinesAvailable() {
            // Compares the enum ordinal with the stored language id, so the ids must follow the
            // declaration order of Config.LANGUAGES.
            return Config.LANGUAGES.it.ordinal() != AppDelegate.getLanguageId();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string = null;

            switch (position) {
                case 0:
                    string = resources.getString(R.string.menu_gesundheitsmagazine);
                    break;
                case 1:
                    string = resources.getString(R.string.menu_schoenheitsmagazine);
                    break;
            }
            return string;
        }
    }
}
