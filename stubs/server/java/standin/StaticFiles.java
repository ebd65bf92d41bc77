/*
 * Stand-in for the plain file hosts the app downloads from (the content zip hosts, the image host
 * and any other host whose answers are files): serves &lt;root&gt;/&lt;host&gt;/&lt;path&gt; for GET
 * and HEAD, where publishers (SampleContent, later handlers) put the files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A path names a file under the host's directory; a directory, a missing file or a path leaving the
 * root gets 404, another method 405. The query is ignored (Dropbox's "?dl=0").
 */
public final class StaticFiles implements HttpHandler {
    private final File root;

    public StaticFiles(File root) {
        this.root = root.getAbsoluteFile();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
            exchange.getResponseHeaders().set("Allow", "GET, HEAD");
            StandInServer.respond(exchange, 405, "text/plain; charset=utf-8",
                    ("method " + method + " not allowed").getBytes(StandardCharsets.UTF_8));
            return;
        }
        File hostRoot = new File(root, StandInServer.host(exchange)).getCanonicalFile();
        File file = new File(hostRoot, StandInServer.path(exchange)).getCanonicalFile();
        boolean inside = hostRoot.getPath().startsWith(root.getCanonicalPath() + File.separator)
                && file.getPath().startsWith(hostRoot.getPath() + File.separator);
        if (!inside || !file.isFile()) {
            StandInServer.respond(exchange, 404, "text/plain; charset=utf-8",
                    ("not found: " + StandInServer.path(exchange)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.respondFile(exchange, 200, contentType(file.getName()), file);
    }

    /** The content type for a file name, by its extension. */
    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".zip")) {
            return "application/zip";
        } else if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".wav")) {
            return "audio/wav";
        } else if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lower.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
