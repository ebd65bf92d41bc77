/*
 * Stand-in for the help-page hosts: dictionary.example's getting started, FAQ, privacy, terms and
 * licences pages (opened in the app's web screen from the help tab and the premium screen) and
 * appvendor.example's getting-started guide (opened in a browser from the dictionaries tab).
 * Registered for both hosts in StandInServer.start(). Not those sites: a small HTML page for each
 * page the app names.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers GET and HEAD for "host/path" with a page titled after it; another page gets 404, another
 * method 405.
 */
public final class HelpPages implements HttpHandler {
    /** "host/path" of each page the app names, with its title and one line of text. */
    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("dictionary.example/getting.html", new String[]{"Getting started",
                "Pick your native language, learn the words of a topic with its cards, then practise them in the lessons."});
        PAGES.put("dictionary.example/faq.html", new String[]{"FAQ",
                "Download a dictionary in the Dictionary tab to look words up in the floating box over other apps."});
        PAGES.put("dictionary.example/privacy.html", new String[]{"Privacy policy",
                "The words you save and your settings stay on your device."});
        PAGES.put("dictionary.example/term.html", new String[]{"Terms of use",
                "Premium plans are billed by the store and renew until cancelled."});
        PAGES.put("dictionary.example/licenses.html", new String[]{"Licences",
                "The app is built with open-source libraries under their own licences."});
        PAGES.put("appvendor.example/getting.html", new String[]{"Video guide",
                "Turn the floating ball on, then tap it over any app to translate a word."});
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        StandInServer.readBody(exchange);
        if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
            exchange.getResponseHeaders().set("Allow", "GET, HEAD");
            StandInServer.respond(exchange, 405, "text/plain; charset=utf-8",
                    ("method " + method + " not allowed").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = StandInServer.host(exchange) + StandInServer.path(exchange);
        String[] content = PAGES.get(page);
        if (content == null) {
            StandInServer.respond(exchange, 404, "text/plain; charset=utf-8",
                    ("not found: " + page).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + content[0] + "</title></head>\n"
                + "<body><h1>" + content[0] + "</h1>\n<p>" + content[1] + "</p></body></html>\n";
        StandInServer.respond(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
