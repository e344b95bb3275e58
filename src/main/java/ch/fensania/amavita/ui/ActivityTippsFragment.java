/*
 * Supplies SingleTabPagerFragment with its one page, a new TippList, and its title
 * R.string.menu_tipps; the pager itself comes from the superclass.
 */
package ch.fensania.amavita.ui;

import android.support.v4.app.Fragment;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.fragments.TippList;

/**
 * Tipps pager with its single tab, the health tips list.
 */
public class ActivityTippsFragment extends SingleTabPagerFragment {

    public static ActivityTippsFragment newInstance() {
        return new ActivityTippsFragment();
    }

    @Override
    protected Fragment newPage() {
        // Builds a new list fragment on each call.
        return TippList.newInstance();
    }

    @Override
    protected int getPageTitleResId() {
        return R.string.menu_tipps;
    }
}
