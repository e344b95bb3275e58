/*
 * Imports promotions in two JSON shapes and replaces the stored promotions of one metadata id. The
 * Diff shape, read by start(reader), files promotions under the fixed METADATA_ID. The items
 * shape, read by start(reader, meta), takes the id and bottom_text from the input into the
 * caller's Metadata. Both hand each entry to parsePromotion, which accepts the field names of
 * either shape, and the delete and save happen only after the whole object has been read.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.PromotionDAO;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.w4.tools.DateHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class DBUpdatePromotions {

    /**
     * Fixed metadata id for promotions from the Diff shape; parsePromotion also uses it to pick
     * the default type code.
     */
    private static final Long METADATA_ID = 999999L;

    // we make this static, so we make always a blank object
    public static void parse(JsonReader reader, Promotion.EnumPromotionType promotionType) throws IOException {
        // Reads the Diff shape under the fixed METADATA_ID.
        DBUpdatePromotions dbUpdate = new DBUpdatePromotions();
        dbUpdate.start(reader);
    }

    // we make this static, so we make always a blank object
    public static void parse(Metadata meta, JsonReader reader) throws IOException {
        // Reads the items shape; the caller's meta receives the id and bottom_text.
        DBUpdatePromotions dbUpdate = new DBUpdatePromotions();
        dbUpdate.start(reader, meta);
    }

    private void start(JsonReader reader) throws IOException {
        ArrayList<Promotion> arrayOfPromotions = new ArrayList<Promotion>();
        Metadata meta = new Metadata();
        meta.setId(METADATA_ID);    // metadata hardcoded

        // object { diff [], active }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Nulls are skipped, so a null Diff deletes this metadata id's promotions and saves
            // none.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("Active".equals(name)) {
                reader.nextString();
            } else if ("Diff".equals(name)) {

                // array [promotion, promotion, ...]
                reader.beginArray();
                while (reader.hasNext()) {
                    Promotion promotion = parsePromotion(reader, meta);
                    arrayOfPromotions.add(promotion);
                }
                reader.endArray();

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new promotions into the database
        PromotionDAO.deleteByMetadataID(meta.getId());
        PromotionDAO.saveAll(arrayOfPromotions);
    }

    private void start(JsonReader reader, Metadata meta) throws IOException {
        ArrayList<Promotion> arrayOfPromotions = new ArrayList<Promotion>();

        // object { bottom_text, id, items [] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("bottom_text".equals(name)) {
                meta.setBottom_text( reader.nextString() );
            } else if ("id".equals(name)) {
                // The id must come before items, since each promotion takes the metadata id
                // current when it is read.
                meta.setId(reader.nextLong());
            } else if ("items".equals(name)) {

                // array [promotion, promotion, ...]
                reader.beginArray();
                while (reader.hasNext()) {
                    Promotion promotion = parsePromotion(reader, meta);
                    promotion.setMetadata_id(meta.getId());
                    arrayOfPromotions.add(promotion);
                }
                reader.endArray();

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new promotions into the database
        PromotionDAO.deleteByMetadataID(meta.getId());
        PromotionDAO.saveAll(arrayOfPromotions);
    }



    private Promotion parsePromotion(JsonReader reader, Metadata meta) throws IOException {
        Promotion promotion = new Promotion();
        // The default type code is chosen from the metadata id; a promotion_code field anywhere in
        // the object replaces it.
        promotion.setType_code( METADATA_ID == meta.getId() ? "special" : "beauty" );   // special or beauty
        promotion.setMetadata_id(meta.getId());

        // promotion { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();

            } else if ("id".equals(name)) {
                // id and uid both fill the uid, and if both appear the later one wins; the same
                // holds for content and main_text, bottom and product_bottom_cells, and teaserimg
                // and image_url.
                promotion.setUid(reader.nextLong());
            } else if ("uid".equals(name)) {
                promotion.setUid(reader.nextLong());

            } else if ("title".equals(name)) {
                promotion.setTitle(reader.nextString());
            } else if ("teaserimg".equals(name)) {
                promotion.setImage_url( reader.nextString() );

            } else if ("end_date".equals(name)) {
                promotion.setTime( reader.nextLong() );
                // The period is formatted from the millisecond time just read. A later time_period
                // field overrides that period, and a later pub_date replaces the time but not the
                // period.
                promotion.setPeriod( DateHelper.stringFromDate(new Date(promotion.getTime()), DateHelper.DateFormat_short) );
            } else if ("time_period".equals(name)) {
                promotion.setPeriod( reader.nextString() );

            } else if ("pub_date".equals(name)) {
                promotion.setTime(reader.nextLong());

            } else if ("ean".equals(name)) {
                Long ean = reader.nextLong();
                // The EAN is read as a number and stored as its decimal text.
                promotion.setEan_code( String.valueOf(ean) );

            } else if ("content".equals(name)) {
                promotion.setText(reader.nextString());

            } else if ("bottom".equals(name)) {
                promotion.setText_xtra(reader.nextString());
            } else if ("sub_title".equals(name)) {
                promotion.setSubtitle(reader.nextString());


            } else if ("image_url".equals(name)) {
                promotion.setImage_url( reader.nextString() );

            } else if ("main_text".equals(name)) {
                promotion.setText(reader.nextString());

            } else if ("product_bottom_cells".equals(name)) {
                promotion.setText_xtra(reader.nextString());

            } else if ("promotion_code".equals(name)) {
                promotion.setType_code(reader.nextString());
            } else if ("promotion_type".equals(name)) {
                promotion.setType_text(reader.nextString());


                // skip all other fields
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return promotion;
    }
}
