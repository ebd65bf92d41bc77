/*
 * Keeps one shared list of languages, each a name and code with a use counter, and answers lookups
 * between names and codes. getInstance builds the shared object on its first call. If the saved
 * preference is empty, it pairs the built-in name and code strings by position; otherwise it
 * restores the list from that preference's JSON with Gson. Both lookup methods go through
 * getInstance, so they read the shared list whichever object they are called on. Only the name
 * lookup changes state, by bumping the matched entry's counter.
 */
package timon.group.dict.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.PrefsHelper;

public class ItemLanguage {

    /**
     * The shared object set by getInstance. Every entry object also gets its own empty
     * languageList and copies of the two built-in strings, but only this object's list is filled.
     */
    public static ItemLanguage instance;
    /**
     * Marked transient so Gson leaves it out of each entry's JSON, keeping the saved form to the
     * per-language fields.
     */
    private transient List<ItemLanguage> languageList= new ArrayList<>();

    int countUsed;
    String code;
    String name;

    String[] arrLanguage;
    /**
     * Names in display order, one per line; the name at each position belongs to the code at the
     * same position in codeString, so a new language must be added at the same place in both
     * strings.
     */
    private final transient String language = "English\n" + "Hindi\n" + "Urdu\n" + "Russian\n" + "Vietnamese\n" +
            "Afrikaans\n" + "Albanian\n" + "Amharic\n" + "Arabic\n" + "Armenian\n" + "Azerbaijani\n" +
            "Basque\n" + "Belarusian\n" + "Bengali\n" + "Bosnian\n" + "Bulgarian\n" + "Catalan\n" +
            "Cebuano\n" + "Chinese\n" + "Corsican\n" + "Croatian\n" + "Czech\n" + "Danish\n" + "Dutch\n" +
            "Esperanto\n" + "Estonian\n" + "Finnish\n" + "French\n" + "Frisian\n" + "Galician\n" +
            "Georgian\n" + "German\n" + "Greek\n" + "Gujarati\n" + "Haitian Creole\n" + "Hausa\n" +
            "Hawaiian\n" + "Hebrew\n" + "Hmong\n" + "Hungarian\n" + "Icelandic\n" + "Igbo\n" + "Indonesian\n" +
            "Irish\n" + "Italian\n" + "Japanese\n" + "Javanese\n" + "Kannada\n" + "Kazakh\n" + "Khmer\n" +
            "Korean\n" + "Kurdish\n" + "Kyrgyz\n" + "Lao\n" + "Latin\n" + "Latvian\n" + "Lithuanian\n" +
            "Luxembourgish\n" + "Macedonian\n" + "Malagasy\n" + "Malay\n" + "Malayalam\n" + "Maltese\n" +
            "Maori\n" + "Marathi\n" + "Mongolian\n" + "Myanmar (Burmese)\n" + "Nepali\n" + "Norwegian\n" +
            "Nyanja (Chichewa)\n" + "Pashto\n" + "Persian\n" + "Polish\n" + "Portuguese\n" + "Punjabi\n" +
            "Romanian\n" + "Samoan\n" + "Scots Gaelic\n" + "Serbian\n" + "Sesotho\n" + "Shona\n" + "Sindhi\n" +
            "Sinhala (Sinhalese)\n" + "Slovak\n" + "Slovenian\n" + "Somali\n" + "Spanish\n" + "Sundanese\n" +
            "Swahili\n" + "Swedish\n" + "Tagalog (Filipino)\n" + "Tajik\n" + "Tamil\n" + "Telugu\n" +
            "Thai\n" + "Turkish\n" + "Ukrainian\n" + "Uzbek\n" + "Welsh\n" + "Xhosa\n" + "Yiddish\n" +
            "Yoruba\n" + "Zulu";
    private final transient String codeString = "en\n" + "hi\n" + "ur\n" + "ru\n" + "vi\n" + "af\n" + "sq\n" + "am\n" + "ar\n" + "hy\n" +
            "az\n" + "eu\n" + "be\n" + "bn\n" + "bs\n" + "bg\n" + "ca\n" + "ceb\n" + "zh\n" + "co\n" +
            "hr\n" + "cs\n" + "da\n" + "nl\n" + "eo\n" + "et\n" + "fi\n" + "fr\n" + "fy\n" + "gl\n" + "ka\n" +
            "de\n" + "el\n" + "gu\n" + "ht\n" + "ha\n" + "haw\n" + "he\n" + "hmn\n" + "hu\n" + "is\n" +
            "ig\n" + "id\n" + "ga\n" + "it\n" + "ja\n" + "jw\n" + "kn\n" + "kk\n" + "km\n" + "ko\n" +
            "ku\n" + "ky\n" + "lo\n" + "la\n" + "lv\n" + "lt\n" + "lb\n" + "mk\n" + "mg\n" + "ms\n" +
            "ml\n" + "mt\n" + "mi\n" + "mr\n" + "mn\n" + "my\n" + "ne\n" + "no\n" + "ny\n" + "ps\n" +
            "fa\n" + "pl\n" + "pt\n" + "pa\n" + "ro\n" + "sm\n" + "gd\n" + "sr\n" + "st\n" +
            "sn\n" + "sd\n" + "si\n" + "sk\n" + "sl\n" + "so\n" + "es\n" + "su\n" + "sw\n" +
            "sv\n" + "tl\n" + "tg\n" + "ta\n" + "te\n" + "th\n" + "tr\n" + "uk\n" + "uz\n" +
            "cy\n" + "xh\n" + "yi\n" + "yo\n" + "zu";

    public static ItemLanguage getInstance() {
        if (instance == null) {
            instance = new ItemLanguage();
            // Reads the saved list; the empty default selects the built-in path below.
            String str=PrefsHelper.getString("PREF_LIST_LANGUAGE","");
            // Nothing saved yet: build the list from the built-in names and codes, otherwise restore the saved list
            if (str.isEmpty()) {
                // Splitting on newlines gives one name per array slot, e.g. slot 0 is "English"
                // and slot 27 is "French", matching "en" and "fr" in arrCode.
                instance.arrLanguage=instance.language.split("\n");
                String[] arrCode = instance.codeString.split("\n");
                for (int i = 0; i < instance.arrLanguage.length; i++) {
                    ItemLanguage item = new ItemLanguage();
                    item.setCode(arrCode[i]);
                    item.setName(instance.arrLanguage[i]);
                    instance.languageList.add(item);
                }
            }else{
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ItemLanguage objects rather than generic maps.
                Type listType = new TypeToken<List<ItemLanguage>>() {}.getType();
                // The preference is read again here; the "[]" default is not reached, since the
                // earlier read already returned a non-empty string.
                List<ItemLanguage> lstLanguage=new Gson().fromJson(PrefsHelper.getString("PREF_LIST_LANGUAGE","[]"),listType);
                instance.languageList.addAll(lstLanguage);
            }
        }
        return instance;
    }

    public int getCountUsed() {
        return countUsed;
    }

    public void setCountUsed(int countUsed) {
        this.countUsed = countUsed;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ItemLanguage> getLanguageList() {
        return languageList;
    }

    public void setLanguageList(List<ItemLanguage> languageList) {
        this.languageList = languageList;
    }

    /**
     * Scans the shared list for a case-insensitive name match, increments that entry's countUsed
     * and returns its code. For example, "french" matches "French", raises its count from 0 to 1
     * and returns "fr". Returns "" when nothing matches.
     */
    public String getCodeFromName(String languageName) {
        for (ItemLanguage item : getInstance().getLanguageList()) {
            if (item.getName().equalsIgnoreCase(languageName)) {
                int count = item.getCountUsed();
                item.setCountUsed(++count);
                return item.getCode();
            }
        }
        return "";

    }

    /**
     * Scans the shared list for a case-insensitive code match and returns its name, e.g. "EN"
     * gives "English". Returns "" when nothing matches. Any exception during the scan, such as an
     * entry with a null code, is logged and also yields "".
     */
    public String getNameFromCode(String code) {
        try {
            for (ItemLanguage item : getInstance().getLanguageList()) {
                if (item.getCode().equalsIgnoreCase(code)) {
                    return item.getName();
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.logException(e);
            return "";
        }
        return "";

    }
}
