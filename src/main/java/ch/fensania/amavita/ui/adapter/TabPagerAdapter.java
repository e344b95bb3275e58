package ch.fensania.amavita.ui.adapter;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter of the tab screens; subclasses give the pages and their titles (from resources).
 */
public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    protected Resources resources;

    public TabPagerAdapter(Resources resources, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.resources = resources;
    }
}
