// Stand-in for the app's content server: serves a folder (feeds, images, magazines) read-only over HTTP.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * GET /path answers the file at folder/path; anything else (no such file, a folder, a path
 * leaving the folder, another method) answers 404 or 405.
 * Start it with: java -cp target/classes contentserver.ContentServer [folder] [port]
 * (defaults stubs/content and 8642, the app's default Config.CONTENT_HOST).
 */
public class ContentServer implements HttpHandler {

    private final File folder;
    private final HttpServer server;
    private final String host;

    private ContentServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this);
        this.host = "localhost:" + server.getAddress().getPort();
    }

    /** Port 0 takes a free port. */
    public static ContentServer start(File folder, int port) throws IOException {
        ContentServer contentServer = new ContentServer(folder, port);
        contentServer.server.start();
        return contentServer;
    }

    /** "localhost:PORT", the form of Config.CONTENT_HOST. */
    public String getHost() {
        return host;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            File file = new File(folder, path).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(folder.getPath() + File.separator)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, file.length());
            OutputStream body = exchange.getResponseBody();
            Files.copy(file.toPath(), body);
            body.close();
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/content");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        ContentServer contentServer = start(folder, port);
        System.out.println("Serving " + folder.getCanonicalPath() + " on http://" + contentServer.getHost() + "/");
    }
}
