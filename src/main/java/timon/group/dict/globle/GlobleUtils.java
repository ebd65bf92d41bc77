/*
 * Fetches a phrase-lookup page for a language pair and scrapes it with Jsoup into one
 * ItemSentence: pronunciation text, MP3 links, images and example sentence pairs. The URL the page
 * was loaded from supplies the languages the page used, and the requested codes are the fallback.
 * An exception stops scraping at the point it occurs and is printed and logged. The partly filled
 * item is still returned with the requested codes.
 */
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

public class GlobleUtils {

    public static ItemSentence parserDataFromPhrase(String phrase, String inputLanguage, String outputLanguage) {
        ItemSentence itemSentence = new ItemSentence();
        // Spaces become %20 here and are turned back into spaces before URLEncoder runs: "good
        // morning" goes to "good%20morning", then back to "good morning", is encoded as
        // "good+morning", and the "+" replacement sends "good%20morning".
        phrase = phrase.replace(" ", "%20");
        try {
            String[] userAgents = "Mozilla/4.0; MSIE 6.0; Windows NT 5.1; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.2.30703; Mozilla/4.0; MSIE 6.0; Windows NT 5.21; .NET CLR 1.0.3705; .NET CLR 1.1.4322; .NET CLR 1.5.30703; .NET CLR 1.2.30303; Mozilla/4.1; MSIE 6.0; Windows NT 5.7; .NET CLR 3.0.3705; .NET CLR 56.1.4322; .NET CLR 9.2.30703".split(";");
            Random random = new Random();
            int userAgentIndex = random.nextInt(userAgents.length);
            // The rest of the phrase is encoded too, so "&", "#", "?" or "%" stay in the name
            Document document = Jsoup.connect("http://lookup.example/demo_re.php?name=/" + inputLanguage + "/" + outputLanguage + "/"
                    + URLEncoder.encode(phrase.replace("%20", " "), "UTF-8").replace("+", "%20"))
                    .userAgent(userAgents[userAgentIndex])
                    .get();
            String pageInputLanguage, pageOutputLanguage;
            try {
                String[] lang = document.baseUri().split("/");
                pageInputLanguage = lang[4];
            } catch (Exception e) {
                // Too few segments, or any other failure reading the URL, falls back to the code
                // the caller asked for.
                pageInputLanguage = inputLanguage;
            }

            try {
                String[] lang = document.baseUri().split("/");
                pageOutputLanguage = lang[5];
            } catch (Exception e) {
                pageOutputLanguage = outputLanguage;
            }

            if (document == null) return itemSentence;
            //get ipa
            itemSentence.setIpa(document.getElementsByClass("defmetas").text());

            //get sound
            List<String> stringList = new ArrayList<>();
            Elements elements = document.getElementsByClass("audioPlayer-container").select("span");
            for (Element e : elements) {
                // attr() returns an empty string when a span lacks the attribute, so those spans
                // are skipped along with blank values.
                String value = e.attr("data-url-mp3");
                if (!value.trim().isEmpty())
                    stringList.add(value);
            }
            itemSentence.setListSound(stringList);

            //get image
            List<ItemImage> imageList = new ArrayList<>();
            // The images block is optional: without it listImage is an empty list and the raw HTML
            // field is left unset.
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
                itemPhrase.setInputLanguage(inputLanguage);
                itemPhrase.setOutputLanguage(outputLanguage);
                // Every phrase gets id 0. The third-party id is the row's data-tmbunch-id with a
                // prefix, or just the prefix when the attribute is absent.
                itemPhrase.setId(0);
                try {
                    itemPhrase.setThirdPartyId("glosbe_" + id);
                } catch (Exception ex) {

                }
                // For English input the searched phrase becomes the input word; for any other
                // input code it becomes the output word, and the other side is blank.
                if (inputLanguage.equalsIgnoreCase("en")) {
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
                // The row's side is found first by a lang attribute equal to the requested code,
                // then by the code read from the page URL. If neither matches, get(0) throws and
                // the outer catch drops the whole phrase list.
                if (e.getElementsByAttributeValue("lang", inputLanguage).size() > 0) {
                    elementInput = e.getElementsByAttributeValue("lang", inputLanguage).get(0);
                    Elements highLightElements = elementInput.getElementsByClass("tm-p-em");
                    // With two or more highlighted spans only the first one's text is kept; one
                    // span gives its text and none gives an empty string.
                    if (highLightElements.size() > 1) {
                        itemPhrase.setInputHighLight(highLightElements.get(0).text().trim());
                    } else {
                        itemPhrase.setInputHighLight(highLightElements.text().trim());
                    }
                } else {
                    elementInput = e.getElementsByAttributeValue("lang", pageInputLanguage).get(0);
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
                if (e.getElementsByAttributeValue("lang", outputLanguage).size() > 0) {
                    elementOutput = e.getElementsByAttributeValue("lang", outputLanguage).get(0);
                    itemPhrase.setOutputPhrase(elementOutput.getElementsByAttributeValueStarting("class", "tm-p-").text().trim());
                } else {
                    elementOutput = e.getElementsByAttributeValue("lang", pageOutputLanguage).get(0);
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
        // Reached after success or a caught exception; the codes are the caller's, not those read
        // from the page URL.
        itemSentence.setInputLanguage(inputLanguage);
        itemSentence.setOutputLanguage(outputLanguage);
        return itemSentence;
    }
}
