package ch.fensania.amavita.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.fensania.amavita.R;

import com.astuetz.PagerSlidingTabStrip;

/**
 * A fragment with tabs over a pager (layout fragment_pager). Subclasses give the pager its
 * adapter after super.onViewCreated, then bind the tabs to the pager.
 */
public class PageSlidingTabStripFragment extends Fragment {

    protected ViewPager pager;
    protected PagerSlidingTabStrip tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
    }
}
