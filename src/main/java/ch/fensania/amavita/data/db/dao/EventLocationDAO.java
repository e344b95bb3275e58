/*
 * Clearing and bulk saving for the event_location link table, which pairs event uids with location
 * uids; the static methods share one lazily created instance.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.EventLocation;

import java.util.ArrayList;

public class EventLocationDAO extends AbstractDAO<EventLocation> {
    private static EventLocationDAO __instance;

    private static EventLocationDAO instance() {
        if (__instance == null) {
            __instance = new EventLocationDAO();
        }

        return __instance;
    }

    public EventLocationDAO() {
        super(EventLocation.class, "event_location");
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<EventLocation> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
