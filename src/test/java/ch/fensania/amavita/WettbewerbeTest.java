/*
 * Drives the competitions screen under Robolectric in the same order as the tips test. It loads
 * the sample content, builds the activity, checks the list count and the second row's title and
 * deadline text, then clicks that row. The detail's title, content, question and answer views are
 * checked. Back must remove the detail again. Each step idles the main looper so that posted UI
 * work has finished first.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ch.fensania.amavita.ui.ActivityWettbewerbe;

/** Wettbewerbe: the competitions list opens a competition's detail with question and answers. */
@RunWith(RobolectricTestRunner.class)
public class WettbewerbeTest {

    @Test
    public void competitionOpensItsDetailAndBackReturns() {
        SampleContent.load();
        Activity activity = Robolectric.buildActivity(ActivityWettbewerbe.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listing);
        assertEquals(2, list.getAdapter().getCount());
        // Passing null as the convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Winter-Wettbewerb", text(row, R.id.list_item_title));
        // The row's text puts the label and the deadline on two lines, joined by a single newline.
        assertEquals("Teilnahmeschluss:\n31.12.2030", text(row, R.id.list_item_text));

        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup starts at the window's decor view, the root above the activity's content, so
        // any view shown in the activity is found.
        assertEquals("Winter-Wettbewerb", text(activity.getWindow().getDecorView(), R.id.competition_title));
        assertEquals("Gewinnen Sie Skitageskarten.",
                text(activity.getWindow().getDecorView(), R.id.competition_content).trim());
        assertEquals("Welches Vitamin hilft bei Erkältung?",
                text(activity.getWindow().getDecorView(), R.id.competition_question));
        ViewGroup answers = activity.findViewById(R.id.competition_answers);
        // Exactly two answer views are expected, one per answer of the sample competition, and no
        // other children.
        assertEquals(2, answers.getChildCount());
        // The answers are checked by child index, so their on-screen order must follow the
        // sample's order.
        assertEquals("Vitamin C", ((TextView) answers.getChildAt(0)).getText().toString());
        assertEquals("Vitamin K", ((TextView) answers.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.competition_title));
    }

    /**
     * Fails the test with a NullPointerException when no view has this id, or with a
     * ClassCastException when the view is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
