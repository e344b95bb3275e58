/*
 * Hosts the home screen: it sets the navigation-drawer layout and toolbar, then places a
 * HomeFragment into the fragment holder.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navdrawer);

        getActionBarToolbar();
        afterSetContentView();

        NavTool.replaceSupportFragment(this, R.id.fragmentholder, HomeFragment.newInstance());
    }

    /**
     * Marks drawer entry 0 as this screen's own.
     */
    @Override
    protected int getSelfNavDrawerItem() {
        return 0;
    }
}
