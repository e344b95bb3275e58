/*
 * Opens the app's one SQLite database through a shared helper, which is rebuilt whenever
 * AppDelegate hands out a different application context. Callers get a database only through
 * getReadableInstance or getWritableInstance, and both go through the synchronized instance(). On
 * first open, onCreate builds every table from SCHEMA. Since onUpgrade is empty, a change to
 * SCHEMA only reaches a database file that is created anew.
 */
package ch.fensania.amavita.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ch.fensania.amavita.util.AppDelegate;

/**
 * The app's SQLite database: one table per DAO, a column per model field. Unique keys let the
 * DAOs' replace overwrite a row; watchlist's AUTOINCREMENT id also creates sqlite_sequence, which
 * AbstractDAO.truncate clears.
 */
public class DBReader extends SQLiteOpenHelper {

    private static final String DB_NAME = "amavita.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and raising it calls
     * onUpgrade; tables created under the old SCHEMA then stay as they were.
     */
    private static final int DB_VERSION = 1;

    /**
     * onCreate runs these in array order, one statement per string, because execSQL takes a single
     * statement. service_location and event_location only pair uids of other tables.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE metadata (id INTEGER PRIMARY KEY, seq_max INTEGER, seq_count INTEGER, bottom_text TEXT)",
            "CREATE TABLE promotions (uid INTEGER, metadata_id INTEGER, type_code TEXT, type_text TEXT, title TEXT, subtitle TEXT, text TEXT, text_xtra TEXT, image_url TEXT, ean_code TEXT, time INTEGER, period TEXT, UNIQUE (metadata_id, uid))",
            "CREATE TABLE starcardactivities (uid INTEGER, metadata_id INTEGER, title TEXT, title_short TEXT, text TEXT, text_short TEXT, image_url TEXT, time INTEGER, UNIQUE (metadata_id, uid))",
            "CREATE TABLE offerings (uid INTEGER PRIMARY KEY, metadata_id INTEGER, title TEXT, time INTEGER, text TEXT, image_url TEXT)",
            "CREATE TABLE locations (uid INTEGER PRIMARY KEY, metadata_id INTEGER, title TEXT, text TEXT, address_street TEXT, address_street2 TEXT, address_postalcode TEXT, address_city TEXT, contacts TEXT, contact_owner TEXT, business_hours TEXT, geo_latitude REAL, geo_longitude REAL)",
            "CREATE TABLE services (uid INTEGER PRIMARY KEY, metadata_id INTEGER, title TEXT)",
            "CREATE TABLE service_location (service_uid INTEGER, location_uid INTEGER, UNIQUE (service_uid, location_uid))",
            "CREATE TABLE events (uid INTEGER PRIMARY KEY, metadata_id INTEGER, title TEXT, text TEXT, period TEXT, time INTEGER)",
            "CREATE TABLE event_location (event_uid INTEGER, location_uid INTEGER, UNIQUE (event_uid, location_uid))",
            "CREATE TABLE healthtips (id INTEGER PRIMARY KEY, title TEXT, content TEXT, image_path TEXT)",
            "CREATE TABLE competitions (id INTEGER PRIMARY KEY, title TEXT, content TEXT, teaserimg TEXT, quiztype TEXT, end_date INTEGER)",
            "CREATE TABLE competition_questions (id INTEGER PRIMARY KEY, competition_id INTEGER, content TEXT)",
            "CREATE TABLE competition_answers (id INTEGER PRIMARY KEY, competition_id INTEGER, content TEXT)",
            "CREATE TABLE documents (id INTEGER, type INTEGER, title TEXT, path TEXT, thumbnail TEXT, filesize INTEGER, sorting INTEGER, UNIQUE (type, id))",
            "CREATE TABLE watchlist (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, metadata_id INTEGER)",
    };

    /**
     * Shared by both getters; it is replaced on the next call once AppDelegate returns another
     * context object.
     */
    private static DBReader instance;
    private final Context context;

    private DBReader(Context context) {
        // The null factory gives the default cursors.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** One helper per application context. */
    private static synchronized DBReader instance() {
        final Context context = AppDelegate.getAppContext();
        // This is an identity comparison, so a new helper is made on first use or for a different
        // context object, and never for an equal one.
        if (instance == null || instance.context != context) {
            instance = new DBReader(context);
        }
        return instance;
    }

    public static SQLiteDatabase getReadableInstance() {
        // getReadableDatabase usually returns the same writable connection, and opening through
        // either getter creates the file on first use.
        return instance().getReadableDatabase();
    }

    public static SQLiteDatabase getWritableInstance() {
        return instance().getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
        // half-built schema behind.
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    /**
     * With DB_VERSION at 1 this is not reached yet; after a version bump it would run with the old
     * tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
