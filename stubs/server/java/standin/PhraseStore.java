/*
 * Stand-in for the backend's example phrases (POST backend.example/phrase/insertListPhrase and
 * phrase/getListPhraseByWord): the phrases the app sends with insertListPhrase are kept, in this
 * JVM, under their word and language pair, and getListPhraseByWord finds them by word, a page at
 * a time. It starts empty.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * insertListPhrase {inputLanguage, outputLanguage, word, listPhrase:[phrase]} keeps each phrase
 * not kept yet for that word and pair (same inputPhrase), giving it an id, and answers {}.
 * getListPhraseByWord {word, inputLanguage, outputLanguage, page} answers {"data":[phrase]}: page
 * n (from 0) of the phrases kept for the word (case ignored) and pair, PAGE_SIZE a page, in the
 * order kept. Other paths get 404, a body without a word 400.
 */
public final class PhraseStore implements HttpHandler {
    /** Phrases a page. */
    static final int PAGE_SIZE = 5;

    /** Kept phrases as JSON objects, each with its "word" and "pair" besides the phrase fields. */
    private final List<JsonObject> kept = new ArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
        JsonObject request = body.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        String path = StandInServer.path(exchange);
        if (!request.has("word")) {
            StandInServer.respond(exchange, 400, "text/plain; charset=utf-8", "no word".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String word = request.get("word").getAsString().trim();
        String pair = text(request, "inputLanguage") + "_" + text(request, "outputLanguage");
        JsonObject answer = new JsonObject();
        if (path.equals("/phrase/insertListPhrase")) {
            synchronized (kept) {
                for (JsonElement element : request.has("listPhrase") ? request.getAsJsonArray("listPhrase") : new JsonArray()) {
                    JsonObject phrase = element.getAsJsonObject();
                    if (find(word, pair, text(phrase, "inputPhrase")) == null) {
                        phrase.addProperty("id", kept.size() + 1);
                        phrase.addProperty("word", word);
                        phrase.addProperty("pair", pair);
                        kept.add(phrase);
                    }
                }
            }
        } else if (path.equals("/phrase/getListPhraseByWord")) {
            int page = request.has("page") ? request.get("page").getAsInt() : 0;
            JsonArray data = new JsonArray();
            synchronized (kept) {
                int index = 0;
                for (JsonObject phrase : kept) {
                    if (phrase.get("word").getAsString().equalsIgnoreCase(word) && phrase.get("pair").getAsString().equals(pair)) {
                        if (index >= page * PAGE_SIZE && index < (page + 1) * PAGE_SIZE) {
                            data.add(phrase);
                        }
                        index++;
                    }
                }
            }
            answer.add("data", data);
        } else {
            StandInServer.respond(exchange, 404, "text/plain; charset=utf-8", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.respond(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject find(String word, String pair, String inputPhrase) {
        for (JsonObject phrase : kept) {
            if (phrase.get("word").getAsString().equalsIgnoreCase(word) && phrase.get("pair").getAsString().equals(pair)
                    && text(phrase, "inputPhrase").equals(inputPhrase)) {
                return phrase;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
