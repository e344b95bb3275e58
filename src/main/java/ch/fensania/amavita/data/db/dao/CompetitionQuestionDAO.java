/*
 * Static access to the competition_questions table through one lazily created instance, offering
 * lookup by competition, clearing and bulk saving.
 */
package ch.fensania.amavita.data.db.dao;

import ch.fensania.amavita.data.db.model.CompetitionQuestion;

import java.util.ArrayList;

public class CompetitionQuestionDAO extends AbstractDAO<CompetitionQuestion> {

    private static CompetitionQuestionDAO __instance;
    private static CompetitionQuestionDAO instance() {
        if (__instance == null) {
            __instance = new CompetitionQuestionDAO();
        }

        return __instance;
    }

    public CompetitionQuestionDAO() {
        super(CompetitionQuestion.class, "competition_questions");
    }

    public static CompetitionQuestion findByCompetitionID(Long competition_id) {
        // Uses the same filter as the answers lookup but keeps only the first row, or returns null
        // when none match. With no ORDER BY, SQLite's result order decides which row that is.
        return instance().firstItem(instance().findWithFormat("competition_id=%d", competition_id));
    }

    public static boolean deleteAll() {
        return instance().truncate();
    }

    public static boolean saveAll(ArrayList<CompetitionQuestion> array_of_models) {
        return instance().insertArrayOfModels(array_of_models);
    }
}
