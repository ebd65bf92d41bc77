/*
 * Fetches the translation list over Retrofit and reports to a ResultListener. load first marks
 * loading, then enqueues an asynchronous call. On completion it clears loading and passes either
 * the response data or an error built from code 4.
 */
package timon.group.dict.translate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timon.group.dict.network.ApiClient;
import timon.group.dict.network.BaseRequest;
import timon.group.dict.network.ItemError;
import timon.group.dict.network.translate.ListTranslateResponse;
import timon.group.dict.network.translate.TranslateService;
import timon.group.dict.utils.Logger;

public class ListPresenter {

    TranslateService api;
    ResultListener listener;

    public ListPresenter(ResultListener listener) {
        // The service proxy is created once per presenter and reused for every load.
        api = ApiClient.getInstance().getRetrofit().create(TranslateService.class);
        this.listener = listener;
    }

    public void load() {
        listener.onLoading(true);
        Call<ListTranslateResponse> call = api.getListTranslate(new BaseRequest());
        call.enqueue(new Callback<ListTranslateResponse>() {
            @Override
            public void onResponse(Call<ListTranslateResponse> call, Response<ListTranslateResponse> response) {

                listener.onLoading(false);
                // Only status 200 counts as success; any other, such as 404 or 500, reports the
                // same error as a network failure.
                if (response.code() == 200) {
                    listener.onSuccess(response.body().getData());
                } else {
                    listener.onError(ItemError.fromCode(4));
                }
            }

            @Override
            public void onFailure(Call<ListTranslateResponse> call, Throwable t) {

                Logger.error("TAG",t.toString());
                // On failure the error is reported before loading is cleared, the reverse of the
                // order in onResponse.
                listener.onError(ItemError.fromCode(4));
                listener.onLoading(false);
            }
        });


    }
}
