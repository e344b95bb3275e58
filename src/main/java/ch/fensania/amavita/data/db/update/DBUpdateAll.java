/*
 * Runs the content update. updateInBackground starts a thread that calls updateAll, which works
 * through the eleven feeds one after the other in a fixed order. Each update downloads the whole
 * body into a string, then runs that feed's parser on it. Feeds whose parser takes Metadata get a
 * fresh Metadata, which is saved through MetadataDAO only after the parse succeeds and the parser
 * set an id. A failing feed is logged and skipped, and the run goes on with the next one.
 */
package ch.fensania.amavita.data.db.update;

import android.content.Context;
import android.util.JsonReader;

import ch.fensania.amavita.Config;
import ch.fensania.amavita.data.db.dao.MetadataDAO;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.data.db.model.Metadata;
import ch.fensania.amavita.data.db.model.Promotion;
import ch.w4.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches every feed from the content server (Config.CONTENT_HOST) and hands it to its parser.
 * A feed is parsed only once it is downloaded whole, so a feed that fails to load leaves the
 * stored content as it was.
 */
public class DBUpdateAll {
    public static final String TAG = DBUpdateAll.class.getSimpleName();

    private interface Feed {
        void parse(JsonReader reader) throws IOException;
    }

    private interface FeedWithMeta {
        void parse(Metadata meta, JsonReader reader) throws IOException;
    }

    public static void updateInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes the application context, so the thread keeps no reference to the calling
                // activity.
                updateAll(context.getApplicationContext());
            }
        }).start();
    }

    /**
     * Runs one update after the other, so a background update and a manual one never mix their
     * rows.
     */
    public static synchronized void updateAll(Context context) {
        // Each lambda or method reference becomes a Feed or a FeedWithMeta according to the parse
        // overload it names; only the FeedWithMeta route saves metadata.
        update("feeds/promotions_special.json", reader -> DBUpdatePromotions.parse(reader, Promotion.EnumPromotionType.EnumPromotionType_Special));
        update("feeds/promotions.json", DBUpdatePromotions::parse);
        update("feeds/promotions_starcard.json", DBUpdatePromotions::parse);
        update("feeds/starcardactivities.json", DBupdateActivities::parse);
        update("feeds/offerings.json", DBUpdateOfferings::parse);
        update("feeds/locations.json", DBUpdateLocations::parse);
        update("feeds/events.json", DBUpdateEvents::parse);
        update("feeds/healthtips.json", DBUpdateTipps::parse);
        update("feeds/competitions.json", DBUpdateCompetitions::parse);
        // Both magazine feeds share one parser; the type argument keeps their rows apart under the
        // documents key (type, id).
        update("feeds/magazines_health.json", reader -> DBUpdateDocuments.parse(reader, Document.EnumDocumentType.EnumDocumentType_Health));
        update("feeds/magazines_beauty.json", reader -> DBUpdateDocuments.parse(reader, Document.EnumDocumentType.EnumDocumentType_Beauty));
    }

    /**
     * Parses the feed and then saves the metadata (id, bottom_text) its parser filled in.
     */
    private static void update(String path, final FeedWithMeta feed) {
        // Made fresh for each feed, so values from one feed never carry into the next.
        final Metadata meta = new Metadata();
        // A failed download, a failed parse or a parser that set no id leaves the metadata table
        // untouched.
        if (update(path, reader -> feed.parse(meta, reader)) && meta.getId() != null) {
            // saveAll takes a list, so the single entry is wrapped in a one-element ArrayList.
            MetadataDAO.saveAll(new ArrayList<Metadata>(Collections.singletonList(meta)));
        }
    }

    private static boolean update(String path, Feed feed) {
        final String json;
        try {
            json = download(path);
        } catch (IOException e) {
            LogUtils.LOGW(TAG, "feed not loaded, stored content kept: " + path + " " + e);
            return false;
        }

        final JsonReader reader = new JsonReader(new StringReader(json));
        try {
            feed.parse(reader);
            return true;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "feed not parsed: " + path, e);
            return false;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
    }

    private static String download(String path) throws IOException {
        final URL url = new URL(String.format("http://%s/%s", Config.CONTENT_HOST, path));
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 10 s to connect and 30 s between reads; a timeout surfaces as an IOException, so update
        // logs it and skips the feed.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try {
            // Any final status other than 200, such as 404 or 500, becomes an IOException and
            // keeps the stored content.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            final InputStream in = connection.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // Decoded only after all bytes are in, so a UTF-8 character split across two reads is
            // not broken.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every failure after the connection was opened.
            connection.disconnect();
        }
    }
}
