/*
 * Hosts EMagazineFragment in the drawer tab-pager layout and reports drawer item 3. The fragment
 * is added rather than replaced, and only on first creation, so recreation does not stack a second
 * copy.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class EMagazineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use layout with TabPager
        setContentView(R.layout.activity_navdrawer_tabpager);

        getActionBarToolbar();

        // show navDrawer
        afterSetContentView();
        if (savedInstanceState == null) {
            NavTool.addSupportFragment(this, R.id.fragmentholder, EMagazineFragment.newInstance());
        }
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return 3;
    }

}
