/*
 * Tests the splash and home screens. The splash shows its info line built from a prefix string,
 * "1.0" and a suffix string, then after about four seconds of looper time starts HomeActivity and
 * finishes itself. On Home, every teaser and bar button must show its title and open its own
 * screen. teaser waits for the teaser image loaded in the background, and assertOpens clicks a
 * view and reads the intent it started.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ch.fensania.amavita.ui.ActivityAktionen;
import ch.fensania.amavita.ui.ActivityTipps;
import ch.fensania.amavita.ui.ActivityWettbewerbe;
import ch.fensania.amavita.ui.EMagazineActivity;
import ch.fensania.amavita.ui.HomeActivity;
import ch.fensania.amavita.ui.SplashscreenActivity;
import ch.fensania.amavita.ui.StandorteActivity;
import ch.fensania.amavita.ui.StarcardActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void dropHandler() {
        // Activities install an uncaught-exception handler on the current thread (NavigationTest
        // checks for ExceptionHandler); clearing it keeps one test's handler from reaching the
        // next test on the same thread.
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    @Test
    public void splashShowsVersionAndOpensHomeAfterFourSeconds() {
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        TextView info = splash.findViewById(R.id.app_info);
        assertEquals(splash.getString(R.string.app_info_prefix) + "1.0" + splash.getString(R.string.app_info_suffix),
                info.getText().toString());

        // idleFor moves the paused looper's clock. Nothing has started at 3900 ms but HomeActivity
        // has at 4100 ms, which pins the splash delay between those two values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void teasersAndButtonsOpenTheirScreens() throws InterruptedException {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertOpens(home, teaser(home, R.id.teaser_aktionenEvents, "Aktionen & Events"), ActivityAktionen.class);
        assertOpens(home, teaser(home, R.id.teaser_emagazine, "E-Magazine"), EMagazineActivity.class);
        assertOpens(home, teaser(home, R.id.teaser_starcard, "Starcard"), StarcardActivity.class);

        ViewGroup buttons = home.findViewById(R.id.buttonbar_items_list);
        assertEquals(5, buttons.getChildCount()); // three buttons, two separators
        // Buttons sit at children 0, 2 and 4; children 1 and 3 are the separators.
        assertOpens(home, button(buttons.getChildAt(0), "Wettbewerbe"), ActivityWettbewerbe.class);
        assertOpens(home, button(buttons.getChildAt(2), "Standorte"), StandorteActivity.class);
        assertOpens(home, button(buttons.getChildAt(4), "Tipps"), ActivityTipps.class);
    }

    private static View teaser(Activity home, int id, String title) throws InterruptedException {
        View teaser = home.findViewById(id);
        assertTrue(teaser.isShown());
        // the placeholder image from the assets, loaded in the background
        ImageView image = teaser.findViewById(R.id.teaser);
        // Polls up to 100 times, each round sleeping 50 ms of real time for the loader thread and
        // then advancing the looper 50 ms so a posted result can be applied.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(image.getDrawable());
        assertEquals(title, ((TextView) teaser.findViewById(R.id.title)).getText().toString());
        return teaser;
    }

    private static View button(View button, String title) {
        assertEquals(title, ((TextView) button.findViewById(R.id.title)).getText().toString());
        // The icon is a TextView, so a non-empty text is what shows that an icon was set.
        assertTrue(((TextView) button.findViewById(R.id.icon)).getText().length() > 0);
        return button;
    }

    private static void assertOpens(Activity from, View view, Class<?> screen) {
        // performClick returns true only when a click listener is set, so a view without one fails
        // here.
        assertTrue(view.performClick());
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // started by this click.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
