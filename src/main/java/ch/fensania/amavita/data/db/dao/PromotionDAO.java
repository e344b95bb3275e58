/*
 * Reads, clears and fills the promotions table through one shared DAO created on first use by
 * instance(). Readers pass SQL conditions or whole statements to the inherited find and query
 * helpers, each yielding a list of Promotion models.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Promotion;
import ch.w4.tools.DateHelper;

import java.util.ArrayList;

public class PromotionDAO extends AbstractDAO<Promotion> {

    private static PromotionDAO __instance = null;
    private static PromotionDAO instance() {
        if (null == __instance) {
            __instance = new PromotionDAO();
        }
        return __instance;
    }

    public PromotionDAO() {
        super(Promotion.class, "promotions");
    }

    public static ArrayList<Promotion> all() {
        return instance().findWith("1=1 ORDER BY metadata_id, time DESC");
    }

    /**
     * Keeps every row that is neither starcard nor special, plus special rows whose time is at or
     * after now in UTC. It sorts specials first, then hits, then the rest, newest first within
     * each group. A special dated in the past is dropped, while a hit sorts below every current
     * special.
     */
    public static ArrayList<Promotion> allGeneral() {
        return instance().findWithFormat(
                "(type_code!='starcard' AND type_code!='special')" +
                " OR (type_code=='special' AND time >= %d)" +
                " ORDER BY CASE type_code WHEN 'special' THEN 0 WHEN 'hit' THEN 1 ELSE 2 END, time DESC",
                DateHelper.timestampNowUTC());
    }

    public static ArrayList<Promotion> allStarCard() {
        return instance().findWith("type_code='starcard' ORDER BY metadata_id, time DESC");
    }

    /**
     * Returns only promotions matched by a watchlist row on both uid and metadata_id; DISTINCT
     * collapses a promotion watched twice into one row, and hits sort before other types.
     */
    public static ArrayList<Promotion> allMemory() {
        final String select = "DISTINCT p.*";
        final String from = "watchlist w JOIN promotions p ON w.uid = p.uid AND w.metadata_id = p.metadata_id";
        final String orderby = "CASE type_code WHEN 'hit' THEN 0 ELSE 1 END, time DESC";
        return instance().queryWithFormat("SELECT %s FROM %s ORDER BY %s;", select, from, orderby);
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean deleteByMetadataID(Long metadata_id) {
        return instance().deleteWithFormat("metadata_id=%d", metadata_id);
    }

    public static boolean saveAll(ArrayList<Promotion> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }
}
