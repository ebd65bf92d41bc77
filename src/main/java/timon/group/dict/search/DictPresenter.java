/*
 * Both Retrofit services are created once in the constructor from the shared ApiClient instance,
 * and results go out through the two callbacks given there. Each lookup reports loading true
 * before it enqueues and loading false as the first step of both the reply and the failure path,
 * then delivers either the data or the error. The only state kept between calls is page and
 * endReached, and only searchWord touches them. searchImages and insertPhrase keep nothing between
 * calls.
 */
package timon.group.dict.search;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timon.group.dict.globle.ItemImage;
import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.image.ImageCallback;
import timon.group.dict.network.ApiClient;
import timon.group.dict.network.BaseResponse;
import timon.group.dict.network.ItemError;
import timon.group.dict.network.image.ImageService;
import timon.group.dict.network.image.ItemImageRequest;
import timon.group.dict.network.image.ItemImageResponse;
import timon.group.dict.network.phrase.ContextService;
import timon.group.dict.network.phrase.ItemContextRequest;
import timon.group.dict.network.phrase.ItemPhraseResponse;
import timon.group.dict.network.phrase.ItemWordRequest;
import timon.group.dict.utils.Logger;

/**
 * Phrase and image lookups on the backend for the dictionary view. Phrases come in pages: a first
 * page request starts again at page 0, every request moves on one page, and endReached is set once
 * a page comes back empty. Any non-200 status and any network failure map to error code 4.
 */
public class DictPresenter {

    ContextService contextApi;
    ImageService imageApi;
    SearchCallback searchCallback;
    ImageCallback imageCallback;
    /**
     * Index of the next phrase page to request. It is advanced when a request is sent, not when
     * its reply arrives.
     */
    int page = 0;
    /**
     * Public so callers can stop asking for more pages. It is set here only on an empty page and
     * cleared only by a firstPage call.
     */
    public boolean endReached = false;

    public DictPresenter(SearchCallback searchCallback, ImageCallback imageCallback) {
        contextApi = ApiClient.getInstance().getRetrofit().create(ContextService.class);
        imageApi = ApiClient.getInstance().getRetrofit().create(ImageService.class);
        this.searchCallback = searchCallback;
        this.imageCallback = imageCallback;
    }

    /**
     * The request carries page as it is before the increment. For example, a call with firstPage
     * true sends page 0 and leaves page at 1, and the next call with false sends page 1. A failed
     * request still leaves page advanced.
     */
    public void searchWord(final boolean firstPage, String word, String in, String out) {
        if (firstPage) {
            page = 0;
            endReached = false;
        }
        ItemWordRequest request = new ItemWordRequest();
        request.setWord(word);
        request.setInputLanguage(in);
        request.setOutputLanguage(out);
        request.setPage(page);
        // Incrementing before the reply means two calls issued back to back send consecutive pages
        // rather than the same one.
        page++;
        searchCallback.onLoadingChanged(true);
        Call<ItemPhraseResponse> call = contextApi.getListPhraseByWord(request);
        call.enqueue(new Callback<ItemPhraseResponse>() {
            @Override
            public void onResponse(Call<ItemPhraseResponse> call, Response<ItemPhraseResponse> response) {
                searchCallback.onLoadingChanged(false);
                if (response.code() == 200) {
                    // A 200 with no body or no data is treated as an empty page. The callback
                    // therefore always gets a non-null list, and that empty list also sets
                    // endReached.
                    List<ItemPhrase> phrases = response.body() == null || response.body().getData() == null
                            ? new ArrayList<ItemPhrase>() : response.body().getData();
                    if (phrases.isEmpty()) {
                        endReached = true;
                    }
                    searchCallback.onResult(firstPage, phrases);
                } else {
                    // Any code other than 200, including other 2xx codes, is reported as error 4.
                    // endReached is left unchanged and no result is delivered.
                    searchCallback.onSearchError(ItemError.fromCode(4));
                }
            }

            @Override
            public void onFailure(Call<ItemPhraseResponse> call, Throwable t) {
                Logger.error("TAG", t.toString());
                searchCallback.onLoadingChanged(false);
                searchCallback.onSearchError(ItemError.fromCode(4));
            }
        });
    }

    /**
     * No paging here. A 200 with no body or no data yields an empty list for onImages.
     */
    public void searchImages(String keyword) {
        ItemImageRequest request = new ItemImageRequest();
        request.setKeyword(keyword);
        imageCallback.onLoading(true);
        Call<ItemImageResponse> call = imageApi.getListImageByKeyWord(request);
        call.enqueue(new Callback<ItemImageResponse>() {
            @Override
            public void onResponse(Call<ItemImageResponse> call, Response<ItemImageResponse> response) {
                imageCallback.onLoading(false);
                if (response.code() == 200) {
                    List<ItemImage> images = response.body() == null || response.body().getData() == null
                            ? new ArrayList<ItemImage>() : response.body().getData();
                    imageCallback.onImages(images);
                } else {
                    imageCallback.onImageError(ItemError.fromCode(4));
                }
            }

            @Override
            public void onFailure(Call<ItemImageResponse> call, Throwable t) {
                Logger.error("TAG", t.toString());
                imageCallback.onLoading(false);
                imageCallback.onImageError(ItemError.fromCode(4));
            }
        });
    }

    /**
     * Sends phrases found elsewhere to the backend. The reply is not used.
     */
    public void insertPhrase(ItemContextRequest request) {
        // Fire and forget: no callback is told of the outcome, and only a failure is logged.
        contextApi.insertListPhrase(request).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Logger.error("TAG", t.toString());
            }
        });
    }
}
