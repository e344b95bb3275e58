package ch.fensania.amavita;

import ch.fensania.amavita.ui.HomeActivity;

/**
 * App wide settings.
 */
public class Config {

    public static final boolean DEBUG = false;

    /** With DEBUG, Home shows the report of an uncaught exception. */
    public static final boolean DEBUGHOMELOG = true;

    /** The activity the splash screen opens. */
    public static final Class<?> START_ACTIVITY = HomeActivity.class;

    /** Base of asset paths for WebViews and Picasso. */
    public static final String PATH_ASSETS = "file:///android_asset";

    /**
     * Host (and port) of the content server that serves the feeds, images and magazines.
     * Set by the system property "amavita.content_host".
     */
    public static String CONTENT_HOST = System.getProperty("amavita.content_host", "localhost:8642");

    /** The app's languages, in the order of R.array.languages_array. */
    public enum LANGUAGES { de, fr, it }

    /** The push newsgroups a user can subscribe to. */
    public enum PUSH_NEWSGROUPS { AKTIONEN, EVENTS, WETTBEWERBE }
}
