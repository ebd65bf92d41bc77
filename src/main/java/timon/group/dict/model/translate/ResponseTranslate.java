/*
 * Gson model for a translation reply: the JSON "data" object is mapped into a DataTranslation and
 * exposed through a plain getter and setter.
 */
package timon.group.dict.model.translate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseTranslate {
    @Expose
    @SerializedName("data")
    private DataTranslation data;

    public DataTranslation getData() {
        return data;
    }

    public void setData(DataTranslation data) {
        this.data = data;
    }
}
