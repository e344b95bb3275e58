/*
 * Exercises the e-magazine screen under Robolectric against the sample content, which
 * SampleContent serves and loads into the database before each test. start builds the activity and
 * drains the main looper. grids collects each tab's GridView from the child fragments of the pager
 * fragment, and tap clicks a cell and drains the looper again. downloadAndWait drives the
 * ask-then-download path and polls until a started activity or a toast appears. That lets one test
 * check both success (file stored byte for byte, viewer opened) and failure (offline toast,
 * nothing opened). The download test stops the shared server and points Config.CONTENT_HOST at a
 * server that resets its connections; its finally block restores both.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ch.fensania.amavita.data.db.dao.DocumentDAO;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.pdf.MuPDFActivity;
import ch.fensania.amavita.ui.EMagazineActivity;
import ch.fensania.amavita.ui.list.ItemDocument;
import ch.fensania.amavita.util.AppDelegate;

@RunWith(RobolectricTestRunner.class)
public class EMagazineTest {

    /**
     * Replaced by every start(), so the helpers always read the most recently built screen.
     */
    private EMagazineActivity activity;

    @Before
    public void setUp() {
        // Must run before start(), because the tests compare what the grids show with what
        // DocumentDAO returns from this data.
        SampleContent.load();
    }

    private void start() {
        activity = Robolectric.buildActivity(EMagazineActivity.class).setup().get();
        // Runs the posted work, such as fragment transactions and adapter fills, so the grids
        // exist when grids() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grids of the tabs, in tab order. */
    private List<GridView> grids() {
        // The fragment in fragmentholder hosts the tabs as child fragments, and each tab's view
        // holds its GridView under the id listing; the list follows the child fragment manager's
        // order.
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentholder);
        List<GridView> grids = new ArrayList<>();
        for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
            grids.add((GridView) tab.getView().findViewById(R.id.listing));
        }
        return grids;
    }

    private void tap(GridView grid, int position) {
        // Asks the adapter for a fresh cell instead of using a laid-out child, so the click works
        // even if the grid has not laid out its children; position also serves as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a magazine not yet stored, checks the question gives its size and answers yes. */
    private void downloadAndWait(GridView grid, int position, boolean untilToast) throws InterruptedException {
        Document doc = ((ItemDocument) grid.getAdapter().getItem(position)).getModel();
        tap(grid, position);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // For a document of, say, 12345 bytes, the question must contain "12345 B".
        assertTrue(shadowOf(ask).getMessage().toString().contains(doc.getFilesize() + " B"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs off the main thread, so this polls up to 100 times at 100 ms (about 10
        // s), draining the looper each round so that callbacks posted back to the main thread run.
        // untilToast picks the end condition: a toast for the failure path, a started activity for
        // success. peek leaves the intent in place for the caller to take.
        for (int i = 0; i < 100 && (untilToast ? ShadowToast.getLatestToast() == null
                : shadowOf(activity).peekNextStartedActivity() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The sample holds two Health and two Beauty magazines; each tab's grid must list them in the
     * same order as DocumentDAO.findByType, and after switching to Italian the pager has a single
     * tab.
     */
    @Test
    public void tabsListMagazinesOfTheirTypeAndItalianHasOne() {
        start();
        List<GridView> grids = grids();
        assertEquals(2, grids.size());
        Document.EnumDocumentType[] types = {Document.EnumDocumentType.EnumDocumentType_Health,
                Document.EnumDocumentType.EnumDocumentType_Beauty};
        for (int t = 0; t < 2; t++) {
            List<Document> stored = DocumentDAO.findByType(types[t]);
            assertEquals(2, stored.size());
            assertEquals(stored.size(), grids.get(t).getAdapter().getCount());
            for (int i = 0; i < stored.size(); i++) {
                ItemDocument item = (ItemDocument) grids.get(t).getAdapter().getItem(i);
                assertEquals(stored.get(i).getTitle(), item.getModel().getTitle());
            }
        }

        // The language is set before the second start(), so the new activity builds its pager for
        // Italian.
        AppDelegate.setLanguage(Config.LANGUAGES.it.name());
        start();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /**
     * A download stores the file under the app's storage path and opens MuPDFActivity; a second
     * tap on a stored file opens it without asking; failed downloads (non-200 answer, server down,
     * connection cut partway) show the offline toast and start nothing.
     */
    @Test
    public void downloadStoresOpensAndFailsOffline() throws Exception {
        start();
        GridView health = grids().get(0);
        Document doc = ((ItemDocument) health.getAdapter().getItem(0)).getModel();

        downloadAndWait(health, 0, false);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MuPDFActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(doc.getTitle(), opened.getStringExtra(MuPDFActivity.INTENT_FILE_TITLE));
        File stored = new File(opened.getData().getPath());
        assertTrue(stored.getPath().startsWith(AppDelegate.getInstance().getStoragePath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/content", doc.getPath()).toPath()),
                Files.readAllBytes(stored.toPath()));

        // stored: opens at once, no question
        ShadowAlertDialog.reset();
        // The dialog shadow was reset just before this tap, so a null result at the next line
        // means this tap raised no question.
        tap(health, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(opened.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // a download that fails shows the offline message and opens nothing: an answer other
        // than 200, then the server down
        GridView beauty = grids().get(1);
        ((ItemDocument) beauty.getAdapter().getItem(1)).getModel().setPath("magazines/missing.pdf");
        // Only the in-memory model of the Beauty grid's second item gets the changed path, so only
        // that download asks for the missing file.
        assertOffline(beauty, 1);
        // From here nothing listens on the sample host, so the tap on Beauty item 0 fails to
        // connect.
        SampleContent.server().stop();
        try {
            assertOffline(beauty, 0);
            // cut off partway: nothing is kept, so the next tap asks to download again
            Config.CONTENT_HOST = cutOffServer();
            assertOffline(health, 1);
            ShadowAlertDialog.reset();
            tap(health, 1);
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // server() sees that the stopped server no longer answers, starts a new one and points
            // Config.CONTENT_HOST back at it, undoing the cut-off host for later tests.
            SampleContent.server();
        }
    }

    /**
     * Answers each request (thumbnails too) with the start of a long file, then resets the
     * connection; stops after 5 s without one.
     */
    private static String cutOffServer() throws IOException {
        // Port 0 lets the system pick a free port; the method returns it as host:port.
        ServerSocket server = new ServerSocket(0);
        // When no request arrives for 5 s, accept throws SocketTimeoutException (an IOException),
        // which ends the loop and closes the socket through the try-with-resources.
        server.setSoTimeout(5000);
        Thread thread = new Thread(() -> {
            try (ServerSocket s = server) {
                while (true) {
                    try (Socket client = s.accept()) {
                        // Reads one chunk of the request without parsing it, so the client has
                        // finished sending before the answer starts.
                        client.getInputStream().read(new byte[8192]);
                        // The header promises 100000 bytes but only 2000 follow, so the client
                        // sees a body that ends early.
                        client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes("UTF-8"));
                        client.getOutputStream().write(new byte[2000]);
                        client.getOutputStream().flush();
                        Thread.sleep(500);
                        // With linger on and timeout 0, closing the socket sends a reset instead
                        // of a normal end of stream, after the 500 ms pause that lets the client
                        // read the partial body.
                        client.setSoLinger(true, 0);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // no more requests
            }
        });
        // Daemon, so the thread blocked in accept does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        return "localhost:" + server.getLocalPort();
    }

    /**
     * Resets toasts first, so the wait ends on a toast raised by this download only; the toast
     * must be the offline text and no screen may open.
     */
    private void assertOffline(GridView grid, int position) throws InterruptedException {
        ShadowToast.reset();
        downloadAndWait(grid, position, true);
        assertEquals(activity.getString(R.string.starcard_send_offline), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
