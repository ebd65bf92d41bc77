/*
 * Strips punctuation from a single token, and wraps an HTML fragment in a full page styled with a
 * font from the app's assets.
 */
package timon.group.dict.utils;

public class StringUtils {
    /**
     * Commas, periods, question marks and colons are removed everywhere. Each other mark is
     * removed throughout only when the word starts or ends with it: 'well-known' keeps its hyphen,
     * but '-well-known' loses both. The checks run in order on the already cleaned text, so
     * "dog's!" loses '!' and then "'s", giving 'dog'. Null input throws a NullPointerException.
     */
    public static String cleanWord(String word) {
        String result = word;
        result = result.replace(",", "");
        result = result.replace(".", "");
        result = result.replace("?", "");
        result = result.replace(":", "");
        if (result.startsWith("-") || result.endsWith("-")) {
            result = result.replace("-", "");
        }
        if (result.startsWith("(") || result.endsWith("(")) {
            result = result.replace("(", "");
        }
        if (result.startsWith(")") || result.endsWith(")")) {
            result = result.replace(")", "");
        }
        if (result.startsWith("!") || result.endsWith("!")) {
            result = result.replace("!", "");
        }
        if (result.startsWith("'") || result.endsWith("'")) {
            result = result.replace("'", "");
        }
        if (result.startsWith("'s") || result.endsWith("'s")) {
            result = result.replace("'s", "");
        }
        return result;
    }

    public static String wrapHtml(String body) {
        return "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n" +
                "<head>\n" +
                "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/fonts/museosansrounded-500-webfont.ttf\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                "    font-size: medium;\n" +
                "    text-align: justify;\n" +
                "}\n" +
                "</style>\n" +
                "</head><body>  " + body + "</body></html>";
    }
}
