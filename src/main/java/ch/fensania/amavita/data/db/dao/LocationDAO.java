/*
 * Builds location and city queries whose filters come from two public static fields set by
 * callers. Because these fields are static and shared, a value stays in effect for every later
 * call until it is reset to null. City lists are read as plain strings through queryWithRaw, and
 * full Location rows through queryWith. All methods use one lazily created instance.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Service;

import java.util.ArrayList;

public class LocationDAO extends AbstractDAO<Location> {

    private static LocationDAO __instance;

    /**
     * When non-null, filterAll, filterContains and all keep only locations linked to this
     * service's uid. _location_address_city restricts all() to one city.
     */
    public static Service service_model = null;
    public static String _location_address_city = null;

    private static LocationDAO instance() {
        if (__instance == null) {
            __instance = new LocationDAO();
        }

        return __instance;
    }

    public LocationDAO() {
        super(Location.class, "locations");
    }

    /**
     * Distinct cities of all locations, or only of locations linked to service_model. The "1=1"
     * condition lets the same query shape be used with no filter.
     */
    public static ArrayList<String> filterAll() {
        final String select = "DISTINCT l.address_city";
        String from = "locations l";
        String where = "1=1";

        if (service_model != null) {
            // filter services...
            from = "locations l " +
                    "INNER JOIN service_location sl ON l.uid = sl.location_uid " +
                    "LEFT JOIN services s ON sl.service_uid = s.uid";
            where = String.format("s.uid = %d", service_model.getUid());
        }

        final String orderby = "l.address_city";
        final String queryString = String.format("SELECT %s FROM %s WHERE %s ORDER BY %s;",
                select, from, where, orderby);
        return instance().queryWithRaw(queryString, "address_city", String.class);
    }

    /**
     * Prefix match on the city; the "%%" in the format becomes one literal %. For example, "Be"
     * gives LIKE 'Be%'. A null value becomes the text "null" through String.valueOf.
     */
    public static ArrayList<String> filterContains(CharSequence value) {
        final String select = "DISTINCT l.address_city";
        String from = "locations l";
        final String cleanValue = AbstractDAO.cleanForSQL(String.valueOf(value));
        String where = String.format("l.address_city LIKE '%s%%'", cleanValue);

        if (service_model != null) {
            // filter services...
            from = "locations l " +
                    "INNER JOIN service_location sl ON l.uid = sl.location_uid " +
                    "LEFT JOIN services s ON sl.service_uid = s.uid";
            where = String.format("s.uid = %d AND l.address_city LIKE '%s%%'", service_model.getUid(), cleanValue);
        }

        final String orderby = "l.address_city";
        final String queryString = String.format("SELECT %s FROM %s WHERE %s ORDER BY %s;",
                select, from, where, orderby);
        return instance().queryWithRaw(queryString, "address_city", String.class);
    }

    /**
     * The INNER JOIN with service_location means only locations linked to at least one service are
     * returned, even with no filter set. "1=1" is the base condition so " AND s.uid=..." can
     * always be appended. For example, city Bern and service uid 7 give "l.address_city='Bern' AND
     * s.uid=7".
     */
    public static ArrayList<Location> all() {
        final String select = "DISTINCT l.*";
        String from = "locations l " +
                "INNER JOIN service_location sl ON l.uid = sl.location_uid " +
                "LEFT JOIN services s ON sl.service_uid = s.uid";
        String where = "1=1";
        if (_location_address_city != null) {
            where = String.format("l.address_city='%s'", AbstractDAO.cleanForSQL(_location_address_city));
        }

        if (service_model != null) {
            where += String.format(" AND s.uid=%d", service_model.getUid());
        }

        final String orderby = "l.address_city";
        final String queryString = String.format("SELECT %s FROM %s WHERE %s ORDER BY %s;",
                select, from, where, orderby);
        return instance().queryWithFormat(queryString);
    }

    /**
     * Cities of any location linked to an event, with no check on the event's date.
     */
    public static ArrayList<String> allCitiesWithEvent() {
        final String select = "DISTINCT l.address_city";
        String from = "event_location el " +
                "INNER JOIN locations l ON el.location_uid = l.uid";
        final String orderby = "l.address_city";
        final String queryString = String.format("SELECT %s FROM %s ORDER BY %s;",
                select, from, orderby);
        return instance().queryWithRaw(queryString, "address_city", String.class);
    }

    /**
     * Takes the first watchlist entry that matches a location on both uid and metadata_id, or
     * returns null when there is none.
     */
    public static Location findMemory() {
        final String select = "DISTINCT l.*";
        final String from = "watchlist w " +
                "JOIN locations l ON w.uid = l.uid AND w.metadata_id = l.metadata_id";
        return instance().firstItem(instance().queryWithFormat("SELECT %s FROM %s LIMIT 1;",
                select, from));
    }

    public static Location findByUID(Long id) {
        return instance().firstItem(instance().findWithFormat("uid=%d", id));
    }

    /**
     * Returns the first location linked to the event. If the linked location row is missing, the
     * LEFT JOIN still returns a row, with NULL location columns.
     */
    public static Location findByEventUID(Long event_uid) {
        final String select = "DISTINCT l.*";
        String from = "event_location ev " +
                "LEFT JOIN locations l ON ev.location_uid = l.uid";
        String where = String.format("ev.event_uid = %d", event_uid);
        return instance().firstItem(instance().queryWithFormat("SELECT %s FROM %s WHERE %s;",
                select, from, where));
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Location> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
