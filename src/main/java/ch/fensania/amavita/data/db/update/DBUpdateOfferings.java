/*
 * Imports offerings from a JSON object holding bottom_text, id and an items array. bottom_text and
 * id are stored into the caller's Metadata, and every stored offering is replaced by the items
 * read. start walks the outer object and tags each offering from parseOffering with the metadata
 * id. The table is changed only after reading finishes.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.OfferingDAO;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Offering;

import java.io.IOException;
import java.util.ArrayList;

public class DBUpdateOfferings  {

    // we make this static, so we make always a blank object
    public static void parse(Metadata meta, JsonReader reader) throws IOException {
        DBUpdateOfferings dbUpdate = new DBUpdateOfferings();
        dbUpdate.start(meta, reader);
    }

    private void start(Metadata meta, JsonReader reader) throws IOException {
        ArrayList<Offering> arrayOfOfferings = new ArrayList<Offering>();

        // object { bottom_text, id, items [] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value for any key is skipped, so a null items value clears the table and
            // saves nothing.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("bottom_text".equals(name)) {
                meta.setBottom_text( reader.nextString() );
            } else if ("id".equals(name)) {
                meta.setId( reader.nextLong() );
            } else if ("items".equals(name)) {
                // array [offering, offering, ...]
                reader.beginArray();
                while (reader.hasNext()) {
                    Offering offering = parseOffering(reader);
                    // Each item takes the id known at the moment it is read, so id must precede
                    // items in the object.
                    offering.setMetadata_id(meta.getId());
                    arrayOfOfferings.add(offering);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new offerings into the database
        OfferingDAO.deleteAll();
        OfferingDAO.saveAll(arrayOfOfferings);
    }


    private Offering parseOffering(JsonReader reader) throws IOException {
        Offering offering = new Offering();

        // offering { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            }  else if ("uid".equals(name)) {
                // uid and pub_date use nextLong, which also accepts numeric strings; pub_date is
                // stored as given as the offering time.
                offering.setUid(reader.nextLong());
            } else if ("title".equals(name)) {
                offering.setTitle( reader.nextString() );
            } else if ("pub_date".equals(name)) {
                offering.setTime(reader.nextLong());
            } else if ("main_text".equals(name)) {
                offering.setText( reader.nextString() );
            } else if ("image_url".equals(name)) {
                offering.setImage_url( reader.nextString() );

            // skip all other fields
            }  else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return offering;
    }
}
