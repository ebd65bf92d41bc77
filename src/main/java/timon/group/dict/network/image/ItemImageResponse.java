/*
 * Gson target for an image search reply: the "data" array becomes a list of ItemImage, and getData
 * returns null when the reply has none.
 */
package timon.group.dict.network.image;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import timon.group.dict.globle.ItemImage;
import timon.group.dict.network.BaseResponse;

public class ItemImageResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<ItemImage> data = null;

    public List<ItemImage> getData() {
        return data;
    }

}
