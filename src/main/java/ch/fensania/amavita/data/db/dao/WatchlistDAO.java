/*
 * Marks, unmarks and tests watchlist entries, each keyed by a metadata_id and uid pair, through
 * one shared DAO created on first use. The promotion and activity DAOs join on this table.
 */
package ch.fensania.amavita.data.db.dao;

import android.content.ContentValues;

import ch.fensania.amavita.data.db.model.Watchlist;

public class WatchlistDAO extends AbstractDAO<Watchlist> {

    private static WatchlistDAO __instance = null;
    private static WatchlistDAO instance() {
        if (null == __instance) {
            __instance = new WatchlistDAO();
        }
        return __instance;
    }

    public WatchlistDAO() {
        super(Watchlist.class, "watchlist");
    }

    public static boolean watchlistIsChecked(Watchlist model) {
        // True when at least one row has both the same metadata_id and the same uid.
        return instance().findWithFormat("metadata_id=%d AND uid=%d", model.getMetadata_id(), model.getUid()).size() > 0;
    }

    public static boolean watchlistRemove(Watchlist model) {
        return instance().deleteWithFormat("metadata_id=%d AND uid=%d", model.getMetadata_id(), model.getUid());
    }

    public static boolean watchlistAdd(Watchlist mModel) {
        ContentValues content = new ContentValues();
        content.put("metadata_id", mModel.getMetadata_id());
        content.put("uid", mModel.getUid());
        // The insert result overwrites the model's uid, and a result of zero or below is reported
        // as false.
        mModel.setUid(instance().insertWith(content));
        return 0 < mModel.getUid();
    }

}
