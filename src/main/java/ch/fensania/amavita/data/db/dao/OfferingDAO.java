/*
 * Persists Offering models in the offerings table: the static deleteAll and saveAll go through one
 * shared DAO, created on first use, to the inherited truncate and batch insert, and return their
 * boolean result.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Offering;

import java.util.ArrayList;

public class OfferingDAO extends AbstractDAO<Offering> {

    private static OfferingDAO __instance = null;
    private static OfferingDAO instance() {
        if (null == __instance) {
            __instance = new OfferingDAO();
        }
        return __instance;
    }

    public OfferingDAO() {
        super(Offering.class, "offerings");
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Offering> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
