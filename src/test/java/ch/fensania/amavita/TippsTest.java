/*
 * Drives the tips screen under Robolectric. It loads the sample content, builds the activity and
 * checks that the list shows two tips, including a recycled row. It then clicks the second tip and
 * checks the detail's title and text, presses back, and checks that the detail views are gone. The
 * looper is idled after each step so that posted UI work has run before anything is asserted.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.fensania.amavita.ui.ActivityTipps;

/** Tipps: the health tips list opens a tip's detail, whose back button returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class TippsTest {

    @Test
    public void tipOpensItsDetailAndBackReturns() {
        SampleContent.load();
        Activity activity = Robolectric.buildActivity(ActivityTipps.class).setup().get();
        // Runs every task queued on the main looper, so adapter and layout work posted during
        // setup is done before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listing);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Gut schlafen", list.getAdapter().getItem(1).toString());
        // a reused row shows its own tip
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        // If the adapter kept the recycled row as it was instead of rebinding it, this would still
        // read the title of item 0.
        assertEquals("Gut schlafen", ((TextView) reused.findViewById(R.id.title)).getText().toString());

        // Position 1 is the same tip asserted above, so the expected detail is "Gut schlafen".
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gut schlafen", ((TextView) activity.findViewById(R.id.tip_title)).getText().toString());
        // trim() makes the check ignore any leading or trailing whitespace in the shown
        // description.
        assertEquals("Sieben Stunden Schlaf stärken das Immunsystem.",
                ((TextView) activity.findViewById(R.id.tip_description)).getText().toString().trim());

        activity.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById gives null once no view with this id is attached, which shows that the
        // detail was removed rather than hidden.
        assertNull(activity.findViewById(R.id.tip_title));
    }
}
