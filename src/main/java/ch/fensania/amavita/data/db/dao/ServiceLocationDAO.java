/*
 * Clears and fills the service_location table, which pairs service uids with location uids and
 * which ServiceDAO joins against. Both static methods go through one DAO created on first use and
 * return the inherited boolean result.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.ServiceLocation;

import java.util.ArrayList;

public class ServiceLocationDAO extends AbstractDAO<ServiceLocation> {

    private static ServiceLocationDAO __instance = null;
    private static ServiceLocationDAO instance() {
        if (null == __instance) {
            __instance = new ServiceLocationDAO();
        }
        return __instance;
    }

    public ServiceLocationDAO() {
        super(ServiceLocation.class, "service_location");
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<ServiceLocation> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
