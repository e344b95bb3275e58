/*
 * Imports documents of one type from a JSON object whose Diff array lists documents, then replaces
 * the stored documents of only that type. parse builds a fresh instance, and start walks the outer
 * object, tagging each document from parseDocument with the type. The database is changed only
 * after the whole object has been read.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.DocumentDAO;
import ch.fensania.amavita.data.db.model.Document;

import java.io.IOException;
import java.util.ArrayList;

public class DBUpdateDocuments {

    // we make this static, so we make always a blank object
    public static void parse(JsonReader reader,  Document.EnumDocumentType documentType) throws IOException {
        DBUpdateDocuments dbUpdate = new DBUpdateDocuments();
        dbUpdate.start(reader, documentType);
    }

    private void start(JsonReader reader, Document.EnumDocumentType documentType) throws IOException {
        ArrayList<Document> arrayOfDocuments = new ArrayList<Document>();

        // object { diff [], active }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value for any key is skipped, so a null Diff deletes this type's documents
            // and saves nothing.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("Active".equals(name)) {
                reader.nextString();
            } else if ("Diff".equals(name)) {
                // A non-array Diff is skipped in the same way, leaving the list empty.
                if (JsonToken.BEGIN_ARRAY == reader.peek()) {
                    // array [document, document, ...]
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Document document = parseDocument(reader);
                        // The type is stored as the enum ordinal, so reordering the enum constants
                        // changes which stored rows match each type.
                        document.setType(Long.valueOf(documentType.ordinal()) );    // cover different types
                        arrayOfDocuments.add(document);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new documents into the database
        DocumentDAO.deleteByType(documentType);
        DocumentDAO.saveAll(arrayOfDocuments);
    }


    private Document parseDocument(JsonReader reader) throws IOException {
        Document document = new Document();

        // document { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("id".equals(name)) {
                // id, filesize and sortingID arrive as strings and are converted with
                // Long.valueOf; non-numeric text throws before the database is touched.
                String id = reader.nextString();
                document.setId( Long.valueOf(id) );

            } else if ("filesize".equals(name)) {
                String filesize = reader.nextString();
                document.setFilesize( Long.valueOf(filesize) );
            } else if ("path".equals(name)) {
                document.setPath( reader.nextString() );

            } else if ("sortingID".equals(name)) {
                String sorting = reader.nextString();
                document.setSorting( Long.valueOf(sorting) );
            } else if ("thumbnail".equals(name)) {
                document.setThumbnail( reader.nextString() );
            } else if ("title".equals(name)) {
                document.setTitle( reader.nextString() );

            // skip all other fields
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return document;
    }
}
