/*
 * Supplies SingleTabPagerFragment with its one page, a new WettbewerbeList, and its title
 * R.string.menu_wettbewerbe; the pager itself comes from the superclass.
 */
package ch.fensania.amavita.ui;

import android.support.v4.app.Fragment;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.fragments.WettbewerbeList;

/**
 * Wettbewerbe pager with its single tab, the competitions list.
 */
public class ActivityWettbewerbeFragment extends SingleTabPagerFragment {

    public static ActivityWettbewerbeFragment newInstance() {
        return new ActivityWettbewerbeFragment();
    }

    @Override
    protected Fragment newPage() {
        // Builds a new list fragment on each call.
        return WettbewerbeList.newInstance();
    }

    @Override
    protected int getPageTitleResId() {
        return R.string.menu_wettbewerbe;
    }
}
