/*
 * Starts the app end to end instead of asserting. It starts a content server on a free port,
 * points Config.CONTENT_HOST at it and builds the splash screen. It then waits until the
 * background content update has stored its data, advances the clock past the splash delay and
 * builds whatever activity the splash started. print walks the visible view tree and prints
 * non-empty texts, and screenshot draws the root view into a PNG. The server is stopped in the
 * finally block even when a step throws.
 */
package ch.fensania.amavita;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ch.fensania.amavita.data.db.dao.PromotionDAO;
import ch.fensania.amavita.data.db.update.DBUpdateAll;
import ch.fensania.amavita.ui.SplashscreenActivity;
import contentserver.ContentServer;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): serves stubs/content on localhost,
 * launches the app at its launcher activity, lets the splash run out and prints what Home shows.
 * The screenshot goes to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; getHost then gives host:port.
        ContentServer server = ContentServer.start(new File("stubs/content"), 0);
        Config.CONTENT_HOST = server.getHost();
        System.out.println("Content server: http://" + Config.CONTENT_HOST + "/");
        try {
            Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
            print("Splash", splash);

            // The update runs in the background while the splash is shown.
            for (int i = 0; i < 100 && PromotionDAO.all().isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // DBUpdateAll.updateAll holds this lock until every feed is stored.
            synchronized (DBUpdateAll.class) {
                System.out.println("Content update done.");
            }
            // Four seconds of looper time passes the splash delay, which HomeTest places between
            // 3.9 and 4.1 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            Intent next = shadowOf(splash).getNextStartedActivity();
            // Builds the activity the intent names, with that intent, instead of assuming Home.
            Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            print(home.getClass().getSimpleName(), home);
            // Picasso loads the teaser images in the background and hands them on after a delay.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            screenshot(home, new File("target/home.png"));
        } finally {
            server.stop();
        }
    }

    private static void print(String screen, Activity activity) {
        System.out.println("== " + screen + " shows:");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass with text is printed, buttons included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            // The size comes from the laid-out root view; createBitmap throws
            // IllegalArgumentException for zero width or height, which the catch below reports.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getPath());
        } catch (Throwable e) {
            System.out.println("No screenshot here: " + e);
        }
    }
}
