/*
 * Retrofit endpoint that posts an image request as the JSON body and decodes the reply into
 * ItemImageResponse.
 */
package timon.group.dict.network.image;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ImageService {
    @POST("image/getListImageByKeyWord")
    Call<ItemImageResponse> getListImageByKeyWord(@Body ItemImageRequest itemImageRequest);
}
