/*
 * Hosts ActivityAktionenFragment in the drawer tab-pager layout and marks drawer item 1 as its
 * own. The tab to open comes from the "INTENT_TAB_ID" extra and is 0 when the extra is missing.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class ActivityAktionen extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Use layout with TabPager
		setContentView(R.layout.activity_navdrawer_tabpager);

		// show navDrawer
		afterSetContentView();

		// Only on first creation. On recreation, the fragment manager restores the existing
		// fragment.
		if (savedInstanceState == null) {
			NavTool.replaceSupportFragment(this, R.id.fragmentholder, ActivityAktionenFragment.newInstance(this.getIntent().getIntExtra("INTENT_TAB_ID", 0)));
		}
	}

    @Override
    protected int getSelfNavDrawerItem() {
        return 1;
    }

}
