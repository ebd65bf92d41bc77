package timon.group.dict.model.translate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "translations" list: Google's "data" object, and each item of Microsoft's reply array.
 */
public class DataTranslation {
    @Expose
    @SerializedName("translations")
    private List<Translation> translations = null;

    public List<Translation> getTranslations() {
        return translations;
    }
}
