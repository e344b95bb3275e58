/*
 * Drives the navigation drawer across the eight sections, which SECTIONS and TITLES list by drawer
 * position. open builds a section's screen from an intent and checks the toolbar title, the drawer
 * item titles and that only the item at that section's index is activated. The drawer test walks
 * from Home to every other section and back. The other tests check that Aktionen opens on the tab
 * the intent names, that back first closes an open tip, and that Home installs ExceptionHandler
 * and shows the passed error report only when both debug flags in Config are on.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.fensania.amavita.ui.ActivityAktionen;
import ch.fensania.amavita.ui.ActivityTipps;
import ch.fensania.amavita.ui.ActivityWettbewerbe;
import ch.fensania.amavita.ui.EMagazineActivity;
import ch.fensania.amavita.ui.HomeActivity;
import ch.fensania.amavita.ui.SettingsActivity;
import ch.fensania.amavita.ui.StandorteActivity;
import ch.fensania.amavita.ui.StarcardActivity;
import ch.fensania.amavita.ui.fragments.AktionenEventsList;
import ch.fensania.amavita.util.ExceptionHandler;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Index is the drawer position. SECTIONS and TITLES must stay the same length and order,
     * because open compares drawer item i with TITLES[i] and expects SECTIONS.length items.
     */
    private static final Class<?>[] SECTIONS = {HomeActivity.class, ActivityAktionen.class,
            StarcardActivity.class, EMagazineActivity.class, ActivityTipps.class,
            ActivityWettbewerbe.class, StandorteActivity.class, SettingsActivity.class};
    private static final String[] TITLES = {"Home", "Aktionen", "Starcard", "E-Magazine", "Tipps",
            "Wettbewerbe", "Standorte", "Einstellungen"};

    @After
    public void dropHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void drawerOpensEachSectionAndMarksTheCurrent() {
        SampleContent.load();
        Activity home = open(new Intent().setClass(getApp(), HomeActivity.class), 0);
        // Starts at 1 because 0 is Home, the screen each round starts from. A round clicks the
        // section in Home's drawer, opens the started intent, then clicks Home in the new screen,
        // which must start HomeActivity and finish the section.
        for (int section = 1; section < SECTIONS.length; section++) {
            assertTrue(drawerItems(home).getChildAt(section).performClick());
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(SECTIONS[section].getName(), next.getComponent().getClassName());
            Activity screen = open(next, section);
            // from a section, another section replaces it
            assertTrue(drawerItems(screen).getChildAt(0).performClick());
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
        // the current section only closes the drawer
        assertTrue(drawerItems(home).getChildAt(0).performClick());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aktionenWithTabIdShowsEvents() {
        SampleContent.load();
        // INTENT_TAB_ID 3 must select the fourth page.
        FragmentActivity aktionen = Robolectric.buildActivity(ActivityAktionen.class,
                new Intent().setClass(getApp(), ActivityAktionen.class).putExtra("INTENT_TAB_ID", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = aktionen.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());
        Fragment tabs = aktionen.getSupportFragmentManager().findFragmentById(R.id.fragmentholder);
        Fragment shown = null;
        // Several page fragments can be alive at once; the one whose user-visible hint is true is
        // taken as the shown page (the last such one, if several).
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                shown = page;
            }
        }
        assertTrue(shown instanceof AktionenEventsList);
        assertTrue(shown.isVisible());
    }

    @Test
    public void backClosesAnOpenTipThenLeavesTheScreen() {
        SampleContent.load();
        Activity tipps = Robolectric.buildActivity(ActivityTipps.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tipps.findViewById(R.id.listing);
        // The shadow clicks the first tip; tip_title then appears as the tip's detail view.
        assertTrue(shadowOf(list).performItemClick(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(tipps.findViewById(R.id.tip_title));

        // The first back removes the tip view and keeps the screen; only the second back finishes
        // it.
        tipps.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tipps.findViewById(R.id.tip_title));
        assertFalse(tipps.isFinishing());

        tipps.onBackPressed();
        assertTrue(tipps.isFinishing());
    }

    @Test
    public void exceptionHandlerInstalledAndReportShownAsConfigSays() {
        // Any marker text serves; it arrives at Home as the uncaught_handled_error extra.
        String report = "************ CAUSE OF ERROR ************";
        Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().setClass(getApp(), HomeActivity.class).putExtra("uncaught_handled_error", report)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof ExceptionHandler);

        TextView error = home.findViewById(R.id.error_info);
        // Whether the report is shown follows Config.DEBUG and Config.DEBUGHOMELOG; when it is
        // hidden, the field's text must also be empty.
        boolean shown = Config.DEBUG && Config.DEBUGHOMELOG;
        assertEquals(shown, error.isShown());
        assertEquals(shown ? report : "", error.getText().toString());
    }

    /** Opens the screen of the intent and checks its bar and that the drawer marks its section alone. */
    private static Activity open(Intent intent, int section) {
        // SECTIONS is typed Class<?>, so asSubclass is needed for buildActivity; it throws
        // ClassCastException for an entry that is not an Activity.
        Activity screen = Robolectric.buildActivity(SECTIONS[section].asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = screen.findViewById(R.id.toolbar_actionbar);
        assertTrue(bar.isShown());
        assertEquals(TITLES[section], bar.getTitle().toString());
        ViewGroup items = drawerItems(screen);
        assertEquals(SECTIONS.length, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            assertEquals(TITLES[i], ((TextView) items.getChildAt(i)).getText().toString());
            // Exactly one item, the one at index section, may be activated.
            assertEquals(i == section, items.getChildAt(i).isActivated());
        }
        return screen;
    }

    private static ViewGroup drawerItems(Activity screen) {
        return screen.findViewById(R.id.navdrawer_items_list);
    }

    /**
     * The application that Robolectric created; the intents need it as their context for setClass.
     */
    private static android.app.Application getApp() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
