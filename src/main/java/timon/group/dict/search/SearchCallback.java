package timon.group.dict.search;

import java.util.List;

import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.network.ItemError;

/**
 * Reports phrase search pages, errors, and loading state changes.
 */
public interface SearchCallback {
    /**
     * firstPage is true for the page that starts a new search.
     */
    void onResult(boolean firstPage, List<ItemPhrase> phrases);

    void onSearchError(ItemError error);

    void onLoadingChanged(boolean started);
}
