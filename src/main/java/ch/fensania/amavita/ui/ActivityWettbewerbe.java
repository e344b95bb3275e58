/*
 * Hosts ActivityWettbewerbeFragment in the drawer tab-pager layout and reports drawer item 5. It
 * fetches the action bar toolbar before the drawer is set up and adds the fragment only on first
 * creation.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class ActivityWettbewerbe extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Use layout with TabPager
		setContentView(R.layout.activity_navdrawer_tabpager);

		getActionBarToolbar();


		// show navDrawer
		afterSetContentView();

		if (savedInstanceState == null) {
			NavTool.replaceSupportFragment(this, R.id.fragmentholder, ActivityWettbewerbeFragment.newInstance());
		}
	}

    @Override
    protected int getSelfNavDrawerItem() {
        return 5;
    }

}
