/*
 * Imports events from a JSON object whose Diff array lists events, then replaces all events and
 * all event-to-location links. parseEvent fills each event and, when a location_uid is present,
 * adds a link to the shared instance list. start saves the events and the links after the whole
 * object has been read.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.EventLocationDAO;
import ch.fensania.amavita.data.db.dao.EventsDAO;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.data.db.model.EventLocation;

import java.io.IOException;
import java.util.ArrayList;

public class DBUpdateEvents {

    /**
     * Links of every event to its pharmacy, collected while the events are read.
     */
    private final ArrayList<EventLocation> arrayOfEventLocations = new ArrayList<EventLocation>();

    // we make this static, so we make always a blank object
    public static void parse(JsonReader reader) throws IOException {
        DBUpdateEvents dbUpdate = new DBUpdateEvents();
        dbUpdate.start(reader);
    }

    private void start(JsonReader reader) throws IOException {
        ArrayList<Event> arrayOfEvents = new ArrayList<Event>();

        // object { diff [], active }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A null value for any key is skipped, so a null Diff empties both tables and saves
            // nothing.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("Active".equals(name)) {
                reader.nextString();
            } else if ("Diff".equals(name)) {
                // array [event, event, ...]
                reader.beginArray();
                while (reader.hasNext()) {
                    Event event = parseEvent(reader);
                    arrayOfEvents.add(event);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new events into the database
        EventsDAO.deleteAll();
        EventsDAO.saveAll(arrayOfEvents);
        EventLocationDAO.deleteAll();
        EventLocationDAO.saveAll(arrayOfEventLocations);
    }


    private Event parseEvent(JsonReader reader) throws IOException {
        Event event = new Event();
        EventLocation eventLocation = null;
        // Every event gets the same fixed metadata id, whatever the input contains.
        event.setMetadata_id(88888L);    // same metadata for all events

        // event { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("uid".equals(name)) {
                String id = reader.nextString();
                event.setUid( Long.valueOf(id) );

            } else if ("title".equals(name)) {
                event.setTitle( reader.nextString() );

            } else if ("end_date".equals(name)) {
                String time = reader.nextString();
                // The end_date text is stored unchanged as the event time.
                event.setTime(Long.valueOf(time));

            } else if ("date".equals(name)) {
                event.setPeriod( reader.nextString() );

            } else if ("description".equals(name)) {
                event.setText( reader.nextString() );

            } else if ("location_uid".equals(name)) {
                // Each event has at most one link: a repeated location_uid replaces the earlier
                // one.
                eventLocation = new EventLocation();
                eventLocation.setLocation_uid( reader.nextLong() );

            // skip all other fields
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // The event uid is attached only after the whole object has been read, so uid and
        // location_uid may appear in either order; an event without location_uid gets no link.
        if (eventLocation != null) {
            eventLocation.setEvent_uid(event.getUid());
            arrayOfEventLocations.add(eventLocation);
        }
        return event;
    }
}
