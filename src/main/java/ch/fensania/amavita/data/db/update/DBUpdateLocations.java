/*
 * Imports locations, each with contact entries and a nested offerings array of services, from one
 * JSON object and rewrites the service, location and service-location tables. start reads
 * bottom_text and id into the caller's Metadata and passes that id to parseLocation. parseLocation
 * fills a location, reads its services through parseService, and appends them plus one link per
 * service to the instance lists. parseContacts turns the contacts array back into JSON text stored
 * on the location. The tables are touched only after the whole object has been read.
 */
package ch.fensania.amavita.data.db.update;

import android.util.JsonReader;
import android.util.JsonToken;

import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.dao.ServiceDAO;
import ch.fensania.amavita.data.db.dao.ServiceLocationDAO;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Service;
import ch.fensania.amavita.data.db.model.ServiceLocation;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads locations with their nested services into the given meta, then replaces all services,
 * all locations and the links between them.
 */
public class DBUpdateLocations {

    /**
     * Services of all locations in read order; a service offered at several locations appears once
     * per location.
     */
    private final ArrayList<Service> arrayOfServices = new ArrayList<Service>();
    /**
     * One service-location pair per service entry, keyed by the two uids.
     */
    private final ArrayList<ServiceLocation> arrayOfServiceLocations = new ArrayList<ServiceLocation>();

    // we make this static, so we make always a blank object
    public static void parse(Metadata meta, JsonReader reader) throws IOException {
        DBUpdateLocations dbUpdate = new DBUpdateLocations();
        dbUpdate.start(meta, reader);
    }

    private void start(Metadata meta, JsonReader reader) throws IOException {
        ArrayList<Location> arrayOfLocations = new ArrayList<Location>();

        // object { bottom_text, id, items [] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("bottom_text".equals(name)) {
                // The caller's Metadata is filled in place, so the caller sees bottom_text and id
                // after parse returns.
                meta.setBottom_text( reader.nextString() );
            } else if ("id".equals(name)) {
                meta.setId( reader.nextLong() );
            } else if ("items".equals(name)) {
                // array [location, location, ...]
                reader.beginArray();
                while (reader.hasNext()) {
                    // The metadata id is taken when each location is read, so id must come before
                    // items for the locations and services to carry it.
                    Location location = parseLocation(reader, meta.getId());
                    arrayOfLocations.add(location);
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();


        // write the new services and locations into the database
        ServiceDAO.deleteAll();
        ServiceDAO.saveAll(arrayOfServices);
        LocationDAO.deleteAll();
        LocationDAO.saveAll(arrayOfLocations);
        ServiceLocationDAO.deleteAll();
        ServiceLocationDAO.saveAll(arrayOfServiceLocations);
    }


    private Location parseLocation(JsonReader reader, Long metadata_id) throws IOException {
        Location location = new Location();
        location.setMetadata_id( metadata_id );
        // Services are buffered per location so that the links below can use this location's uid.
        final ArrayList<Service> services = new ArrayList<Service>();

        // location { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();

            } else if ("uid".equals(name)) {
                location.setUid(reader.nextLong());
            } else if ("city".equals(name)) {
                location.setAddress_city(reader.nextString());
            } else if ("contact_business_owner".equals(name)) {
                location.setContact_owner( reader.nextString() );
            } else if ("main_text".equals(name)) {
                location.setText( reader.nextString() );
            } else if ("opening_hours".equals(name)) {
                location.setBusiness_hours( reader.nextString() );
            } else if ("postal_code".equals(name)) {
                location.setAddress_postalcode( reader.nextString() );
            } else if ("street".equals(name)) {
                location.setAddress_street( reader.nextString() );
            } else if ("title".equals(name)) {
                location.setTitle( reader.nextString() );
            } else if ("latitude".equals(name)) {
                // nextDouble also parses numeric strings, so the coordinates may arrive quoted.
                location.setGeo_latitude( reader.nextDouble() );
            } else if ("longitude".equals(name)) {
                location.setGeo_longitude( reader.nextDouble() );
            } else if ("contacts".equals(name)) {
                location.setContacts( parseContacts(reader) );

            // array [service, service, ...]
            } else if ("offerings".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    Service service = parseService(reader, metadata_id);
                    services.add(service);
                }
                reader.endArray();

            // skip all other fields
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // The links are built after endObject, so uid and offerings may come in either order
        // within the location.
        this.arrayOfServices.addAll(services);
        for (Service service : services) {
            ServiceLocation serviceLocation = new ServiceLocation();
            serviceLocation.setService_uid(service.getUid());
            serviceLocation.setLocation_uid(location.getUid());
            this.arrayOfServiceLocations.add(serviceLocation);
        }
        return location;
    }

    /**
     * Reads the array of {title, value} contacts back into the JSON text that Location parses.
     */
    private String parseContacts(JsonReader reader) throws IOException {
        // Example: [{"title":"Tel","value":"1","x":2}] yields [{"title":"Tel","value":"1"}], and
        // an empty array yields [].
        JSONArray contacts = new JSONArray();
        reader.beginArray();
        while (reader.hasNext()) {
            JSONObject contact = new JSONObject();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Only a non-null title and value are kept, and nextString also returns a number
                // as text; every other key is skipped.
                if (reader.peek() != JsonToken.NULL && ("title".equals(name) || "value".equals(name))) {
                    try {
                        contact.put(name, reader.nextString());
                    } catch (JSONException e) {
                        // Wrapping gives the method a single IOException failure type, matching
                        // the other readers.
                        throw new IOException(e);
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            contacts.put(contact);
        }
        reader.endArray();
        return contacts.toString();
    }


    /**
     * Reads one service, keeping its uid and its label as the title; the metadata id comes from
     * the enclosing import.
     */
    private Service parseService(JsonReader reader, Long metadata_id) throws IOException {
        Service service = new Service();
        service.setMetadata_id( metadata_id );

        // service { [field=value, ...] }
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            // field=value
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue();
            } else if ("uid".equals(name)) {
                service.setUid(reader.nextLong());
            } else if ("label".equals(name)) {
                service.setTitle(reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return service;
    }
}
