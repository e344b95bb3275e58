/*
 * Static access to the metadata table through one lazily created instance, covering lookup by id,
 * clearing and bulk saving.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Metadata;

import java.util.ArrayList;

public class MetadataDAO extends AbstractDAO<Metadata> {

    private static MetadataDAO __instance;
    private static MetadataDAO instance() {
        if(__instance == null) {
            __instance = new MetadataDAO();
        }

        return __instance;
    }

    public MetadataDAO() {
        super(Metadata.class, "metadata");
    }

    public static Metadata findById(Long id) {
        // Matches the id column, returning the first row or null when no row has that id.
        return instance().firstItem(instance().findWithFormat("id=%d", id));
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Metadata> modelArray) {
        return instance().insertArrayOfModels(modelArray);
    }

}
