package ch.fensania.amavita.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.fragments.OnBackPressListener;
import ch.fensania.amavita.util.ExceptionHandler;

import java.util.List;

/**
 * Frame of every screen: the bar on top, the navigation drawer with the app's sections and the
 * back key, which the shown fragments get first.
 */
public class BaseActivity extends FragmentActivity {

    protected static final int NAVDRAWER_ITEM_INVALID = -1;

    /** The drawer's sections, indexed by getSelfNavDrawerItem(). */
    private static final int[] NAVDRAWER_TITLE_RES_ID = new int[]{
            R.string.menu_home,
            R.string.menu_aktionen,
            R.string.menu_starcard,
            R.string.menu_emagazine,
            R.string.menu_tipps,
            R.string.menu_wettbewerbe,
            R.string.menu_standorte,
            R.string.menu_settings,
    };

    private static final Class<?>[] NAVDRAWER_ACTIVITY = new Class<?>[]{
            HomeActivity.class,
            ActivityAktionen.class,
            StarcardActivity.class,
            EMagazineActivity.class,
            ActivityTipps.class,
            ActivityWettbewerbe.class,
            StandorteActivity.class,
            SettingsActivity.class,
    };

    private Toolbar mActionBarToolbar;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an uncaught exception reopens Home with the report
        Thread.currentThread().setUncaughtExceptionHandler(new ExceptionHandler(this));
    }

    /**
     * The section of this screen in the navigation drawer (0 Home ... 7 Settings).
     */
    protected int getSelfNavDrawerItem() {
        return NAVDRAWER_ITEM_INVALID;
    }

    /**
     * The bar on top of the screen, titled with the screen's section; its navigation button
     * opens the drawer.
     */
    protected Toolbar getActionBarToolbar() {
        if (mActionBarToolbar == null) {
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                int item = getSelfNavDrawerItem();
                mActionBarToolbar.setTitle(isNavDrawerItem(item) ? getString(NAVDRAWER_TITLE_RES_ID[item]) : getTitle());
                mActionBarToolbar.setTitleTextColor(getResources().getColor(R.color.text_light));
                mActionBarToolbar.setNavigationIcon(R.drawable.ic_navdrawer);
                mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDrawerLayout != null) {
                            mDrawerLayout.openDrawer(GravityCompat.START);
                        }
                    }
                });
            }
        }
        return mActionBarToolbar;
    }

    /**
     * Sets up the bar and the navigation drawer of the layout set with setContentView.
     */
    protected void afterSetContentView() {
        getActionBarToolbar();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ViewGroup itemsContainer = (ViewGroup) findViewById(R.id.navdrawer_items_list);
        if (mDrawerLayout == null || itemsContainer == null) {
            return;
        }

        LayoutInflater inflater = getLayoutInflater();
        itemsContainer.removeAllViews();
        for (int i = 0; i < NAVDRAWER_TITLE_RES_ID.length; i++) {
            final int item = i;
            TextView view = (TextView) inflater.inflate(R.layout.navdrawer_item, itemsContainer, false);
            view.setText(NAVDRAWER_TITLE_RES_ID[item]);
            view.setActivated(item == getSelfNavDrawerItem());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavDrawerItemClicked(item);
                }
            });
            itemsContainer.addView(view);
        }
    }

    private boolean isNavDrawerItem(int item) {
        return item >= 0 && item < NAVDRAWER_TITLE_RES_ID.length;
    }

    private void onNavDrawerItemClicked(int item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (item == getSelfNavDrawerItem()) {
            return;
        }
        // a screen already open below (Home) is brought back instead of opened twice
        startActivity(new Intent(this, NAVDRAWER_ACTIVITY[item]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(0, 0);
        // Home stays below the sections, so back from a section returns there.
        if (getSelfNavDrawerItem() != 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (!backPressedByFragments(getSupportFragmentManager().getFragments())) {
            super.onBackPressed();
        }
    }

    /**
     * Asks the shown fragments, the inner ones of a fragment that isn't an OnBackPressListener
     * itself (like the tab pager), whether they handle the back key.
     */
    private boolean backPressedByFragments(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()) {
                continue;
            }
            if (fragment instanceof OnBackPressListener) {
                if (((OnBackPressListener) fragment).onBackPressed()) {
                    return true;
                }
            } else if (backPressedByFragments(fragment.getChildFragmentManager().getFragments())) {
                return true;
            }
        }
        return false;
    }
}
