/*
 * Callback contract for image loading, reporting found images, an error, or loading-state changes.
 */
package timon.group.dict.image;

import java.util.List;

import timon.group.dict.globle.ItemImage;
import timon.group.dict.network.ItemError;

public interface ImageCallback {
    void onImages(List<ItemImage> images);

    void onImageError(ItemError error);

    void onLoading(boolean loading);

}
