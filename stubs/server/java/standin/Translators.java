/*
 * Stand-in for the translation services the app's code names, and for the backend's provider list:
 * backend.example translate/getListTranslate (the providers of stubs/data/translate_providers.tsv),
 * Google Translate v2 (translation.googleapis.com/language/translate/v2), the URL-template endpoint
 * (translate.googleapis.com/translate_a/single), Yandex (translate.yandex.net/api/v1.5/tr.json/
 * translate) and Microsoft Translator v3 (api.cognitive.microsofttranslator.com/translate). Each
 * translates the request's text word by word from stubs/data/words.tsv and answers in the JSON form
 * the app's parser for that service reads. Not any of those services.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request with a key no provider of the list holds is refused (401, Google 400), as is a language
 * that is no column of the word list (Google 400, Yandex 501, Microsoft 400).
 */
final class Translators {
    private static final String JSON = "application/json; charset=utf-8";
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    /** A sentence with the spaces after it: the URL-template answer has one segment per sentence. */
    private static final Pattern SENTENCE = Pattern.compile("[^.!?]*[.!?]*\\s*");

    private Translators() {
    }

    /** Routes the provider list and the four translators. */
    static void register() {
        StandInServer.route("backend.example", "/translate/getListTranslate", exchange -> {
            StandInServer.readBody(exchange);
            JsonArray data = new JsonArray();
            for (Map<String, String> row : providers()) {
                JsonObject item = new JsonObject();
                for (Map.Entry<String, String> field : row.entrySet()) {
                    if (field.getValue().matches("-?\\d+")) {
                        item.addProperty(field.getKey(), Integer.parseInt(field.getValue()));
                    } else {
                        item.addProperty(field.getKey(), field.getValue());
                    }
                }
                data.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            json(exchange, 200, answer);
        });
        StandInServer.route("translation.googleapis.com", "/language/translate/v2", exchange -> {
            JsonObject request = new JsonParser().parse(body(exchange)).getAsJsonObject();
            // Google's v2 service makes source optional and detects the language when it is
            // absent, and it accepts several q values; this stub reads one q string and needs a
            // source, so a request without one fails instead of being translated.
            String text = translate(request.get("q").getAsString(), request.get("source").getAsString(), request.get("target").getAsString());
            if (!knownKey(StandInServer.query(exchange).get("key")) || text == null) {
                json(exchange, 400, error(400, text == null ? "Bad language pair" : "API key not valid"));
                return;
            }
            JsonObject translation = new JsonObject();
            translation.addProperty("translatedText", text);
            JsonArray translations = new JsonArray();
            translations.add(translation);
            JsonObject data = new JsonObject();
            data.add("translations", translations);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            json(exchange, 200, answer);
        });
        StandInServer.route("translate.googleapis.com", "/translate_a/single", exchange -> {
            Map<String, String> query = StandInServer.query(exchange);
            String source = query.get("sl");
            String target = query.get("tl");
            if (translate("", source, target) == null) {
                json(exchange, 400, error(400, "Bad language pair"));
                return;
            }
            // [[[translated, original, null, null, 1], ...one per sentence], null, source]
            JsonArray segments = new JsonArray();
            Matcher sentence = SENTENCE.matcher(query.getOrDefault("q", ""));
            while (sentence.find() && !sentence.group().isEmpty()) {
                JsonArray segment = new JsonArray();
                segment.add(translate(sentence.group(), source, target));
                segment.add(sentence.group());
                segment.add((JsonElement) null);
                segment.add((JsonElement) null);
                segment.add(1);
                segments.add(segment);
            }
            JsonArray answer = new JsonArray();
            answer.add(segments);
            answer.add((JsonElement) null);
            answer.add(source);
            json(exchange, 200, answer);
        });
        StandInServer.route("translate.yandex.net", "/api/v1.5/tr.json/translate", exchange -> {
            Map<String, String> form = StandInServer.parseForm(body(exchange));
            String lang = form.getOrDefault("lang", "");
            int dash = lang.indexOf('-');
            // Yandex's v1.5 service also accepts a lang holding only the target language and
            // detects the source; this stub needs a from-to pair with a dash and answers 501 for a
            // lang like "en".
            String text = dash < 0 ? null : translate(form.getOrDefault("text", ""), lang.substring(0, dash), lang.substring(dash + 1));
            if (!knownKey(form.get("key"))) {
                json(exchange, 401, error(401, "API key is invalid"));
            } else if (text == null) {
                json(exchange, 501, error(501, "The specified translation direction is not supported"));
            } else {
                JsonArray texts = new JsonArray();
                texts.add(text);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 200);
                answer.addProperty("lang", lang);
                answer.add("text", texts);
                json(exchange, 200, answer);
            }
        });
        StandInServer.route("api.cognitive.microsofttranslator.com", "/translate", exchange -> {
            Map<String, String> query = StandInServer.query(exchange);
            JsonArray items = new JsonParser().parse(body(exchange)).getAsJsonArray();
            if (!knownKey(exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key"))) {
                json(exchange, 401, error(401000, "The request is not authorized"));
                return;
            }
            JsonArray answer = new JsonArray();
            for (JsonElement item : items) {
                // Microsoft's v3 service makes from optional, detects the source and can take
                // several to parameters, answering one translation per target; this stub needs
                // from and answers one translation for a single to, so a request without from gets
                // 400036.
                String text = translate(item.getAsJsonObject().get("Text").getAsString(), query.get("from"), query.get("to"));
                if (text == null) {
                    json(exchange, 400, error(400036, "The target language is not valid"));
                    return;
                }
                JsonObject translation = new JsonObject();
                translation.addProperty("text", text);
                translation.addProperty("to", query.get("to"));
                JsonArray translations = new JsonArray();
                translations.add(translation);
                JsonObject result = new JsonObject();
                result.add("translations", translations);
                answer.add(result);
            }
            json(exchange, 200, answer);
        });
    }

    /**
     * The text with each word the word list holds in language from replaced by its entry in
     * language to (capitalised when the word was), everything else kept; null when either
     * language is no column of the list.
     */
    static String translate(String text, String from, String to) throws IOException {
        List<Map<String, String>> words = SampleContent.readTsv(new File(data(), "words.tsv"));
        if (from == null || to == null || !words.get(0).containsKey(from) || !words.get(0).containsKey(to)) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        Matcher word = WORD.matcher(text);
        int end = 0;
        while (word.find()) {
            out.append(text, end, word.start());
            String translated = word.group();
            for (Map<String, String> row : words) {
                if (row.get(from).equalsIgnoreCase(word.group())) {
                    translated = row.get(to);
                    if (Character.isUpperCase(word.group().charAt(0))) {
                        translated = Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
                    }
                    break;
                }
            }
            out.append(translated);
            end = word.end();
        }
        return out.append(text.substring(end)).toString();
    }

    private static List<Map<String, String>> providers() throws IOException {
        return SampleContent.readTsv(new File(data(), "translate_providers.tsv"));
    }

    /** Whether some provider of the list holds this secret key. */
    private static boolean knownKey(String key) throws IOException {
        for (Map<String, String> row : providers()) {
            if (!row.get("secretKey").isEmpty() && row.get("secretKey").equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static File data() {
        return new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void json(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        StandInServer.respond(exchange, status, JSON, answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
