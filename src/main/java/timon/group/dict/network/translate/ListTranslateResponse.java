/*
 * Reply of the provider-list call: the BaseResponse fields plus the ItemTranslate entries under
 * "data". The list stays null if the field is absent, and only Gson fills it, since there is no
 * setter.
 */
package timon.group.dict.network.translate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import timon.group.dict.network.BaseResponse;

public class ListTranslateResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private List<ItemTranslate> data = null;

    public List<ItemTranslate> getData() {
        return data;
    }


}
