/*
 * Hosts ActivityTippsFragment in the drawer tab-pager layout and reports drawer item 4. It adds
 * the fragment only on first creation, so a restored activity keeps its existing fragment.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class ActivityTipps extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Use layout with TabPager
		setContentView(R.layout.activity_navdrawer_tabpager);

		// show navDrawer
		afterSetContentView();		

		if (savedInstanceState == null) {
			NavTool.replaceSupportFragment(this, R.id.fragmentholder, ActivityTippsFragment.newInstance());
		}
	}

    @Override
    protected int getSelfNavDrawerItem() {
        return 4;
    }

}
