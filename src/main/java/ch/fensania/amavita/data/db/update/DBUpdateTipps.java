package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.TipDAO;
import ch.fensania.amavita.data.db.model.Healthtip;

import java.io.IOException;
import java.util.ArrayList;

public class DBUpdateTipps {
	
	/**
	 * Entry point: parses one health tips update from the reader and replaces every stored tip
	 * with the parsed list.
	 */
	public static void parse(JsonReader reader) throws IOException {
        DBUpdateTipps update = new DBUpdateTipps();
		update.start(reader);
	}

    /** Parse the JSON structure of a health tips update and replace all stored tipps
     *
     * @param reader
     * @throws IOException
     */
    private void start(JsonReader reader) throws IOException {
        ArrayList<Healthtip> tipps = new ArrayList<Healthtip>();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value is consumed so the reader moves on to the next name, and no setter is
            // called for that field.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            // value is read but not used
            if ("Active".equals(name)) {
                reader.nextString();

            } else if ("Diff".equals(name)) {
                reader.beginArray();
                    while (reader.hasNext()) {
                        Healthtip item = parseHealthtip(reader);
                        tipps.add(item);
                    }
                reader.endArray();
                } else {
                    // Unknown tag => throw it away
                    reader.skipValue();
                }
            }
        // Stored tips are replaced only after the whole object has been read, so an IOException
        // while parsing leaves them as they were. An update without a "Diff" array still clears
        // all tips.
        reader.endObject();

        // save
        TipDAO.deleteAll();
        TipDAO.saveAll(tipps);
    }

    /** Parse only one "episode" of a tipp
     *
     * @param reader
     * @return Healthtip object with data of the tipp
     * @throws IOException
     */
    private Healthtip parseHealthtip(JsonReader reader) throws IOException {
        Healthtip ret = new Healthtip();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            if ("id".equals(name)) {
                // The id arrives as a JSON string. Long.valueOf throws NumberFormatException on
                // non-numeric text, which aborts the update before anything is deleted.
                String id = reader.nextString();
                ret.setId(Long.valueOf(id));

            } else if ("title_de".equals(name)) {
                ret.setTitle(reader.nextString());

            } else if ("content_de".equals(name)) {
                ret.setContent(reader.nextString());

            } else if ("teaserimg".equals(name)) {
                ret.setImage_path(reader.nextString());

            } else {
                // Unknown tag => throw it away
                reader.skipValue();
            }
        }
        reader.endObject();

        return ret;
    }
}
