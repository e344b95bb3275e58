/*
 * Reads events with hand-written joins against event_location, watchlist and locations, and also
 * clears and bulk-saves the events table. Each query selects the event columns plus
 * el.location_uid; queryWith copies these into Event only where a lowercased field name matches.
 * All static methods share one lazily created instance.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Event;
import ch.w4.tools.DateHelper;

import java.util.ArrayList;

public class EventsDAO extends AbstractDAO<Event> {

    private static EventsDAO __instance;
    private static EventsDAO instance() {
        if(__instance == null) {
            __instance = new EventsDAO();
        }

        return __instance;
    }

    public EventsDAO() {
        super(Event.class, "events");
    }

    /**
     * Returns events whose time is at or after DateHelper.timestampNowUTC(). The LEFT JOIN keeps
     * events with no location, giving location_uid NULL. An event linked to several locations
     * yields one row per link, because DISTINCT removes only identical rows.
     */
    public static ArrayList<Event> all() {
        String select = "DISTINCT e.*, el.location_uid";
        String from = "events e "+
                "LEFT JOIN event_location el ON e.uid = el.event_uid";
        String where = String.format("time >= %d", DateHelper.timestampNowUTC());
        String orderby = "time ASC, title ";

        return instance().queryWithFormat("SELECT %s FROM %s WHERE %s ORDER BY %s;",
                select, from, where, orderby);
    }

    /**
     * Watchlist entries match events on both uid and metadata_id. The INNER JOIN with
     * event_location drops watched events that have no location.
     */
    public static ArrayList<Event> allMemory() {
        String select = "DISTINCT e.*, el.location_uid";
        String from = "watchlist w " +
                "JOIN events e ON w.uid = e.uid AND e.metadata_id = w.metadata_id " +
                "INNER JOIN event_location el ON e.uid = el.event_uid";
        String where = String.format("e.time >= %d", DateHelper.timestampNowUTC());
        String orderby = "e.time ASC, e.title";

        return instance().queryWithFormat("SELECT %s FROM %s WHERE %s ORDER BY %s;",
                select, from, where, orderby);
    }

    public static Event findByUID(Long id) {
        return instance().firstItem(instance().findWithFormat("uid=%d", id));
    }

    /**
     * Matches the city exactly after its quotes are doubled, then follows the links from those
     * locations to their events.
     */
    public static ArrayList<Event> findByLocationName(String address_city) {
        String select = "DISTINCT e.*, el.location_uid";
        String from = "locations l "+
                "INNER JOIN event_location el ON l.uid = el.location_uid "+
                "LEFT JOIN events e ON el.event_uid = e.uid";
        String where = String.format("l.address_city = '%s'",
                AbstractDAO.cleanForSQL(address_city));
        String orderby = "e.time ASC, e.title";

        return instance().queryWithFormat("SELECT %s FROM %s WHERE %s ORDER BY %s;",
                select, from, where, orderby);
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Event> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
