/*
 * Shows three settings pages in a tab pager. The adapter builds each page on demand from its
 * position, and the tab strip is bound only after the start page is chosen from the tab_id
 * argument.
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
 * Settings pager: push newsgroups, language and imprint. tab_id (0 to 2) opens the given page.
 */
public class SettingsFragment extends PageSlidingTabStripFragment {

    public static SettingsFragment newInstance(int tab_id) {
        SettingsFragment f = new SettingsFragment();
        Bundle b = new Bundle();
        // Stored as an argument so it survives the system recreating the fragment.
        b.putInt("tab_id", tab_id);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment and its arguments across configuration changes such as rotation; its
        // view is still rebuilt, so onViewCreated runs again.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Important: call super FIRST
        super.onViewCreated(view, savedInstanceState);

        // Using the child fragment manager makes the pages children of this fragment, which is
        // where BaseActivity's back handling looks when this fragment is not an
        // OnBackPressListener.
        pager.setAdapter(new SettingsTabPagerAdapter(getResources(), getChildFragmentManager()));

        // Select a Tab from outside
        if (getArguments() != null) {
            // ViewPager clamps the index to the page range, so 5 opens the imprint page and -1
            // opens the first.
            pager.setCurrentItem(getArguments().getInt("tab_id", 0));
        }
        // Bound after the current item is set, so the strip starts on the chosen tab.
        tabs.setViewPager(pager);
    }

    private class SettingsTabPagerAdapter extends TabPagerAdapter {

        public SettingsTabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
            super(resources, fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for a position outside 0 to 2; getCount keeps the pager from asking for
            // such a position.
            Fragment result = null;

            switch (position) {
                case 0:
                    result = SettingsPushnotificationsFragment.newInstance();
                    break;
                case 1:
                    result = SettingsLanguageFragment.newInstance();
                    break;
                case 2:
                    result = SettingsImprintFragment.newInstance();
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem and getPageTitle, or the pager asks for a
            // page that is null.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string = null;

            switch (position) {
                case 0:
                    // resources is inherited from TabPagerAdapter and set by its constructor.
                    string = resources.getString(R.string.settings_pushnotifications);
                    break;
                case 1:
                    string = resources.getString(R.string.settings_language);
                    break;
                case 2:
                    string = resources.getString(R.string.settings_imprint);
                    break;
            }
            return string;
        }
    }
}
