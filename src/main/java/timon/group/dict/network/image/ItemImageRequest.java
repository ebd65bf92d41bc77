/*
 * Request body for the keyword image search: the shared BaseRequest fields plus the keyword being
 * looked up.
 */
package timon.group.dict.network.image;

import timon.group.dict.network.BaseRequest;

public class ItemImageRequest extends BaseRequest {
    String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
