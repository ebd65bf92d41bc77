/*
 * Gson target for one translation item. Both keys are exposed, so a reply fills whichever key it
 * carries and the other getter returns null.
 */
package timon.group.dict.model.translate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One translation: Google fills translatedText, Microsoft fills text.
 */
public class Translation {
    @Expose
    @SerializedName("translatedText")
    private String translatedText;
    @Expose
    @SerializedName("text")
    private String text;

    public String getTranslatedText() {
        return translatedText;
    }

    public String getText() {
        return text;
    }
}
