/*
 * Turns the raw settings reply into an ItemAppSetting. It reads the nested "data" object for
 * update flags, messages, ad identifiers and sound names, then builds the list of other apps from
 * the top-level "app" array. The new-version flag comes from comparing the installed version name
 * with the server's. Parse errors are swallowed, so callers always get an object back, possibly
 * only partly filled.
 */
package timon.group.dict.network.helper;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timon.group.dict.model.ItemApp;
import timon.group.dict.model.ItemAppSetting;
import timon.group.dict.model.Version;
import timon.group.dict.utils.JsonUtils;
import timon.group.dict.utils.NetworkUtils;
import timon.group.learnenglish.R;

public class AppSettingParser {

    public static ItemAppSetting parse(Context context, String response) {
        ItemAppSetting itemAppSetting = new ItemAppSetting();
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // The "data" value is read as a string and parsed again, so it must hold JSON object
            // text; otherwise a JSONException ends parsing here.
            JSONObject data = new JSONObject(JsonUtils.optStringOrEmpty(jsonResponse, "data"));
            Version versionLocal = new Version(NetworkUtils.getVersionName(context));
            Version versionServer = new Version(JsonUtils.optStringOrEmpty(data, "version"));

            // The flag is set only when the local version sorts strictly before the server's under
            // Version's ordering. An equal or newer local version clears it.
            if(versionLocal.compareTo(versionServer) < 0) {
                itemAppSetting.setNewVersion(true);
            }else {
                itemAppSetting.setNewVersion(false);
            }

            // The JSON key for this message comes from a string resource, so it can change with
            // the device's resource configuration, such as locale.
            itemAppSetting.setMessenger(JsonUtils.optStringOrEmpty(data, context.getResources().getString(R.string.message_key)));
            itemAppSetting.setProMessenger(JsonUtils.optStringOrEmpty(data, "pro_message"));
            // Force update is on only when the value is the text "1", ignoring case; any other
            // text leaves it off.
            itemAppSetting.setForceUpdate(JsonUtils.optStringOrEmpty(data, "force_update").equalsIgnoreCase("1"));
            itemAppSetting.setLink(JsonUtils.optStringOrEmpty(data, "link"));
            itemAppSetting.setPro_link(JsonUtils.optStringOrEmpty(data, ""));
            itemAppSetting.setFbBanner(JsonUtils.optStringOrEmpty(data, "fb_banner"));
            itemAppSetting.setFbNative(JsonUtils.optStringOrEmpty(data, "fb_native"));
            itemAppSetting.setFbInterstitial(JsonUtils.optStringOrEmpty(data, "fb_interstitial"));
            itemAppSetting.setShareButton(JsonUtils.optStringOrEmpty(data, "share_button"));
            itemAppSetting.setSoundClap(JsonUtils.optStringOrEmpty(data, "sound_clap"));
            itemAppSetting.setSoundNice(JsonUtils.optStringOrEmpty(data, "sound_nice"));
            itemAppSetting.setSoundGreat(JsonUtils.optStringOrEmpty(data, "sound_great"));
            itemAppSetting.setSoundGoodJob(JsonUtils.optStringOrEmpty(data, "sound_good_job"));
            itemAppSetting.setSoundAmazing(JsonUtils.optStringOrEmpty(data, "sound_amazing"));
            itemAppSetting.setSoundWellDone(JsonUtils.optStringOrEmpty(data, "sound_well_done"));
            itemAppSetting.setSoundFantastic(JsonUtils.optStringOrEmpty(data, "sound_fantasitic"));
            itemAppSetting.setSoundYouareawsome(JsonUtils.optStringOrEmpty(data, "sound_youareawsome"));
            itemAppSetting.setSoundWrong(JsonUtils.optStringOrEmpty(data, "sound_wrong"));
            itemAppSetting.setBaseUrlAudio(JsonUtils.optStringOrEmpty(data, "base_url_audio"));
            itemAppSetting.setShareMessage(JsonUtils.optStringOrEmpty(data, "share_message"));

            // The app list is read from the top level of the reply, not from "data", and is again
            // parsed from its string form.
            JSONArray myAppArray = new JSONArray(JsonUtils.optStringOrEmpty(jsonResponse, "app"));
            ArrayList<ItemApp> listMyApp = new ArrayList<>();
            for (int i = 0; i < myAppArray.length(); i++) {

                // getJSONObject throws if an element is not an object. That abandons the rest of
                // the list and leaves listMyApp unset on the result.
                JSONObject myAppJSON = myAppArray.getJSONObject(i);
                ItemApp item = new ItemApp();
                item.setId(JsonUtils.optStringOrEmpty(myAppJSON, "package"));
                item.setName(JsonUtils.optStringOrEmpty(myAppJSON, "name"));
                item.setUrlPhoto(JsonUtils.optStringOrEmpty(myAppJSON, "url_photo"));
                item.setPlayStore(JsonUtils.optStringOrEmpty(myAppJSON, "playstore"));
                item.setType(JsonUtils.optStringOrEmpty(myAppJSON, "type"));
                item.setPriority(JsonUtils.optStringOrEmpty(myAppJSON, "priority"));
                item.setVersion(JsonUtils.optStringOrEmpty(myAppJSON, "version"));
                item.setDes(JsonUtils.optStringOrEmpty(myAppJSON, "des"));

                // skip this app itself and apps that are already installed
                if (!item.getId().equalsIgnoreCase(context.getPackageName())
                        && !NetworkUtils.isAppInstalled(context, item.getId())) {
                    listMyApp.add(item);
                }
            }
            itemAppSetting.setListMyApp(listMyApp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemAppSetting;
    }
}
