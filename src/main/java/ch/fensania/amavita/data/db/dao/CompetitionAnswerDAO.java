/*
 * Static access to the competition_answers table, backed by one lazily created instance. Lookup by
 * competition, clearing and bulk saving all pass straight to the AbstractDAO helpers.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.CompetitionAnswer;

import java.util.ArrayList;

public class CompetitionAnswerDAO extends AbstractDAO<CompetitionAnswer> {

    private static CompetitionAnswerDAO __instance;
    private static CompetitionAnswerDAO instance() {
        if(__instance == null) {
            __instance = new CompetitionAnswerDAO();
        }

        return __instance;
    }

    public CompetitionAnswerDAO() {
        super(CompetitionAnswer.class, "competition_answers");
    }

    /**
     * Returns every answer whose competition_id equals the id; a null id is formatted as the text
     * null.
     */
    public static ArrayList<CompetitionAnswer> findByCompetitionID(Long competition_id) {
        return instance().findWithFormat("competition_id=%d", competition_id);
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<CompetitionAnswer> array_of_models) {
        return instance().insertArrayOfModels(array_of_models);
    }

}
