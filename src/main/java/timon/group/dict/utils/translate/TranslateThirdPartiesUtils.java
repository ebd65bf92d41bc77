/*
 * Translates a text through one of several remote services, picking the provider from a list by
 * its status flag and type and reporting back through a listener. translate takes the first entry
 * whose status is 0 and passes the input to the Google, Microsoft, Timon or Yandex routine, with
 * source and target languages read from preferences (en and vi by default). Each routine sends
 * isLoading(true), then onSuccess or onError, and isLoading(false). A failed request or an
 * unreadable reply sets the provider's status to 1 so the next call moves on. When every provider
 * is marked, the marks are cleared and the cycle starts over.
 */
package timon.group.dict.utils.translate;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

import timon.group.dict.ApplicationController;
import timon.group.dict.model.translate.DataTranslation;
import timon.group.dict.model.translate.ResponseTranslate;
import timon.group.dict.model.translate.Translation;
import timon.group.dict.network.translate.ItemTranslate;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;

public class TranslateThirdPartiesUtils {

    /**
     * Holds the most recent Timon task so that a new Timon request can cancel one still running;
     * it is shared by every call on this instance.
     */
    AsyncTask<Void, Void, String> asyncTaskTranslate;
    /**
     * Starts at most one translation per call. The status flag acts as an availability mark: 0
     * means usable, and the routines set it to 1 after a failure, so repeated calls walk down the
     * list. A provider type other than 1, 2 or 3 still counts as found and ends the loop, but it
     * starts no request and calls no listener method.
     */
    public void translate(final String input, List<ItemTranslate> itemTranslateList, final OnTranslateListener listener) {
        boolean providerFound = false;
        // Only the first provider whose status is 0 is used
        for (final ItemTranslate itemTranslate : itemTranslateList) {
            if (itemTranslate.getStatus() != 0) {
                continue;
            }
            providerFound = true;
            // Type 1 is Google and type 2 is Microsoft. Type 3 is Timon when the name equals
            // "timon" ignoring case, and Yandex otherwise.
            if (itemTranslate.getType() == 1) {
                Logger.e("TAG","Google = "+ itemTranslate.toString());
                translateTextGoogle(input, PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"),PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"), itemTranslate, new OnTranslateListener() {
                    @Override
                    public void onSuccess(String input, String result) {
                        listener.onSuccess(input, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void isLoading(boolean isLoading) {
                        listener.isLoading(isLoading);
                    }
                });
            } else if (itemTranslate.getType() == 2) {
                Logger.e("TAG","Microsoft = "+ itemTranslate.toString());
                translateTextMicrosoft(input, PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"),PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"), itemTranslate, new OnTranslateListener() {
                    @Override
                    public void onSuccess(String input, String result) {
                        listener.onSuccess(input, result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void isLoading(boolean isLoading) {
                        listener.isLoading(isLoading);
                    }
                });

            } else if (itemTranslate.getType() == 3) {
                if (itemTranslate.getName().equalsIgnoreCase("timon")) {
                    Logger.e("TAG","TIMON = "+ itemTranslate.toString());
                    translateTextTimon(input, PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"),PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"), itemTranslate, new OnTranslateListener() {
                        @Override
                        public void onSuccess(String input, String result) {
                            listener.onSuccess(input, result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            listener.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void isLoading(boolean isLoading) {
                            listener.isLoading(isLoading);
                        }
                    });
                } else {
                    Logger.e("TAG","YANDEX = "+ itemTranslate.toString());
                    // YandexTranslate declares its own listener type with the same three methods,
                    // so this adapter forwards each call to the caller's listener.
                    YandexTranslate.translateTextYandex(input, PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"),PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"), itemTranslate, new YandexTranslate.OnTranslateListener() {
                        @Override
                        public void onSuccess(String input, String result) {
                            listener.onSuccess(input, result);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            listener.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void isLoading(boolean isLoading) {
                            listener.isLoading(isLoading);
                        }
                    });
                }

            }
            // The loop stops after the first usable provider, so later entries are not tried in
            // the same call even if this request then fails.
            break;
        }

        // Every entry is already marked as failed, or the list is empty. Code -1 is reported and
        // all marks are cleared so that the next call starts again from the first provider; this
        // call itself does not retry.
        if (!providerFound) {
            listener.onError("-1", "");
            for (ItemTranslate itemTranslate : itemTranslateList) {
                itemTranslate.setStatus(0);
            }
        }
    }



    /**
     * Error codes used here: "-1" means no provider is available, "209" is a Volley error, "0" is
     * an empty or unreadable result, and "" is a Timon failure.
     */
    public interface OnTranslateListener {
        void onSuccess(String input, String result);

        void onError(String errorCode, String errorMsg);

        /**
         * Receives true when a request starts and false when it ends. The Microsoft routine sends
         * false before its result callback, and the others send it after.
         */
        void isLoading(boolean isLoading);
    }
    /**
     * Fetches with a GET built from the provider's URL template, which must take three %s slots in
     * this order: source language, target language, URL-encoded input ("good morning" becomes
     * "good+morning"). Starting a Timon request cancels an earlier one that has not finished. A
     * cancelled AsyncTask skips onPostExecute, so that earlier request's listener hears nothing
     * more.
     */
    public void translateTextTimon(final String input, final String fromLang, final String toLang, final ItemTranslate itemTranslate, final OnTranslateListener listener) {

        if (asyncTaskTranslate != null && asyncTaskTranslate.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTaskTranslate.cancel(true);
            asyncTaskTranslate = null;
            Logger.d("TAG","cancel asyncTaskTranslate = ");
        }
        asyncTaskTranslate = new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.isLoading(true);
            }

            @Override
            protected String doInBackground(Void... params) {
                try {
                    String encodeStr = URLEncoder.encode(input, "UTF-8");
                    String url = String.format(Locale.ENGLISH, itemTranslate.getUrl(), fromLang, toLang, encodeStr);
                    return readJSONFeed(url);
                } catch (Exception e) {
                    // A failure in encoding, formatting or fetching becomes the same sentinel
                    // string that readJSONFeed returns, so onPostExecute needs only one check for
                    // errors.
                    return "[\"ERROR\"]";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result.equals("[\"ERROR\"]")) {
                	Logger.log(result);
                	listener.onError("", "");
                    itemTranslate.setStatus(1);
                    listener.isLoading(false);
                	return;
                }
                // The reply is expected to be a nested array whose first element lists segments,
                // each an array with the translated piece first. Pieces are joined with no
                // separator, so [[["Xin ",...],["chào",...]]] gives "Xin chào". The empty body
                // from a non-200 reply fails to parse and takes the catch branch.
                String text = "";
                try {
                    JSONArray jMain = new JSONArray(result);
                    for (int i = 0 ; i < jMain.getJSONArray(0).length(); i++ ) {
                        text = text + jMain.getJSONArray(0).getJSONArray(i).getString(0);
                    }

                    // A success clears any earlier failure mark on this provider.
                    itemTranslate.setStatus(0);
                    listener.onSuccess(input, text);

                } catch (Exception e) {
                	Logger.e("JSONFeedTask", e.getLocalizedMessage());
                	listener.onError("", "");
                    itemTranslate.setStatus(1);
                }
                listener.isLoading(false);
            }
        }.execute();
    }

    /**
     * Posts a JSON body with q, source, target and format=text to the Google Cloud Translation v2
     * endpoint, with the provider's API key as the key query parameter. Only the first returned
     * translation is reported.
     */
    public void translateTextGoogle(final String input, final String fromLang, final String toLang, final ItemTranslate itemTranslate, final OnTranslateListener listener) {
        listener.isLoading(true);
        JsonObject requestObject = new JsonObject();
        requestObject.addProperty("q", input);
        requestObject.addProperty("source", fromLang);
        requestObject.addProperty("target", toLang);
        requestObject.addProperty("format", "text");
        final String requestBody  = requestObject.toString();

        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        String url = String.format("https://translation.googleapis.com/language/translate/v2?key=%s", itemTranslate.getApiKey());
        StringRequest request = new StringRequest(Request.Method.POST, url,
        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    List<Translation> translations = new Gson().fromJson(response, ResponseTranslate.class)
                            .getData().getTranslations();
                    // An empty translation list is reported with code 0 but leaves the provider's
                    // status unchanged, unlike a parse failure.
                    if (translations.size() > 0) {

                        String resultTranslate = translations.get(0).getTranslatedText();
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
            // Volley sends network failures and non-2xx replies here. Both mark the provider and
            // report code 209.
            @Override
            public void onErrorResponse(VolleyError error) {
                itemTranslate.setStatus(1);
                listener.onError("209", error.toString());
                listener.isLoading(false);
            }
        })  {
            // Replaces the form-encoded body Volley would build from getParams with the JSON text
            // as UTF-8 bytes. Every Java platform supports UTF-8, so the catch branch is not
            // expected to run.
            @Override
            public byte[] getBody()
            {
                try
                {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                }
                catch (UnsupportedEncodingException uee)
                {
                    return null;
                }
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Caching is turned off so that a repeated request is not answered from Volley's response
        // cache.
        request.setShouldCache(false);

		requestQueue.add(request);
    }

    /**
     * MicrosoftTranslate.translate runs on the background thread, and only the parsing of its
     * reply happens here.
     */
    public void translateTextMicrosoft(final String input, final String from, final String to, final ItemTranslate itemTranslate,final OnTranslateListener listener) {
    	// isLoading(true) is sent on the calling thread before the background work starts.
    	listener.isLoading(true);
    	
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String result = "";
                try {

                    // The raw reply is parsed only when it is a non-empty JSON array; the text of
                    // the first translation of its first element then replaces the raw reply. If
                    // an exception occurs, it is logged and result is returned as it stands at
                    // that point.
                    result = MicrosoftTranslate.translate(input, from, to, itemTranslate);
                    if (!result.isEmpty()) {
                        JsonElement jElement = new JsonParser().parse(result);
                        if (jElement.isJsonArray()) {
                            JsonArray jArray = jElement.getAsJsonArray();
                            if (jArray.size() > 0) {
                                result = new Gson().fromJson(jArray.get(0), DataTranslation.class).getTranslations().get(0).getText();
                            }
                        }
                    }

                } catch (Exception ex) {
                    Logger.e("TAG", ex.toString());

                }
                return result;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            	listener.isLoading(false);
                // A null or empty result counts as failure: code 0 is reported and the provider is
                // marked unusable.
                if (result!=null && !result.isEmpty()) {
                    listener.onSuccess(input, result);
                } else {
                    listener.onError("0", "There is an error");
                    itemTranslate.setStatus(1);
                }
            }
        }.execute();

    }

    /**
     * Blocking GET that returns the whole body without its line breaks, because lines are appended
     * with no separator. It must run off the main thread, as it does inside the Timon task's
     * doInBackground. A non-200 status returns an empty string, and an exception appends the
     * ["ERROR"] sentinel that the Timon task checks for.
     */
    public String readJSONFeed(String url) {

        StringBuilder stringBuilder = new StringBuilder();
        try {

            HttpClient httpClient = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet(url);

            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) { // Download OK
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                inputStream.close();

            } else {
                Logger.logFailure("JSON", "Failed to get file");

            }

        } catch (Exception ex) {
            Logger.logFailure("readJSONFeed", ex.getLocalizedMessage());
            stringBuilder.append("[\"ERROR\"]");
        }

        return stringBuilder.toString();
    }

}
