/*
 * Builds the content URIs under the "ch.fensania.amavita" authority. Events.CONTENT_URI appends
 * the "events" segment to the base, and buildEventUri appends one more segment holding an event
 * id, for example events/42.
 */
package ch.fensania.amavita.provider;

import android.net.Uri;

import ch.fensania.amavita.ui.BaseActivity;

public class AmavitaContract extends BaseActivity {


    public static final String CONTENT_AUTHORITY = "ch.fensania.amavita";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_EVENTS = "events";



    public static class Events {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_EVENTS).build();

        /** Builds: /events/{eventId} */
        public static Uri buildEventUri(String eventId) {
            return CONTENT_URI.buildUpon().appendPath(eventId).build();
        }

    }

}
