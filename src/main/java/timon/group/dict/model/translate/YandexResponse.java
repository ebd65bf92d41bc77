package timon.group.dict.model.translate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Yandex reply; only its "text" list, one entry per translated text, is read.
 */
public class YandexResponse {
    @Expose
    @SerializedName("text")
    private List<String> text = null;

    public List<String> getText() {
        return text;
    }
}
