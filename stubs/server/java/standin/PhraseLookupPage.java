/*
 * Stand-in for the phrase lookup page (GET lookup.example/demo_re.php?name=/<in>/<out>/<phrase>)
 * that GlobleUtils.parserDataFromPhrase scrapes: an HTML page built from the sample phrases of
 * stubs/data/phrases.tsv (English "text" and one column a language), listing each phrase that holds
 * the looked-up phrase as whole words in the input language, with its translation. The looked-up
 * words are marked, and so is the card's name in the output language (stubs/data/cards.tsv) where
 * the translation holds it; the card's pronunciation is the page's "defmetas".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page's form: div.defmetas, then div#translationExamples holding one
 * div[class="tableRow row-fluid"][data-tmbunch-id] a phrase, each with a div[lang=in] and a
 * div[lang=out] whose text is split into sibling spans: class "tm-p-" for plain text and
 * "tm-p-em" for the marked words. A language without a column gives no rows; a name that is not
 * /in/out/phrase gives 404.
 */
public final class PhraseLookupPage implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = StandInServer.query(exchange).getOrDefault("name", "");
        String[] parts = name.split("/", 4);
        if (parts.length < 4 || !parts[0].isEmpty() || parts[3].trim().isEmpty()) {
            StandInServer.respond(exchange, 404, "text/plain; charset=utf-8", ("no page for " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String in = column(parts[1]);
        String out = column(parts[2]);
        String phrase = parts[3].trim();
        File data = new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
        Map<String, String> card = null;
        for (Map<String, String> row : SampleContent.readTsv(new File(data, "cards.tsv"))) {
            if (phrase.equalsIgnoreCase(row.get(in.equals("text") ? "name" : "name_" + in))) {
                card = row;
            }
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(phrase)).append("</title></head><body>\n<div class=\"defmetas\">")
                .append(card == null ? "" : escape(card.get("pronunciation"))).append("</div>\n<div id=\"translationExamples\">\n");
        Pattern looked = words(phrase);
        String cardOut = card == null ? null : card.get(out.equals("text") ? "name" : "name_" + out);
        Pattern marked = cardOut == null ? null : words(cardOut);
        List<Map<String, String>> phrases = SampleContent.readTsv(new File(data, "phrases.tsv"));
        for (Map<String, String> row : phrases) {
            if (row.get(in) == null || row.get(out) == null || !looked.matcher(row.get(in)).find()) {
                continue;
            }
            page.append("<div class=\"tableRow row-fluid\" data-tmbunch-id=\"").append(escape(row.get("id"))).append("\">\n")
                    .append(sentence(parts[1], row.get(in), looked))
                    .append(sentence(parts[2], row.get(out), marked))
                    .append("</div>\n");
        }
        page.append("</div>\n</body></html>\n");
        StandInServer.respond(exchange, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The phrases.tsv column of a language code: "text" for English. */
    private static String column(String code) {
        return code.equalsIgnoreCase("en") ? "text" : code.toLowerCase();
    }

    /** Matches the words as whole words, case ignored. */
    private static Pattern words(String words) {
        return Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(words.trim()) + "(?![\\p{L}\\p{N}])",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /** div[lang] with the text as sibling spans, the first match of mark (if any) as "tm-p-em". */
    private static String sentence(String lang, String text, Pattern mark) {
        Matcher matcher = mark == null ? null : mark.matcher(text);
        StringBuilder div = new StringBuilder("<div lang=\"").append(escape(lang)).append("\">");
        if (matcher != null && matcher.find()) {
            div.append(span("tm-p-", text.substring(0, matcher.start())))
                    .append(span("tm-p-em", matcher.group()))
                    .append(span("tm-p-", text.substring(matcher.end())));
        } else {
            div.append(span("tm-p-", text));
        }
        return div.append("</div>\n").toString();
    }

    private static String span(String type, String text) {
        return text.trim().isEmpty() ? "" : "<span class=\"" + type + "\">" + escape(text.trim()) + "</span> ";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
