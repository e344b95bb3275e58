/*
 * Sends a Flurry analytics page-view event for objects that implement FlurryLogProtocol, skipping
 * an object equal to the one logged last, so repeated calls for the same screen count once. This
 * state is a single static field shared by all callers.
 */
package ch.w4.util;

import ch.fensania.amavita.util.AppDelegate;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryHelper {

    public interface FlurryLogProtocol {
        public String getFlurryLogPage();
        public String getFlurryLogPageDetails();
    }

    /**
     * Other objects leave this unchanged; since it holds only the latest object, just consecutive
     * duplicates are dropped, so logging A, B, A sends three events.
     */
    private static Object lastObject = null;

    public static void logView(Object object) {
        if(object instanceof FlurryLogProtocol && (lastObject == null || !lastObject.equals(object))) {
            lastObject = object;

            final FlurryLogProtocol frame = (FlurryLogProtocol)object;

            // For example, page "home" gives the event name "showpage_home", and a null page gives
            // "showpage_null".
            final String page = String.format("showpage_%s", frame.getFlurryLogPage());
            final String pageDetails = frame.getFlurryLogPageDetails();

            HashMap<String, String> parametersRaw = new HashMap<String, String>();
            parametersRaw.put("language", AppDelegate.getLanguage());
            // Null or whitespace-only details are left out, while the language parameter is always
            // sent.
            if (pageDetails != null && pageDetails.trim().length() > 0) {
                parametersRaw.put("details", pageDetails);
            }

            FlurryAgent.logEvent(page, parametersRaw);
        }
    }
}
