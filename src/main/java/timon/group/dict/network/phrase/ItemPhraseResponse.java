/*
 * Reply that carries a phrase list under "data" alongside whatever BaseResponse holds.
 */
package timon.group.dict.network.phrase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.network.BaseResponse;

public class ItemPhraseResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "data" field, so callers must check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<ItemPhrase> data = null;

    public List<ItemPhrase> getData() {
        return data;
    }

    public void setData(List<ItemPhrase> data) {
        this.data = data;
    }

}
