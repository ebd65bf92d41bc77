/*
 * Data holder with no logic. All eleven fields are marked @Expose and keep their own names as JSON
 * keys, so a Gson that needs @Expose reads and writes every one of them. Java serialization
 * carries them as well. id, the two languages and the two words have setters only, so nothing here
 * reads them back except Gson or serialization.
 */
package timon.group.dict.globle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One example phrase and its translation, from the content DB, the phrase lookup page or the
 * backend. The highlights are the parts of each phrase shown in bold. Serializable because a
 * card carries one.
 */
public class ItemPhrase implements Serializable {
    /**
     * 0 until it is set or parsed; unlike thirdPartyId, which is text.
     */
    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Kept as a String apart from the numeric id; null when the JSON has no such key.
     */
    @Expose
    @SerializedName("thirdPartyId")
    private String thirdPartyId;
    @Expose
    @SerializedName("inputLanguage")
    private String inputLanguage;
    @Expose
    @SerializedName("outputLanguage")
    private String outputLanguage;
    @Expose
    @SerializedName("inputWord")
    private String inputWord;
    @Expose
    @SerializedName("outputWord")
    private String outputWord;
    @Expose
    @SerializedName("inputPhrase")
    private String inputPhrase;
    @Expose
    @SerializedName("outputPhrase")
    private String outputPhrase;
    /**
     * The highlight text is stored as given; this class neither checks its format nor ties it to
     * inputPhrase.
     */
    @Expose
    @SerializedName("inputHighLight")
    private String inputHighLight;
    @Expose
    @SerializedName("outputHighLight")
    private String outputHighLight;
    /**
     * null when the source gives no sound.
     */
    @Expose
    @SerializedName("sound")
    private String sound;

    /**
     * Setters with no matching getter: the values written here leave only through Gson or
     * serialization.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setInputLanguage(String inputLanguage) {
        this.inputLanguage = inputLanguage;
    }

    public void setOutputLanguage(String outputLanguage) {
        this.outputLanguage = outputLanguage;
    }

    public void setInputWord(String inputWord) {
        this.inputWord = inputWord;
    }

    public void setOutputWord(String outputWord) {
        this.outputWord = outputWord;
    }

    public String getInputPhrase() {
        return inputPhrase;
    }

    public void setInputPhrase(String inputPhrase) {
        this.inputPhrase = inputPhrase;
    }

    public String getOutputPhrase() {
        return outputPhrase;
    }

    public void setOutputPhrase(String outputPhrase) {
        this.outputPhrase = outputPhrase;
    }

    public String getInputHighLight() {
        return inputHighLight;
    }

    public void setInputHighLight(String inputHighLight) {
        this.inputHighLight = inputHighLight;
    }

    public String getOutputHighLight() {
        return outputHighLight;
    }

    public void setOutputHighLight(String outputHighLight) {
        this.outputHighLight = outputHighLight;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
