/*
 * Serializable base with an ad attachment kept in a transient field, so serialization drops it.
 */
package timon.group.dict.model;

import java.io.Serializable;

public class BaseItem implements Serializable {
    private transient ItemAds itemAds;

    public ItemAds getItemAds() {
        return itemAds;
    }

    public void setItemAds(ItemAds itemAds) {
        this.itemAds = itemAds;
    }
}
