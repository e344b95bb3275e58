/*
 * Shows settings in the tab-pager drawer layout, starting on the tab given by the optional tab_id
 * extra, or on tab 0. The SettingsFragment is added only on first creation, because on recreation
 * the fragment manager restores it; in that case only the saved tab position is read back.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class SettingsActivity extends BaseActivity  {

    private static final String TAB_SELECTED = "tabSelected";
    private int tab_id = 0;
    private int mTabCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navdrawer_tabpager);

        getActionBarToolbar();
        afterSetContentView();

        Bundle args = getIntent().getExtras();
        // hasExtra returning true means the extras bundle exists, so args is non-null here.
        if(getIntent().hasExtra("tab_id")) {
            tab_id = args.getInt("tab_id");
        }

        if (savedInstanceState == null) {
            NavTool.replaceSupportFragment(this, R.id.fragmentholder, SettingsFragment.newInstance(tab_id));
        } else {
            mTabCurrentPosition = savedInstanceState.getInt(TAB_SELECTED);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the tab position for the next creation; within this class only onCreate assigns
        // it.
        outState.putInt(TAB_SELECTED, mTabCurrentPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks drawer entry 7 as this screen's own.
     */
    @Override protected int getSelfNavDrawerItem() {
        return 7;
    }
}
