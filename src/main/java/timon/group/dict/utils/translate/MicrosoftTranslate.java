/*
 * Builds the request URL from the language pair and a one-element JSON array holding the text,
 * then sends it on a single HttpURLConnection. The body is written and closed before the reply is
 * read, and the whole reply is collected into one string. The connection is released in a finally
 * block, whether the call returns or throws.
 */
package timon.group.dict.utils.translate;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import timon.group.dict.network.translate.ItemTranslate;

/**
 * Microsoft Translator v3 provider. Blocking: call it off the main thread.
 */
public class MicrosoftTranslate {

    /**
     * POSTs [{"Text": text}] with the provider's key and returns the reply body as it is, of the
     * form [{"translations":[{"text":...,"to":...}]}]. A non-2xx reply throws, as does any network
     * failure.
     */
    public static String translate(String text, String from, String to, ItemTranslate itemTranslate) throws Exception {
        // Only from and to are URL-encoded, since they go in the query string. The text travels in
        // the JSON body, so it is not encoded here.
        URL url = new URL("https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&from="
                + URLEncoder.encode(from, "UTF-8") + "&to=" + URLEncoder.encode(to, "UTF-8"));
        JsonObject item = new JsonObject();
        item.addProperty("Text", text);
        JsonArray body = new JsonArray();
        body.add(item);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            // The subscription key comes from the ItemTranslate passed in; this class holds no key
            // of its own.
            connection.setRequestProperty("Ocp-Apim-Subscription-Key", itemTranslate.getApiKey());
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoOutput(true);
            // setDoOutput must be set before getOutputStream, or no request body can be written.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.toString().getBytes("UTF-8"));
            outputStream.close();

            // getInputStream is where the reply status is received, so a non-2xx status throws
            // here rather than earlier.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a reply spread over several lines comes back joined
            // with none between them. For JSON this changes nothing.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }
}
