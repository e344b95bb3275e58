/*
 * Tests the pharmacy finder tab and the favourite-pharmacy tab against the sample locations. start
 * opens StandorteActivity on the tab given in INTENT_TAB_ID, checks that the pager selected it and
 * returns the matching page fragment. The finder test narrows by service and city and dials the
 * remaining pharmacy. The favourite test filters cities, picks a pharmacy, checks that a new start
 * keeps it, and removes it. button indexes a row's button bar, where buttons and separators
 * alternate.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.ui.StandorteActivity;
import ch.fensania.amavita.ui.StandorteMeineStammapothekeFragment;
import ch.fensania.amavita.ui.StandorteSucheFragment;
import ch.fensania.amavita.ui.list.ItemLocation;

@RunWith(RobolectricTestRunner.class)
public class StandorteTest {

    private StandorteActivity activity;

    @Before
    public void setUp() {
        SampleContent.load();
    }

    /**
     * Returns the first child fragment of the right type; tab 0 wants the search fragment and any
     * other tab the favourite fragment, and none found raises AssertionError.
     */
    private Fragment start(int tab) {
        activity = Robolectric.buildActivity(StandorteActivity.class,
                new Intent().putExtra("INTENT_TAB_ID", tab)).setup().get();
        idle();
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentholder);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (tab == 0 ? f instanceof StandorteSucheFragment : f instanceof StandorteMeineStammapothekeFragment) return f;
        }
        throw new AssertionError("tab " + tab);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button at index i of the row's button bar. */
    private static View button(View row, int i) {
        return ((ViewGroup) row.findViewById(R.id.buttonbar_items_list)).getChildAt(i);
    }

    @Test
    public void finderListsPharmaciesOfServiceAndCityAndCalls() {
        View finder = start(0).getView();
        Spinner service = (Spinner) finder.findViewById(R.id.service_filter);
        Spinner city = (Spinner) finder.findViewById(R.id.city_filter);
        service.setSelection(2); // Impfberatung: Zürich (Bahnhofstrasse) and Bern
        idle();
        assertEquals("Impfberatung", service.getSelectedItem());
        // With Impfberatung chosen, the city spinner offers two entries, and the test picks the
        // one at position 1, Zürich.
        assertEquals(2, city.getCount());
        city.setSelection(1);
        idle();
        assertEquals("Zürich", city.getSelectedItem());

        ListView list = (ListView) finder.findViewById(R.id.listing);
        // Both filters together leave one pharmacy.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Apotheke Bahnhofstrasse", ((TextView) row.findViewById(R.id.location_title)).getText().toString());

        button(row, 4).performClick(); // navigate, |, contact, |, call
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Rebuilds the number from scheme and scheme-specific part, so it compares as "tel:044 111
        // 11 11" whatever encoding the Uri holds.
        assertEquals("tel:044 111 11 11", dial.getData().getScheme() + ":" + dial.getData().getSchemeSpecificPart());
        // the finder leaves LocationDAO's shared filter as it found it
        assertNull(LocationDAO.service_model);
    }

    @Test
    public void favouriteIsChosenFromFilteredCitiesKeptAndRemoved() {
        View tab = start(1).getView();
        ((EditText) tab.findViewById(R.id.location_filter)).setText("Zü");
        idle();
        ListView cities = (ListView) tab.findViewById(R.id.listing_accordion);
        // "Zü" leaves only Zürich among the cities.
        assertEquals(1, cities.getAdapter().getCount());
        assertEquals("Zürich", cities.getAdapter().getItem(0));

        View cityRow = cities.getChildAt(0);
        // Clicking a city row expands it in place and shows its pharmacies in a nested list.
        cities.performItemClick(cityRow, 0, 0);
        assertEquals(View.VISIBLE, cityRow.findViewById(R.id.expandable).getVisibility());
        ListView pharmacies = (ListView) cityRow.findViewById(R.id.listing_cities);
        assertEquals(2, pharmacies.getAdapter().getCount());
        ItemLocation oerlikon = (ItemLocation) pharmacies.getAdapter().getItem(1);
        assertEquals("Apotheke Oerlikon", oerlikon.getModel().getTitle());
        // drawn into the row view that the first pharmacy made, as a scrolling list reuses it
        button(pharmacies.getAdapter().getView(1, pharmacies.getAdapter().getView(0, null, pharmacies), pharmacies), 0).performClick();
        // Button 0 of a pharmacy row makes it the favourite; the tab then shows that pharmacy's
        // title.
        assertEquals("Apotheke Oerlikon", ((TextView) tab.findViewById(R.id.location_title)).getText().toString());

        // a new start shows the favourite; remove brings the cities back
        tab = start(1).getView();
        // The new start must read the favourite back from storage.
        assertEquals("Apotheke Oerlikon", ((TextView) tab.findViewById(R.id.location_title)).getText().toString());
        // Button 0 of the favourite's bar removes it; LocationDAO.findMemory then returns null and
        // the city list comes back with both cities.
        button(tab.findViewById(R.id.buttonbar), 0).performClick();
        assertNull(LocationDAO.findMemory());
        assertNull(tab.findViewById(R.id.location_title));
        assertEquals(2, ((ListView) tab.findViewById(R.id.listing_accordion)).getAdapter().getCount());
    }
}
