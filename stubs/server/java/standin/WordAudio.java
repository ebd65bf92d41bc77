/*
 * Stand-in for the word audio host (GET static.wordfiles.example/{uk,us}/<name>, the name being
 * the word as DictionaryDatabase.getWebUrl encodes it): answers a short WAV tone whose pitch is
 * made from the accent and the name, so each word and accent sounds different. Not recordings.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** /uk/&lt;name&gt; and /us/&lt;name&gt; (the name may hold '/') answer audio/wav; any other path 404. */
public final class WordAudio implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = StandInServer.path(exchange);
        boolean accent = path.startsWith("/uk/") || path.startsWith("/us/");
        if (!accent || path.length() == 4) {
            StandInServer.respond(exchange, 404, "text/plain; charset=utf-8", ("no audio for " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // 262 to 523 Hz, from the accent and the name together
        double hertz = 262 + Math.floorMod(path.hashCode(), 262);
        StandInServer.respond(exchange, 200, "audio/wav", SampleContent.wav(hertz));
    }
}
