package timon.group.dict.model;

import java.io.Serializable;
import java.util.List;

import timon.group.dict.globle.ItemImage;

/**
 * The image strip row of the suggestion list. Serializable, so it can ride in the
 * "WRAP_ITEM_IMAGE" extra together with its images.
 */
public class WrapItemImage implements Serializable {
    private List<ItemImage> itemImages;

    public List<ItemImage> getItemImages() {
        return itemImages;
    }

    public void setItemImages(List<ItemImage> itemImages) {
        this.itemImages = itemImages;
    }
}
