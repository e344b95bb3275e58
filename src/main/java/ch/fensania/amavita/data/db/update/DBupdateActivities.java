/*
 * Reads one JSON object describing starcard activities. It copies its bottom text and id into the
 * given Metadata and turns each element of its "items" array into a Starcardactivity tagged with
 * that metadata id. Keys with null values and unknown keys are skipped in the outer object and in
 * each item. Only after the whole object has been read are all stored activities deleted and the
 * parsed list saved, so the list replaces the earlier data.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.StarcardactivityDAO;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Starcardactivity;

import java.io.IOException;
import java.util.ArrayList;

public class DBupdateActivities {
	
	/**
	 * The reader must be positioned at the start of the object. Each call uses a new instance, so
	 * nothing carries over between updates.
	 */
	public static void parse(Metadata meta, JsonReader reader) throws IOException {
        DBupdateActivities update = new DBupdateActivities();
		update.start(meta, reader);
	}

    /** Parse the JSON structure of a starcard activities update and replace all stored activities
     *
     * @param meta
     * @param reader
     * @throws IOException
     */
    private void start(Metadata meta, JsonReader reader) throws IOException {
		ArrayList<Starcardactivity> activities = new ArrayList<Starcardactivity>();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            // add to metadata object
            if ("bottom_text".equals(name)) {
                meta.setBottom_text(reader.nextString());

            } else if ("id".equals(name)) {
                // Order matters: the id must come before "items" in the JSON. Items read earlier
                // get whatever id meta held before, possibly null.
                meta.setId(reader.nextLong());

            } else if ("items".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // The id is read from meta once for each item, at the moment the item is
                    // parsed.
                    Starcardactivity item = parseActivity(reader, meta.getId());
                    activities.add(item);
                }
                reader.endArray();
            } else {
                // Unknown tag => throw it away
                reader.skipValue();
            }
        }
        reader.endObject();


        // save
        StarcardactivityDAO.deleteAll();
        StarcardactivityDAO.saveAll(activities);
    }

    /** Parse only one "episode" of a activity
     *
     * @param metadata_id
     * @param reader
     * @return Activity object with data of the activity
     * @throws IOException
     */
    private Starcardactivity parseActivity(JsonReader reader, Long metadata_id) throws IOException {

        Starcardactivity ret = new Starcardactivity();
        // The id is set before any field is read, so every item carries it, even an empty one.
        ret.setMetadata_id(metadata_id);


        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
                continue;
            }

            if ("image_url".equals(name)) {
                ret.setImage_url(reader.nextString());

            } else if ("main_text".equals(name)) {
                String text = reader.nextString();
                // Turns root-relative "/link/" targets in href and src attributes into absolute
                // addresses on the site. For example, href="/link/a" keeps its path but gains the
                // host. The patterns hold no regex metacharacters, so they match literally.
                text = text.replaceAll("href=\"/link/", "href=\"http://www.amavita.ch/link/");
                text = text.replaceAll("src=\"/link/", "src=\"http://www.amavita.ch/link/");
                ret.setText(text);

            } else if ("menu_title".equals(name)) {
                ret.setTitle_short(reader.nextString());

            } else if ("pub_date".equals(name)) {
                ret.setTime(reader.nextLong());

            } else if ("short_text".equals(name)) {
                ret.setText_short(reader.nextString());

            } else if ("title".equals(name)) {
                ret.setTitle(reader.nextString());

            } else if ("uid".equals(name)) {
                ret.setUid(reader.nextLong());

            } else {
                // Unknown tag => throw it away
                reader.skipValue();
            }
        }
        reader.endObject();

        return ret;
    }
}
