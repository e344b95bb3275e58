package ch.fensania.amavita;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import ch.fensania.amavita.data.db.update.DBUpdateAll;
import contentserver.ContentServer;

/**
 * Test helper: serves stubs/content with the stub ContentServer (once per JVM, started again if a
 * test stopped it), points Config.CONTENT_HOST at it and runs the app's content update.
 */
public final class SampleContent {

    private static ContentServer server;

    private SampleContent() {
    }

    /** Call after Robolectric set up the application: fills the app's database from the sample. */
    public static void load() {
        server();
        DBUpdateAll.updateAll(RuntimeEnvironment.getApplication());
    }

    /** The running content server; Config.CONTENT_HOST points at it. */
    public static synchronized ContentServer server() {
        if (server == null || !answers(server)) {
            try {
                server = ContentServer.start(new File("stubs/content"), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Config.CONTENT_HOST = server.getHost();
        return server;
    }

    private static boolean answers(ContentServer contentServer) {
        String host = contentServer.getHost();
        try (Socket socket = new Socket("localhost", Integer.parseInt(host.substring(host.indexOf(':') + 1)))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
