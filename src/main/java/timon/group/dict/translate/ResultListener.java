/*
 * Receives the outcome of ListPresenter.load: loading-state changes and either the translated
 * items or an error.
 */
package timon.group.dict.translate;

import java.util.List;

import timon.group.dict.network.ItemError;
import timon.group.dict.network.translate.ItemTranslate;

public interface ResultListener {
    void onSuccess(List<ItemTranslate> items);
    void onError(ItemError error);
    void onLoading(boolean isLoading);
}
