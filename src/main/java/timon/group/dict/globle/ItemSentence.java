/*
 * Mutable holder for one phrase lookup: pronunciation text, MP3 URLs, image entries, example
 * ItemPhrase pairs, the raw image-block HTML and the requested language codes, plus id and text or
 * HTML fields. Fields have plain getters and setters with no checks. The three lists are stored
 * and returned by reference, so a list obtained from a getter is the same object the item holds.
 */
package timon.group.dict.globle;

import java.util.List;

public class ItemSentence {

    private long id;
    private String en;
    private String vi;
    /**
     * As filled by GlobleUtils, this is the space-joined text of the page's pronunciation
     * elements, or empty when there are none.
     */
    private String ipa;
    private String soundHtml;
    private String additionalHtml;
    private String phraseTranslateHtml;
    /**
     * Outer HTML of the whole images block as scraped, kept alongside the parsed listImage
     * entries.
     */
    private String imageTranslateHtml;
    /**
     * Package-private, so classes in this package can read or replace these lists directly; when
     * filled by GlobleUtils, listSound holds only non-blank MP3 URLs.
     */
    List<String> listSound;
    List<ItemImage> listImage;
    List<ItemPhrase> listPhrase;

    /**
     * GlobleUtils sets these to the requested codes even when the page reported other languages,
     * and also after a caught failure.
     */
    private String inputLanguage;
    private String outputLanguage;

    public String getInputLanguage() {
        return inputLanguage;
    }

    public void setInputLanguage(String inputLanguage) {
        this.inputLanguage = inputLanguage;
    }

    public String getOutputLanguage() {
        return outputLanguage;
    }

    public void setOutputLanguage(String outputLanguage) {
        this.outputLanguage = outputLanguage;
    }

    public List<String> getListSound() {
        return listSound;
    }

    public void setListSound(List<String> listSound) {
        this.listSound = listSound;
    }

    public List<ItemImage> getListImage() {
        return listImage;
    }

    public void setListImage(List<ItemImage> listImage) {
        this.listImage = listImage;
    }

    public List<ItemPhrase> getListPhrase() {
        return listPhrase;
    }

    public void setListPhrase(List<ItemPhrase> listPhrase) {
        this.listPhrase = listPhrase;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getVi() {
        return vi;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public String getIpa() {
        return ipa;
    }

    public void setIpa(String ipa) {
        this.ipa = ipa;
    }

    public String getSoundHtml() {
        return soundHtml;
    }

    public void setSoundHtml(String soundHtml) {
        this.soundHtml = soundHtml;
    }

    public String getAdditionalHtml() {
        return additionalHtml;
    }

    public void setAdditionalHtml(String additionalHtml) {
        this.additionalHtml = additionalHtml;
    }

    public String getPhraseTranslateHtml() {
        return phraseTranslateHtml;
    }

    public void setPhraseTranslateHtml(String phraseTranslateHtml) {
        this.phraseTranslateHtml = phraseTranslateHtml;
    }

    public String getImageTranslateHtml() {
        return imageTranslateHtml;
    }

    public void setImageTranslateHtml(String imageTranslateHtml) {
        this.imageTranslateHtml = imageTranslateHtml;
    }
}
