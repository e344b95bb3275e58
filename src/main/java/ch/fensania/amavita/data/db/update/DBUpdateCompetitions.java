/*
 * Imports competitions from a JSON object whose Diff array holds competitions, each with nested
 * answers and a question, then replaces the three competition tables. The static parse builds a
 * fresh instance. start walks the outer object, and parseCompetition reads each entry, appending
 * its answers and question to the instance lists stamped with the competition id. Nothing is
 * written until the whole object has been read, so a read or number error leaves the stored rows
 * as they were.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.CompetitionAnswerDAO;
import ch.fensania.amavita.data.db.dao.CompetitionDAO;
import ch.fensania.amavita.data.db.dao.CompetitionQuestionDAO;
import ch.fensania.amavita.data.db.model.Competition;
import ch.fensania.amavita.data.db.model.CompetitionAnswer;
import ch.fensania.amavita.data.db.model.CompetitionQuestion;

import java.io.IOException;
import java.util.ArrayList;

public class DBUpdateCompetitions {

    /**
     * Answers and questions of all competitions, filled as a side effect of parseCompetition and
     * saved together after the read.
     */
    private ArrayList<CompetitionAnswer> arrayOfCompetitionAnswer = new ArrayList<CompetitionAnswer>();
    private ArrayList<CompetitionQuestion> arrayOfCompetitionQuestion = new ArrayList<CompetitionQuestion>();

    // we make this static, so we make always a blank object
    public static void parse(JsonReader reader) throws IOException {
        // A new instance per call keeps answers and questions from an earlier import out of this
        // one.
        DBUpdateCompetitions dbUpdate = new DBUpdateCompetitions();
        dbUpdate.start(reader);
    }

    private void start(JsonReader reader) throws IOException {
        ArrayList<Competition> arrayOfCompetitions = new ArrayList<Competition>();
        // The lists already start empty on a fresh instance; clearing keeps start correct if it is
        // called again on the same object.
        arrayOfCompetitionAnswer.clear();
        arrayOfCompetitionQuestion.clear();


        // object { diff [], active }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value for any key is skipped before the name is checked, so a null Diff
            // leaves the list empty and the tables below are still emptied.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("Active".equals(name)) {
                // The Active value is consumed and discarded; nextString accepts a string or a
                // number here.
                reader.nextString();
            } else if ("Diff".equals(name)) {
                // A Diff that is not an array is skipped, which gives an empty import.
                if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                    reader.skipValue();
                } else {
                    // array [competition, competition, ...]
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Competition competition = parseCompetition(reader);
                        arrayOfCompetitions.add(competition);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new competitions into the database
        CompetitionDAO.deleteAll();
        CompetitionAnswerDAO.deleteAll();
        CompetitionQuestionDAO.deleteAll();
        CompetitionDAO.saveAll(arrayOfCompetitions);
        CompetitionAnswerDAO.saveAll(arrayOfCompetitionAnswer);
        CompetitionQuestionDAO.saveAll(arrayOfCompetitionQuestion);
    }


    private Competition parseCompetition(JsonReader reader) throws IOException {
        Competition competition = new Competition();

        // competition { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("id".equals(name)) {
                String id = reader.nextString();
                // Long.valueOf throws NumberFormatException on non-numeric text, and that
                // exception leaves parse before any table is touched.
                competition.setId( Long.valueOf(id) );

            } else if ("title_de".equals(name)) {
                competition.setTitle( reader.nextString() );
            } else if ("content_de".equals(name)) {
                competition.setContent( reader.nextString() );
            } else if ("teaserimg_de".equals(name)) {
                competition.setTeaserimg( reader.nextString() );
            } else if ("quiztype".equals(name)) {
                competition.setQuiztype( reader.nextString() );

            } else if ("end_date".equals(name)) {
                String end_date = reader.nextString();
                // Example: "90" becomes 90000.
                competition.setEnd_date(Long.valueOf(end_date) * 1000);   // seconds to milliseconds

            } else if ("answers".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    CompetitionAnswer competitionAnswer = parseAnswer(reader);
                    // The link uses the id set so far, so id must come before answers in the
                    // object for the answers to carry it.
                    competitionAnswer.setCompetition_id(competition.getId());
                    arrayOfCompetitionAnswer.add(competitionAnswer);
                }
                reader.endArray();

            } else if ("question".equals(name)) {
                CompetitionQuestion competitionQuestion = parseQuestion(reader);
                // The same ordering applies as for answers: the question gets the id set before
                // this key.
                competitionQuestion.setCompetition_id(competition.getId());
                arrayOfCompetitionQuestion.add(competitionQuestion);

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return competition;
    }


    /**
     * Reads one question object and keeps only id and the German content; the caller sets its
     * competition id.
     */
    private CompetitionQuestion parseQuestion(JsonReader reader) throws IOException {
        CompetitionQuestion competitionQuestion = new CompetitionQuestion();

        // question { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("id".equals(name)) {
                String id = reader.nextString();
                competitionQuestion.setId( Long.valueOf(id) );

            } else if ("content_de".equals(name)) {
                competitionQuestion.setContent( reader.nextString() );


            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return competitionQuestion;
    }

    /**
     * Reads one answer object the same way as parseQuestion; the caller attaches the competition
     * id and collects the answer.
     */
    private CompetitionAnswer parseAnswer(JsonReader reader) throws IOException {
        CompetitionAnswer competitionAnswer = new CompetitionAnswer();

        // answers { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("id".equals(name)) {
                String id = reader.nextString();
                competitionAnswer.setId( Long.valueOf(id) );

            } else if ("content_de".equals(name)) {
                competitionAnswer.setContent( reader.nextString() );


            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return competitionAnswer;
    }
}
