/*
 * Drives ActivityAktionen under Robolectric on the sample content that setUp reloads, checking its
 * five tabs against what the DAOs return for the same data. open starts the activity on a tab
 * through the INTENT_TAB_ID extra, keeps its controller in a field and finds the tab's fragment
 * among nested fragment managers. Lists are read through their adapters, rows and buttons are
 * clicked, and started intents, dialogs and toasts are read back from Robolectric's shadows. The
 * main looper advances only when idle runs, so helpers that trigger UI work idle afterwards, and
 * waitFor polls for results that arrive later.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import ch.fensania.amavita.data.db.dao.EventsDAO;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.dao.MetadataDAO;
import ch.fensania.amavita.data.db.dao.PromotionDAO;
import ch.fensania.amavita.data.db.dao.StarcardactivityDAO;
import ch.fensania.amavita.data.db.dao.WatchlistDAO;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.fensania.amavita.data.db.model.Starcardactivity;
import ch.fensania.amavita.data.db.model.Watchlist;
import ch.fensania.amavita.data.db.update.DBupdateActivities;
import ch.fensania.amavita.ui.ActivityAktionen;
import ch.fensania.amavita.ui.StandorteActivity;
import ch.fensania.amavita.ui.fragments.AktionenEventsDetails;
import ch.fensania.amavita.ui.fragments.AktionenEventsList;
import ch.fensania.amavita.ui.fragments.AktionenFreizeitangeboteDetails;
import ch.fensania.amavita.ui.fragments.AktionenFreizeitangeboteList;
import ch.fensania.amavita.ui.fragments.AktionenMerklisteDetails;
import ch.fensania.amavita.ui.fragments.AktionenMerklisteList;
import ch.fensania.amavita.ui.fragments.AktionenPromotionsList;
import ch.fensania.amavita.ui.fragments.AktionenPromotionsStarcardList;
import ch.fensania.amavita.ui.list.ItemEvent;
import ch.w4.tools.StringTool;

/** ActivityAktionen's five tabs on the sample content. */
@RunWith(RobolectricTestRunner.class)
public class AktionenTest {

    /**
     * Controller of the activity last started by open; each open replaces it without destroying
     * the one before, and sharedText and the tests reach the running activity through it.
     */
    private ActivityController<ActivityAktionen> controller;

    @Before
    public void setUp() {
        // Tests below add watchlist entries and overwrite stored rows, so the sample content is
        // loaded again before each one.
        SampleContent.load();
        // The current position is set through a static method, so clearing it keeps a position set
        // by eventsSortByPharmacyDistanceThenTime from changing distances in later tests.
        Location.setCurrentPosition(null);
    }

    // --- Aktionen / Starcard-Aktionen

    @Test
    public void aktionenTabShowsPromotionsPinkBeautyRowsAndFootnote() {
        // Tab 0 holds the general promotions; its list must show one row per promotion from
        // PromotionDAO.allGeneral plus the footnote row.
        AdapterView list = listOf(open(0, AktionenPromotionsList.class), R.id.listing);
        ArrayList<Promotion> promotions = PromotionDAO.allGeneral();
        assertRowsAndFootnote(list, promotions);
        // Row 0 is therefore a special, which the barcode test below relies on when it clicks row
        // 0.
        assertEquals("special", promotions.get(0).getType_code());
        int beauty = indexOfType(promotions, "beauty");
        TextView title = (TextView) row(list, beauty).findViewById(R.id.title);
        assertEquals(promotions.get(beauty).getTitle(), title.getText().toString());
        // Titles of beauty promotions are drawn in the pink colour resource while a hit keeps the
        // green one, so both colours are checked on rows built by the same adapter.
        assertEquals(color(R.color.COLOR_pink), title.getCurrentTextColor());
        int other = indexOfType(promotions, "hit");
        assertEquals(color(R.color.COLOR_green), ((TextView) row(list, other).findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void starcardTabShowsStarcardPromotionsWithTheirFootnote() {
        // Tab 1 lists only starcard promotions, each with type code starcard, followed by the
        // starcard feed's footnote.
        AdapterView list = listOf(open(1, AktionenPromotionsStarcardList.class), R.id.listing);
        ArrayList<Promotion> promotions = PromotionDAO.allStarCard();
        assertRowsAndFootnote(list, promotions);
        for (Promotion p : promotions) assertEquals("starcard", p.getType_code());
    }

    @Test
    public void watchlistButtonTogglesAndKeepsItsStateAcrossReopening() {
        Promotion promotion = PromotionDAO.allGeneral().get(0);
        View watch = button(row(listOf(open(0, AktionenPromotionsList.class), R.id.listing), 0), 0);
        // The icon text is "+" while unwatched and the Unicode minus sign "−" while watched, so a
        // plain hyphen would not match.
        assertEquals("+", icon(watch));
        watch.performClick();
        // A click stores the promotion in the watchlist, keyed by metadata id and uid, and redraws
        // the icon in the same view.
        assertTrue(WatchlistDAO.watchlistIsChecked(key(promotion.getMetadata_id(), promotion.getUid())));
        assertEquals("−", icon(watch));

        // Destroying the activity and opening a new one means the watched state of the new row can
        // come only from stored watchlist data.
        controller.pause().stop().destroy();
        watch = button(row(listOf(open(0, AktionenPromotionsList.class), R.id.listing), 0), 0);
        assertEquals("−", icon(watch));
        watch.performClick();
        assertFalse(WatchlistDAO.watchlistIsChecked(key(promotion.getMetadata_id(), promotion.getUid())));
        assertEquals("+", icon(watch));
    }

    @Test
    public void benefitShowsTheSpecialsBarcodeElseTheGeneralAlert() {
        AdapterView list = listOf(open(0, AktionenPromotionsList.class), R.id.listing);
        ArrayList<Promotion> promotions = PromotionDAO.allGeneral();
        Promotion special = promotions.get(0);
        // Button 2 of a promotion row is the benefit button; for the special in row 0 it opens a
        // dialog with the title, a barcode image and the EAN code as text.
        button(row(list, 0), 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(special.getTitle(), text(dialog.findViewById(R.id.promotion_title)));
        ImageView barcode = (ImageView) dialog.findViewById(R.id.image_view);
        // The cast assumes the barcode is set as a BitmapDrawable; only a lower bound on its width
        // is checked.
        assertTrue(((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth() >= 95);
        assertEquals(special.getEan_code(), text(dialog.findViewById(R.id.contents_text_view)));

        // A hit promotion has no barcode, so the same button shows an AlertDialog with the general
        // promotions text instead.
        button(row(list, indexOfType(promotions, "hit")), 2).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        assertEquals(string(R.string.promotions_info_general), text(alert.findViewById(android.R.id.message)));
    }

    // --- Freizeitangebote

    @Test
    public void freizeitangeboteRowOpensDetailWithWatchlistAndShare() {
        // Tab 2 lists the starcard activities, whose rows show the short title.
        AktionenFreizeitangeboteList tab = open(2, AktionenFreizeitangeboteList.class);
        AdapterView list = listOf(tab, R.id.listing);
        ArrayList<Starcardactivity> activities = StarcardactivityDAO.all();
        assertEquals(activities.size(), list.getAdapter().getCount());
        assertTrue(activities.size() > 0);
        Starcardactivity activity = activities.get(0);
        assertEquals(activity.getTitle_short(), text(list.getChildAt(0).findViewById(R.id.starcardactivity_title_short)));
        // Row 1 drawn into row 0's view must replace the short title, so a recycled row never
        // keeps its old text; this needs at least two activities in the sample content.
        assertEquals(activities.get(1).getTitle_short(), text(reused(list).findViewById(R.id.starcardactivity_title_short)));

        click(list, 0);
        // Clicking row 0 adds the detail fragment under the tab's child fragment manager, and find
        // returns it only once its view exists.
        View detail = find(tab.getChildFragmentManager(), AktionenFreizeitangeboteDetails.class).getView();
        assertEquals(activity.getTitle(), text(detail.findViewById(R.id.starcardactivity_title)));
        // On the detail view, button 0 watches the activity and button 2 starts a share chooser.
        button(detail, 0).performClick();
        assertTrue(WatchlistDAO.watchlistIsChecked(key(activity.getMetadata_id(), activity.getUid())));
        button(detail, 2).performClick();
        // The shared text joins the short title and the short text with a newline, so title "A"
        // and text "B" give "A\nB".
        assertEquals(activity.getTitle_short() + "\n" + activity.getText_short(), sharedText());
    }

    // --- Events

    @Test
    public void eventsTabListsUpcomingEventsAndFiltersByCity() {
        // Tab 3 starts unfiltered, listing every event from EventsDAO.all.
        AktionenEventsList tab = open(3, AktionenEventsList.class);
        AdapterView list = listOf(tab, R.id.listing);
        assertEquals(EventsDAO.all().size(), list.getAdapter().getCount());
        // The row rebinding that reused checks is applied here to item 1's event title.
        assertEquals(((ItemEvent) list.getAdapter().getItem(1)).getModel().getTitle(), text(reused(list).findViewById(R.id.event_title)));

        Spinner filter = (Spinner) tab.getView().findViewById(R.id.event_filter);
        ArrayList<String> cities = LocationDAO.allCitiesWithEvent();
        // The filter spinner has three fixed entries before one per city with events: 0 shows all
        // events, 1 the favourite pharmacy's city, 2 sorts by position, and 3 onward the cities in
        // allCitiesWithEvent order, so two cities give 5 entries.
        assertEquals(3 + cities.size(), filter.getAdapter().getCount());
        String city = cities.get(0);
        // Position 3 is the first city, cities.get(0).
        select(filter, 3);
        assertEquals(EventsDAO.findByLocationName(city).size(), list.getAdapter().getCount());
        // The strictly smaller count shows the filter removed events, which needs sample events in
        // more than one city.
        assertTrue(list.getAdapter().getCount() < EventsDAO.all().size());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(city, ((ItemEvent) list.getAdapter().getItem(i)).location_model.getAddress_city());
        }
    }

    @Test
    public void eventsByPositionComeNearestFirstOrShowTheMessage() {
        // Both location permissions are granted before the activity starts, so the position filter
        // runs with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AktionenEventsList tab = open(3, AktionenEventsList.class);
        AdapterView list = listOf(tab, R.id.listing);
        Spinner filter = (Spinner) tab.getView().findViewById(R.id.event_filter);
        select(filter, 2);
        // The position result arrives after the selection returns, so waitFor polls until a toast
        // appears; with no last known location the tab shows this message and leaves no dialog
        // open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Die GPS-Position konnte nicht ermittelt werden.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Location far = lastEventLocation();
        LocationManager manager = (LocationManager) tab.getActivity().getSystemService(Context.LOCATION_SERVICE);
        // The network provider now reports the coordinates of the last event's pharmacy, which
        // puts that pharmacy at distance 0 and makes it the nearest one.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, position(far));
        // Selecting 0 first is needed because setSelection on the position already selected fires
        // no new selection, so choosing 2 alone would not reload.
        select(filter, 0);
        select(filter, 2);
        // The list is sorted once the first row belongs to the far pharmacy; each following
        // distance must then be at least the one before it.
        waitFor(() -> ((ItemEvent) list.getAdapter().getItem(0)).location_model.getUid().equals(far.getUid()));
        double last = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            double d = ((ItemEvent) list.getAdapter().getItem(i)).location_model.distanceFromCurrentPosition();
            assertTrue(d >= last);
            last = d;
        }
        // Since the first distance is 0, a last distance above 0 shows the order was checked
        // across more than one pharmacy.
        assertTrue(last > 0);
    }

    @Test
    public void favouriteFilterAsksForAPharmacyOrListsItsCity() {
        AktionenEventsList tab = open(3, AktionenEventsList.class);
        Spinner filter = (Spinner) tab.getView().findViewById(R.id.event_filter);
        // With no pharmacy in the watchlist, the favourite filter asks the user to pick one.
        select(filter, 1);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.frage_stammapotheke_waehlen), text(question.findViewById(android.R.id.message)));
        // Confirming starts StandorteActivity on its tab 1; idle runs the click before the started
        // intent is read.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(StandorteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("INTENT_TAB_ID", 0));

        Location favourite = lastEventLocation();
        // A watched location counts as the favourite pharmacy; choosing 0 and then 1 fires the
        // filter again, which now lists only the events of that pharmacy's city.
        WatchlistDAO.watchlistAdd(key(favourite.getMetadata_id(), favourite.getUid()));
        select(filter, 0);
        select(filter, 1);
        AdapterView list = listOf(tab, R.id.listing);
        assertEquals(EventsDAO.findByLocationName(favourite.getAddress_city()).size(), list.getAdapter().getCount());
        assertEquals(favourite.getAddress_city(), ((ItemEvent) list.getAdapter().getItem(0)).location_model.getAddress_city());
    }

    @Test
    public void eventDetailShowsPharmacyInfoAndNavigatesAndShares() {
        AktionenEventsList tab = open(3, AktionenEventsList.class);
        AdapterView list = listOf(tab, R.id.listing);
        ItemEvent item = (ItemEvent) list.getAdapter().getItem(0);
        Event event = item.getModel();
        click(list, 0);
        // The detail shows the event's title and the title of its pharmacy.
        View detail = find(tab.getChildFragmentManager(), AktionenEventsDetails.class).getView();
        assertEquals(event.getTitle(), text(detail.findViewById(R.id.event_title)));
        assertEquals(item.location_model.getTitle(), text(detail.findViewById(R.id.location_title)));

        // The info button opens a dialog, and the navigate button starts an ACTION_VIEW intent on
        // a navigation URI built from the pharmacy's coordinates.
        detail.findViewById(R.id.btn_info_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        detail.findViewById(R.id.btn_navigate).performClick();
        Intent navigate = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        // %f writes six decimals and Locale.US keeps a decimal point, so latitude 47.4111 appears
        // as 47.411100, where a German locale would write a comma.
        assertEquals(String.format(Locale.US, "google.navigation:q=%f,%f", item.location_model.getGeo_latitude(),
                item.location_model.getGeo_longitude()), navigate.getDataString());

        button(detail, 0).performClick();
        assertTrue(WatchlistDAO.watchlistIsChecked(key(event.getMetadata_id(), event.getUid())));
        button(detail, 2).performClick();
        // The event's share text puts the period in parentheses on its own line between title and
        // text.
        assertEquals(event.getTitle() + "\n(" + event.getPeriod() + ")\n" + event.getText(), sharedText());
    }

    @Test
    public void eventsSortByPharmacyDistanceThenTime() {
        // With the current position at the last event's pharmacy, sorting must bring that
        // pharmacy's events first although it comes last in EventsDAO.all.
        Location far = lastEventLocation();
        Location.setCurrentPosition(position(far));
        ArrayList<Event> events = EventsDAO.all();
        // Shuffling first keeps the test from passing on an order the DAO already returned.
        Collections.shuffle(events);
        Collections.sort(events);
        assertEquals(far.getUid(), LocationDAO.findByEventUID(events.get(0).getUid()).getUid());
        for (int i = 1; i < events.size(); i++) {
            double before = LocationDAO.findByEventUID(events.get(i - 1).getUid()).distanceFromCurrentPosition();
            double after = LocationDAO.findByEventUID(events.get(i).getUid()).distanceFromCurrentPosition();
            assertTrue(before <= after);
            // Events at equal distance, such as two at the same pharmacy, must be in ascending
            // time.
            if (before == after) assertTrue(events.get(i - 1).getTime() <= events.get(i).getTime());
        }
    }

    @Test
    public void aTabShownAgainListsTheStoredContent() throws Exception {
        open(1, AktionenPromotionsStarcardList.class);
        // Opening tab 1 also builds its neighbour, the activities tab 2, since a ViewPager keeps
        // one page on each side by default; its list is read before any new content arrives.
        AktionenFreizeitangeboteList next = find(controller.get().getSupportFragmentManager(), AktionenFreizeitangeboteList.class);
        assertEquals(2, listOf(next, R.id.listing).getAdapter().getCount());
        DBupdateActivities.parse(new Metadata(), new JsonReader(new StringReader("{\"items\":[{\"uid\":1,\"title\":\"Neu\"}]}")));
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        // The parse replaced the two stored activities with one and the pager moved to page 2;
        // after idling, the already built tab must list the single parsed item.
        idle();
        assertEquals(1, listOf(next, R.id.listing).getAdapter().getCount());
    }

    // --- Merkliste

    @Test
    public void merklisteListsWatchedItemsOfEachCategory() {
        Promotion promotion = PromotionDAO.allStarCard().get(0);
        Starcardactivity activity = StarcardactivityDAO.all().get(0);
        Event event = EventsDAO.all().get(0);
        // One item of each category is watched: a starcard promotion, an activity and an event.
        WatchlistDAO.watchlistAdd(key(promotion.getMetadata_id(), promotion.getUid()));
        WatchlistDAO.watchlistAdd(key(activity.getMetadata_id(), activity.getUid()));
        WatchlistDAO.watchlistAdd(key(event.getMetadata_id(), event.getUid()));

        AktionenMerklisteList tab = open(4, AktionenMerklisteList.class);
        AdapterView categories = listOf(tab, R.id.listing);
        // Tab 4 lists one row per watchlist category, three here.
        assertEquals(3, categories.getAdapter().getCount());
        String[] titles = {promotion.getTitle(), activity.getTitle_short(), event.getTitle()};
        int[] ids = {R.id.title, R.id.starcardactivity_title_short, R.id.event_title};
        // For each category, clicking its row opens a detail list holding only the watched item,
        // whose title sits in the view id that ids gives for that category.
        for (int c = 0; c < 3; c++) {
            click(categories, c);
            AktionenMerklisteDetails details = find(tab.getChildFragmentManager(), AktionenMerklisteDetails.class);
            AdapterView watched = listOf(details, R.id.watchlist_details_list);
            assertEquals(1, watched.getAdapter().getCount());
            assertEquals(titles[c], text(watched.getChildAt(0).findViewById(ids[c])));
            // The event category also opens the event detail from the watched list and closes it
            // with its back button, after which find no longer sees it.
            if (c == 2) {
                click(watched, 0);
                View detail = find(details.getChildFragmentManager(), AktionenEventsDetails.class).getView();
                assertEquals(event.getTitle(), text(detail.findViewById(R.id.event_title)));
                detail.findViewById(R.id.btn_back).performClick();
                idle();
                assertEquals(null, find(details.getChildFragmentManager(), AktionenEventsDetails.class));
            }
            // Going back on the tab closes the detail list, so the next category is clicked from
            // the category list.
            tab.onBackPressed();
            idle();
        }
    }

    // --- helpers

    private <T extends Fragment> T open(int tabId, Class<T> tab) {
        // setup runs the activity through create, start, resume and visible; idle then lets the
        // pager add its fragments before find looks for the tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAktionen.class).putExtra("INTENT_TAB_ID", tabId);
        controller = Robolectric.buildActivity(ActivityAktionen.class, intent).setup();
        idle();
        T fragment = find(controller.get().getSupportFragmentManager(), tab);
        assertNotNull(fragment);
        return fragment;
    }

    /**
     * Depth-first search over every fragment and its children: a fragment of the type counts only
     * once it has a view, and children are searched only under fragments that are added; null when
     * none matches.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static AdapterView listOf(Fragment fragment, int id) {
        // Fails unless the list is visible, so a tab showing another view in its place is caught.
        AdapterView list = (AdapterView) fragment.getView().findViewById(id);
        assertTrue(list.getVisibility() == View.VISIBLE);
        return list;
    }

    private static void assertRowsAndFootnote(AdapterView list, ArrayList<Promotion> promotions) {
        assertTrue(promotions.size() > 0);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // One extra adapter row after the promotions holds the footnote, at the last position.
        assertEquals(promotions.size() + 1, adapter.getCount());
        TextView footnotes = (TextView) adapter.getView(adapter.getCount() - 1, null, (ViewGroup) list).findViewById(R.id.footnotes);
        // The footnote is the bottom text of the last promotion's metadata passed through
        // StringTool.html, and it must not be empty.
        String bottom = MetadataDAO.findById(promotions.get(promotions.size() - 1).getMetadata_id()).getBottom_text();
        assertEquals(StringTool.html(bottom), footnotes.getText().toString());
        assertTrue(footnotes.getVisibility() == View.VISIBLE && bottom.length() > 0);
    }

    private static View row(AdapterView list, int position) {
        // Builds a new row view with no view to reuse, so rows beyond the laid-out children can be
        // read too.
        return ((ListAdapter) list.getAdapter()).getView(position, null, (ViewGroup) list);
    }

    /** Row 1 drawn into the view that row 0 made, as a scrolling list reuses it. */
    private static View reused(AdapterView list) {
        return ((ListAdapter) list.getAdapter()).getView(1, row(list, 0), (ViewGroup) list);
    }

    /** 0 the watchlist button, 2 the benefit / share button (1 is the separator). */
    private static View button(View parent, int index) {
        // The index counts the children of the row's button bar.
        return ((ViewGroup) parent.findViewById(R.id.buttonbar_items_list)).getChildAt(index);
    }

    private static String icon(View button) {
        return text(button.findViewById(R.id.icon));
    }

    private static void click(AdapterView list, int position) {
        // Clicks the laid-out child at position, passing the position as the item id too; the
        // child must exist on screen.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private static void select(Spinner spinner, int position) {
        // idle lets the selection's callbacks on the main looper run before the test goes on.
        spinner.setSelection(position);
        idle();
    }

    private String sharedText() {
        // Reading the next started activity consumes it, so each share is checked once; the share
        // intent itself is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static int indexOfType(ArrayList<Promotion> promotions, String type) {
        // First promotion of the type; the test fails rather than get -1 when the sample content
        // has none.
        for (int i = 0; i < promotions.size(); i++) if (type.equals(promotions.get(i).getType_code())) return i;
        throw new AssertionError("no " + type + " promotion in the sample content");
    }

    /** The pharmacy of the last upcoming event, so that it is not first without sorting. */
    private static Location lastEventLocation() {
        // The pharmacy of the last event in EventsDAO.all; the list must not be empty.
        ArrayList<Event> events = EventsDAO.all();
        return LocationDAO.findByEventUID(events.get(events.size() - 1).getUid());
    }

    private static android.location.Location position(Location pharmacy) {
        // Turns the app's Location model into a platform Location at the pharmacy's latitude and
        // longitude, tagged with the network provider.
        android.location.Location position = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        position.setLatitude(pharmacy.getGeo_latitude());
        position.setLongitude(pharmacy.getGeo_longitude());
        return position;
    }

    private static Watchlist key(Long metadataId, Long uid) {
        // A Watchlist holding only metadata id and uid, the pair by which the watchlist DAO checks
        // and adds items in these tests.
        Watchlist watchlist = new Watchlist();
        watchlist.setMetadata_id(metadataId);
        watchlist.setUid(uid);
        return watchlist;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running tasks posted or delayed within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 50 rounds of a real 50 ms sleep and a 100 ms looper idle, about 2.5 s of real
        // time; the sleep gives work on other threads time to finish, and the last assertion fails
        // if the condition never held.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
