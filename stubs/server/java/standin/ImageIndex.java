/*
 * Stand-in for the backend's image search (POST backend.example/image/getListImageByKeyWord): a
 * small image index over the sample cards of stubs/data/cards.tsv, searched by keyword. A card
 * matches when the keyword is its name or a word of its meaning (desc); exact names come first.
 * The images are the cards' pictures that SampleContent publishes under
 * static.vocabapp.example/image/, served by the stand-in's StaticFiles.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/** Answers {"data":[{id, title, originUrl, thumbnailUrl}]} for the request's "keyword"; 400 without one. */
public final class ImageIndex implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
        JsonObject request = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        if (!request.has("keyword") || request.get("keyword").getAsString().trim().isEmpty()) {
            StandInServer.respond(exchange, 400, "text/plain; charset=utf-8", "no keyword".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String keyword = request.get("keyword").getAsString().trim().toLowerCase(Locale.ROOT);
        Pattern word = Pattern.compile("\\b" + Pattern.quote(keyword) + "\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        List<Map<String, String>> named = new ArrayList<>();
        List<Map<String, String>> described = new ArrayList<>();
        File data = new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
        for (Map<String, String> card : SampleContent.readTsv(new File(data, "cards.tsv"))) {
            if (card.get("name").equalsIgnoreCase(keyword)) {
                named.add(card);
            } else if (word.matcher(card.get("desc")).find()) {
                described.add(card);
            }
        }
        named.addAll(described);
        JsonArray images = new JsonArray();
        for (Map<String, String> card : named) {
            // the picture SampleContent publishes for the card (its file name rule)
            String url = "http://static.vocabapp.example/image/"
                    + card.get("name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_") + ".png";
            JsonObject image = new JsonObject();
            image.addProperty("id", Long.parseLong(card.get("id")));
            image.addProperty("title", card.get("name"));
            image.addProperty("originUrl", url);
            image.addProperty("thumbnailUrl", url);
            images.add(image);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", images);
        StandInServer.respond(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
