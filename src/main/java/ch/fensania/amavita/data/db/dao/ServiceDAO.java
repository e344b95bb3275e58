/*
 * Queries, clears and fills the services table through one shared DAO created on first use.
 * Lookups return Service models or plain titles, and the per-location lookup goes through the
 * service_location link table.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Service;

import java.util.ArrayList;

public class ServiceDAO extends AbstractDAO<Service> {

    private static ServiceDAO __instance = null;
    private static ServiceDAO instance() {
        if (null == __instance) {
            __instance = new ServiceDAO();
        }
        return __instance;
    }

    public ServiceDAO() {
        super(Service.class, "services");
    }

    /**
     * Grouping by title yields one row per distinct title, so services sharing a title appear
     * once, ordered alphabetically.
     */
    public static ArrayList<Service> all() {
        return instance().findWith("1=1 GROUP BY title ORDER BY title");
    }

    public static ArrayList<String> allTitles() {
        final String select = "title";
        final String from = "services";
        final String where = "1=1";
        final String orderby = "title";
        String queryString = String.format("SELECT %s FROM %s WHERE %s GROUP BY title ORDER BY %s;", select, from, where, orderby);

        // Reads only the title column of each result row as a String, giving a sorted list of
        // distinct titles.
        return instance().queryWithRaw(queryString, "title", String.class);
    }

    public static ArrayList<Service> findByLocationUID(Long location_uid) {
        final String select = "DISTINCT s.*";
        final String from = "service_location sl LEFT JOIN services s ON sl.service_uid = s.uid";
        // A null location_uid is formatted as the text null, a condition that matches no row and
        // so yields an empty list.
        final String where = String.format("sl.location_uid=%d", location_uid);
        final String xtra = "GROUP BY s.title ORDER BY s.title";
        return instance().queryWithFormat("SELECT %s FROM %s WHERE %s %s;", select, from, where, xtra);
    }

    public static boolean deleteByMetadataID(Long metadata_id) {
        return instance().deleteWithFormat("metadata_id=%d", metadata_id);
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Service> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
