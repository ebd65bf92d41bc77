/*
 * Retrofit endpoints for phrases. One posts a word request and decodes the phrase-list reply; the
 * other posts phrases for insertion and decodes only the base response.
 */
package timon.group.dict.network.phrase;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import timon.group.dict.network.BaseResponse;

public interface ContextService {
    @POST("phrase/getListPhraseByWord")
    Call<ItemPhraseResponse> getListPhraseByWord(@Body ItemWordRequest itemWordRequest);

    @POST("phrase/insertListPhrase")
    Call<BaseResponse> insertListPhrase(@Body ItemContextRequest itemContextRequest);
}
