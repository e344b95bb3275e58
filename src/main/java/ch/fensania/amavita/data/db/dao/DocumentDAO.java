/*
 * Static access to the documents table through one lazily created instance. Documents are selected
 * and deleted by their type, which is stored as the enum ordinal.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Document;

import java.util.ArrayList;

public class DocumentDAO extends AbstractDAO<Document> {

    private static DocumentDAO __instance;
    private static DocumentDAO instance() {
        if(__instance == null) {
            __instance = new DocumentDAO();
        }

        return __instance;
    }

    public DocumentDAO() {
        super(Document.class, "documents");
    }

    public static ArrayList<Document> findByType(Document.EnumDocumentType type) {
        // Because the stored value is the enum ordinal, reordering the EnumDocumentType constants
        // changes which rows match. The sort order is passed inside the condition text, after
        // WHERE.
        return instance().findWithFormat("type=%d ORDER BY sorting ASC", type.ordinal());
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean deleteByType(Document.EnumDocumentType type) {
        // True only if at least one row of that type was removed.
        return instance().deleteWithFormat("type=%d", type.ordinal());
    }

    public static boolean saveAll(ArrayList<Document> array_of_models) {
        return instance().insertArrayOfModels(array_of_models);
    }
}
