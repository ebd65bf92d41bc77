/*
 * Retrofit endpoint that posts a bare BaseRequest and decodes the list of translation providers.
 */
package timon.group.dict.network.translate;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import timon.group.dict.network.BaseRequest;

public interface TranslateService {
    @POST("translate/getListTranslate")
    Call<ListTranslateResponse> getListTranslate(@Body BaseRequest translateRequest);
}
