/*
 * Checks the content update against the stub content server that SampleContent starts: setUp loads
 * the stub feeds into the database, and the tests compare row counts and DAO reads with the stub
 * data. They also make the server fail and call single feed parsers directly. counts reads the row
 * count of each table named in TABLES, in that order, so whole snapshots can be compared before
 * and after an update.
 */
package ch.fensania.amavita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.util.JsonReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ch.fensania.amavita.data.db.DBReader;
import ch.fensania.amavita.data.db.dao.CompetitionAnswerDAO;
import ch.fensania.amavita.data.db.dao.CompetitionQuestionDAO;
import ch.fensania.amavita.data.db.dao.DocumentDAO;
import ch.fensania.amavita.data.db.dao.EventsDAO;
import ch.fensania.amavita.data.db.dao.LocationDAO;
import ch.fensania.amavita.data.db.dao.MetadataDAO;
import ch.fensania.amavita.data.db.dao.PromotionDAO;
import ch.fensania.amavita.data.db.dao.ServiceDAO;
import ch.fensania.amavita.data.db.dao.StarcardactivityDAO;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.data.db.model.Event;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.fensania.amavita.data.db.model.Service;
import ch.fensania.amavita.data.db.update.AbstractDBUpdate;
import ch.fensania.amavita.data.db.update.DBUpdateAll;
import ch.fensania.amavita.data.db.update.DBUpdateDocuments;
import ch.fensania.amavita.data.db.update.DBUpdateEvents;
import ch.fensania.amavita.data.db.update.DBUpdatePromotions;
import ch.fensania.amavita.data.db.update.DBupdateActivities;
import contentserver.ContentServer;

/** The content update (DBUpdateAll and the DBUpdate* parsers) against the stub content server. */
@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    /**
     * Order matters: counts keeps it, and the expected string in
     * updateFillsEveryTableAndLinksPharmacies lists the counts in this order.
     */
    private static final String[] TABLES = {"promotions", "starcardactivities", "offerings", "locations",
            "services", "service_location", "events", "event_location", "healthtips", "competitions",
            "competition_questions", "competition_answers", "documents", "metadata"};

    @Before
    public void setUp() {
        SampleContent.load();
    }

    @Test
    public void updateFillsEveryTableAndLinksPharmacies() {
        // Counts per table in TABLES order, e.g. 7 promotions, which are the 5 general plus the 2
        // starcard ones, and 5 metadata rows.
        assertEquals("[7, 2, 2, 3, 3, 5, 3, 3, 2, 2, 2, 4, 4, 5]", counts().values().toString());

        // footnotes of both promotion lists, read as the lists read them
        assertEquals("<b>*</b> Aktionen gültig in allen teilnehmenden Apotheken.",
                MetadataDAO.findById(last(PromotionDAO.allGeneral()).getMetadata_id()).getBottom_text());
        assertEquals("Nur mit der Starcard.",
                MetadataDAO.findById(last(PromotionDAO.allStarCard()).getMetadata_id()).getBottom_text());
        // the Diff shape gives specials (with their EAN-13), the items shape the feed's promotion_code
        List<String> general = new ArrayList<>();
        // Each general promotion as type:EAN; the specials come first with their EAN codes, and
        // the other types have none.
        for (Promotion promotion : PromotionDAO.allGeneral()) {
            general.add(promotion.getType_code() + ":" + promotion.getEan_code());
        }
        assertEquals("[special:4006381333931, special:7612345678900, hit:null, standard:null, beauty:null]", general.toString());

        // services and events linked to their pharmacies, which carry coordinates and contacts
        List<String> services = new ArrayList<>();
        // Titles of the services linked to the pharmacy with uid 602, in the order the DAO returns
        // them.
        for (Service service : ServiceDAO.findByLocationUID(602L)) {
            services.add(service.getTitle());
        }
        assertEquals("[Blutdruckmessung, Hauslieferung]", services.toString());
        assertEquals(3, LocationDAO.all().size());
        assertEquals("[Bern, Zürich]", LocationDAO.allCitiesWithEvent().toString());
        assertEquals("Diabetes-Tag", EventsDAO.findByLocationName("Bern").get(0).getTitle());
        Location pharmacy = LocationDAO.findByEventUID(702L);
        assertEquals("Apotheke Oerlikon", pharmacy.getTitle());
        // Coordinates are compared as doubles within 1e-9.
        assertEquals(47.4111, pharmacy.getGeo_latitude(), 1e-9);
        assertEquals("044 222 22 22", pharmacy.contact_phone());

        assertEquals("Welches Vitamin hilft bei Erkältung?", CompetitionQuestionDAO.findByCompetitionID(902L).getContent());
        assertEquals(2, CompetitionAnswerDAO.findByCompetitionID(901L).size());
        assertEquals("magazines/beauty.png", DocumentDAO.findByType(Document.EnumDocumentType.EnumDocumentType_Beauty).get(0).getThumbnail());
    }

    @Test
    public void failedFeedsKeepStoredContent() throws IOException {
        final Map<String, Long> before = counts();

        // server gone: nothing loads
        SampleContent.server().stop();
        // With the server stopped every request fails, and the counts must still match the
        // snapshot.
        DBUpdateAll.updateAll(RuntimeEnvironment.getApplication());
        assertEquals(before, counts());

        // server up, but feeds missing (404) or cut off in the middle
        File folder = Files.createTempDirectory("content").toFile();
        new File(folder, "feeds").mkdir();
        // The temporary folder served in place of the stubs holds only the first half of
        // events.json, so the other feeds are missing and the events feed ends in the middle of
        // its JSON.
        String events = new String(Files.readAllBytes(new File("stubs/content/feeds/events.json").toPath()), "UTF-8");
        Files.write(new File(folder, "feeds/events.json").toPath(), events.substring(0, events.length() / 2).getBytes("UTF-8"));
        ContentServer broken = ContentServer.start(folder, 0);
        try {
            // Config.CONTENT_HOST points the update at the broken server; finally stops that
            // server even when the update throws.
            Config.CONTENT_HOST = broken.getHost();
            DBUpdateAll.updateAll(RuntimeEnvironment.getApplication());
        } finally {
            broken.stop();
        }
        // Equal counts mean neither the missing feeds nor the cut-off one removed or added rows.
        assertEquals(before, counts());
    }

    @Test
    public void aFeedReplacesOnlyItsOwnRows() throws IOException {
        // events and their pharmacy links are replaced, not added to
        DBUpdateEvents.parse(reader("{'Active':'1','Diff':[{'uid':'801','title':'Neu','end_date':'1900000000','location_uid':601}]}"));
        // One event at pharmacy 601 has replaced all events and their pharmacy links, so event
        // 701's link is gone and only one city still has events.
        ArrayList<Event> events = EventsDAO.all();
        assertEquals(1, events.size());
        assertEquals("Apotheke Bahnhofstrasse", LocationDAO.findByEventUID(801L).getTitle());
        assertNull(LocationDAO.findByEventUID(701L));
        assertEquals("[Zürich]", LocationDAO.allCitiesWithEvent().toString());

        // a health magazine update leaves the beauty magazines
        DBUpdateDocuments.parse(reader("{'Active':'1','Diff':[]}"), Document.EnumDocumentType.EnumDocumentType_Health);
        // An empty health list clears the health documents while both beauty documents stay.
        assertEquals(0, DocumentDAO.findByType(Document.EnumDocumentType.EnumDocumentType_Health).size());
        assertEquals(2, DocumentDAO.findByType(Document.EnumDocumentType.EnumDocumentType_Beauty).size());

        // the specials' feed leaves the promotions of the other feeds
        DBUpdatePromotions.parse(reader("{'Active':'1','Diff':[{'uid':9003,'title':'X','end_date':1900000000,'ean':4006381333931}]}"),
                Promotion.EnumPromotionType.EnumPromotionType_Special);
        // The specials' feed replaces only the specials: 7 promotions minus the 2 specials plus
        // this 1 give 6, and the 2 starcard promotions stay.
        assertEquals(6, (long) counts().get("promotions"));
        assertEquals(2, PromotionDAO.allStarCard().size());
    }

    @Test
    public void parsedRowsAreStoredWhole() throws IOException {
        // a row whose class inherits its fields, as the update classes inherit Metadata's
        Metadata inherited = new AbstractDBUpdate() { };
        // An anonymous AbstractDBUpdate is a Metadata whose fields are declared in a superclass;
        // saveAll must still store bottom_text and report success.
        inherited.setId(77L);
        inherited.setBottom_text("geerbt");
        assertTrue(MetadataDAO.saveAll(new ArrayList<>(Collections.singletonList(inherited))));
        assertEquals("geerbt", MetadataDAO.findById(77L).getBottom_text());

        // relative links and images of an activity's text point at the website
        DBupdateActivities.parse(new Metadata(), reader("{'id':5,'items':[{'uid':1,'main_text':'<a href=\\'/link/a\\'><img src=\\'/link/b.png\\'></a>'}]}"));
        // The Java text \\' becomes \' and, after reader swaps quotes, \", an escaped quote inside
        // the JSON string; relative href and src values come out prefixed with the website address
        // and quoted with double quotes.
        assertEquals("<a href=\"http://www.amavita.ch/link/a\"><img src=\"http://www.amavita.ch/link/b.png\"></a>",
                StarcardactivityDAO.all().get(0).getText());
    }

    private static JsonReader reader(String json) {
        // Lets JSON be written with single quotes inside Java strings; every single quote becomes
        // a double quote, escaped ones included.
        return new JsonReader(new StringReader(json.replace('\'', '"')));
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }

    private static Map<String, Long> counts() {
        // LinkedHashMap keeps TABLES order, so values().toString() matches the expected string and
        // two snapshots compare with equals.
        Map<String, Long> counts = new LinkedHashMap<>();
        for (String table : Arrays.asList(TABLES)) {
            counts.put(table, DatabaseUtils.queryNumEntries(DBReader.getReadableInstance(), table));
        }
        return counts;
    }
}
