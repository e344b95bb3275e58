/*
 * Tests the Starcard screen's button list: three buttons separated by two separators. click checks
 * a button's title and icon and fires the list's item click. Scannen must start the camera capture
 * intent, and Aktionen and Freizeit must open ActivityAktionen on tabs 1 and 2. The handler left
 * on the thread is cleared after the test.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.fensania.amavita.ui.ActivityAktionen;
import ch.fensania.amavita.ui.StarcardActivity;

@RunWith(RobolectricTestRunner.class)
public class StarcardTest {

    @After
    public void dropHandler() {
        // Clears the uncaught-exception handler the activity installed, so it does not reach later
        // tests on this thread.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void buttonsScanAndOpenAktionenTabs() {
        StarcardActivity starcard = Robolectric.buildActivity(StarcardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView buttons = starcard.findViewById(R.id.starcard_buttonbar);
        assertEquals(5, buttons.getChildCount()); // three buttons, two separators

        click(buttons, 0, "Scannen");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(starcard).getNextStartedActivity().getAction());

        click(buttons, 2, "Aktionen");
        assertAktionenTab(shadowOf(starcard).getNextStartedActivity(), 1);

        click(buttons, 4, "Freizeit");
        assertAktionenTab(shadowOf(starcard).getNextStartedActivity(), 2);
    }

    private static void click(ListView buttons, int position, String title) {
        View button = buttons.getChildAt(position);
        assertTrue(button.isShown());
        assertEquals(title, ((TextView) button.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) button.findViewById(R.id.icon)).getText().length() > 0);
        // performItemClick returns true only when an item-click listener is set; the id is taken
        // from the adapter for that position.
        assertTrue(buttons.performItemClick(button, position, buttons.getItemIdAtPosition(position)));
    }

    private static void assertAktionenTab(Intent intent, int tab) {
        assertEquals(ActivityAktionen.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing; the expected tabs 1 and 2 are
        // non-zero, so a missing extra fails the check.
        assertEquals(tab, intent.getIntExtra("INTENT_TAB_ID", 0));
    }
}
