/*
 * Static access to the competitions table through one lazily created instance: list all rows,
 * clear the table, or save a batch with replace semantics.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.Competition;

import java.util.ArrayList;

public class CompetitionDAO extends AbstractDAO<Competition> {

    private static CompetitionDAO __instance;
    private static CompetitionDAO instance() {
        if(__instance == null) {
            __instance = new CompetitionDAO();
        }

        return __instance;
    }

    public CompetitionDAO() {
        super(Competition.class, "competitions");
    }

    public static ArrayList<Competition> all() {
        // A null condition means no WHERE clause, so every row is returned, in order only if
        // setOrderByClause was called just before.
        return instance().findWith(null);
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<Competition> array_of_models) {
        return instance().insertArrayOfModels(array_of_models);
    }

}
