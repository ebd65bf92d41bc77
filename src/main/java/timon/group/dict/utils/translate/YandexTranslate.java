/*
 * Sends a translation request to Yandex's translate API through Volley and reports the first
 * returned text through its own listener interface. The POST carries form parameters built by
 * ParamBuilder.translateParams. Errors use code 0 for an empty or unreadable reply and 209 for a
 * Volley error, and a failed request or unreadable reply sets the provider's status to 1.
 */
package timon.group.dict.utils.translate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import timon.group.dict.ApplicationController;
import timon.group.dict.model.translate.YandexResponse;
import timon.group.dict.network.translate.ItemTranslate;
import timon.group.dict.network.helper.ParamBuilder;
import timon.group.dict.utils.AnalyticsLogger;

public class YandexTranslate {
    /**
     * The method is static and keeps no state between calls. It sends isLoading(true) before
     * queueing the request and isLoading(false) after the result or error callback.
     */
    public static void translateTextYandex(final String input, final String fromLang, final String toLang, final ItemTranslate itemTranslate,final OnTranslateListener listener) {
    	listener.isLoading(true);

        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();

        StringRequest request = new StringRequest(Request.Method.POST, "https://translate.yandex.net/api/v1.5/tr.json/translate",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    List<String> translations = new Gson().fromJson(response, YandexResponse.class)
                            .getText();
                    // An empty text list reports code 0 without marking the provider, so the
                    // provider stays eligible for the next call.
                    if (translations.size() > 0) {

                        String resultTranslate = translations.get(0);
                        listener.onSuccess(input, resultTranslate);
                    } else {
                        listener.onError("0", "");
                    }
                } catch (Exception e) {
                    AnalyticsLogger.logException(e);
                    itemTranslate.setStatus(1);
                    listener.onError("0", e.toString());
                }
                listener.isLoading(false);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        itemTranslate.setStatus(1);
                        listener.onError("209", error.toString());
                        listener.isLoading(false);
                    }
                }) {
            // Volley calls this while building the request, so these parameters are sent
            // form-encoded in the POST body.
            @Override
            protected Map<String, String> getParams() {

                return ParamBuilder.translateParams(fromLang, toLang, input, itemTranslate.getApiKey());
            }

        };
		// Response caching is turned off so that each call reaches the service rather than a
		// cached reply.
		request.setShouldCache(false);
		requestQueue.add(request);

    }

    public interface OnTranslateListener {
        void onSuccess(String input, String result);

        void onError(String errorCode, String errorMsg);

        void isLoading(boolean isLoading);
    }
}
