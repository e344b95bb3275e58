/*
 * Checks that the settings screen keeps its values across a new start. Each test builds
 * SettingsActivity through start (optionally on the page named by tab_id), changes a setting, runs
 * the old controller through pause, stop and destroy, and then starts a fresh activity that must
 * show the changed value. toggle reads a row's push switch from the newsgroups list.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ch.fensania.amavita.ui.SettingsActivity;
import ch.fensania.amavita.util.AppDelegate;

/** Settings: push newsgroups and language are kept across new starts; tab_id opens the page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void newsgroupSwitchedOffStaysOffOnNewStart() {
        // A null tab adds no tab_id extra, so the pager must open on page 0.
        ActivityController<SettingsActivity> controller = start(null);
        assertEquals(0, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
        Switch aktionen = toggle(controller.get(), 0);
        assertTrue(aktionen.isChecked());
        assertTrue(toggle(controller.get(), 2).isChecked());
        aktionen.performClick();
        // Ends the old activity's lifecycle before the new start, so anything it saves on pause or
        // stop is written first.
        controller.pause().stop().destroy();

        Activity again = start(null).get();
        assertFalse(toggle(again, 0).isChecked());
        assertTrue(toggle(again, 1).isChecked());
    }

    @Test
    public void francaisIsKeptAndImprintFollowsIt() {
        // Page 1 holds the language chooser, which starts at position 0; selecting position 1 must
        // make the app language "fr".
        ActivityController<SettingsActivity> controller = start(1);
        Spinner chooser = controller.get().findViewById(R.id.language_chooser);
        assertEquals(0, chooser.getSelectedItemPosition());
        chooser.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();

        assertEquals("fr", AppDelegate.getLanguage());
        Activity again = start(2).get();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        // The imprint page (tab 2) loads its HTML into a WebView; the shadow returns the last data
        // loaded, which must be the French text.
        String html = shadowOf((android.webkit.WebView) again.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Cette application"));
    }

    private static ActivityController<SettingsActivity> start(Integer tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        if (tab != null) intent.putExtra("tab_id", tab);
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Switch toggle(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.newsgroups_list);
        // getChildAt counts laid-out rows only, so row is the position among visible rows.
        return list.getChildAt(row).findViewById(R.id.btn_push_toggle);
    }
}
