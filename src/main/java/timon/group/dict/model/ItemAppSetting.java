/*
 * Keeps app-wide settings in a lazily created singleton, and a native-language choice in a static
 * field shared by every instance. The first getInstance call starts from a default object and
 * swaps in AppSettingParser's result when the PREF_SETTING preference is non-empty. It then loads
 * the native language from the PREF_ITEM_NATIVE_LANGUAGE JSON with Gson, defaulting to English,
 * code "en", flag 0. resetValues and resetLanguage repeat those two loads separately, so later
 * stored values take effect. The rest are plain accessors.
 */
package timon.group.dict.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.network.helper.AppSettingParser;
import timon.group.dict.utils.PrefsHelper;

public class ItemAppSetting {
    /**
     * messenger starts null; shareMessage, like shareButton, starts as an empty string rather than
     * null.
     */
    String messenger; //link nhom messenger
    String shareMessage = ""; // cau share
    /**
     * Null until the first getInstance call; resetValues may also assign it.
     */
    private static ItemAppSetting itemSetting;

    /**
     * Only the first call reads preferences and uses context. Later calls return the cached object
     * unchanged, so newer stored values need resetValues or resetLanguage.
     */
    public static ItemAppSetting getInstance(Context context) {
        if (itemSetting == null) {
            itemSetting = new ItemAppSetting();
            if (!PrefsHelper.getString("PREF_SETTING", "").isEmpty()) {
                itemSetting = AppSettingParser.parse(context, PrefsHelper.getString("PREF_SETTING", ""));
            }
            if (!PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", "").isEmpty()) {
                // Gson throws on a malformed stored string. itemSetting is already assigned by
                // then, so later calls return it without retrying the language load.
                itemNativeLanguage = new Gson().fromJson(PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", ""), ItemNativeLanguage.class);
            } else {
                itemNativeLanguage = new ItemNativeLanguage();
                itemNativeLanguage.setName("English");
                itemNativeLanguage.setCode("en");
                itemNativeLanguage.setFlag(0);
            }
        }
        return itemSetting;
    }

    /**
     * Replaces the singleton only when the stored string is non-empty; otherwise the current one,
     * possibly still null, is kept. The native language is not touched.
     */
    public static void resetValues(Context context) {
        if (!PrefsHelper.getString("PREF_SETTING", "").isEmpty()) {
            itemSetting = AppSettingParser.parse(context, PrefsHelper.getString("PREF_SETTING", ""));
        }
    }

    /**
     * Same load as the first getInstance call, runnable on its own; it does not write back to
     * preferences.
     */
    public static void resetLanguage() {
        if (!PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", "").isEmpty()) {
            itemNativeLanguage = new Gson().fromJson(PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", ""), ItemNativeLanguage.class);
        } else {
            itemNativeLanguage = new ItemNativeLanguage();
            itemNativeLanguage.setName("English");
            itemNativeLanguage.setCode("en");
            itemNativeLanguage.setFlag(0);
        }
    }


    /**
     * Public, so extra instances can exist beside the singleton, and all of them share the static
     * native language.
     */
    public ItemAppSetting() {

    }

    /**
     * Static and mutable, shared by all instances; getInstance and the reset methods never change
     * it.
     */
    public static String listCardPath = "com/s/xxxxxxxxxxxxxxx/list_card.txt?dl=0";

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

    public List<ItemApp> getListMyApp() {
        return listMyApp;
    }

    public void setListMyApp(List<ItemApp> listMyApp) {
        this.listMyApp = listMyApp;
    }

    /**
     * Starts as an empty list, not null; setListMyApp replaces the reference.
     */
    List<ItemApp> listMyApp = new ArrayList<>();
    String baseUrlAudio, soundClap, soundNice, soundGreat, soundGoodJob, soundAmazing, soundWellDone, soundFantastic, soundYouareawsome, soundWrong;
    String fbBanner, fbNative, fbInterstitial;
    /**
     * Both flags default to false until set.
     */
    boolean isNewVersion;
    boolean isForceUpdate;
    String pro_link, link, proMessenger;
    String shareButton = "";
    /**
     * Static: the instance getter and setter below read and write this one shared value.
     */
    static ItemNativeLanguage itemNativeLanguage;

    /**
     * Null if neither getInstance nor resetLanguage has run yet.
     */
    public ItemNativeLanguage getItemNativeLanguage() {
        return itemNativeLanguage;
    }

    /**
     * Writes the shared static field, so every instance sees the change. Preferences are not
     * updated, and the next resetLanguage with a stored value overwrites it.
     */
    public void setItemNativeLanguage(ItemNativeLanguage itemNativeLanguage) {
        ItemAppSetting.itemNativeLanguage = itemNativeLanguage;
    }

    public String getBaseUrlAudio() {
        return baseUrlAudio;
    }

    public void setBaseUrlAudio(String baseUrlAudio) {
        this.baseUrlAudio = baseUrlAudio;
    }

    public String getSoundClap() {
        return soundClap;
    }

    public void setSoundClap(String soundClap) {
        this.soundClap = soundClap;
    }

    public String getSoundNice() {
        return soundNice;
    }

    public void setSoundNice(String soundNice) {
        this.soundNice = soundNice;
    }

    public String getSoundGreat() {
        return soundGreat;
    }

    public void setSoundGreat(String soundGreat) {
        this.soundGreat = soundGreat;
    }

    public String getSoundGoodJob() {
        return soundGoodJob;
    }

    public void setSoundGoodJob(String soundGoodJob) {
        this.soundGoodJob = soundGoodJob;
    }

    public String getSoundAmazing() {
        return soundAmazing;
    }

    public void setSoundAmazing(String soundAmazing) {
        this.soundAmazing = soundAmazing;
    }

    public String getSoundWellDone() {
        return soundWellDone;
    }

    public void setSoundWellDone(String soundWellDone) {
        this.soundWellDone = soundWellDone;
    }

    public String getSoundFantastic() {
        return soundFantastic;
    }

    public void setSoundFantastic(String soundFantastic) {
        this.soundFantastic = soundFantastic;
    }

    public String getSoundYouareawsome() {
        return soundYouareawsome;
    }

    public void setSoundYouareawsome(String soundYouareawsome) {
        this.soundYouareawsome = soundYouareawsome;
    }

    public String getSoundWrong() {
        return soundWrong;
    }

    public void setSoundWrong(String soundWrong) {
        this.soundWrong = soundWrong;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public void setFbInterstitial(String fbInterstitial) {
        this.fbInterstitial = fbInterstitial;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public String getMessenger() {
        return messenger;
    }

    public void setMessenger(String messenger) {
        this.messenger = messenger;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public String getPro_link() {
        return pro_link;
    }

    public void setPro_link(String pro_link) {
        this.pro_link = pro_link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProMessenger() {
        return proMessenger;
    }

    public void setProMessenger(String proMessenger) {
        this.proMessenger = proMessenger;
    }

    public String getShareButton() {
        return shareButton;
    }

    public void setShareButton(String shareButton) {
        this.shareButton = shareButton;
    }
}
