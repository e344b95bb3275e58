/*
 * Reads, clears and fills the healthtips table of Healthtip models through one shared DAO created
 * on first use. all lists rows by ascending id, findById returns the first row matching an id, and
 * the rest return the inherited boolean result.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Healthtip;

import java.util.ArrayList;

public class TipDAO extends AbstractDAO<Healthtip> {

    private static TipDAO __instance = null;
    private static TipDAO instance() {
        if (null == __instance) {
            __instance = new TipDAO();
        }
        return __instance;
    }

    public TipDAO() {
        super(Healthtip.class, "healthtips");
    }

    public static ArrayList<Healthtip> all() {
        return instance().findWith("1=1 ORDER BY id");
    }

    public static Healthtip findById(Long id) {
        return instance().firstItem(instance().findWithFormat("id=%d", id));
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Healthtip> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
