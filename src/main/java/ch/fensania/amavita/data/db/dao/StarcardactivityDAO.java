/*
 * Reads, clears and writes starcardactivities rows through one shared DAO created on first use.
 * The list readers order newest first, and the watchlist reader joins on the watchlist table. save
 * inserts a single row built from two fields and writes the resulting id back into the model.
 */
package ch.fensania.amavita.data.db.dao;

import android.content.ContentValues;

import ch.fensania.amavita.data.db.model.Starcardactivity;

import java.util.ArrayList;

public class StarcardactivityDAO extends AbstractDAO<Starcardactivity> {
    private static StarcardactivityDAO __instance = null;
    private static StarcardactivityDAO instance() {
        if (null == __instance) {
            __instance = new StarcardactivityDAO();
        }
        return __instance;
    }

    public StarcardactivityDAO() {
        super(Starcardactivity.class, "starcardactivities");
    }

    public static ArrayList<Starcardactivity> all() {
        return instance().findWith("1=1 ORDER BY time DESC");
    }

    /**
     * Joins on both uid and metadata_id so only watched activities are returned, with DISTINCT
     * removing repeats.
     */
    public static ArrayList<Starcardactivity> allMemory() {
        final String select = "DISTINCT a.*";
        final String from = "watchlist w JOIN starcardactivities a ON w.uid = a.uid AND w.metadata_id = a.metadata_id";
        final String orderby = "a.time DESC";
        return instance().queryWithFormat("SELECT %s FROM %s ORDER BY %s;", select, from, orderby);
    }

    public static Starcardactivity findByUID(Long id) {
        return instance().firstItem(instance().findWithFormat("uid=%d", id));
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean deleteByMetadataID(Long metadata_id) {
        return instance().deleteWithFormat("metadata_id=%d", metadata_id);
    }

    public static boolean saveAll(ArrayList<Starcardactivity> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }

    public static boolean save(Starcardactivity mModel) {
        ContentValues content = new ContentValues();
        content.put("metadata_id", mModel.getMetadata_id());
        content.put("uid", mModel.getUid());
        // The insert result replaces the uid that was just stored, so afterwards getUid holds that
        // result; a value of zero or below makes save return false.
        mModel.setUid(instance().insertWith(content));
        return 0 < mModel.getUid();
    }
}
