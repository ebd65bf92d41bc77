package timon.group.dict.globle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import timon.group.dict.utils.AnalyticsLogger;

/**
 * Fetches a phrase lookup page with jsoup and scrapes the pronunciation, sound links, images and
 * example rows into an ItemSentence.
 */
public class GlobleUtils {

    /**
     * Always returns a non-null ItemSentence with both requested language codes set. Any exception
     * is logged and swallowed, so fields not reached yet stay unset and lists may be null.
     */
    public static ItemSentence parserDataFromPhrase(String phrase, String inputL, String outputL) {
        ItemSentence itemSentence = new ItemSentence();
        // Spaces are encoded for the URL, so "good morning" becomes "good%20morning". The phrase
        // words below turn them back into spaces.
        phrase = phrase.replace(" ", "%20");
        try {
            // The string is split on ";" and one token, picked at random, is sent as the
            // User-Agent header.
            String[] strings = "Mozilla/4.0; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703; Mozilla/4.0; MSIE 6.0; Windows NT 5.21; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.5.30703; .NET CLR 1.2.30303; Mozilla/4.1; MSIE 6.0; Windows NT 5.7; .NET CLR 3.0.3705; .NET CLR 56.1.4322; .NET CLR 9.2.30703".split(";");
            Random random = new Random();
            int i = random.nextInt(strings.length);
            // The rest of the phrase is encoded too, so "&", "#", "?" or "%" stay in the name
            Document document = Jsoup.connect("http://lookup.example/demo_re.php?name=/" + inputL + "/" + outputL + "/"
                    + URLEncoder.encode(phrase.replace("%20", " "), "UTF-8").replace("+", "%20"))
                    .userAgent(strings[i])
                    .get();
            String inputLL, outputLL;
            try {
                String[] lang = document.baseUri().split("/");
                inputLL = lang[4];
            } catch (Exception e) {
                inputLL = inputL;
            }

            try {
                String[] lang = document.baseUri().split("/");
                outputLL = lang[5];
            } catch (Exception e) {
                outputLL = outputL;
            }

            if (document == null) return itemSentence;
            //get ipa
            itemSentence.setIpa(document.getElementsByClass("defmetas").text());

            //get sound
            List<String> stringList = new ArrayList<>();
            // Spans whose data-url-mp3 is blank or missing are dropped, because jsoup returns ""
            // for a missing attribute.
            Elements elements = document.getElementsByClass("audioPlayer-container").select("span");
            for (Element e : elements) {
                String value = e.attr("data-url-mp3");
                if (!value.trim().isEmpty())
                    stringList.add(value);
            }
            itemSentence.setListSound(stringList);

            //get image
            List<ItemImage> imageList = new ArrayList<>();
            // Without translation-images, the image list is empty rather than null and the image
            // HTML stays unset.
            if (document.getElementById("translation-images") != null) {
                itemSentence.setImageTranslateHtml(document.getElementById("translation-images").toString());
                elements = document.getElementById("translation-images").getElementsByTag("img");
                for (int k = 0; k < elements.size(); k++) {
                    Element e = elements.get(k);
                    ItemImage image = new ItemImage();
                    image.setTitle(e.attr("title"));
                    image.setThumbnailUrl("http://lookup.example/demo_re.php?name=" + e.attr("src"));
                    imageList.add(image);
                }
            }
            itemSentence.setListImage(imageList);
            //get phrase
            elements = document.getElementById("translationExamples").getElementsByClass("tableRow row-fluid");
            List<ItemPhrase> itemPhrases = new ArrayList<>();
            for (Element e : elements) {
                ItemPhrase itemPhrase = new ItemPhrase();
                String id = e.attr("data-tmbunch-id");
                itemPhrase.setInputLanguage(inputL);
                itemPhrase.setOutputLanguage(outputL);
                itemPhrase.setId(0);
                try {
                    itemPhrase.setThirdPartyId("glosbe_" + id);
                } catch (Exception ex) {

                }
                // The queried phrase is stored as the input word only for English input; otherwise
                // it becomes the output word.
                if (inputL.equalsIgnoreCase("en")) {
                    itemPhrase.setInputWord(phrase.trim().replace("%20", " "));
                    itemPhrase.setOutputWord("");
                } else {
                    itemPhrase.setInputWord("");
                    itemPhrase.setOutputWord(phrase.trim().replace("%20", " "));
                }
                /**
                 * Input
                 */
                Element elementInput;
                // The requested code is tried first, then the code read from the base URI. A row
                // matching neither throws from get(0), which ends the whole parse.
                if (e.getElementsByAttributeValue("lang", inputL).size() > 0) {
                    elementInput = e.getElementsByAttributeValue("lang", inputL).get(0);
                    Elements highLightElements = elementInput.getElementsByClass("tm-p-em");
                    // With several highlighted spans only the first is kept. With one or none, the
                    // text is that span's text or "".
                    if (highLightElements.size() > 1) {
                        itemPhrase.setInputHighLight(highLightElements.get(0).text().trim());
                    } else {
                        itemPhrase.setInputHighLight(highLightElements.text().trim());
                    }
                } else {
                    elementInput = e.getElementsByAttributeValue("lang", inputLL).get(0);
                    Elements highLightElements = elementInput.getElementsByClass("tm-p-em");
                    if (highLightElements.size() > 1) {
                        itemPhrase.setInputHighLight(highLightElements.get(0).text().trim());
                    } else {
                        itemPhrase.setInputHighLight(highLightElements.text().trim());
                    }
                }
                itemPhrase.setInputPhrase(elementInput.getElementsByAttributeValueStarting("class", "tm-p-").text().trim());

                /**
                 * output
                 */
                Element elementOutput;
                if (e.getElementsByAttributeValue("lang", outputL).size() > 0) {
                    elementOutput = e.getElementsByAttributeValue("lang", outputL).get(0);
                    itemPhrase.setOutputPhrase(elementOutput.getElementsByAttributeValueStarting("class", "tm-p-").text().trim());
                } else {
                    elementOutput = e.getElementsByAttributeValue("lang", outputLL).get(0);
                    itemPhrase.setOutputPhrase(elementOutput.getElementsByAttributeValueStarting("class", "tm-p-").text().trim());
                }

                Elements highLightElements = elementOutput.getElementsByClass("tm-p-em");
                if (highLightElements.size() > 1) {
                    itemPhrase.setOutputHighLight(highLightElements.get(0).text().trim());
                } else {
                    itemPhrase.setOutputHighLight(highLightElements.text().trim());
                }
                itemPhrases.add(itemPhrase);
            }
            itemSentence.setListPhrase(itemPhrases);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.logException(e);
        }
        // These run after the try, so they hold even when parsing failed.
        itemSentence.setInputLanguage(inputL);
        itemSentence.setOutputLanguage(outputL);
        return itemSentence;
    }
}
