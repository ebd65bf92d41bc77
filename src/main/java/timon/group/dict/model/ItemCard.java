/*
 * Models one flashcard: its content (name, pronunciation, media paths, images, description, usage,
 * local name and linked ItemPhrase) and its learning state (answer counters, retry counts, lesson
 * status, and flip, selection and favorite flags). Objects are built empty or through a full
 * constructor, and clone makes a shallow copy of the content and part of the state. The image list
 * is mapped to the JSON key listImage for Gson, and the ad attachment is transient.
 */
package timon.group.dict.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import timon.group.dict.globle.ItemImage;
import timon.group.dict.globle.ItemPhrase;

public class ItemCard implements Serializable {
    private int cardId;
    private String cardName;
    private String cardPronounce;
    private String video;
    private String sound;
    private String gif;
    private String soundMore;
    private String desc;
    private String usage;
    private String cardNameLocal;
    private ItemPhrase itemPhrase;
    /**
     * SerializedName makes Gson read and write this field as "listImage". Expose only matters with
     * excludeFieldsWithoutExposeAnnotation, and in that mode this is the only field in the class
     * that Gson handles.
     */
    @Expose
    @SerializedName("listImage")
    private List<ItemImage> itemImageList;
    /**
     * Retry and position counters start at 0; nothing in this class bounds or resets them.
     */
    private int retryCountSound, retryCountSoundMore;
    /**
     * These three counters start at 0 and are set neither by the full constructor nor by clone, so
     * a clone always has them at 0.
     */
    int correctCount = 0, correctCountInDB = 0, inCorrectCount = 0;
    private boolean correct;
    /**
     * Starts as DEFAULT; the full constructor and clone copy whatever they are given, null
     * included.
     */
    private DoLessonsStatus doLessonsStatus = DoLessonsStatus.DEFAULT;
    private int currentPositionImage;
    private int retryDownloadSound ;
    private int retryDownloadImage ;
    /**
     * Defaults to false, and clone does not copy it.
     */
    private boolean selected;
    /**
     * Transient, so Java serialization drops it, and Gson, which skips transient fields by
     * default, ignores it too.
     */
    private transient ItemAds itemAds;
    /**
     * favorite, isFlipped and actionFlip default to false, and clone does not copy them.
     */
    boolean favorite;
    boolean isFlipped;
    boolean actionFlip;

    /**
     * Leaves every field at its default; clone starts from this.
     */
    public ItemCard() {
    }

    public ItemPhrase getItemPhrase() {
        return itemPhrase;
    }

    public void setItemPhrase(ItemPhrase itemPhrase) {
        this.itemPhrase = itemPhrase;
    }

    /**
     * actionFlip and isFlipped are separate flags with independent setters; nothing here keeps
     * them in step.
     */
    public boolean isActionFlip() {
        return actionFlip;
    }

    public boolean isFlipped() {
        return isFlipped;
    }

    public void setFlipped(boolean flipped) {
        isFlipped = flipped;
    }

    public void setActionFlip(boolean actionFlip) {
        this.actionFlip = actionFlip;
    }

    public String getCardNameLocal() {
        return cardNameLocal;
    }

    public void setCardNameLocal(String cardNameLocal) {
        this.cardNameLocal = cardNameLocal;
    }

    /**
     * Kept apart from correctCount; nothing here copies one into the other.
     */
    public int getCorrectCountInDB() {
        return correctCountInDB;
    }

    public void setCorrectCountInDB(int correctCountInDB) {
        this.correctCountInDB = correctCountInDB;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getInCorrectCount() {
        return inCorrectCount;
    }

    public void setInCorrectCount(int inCorrectCount) {
        this.inCorrectCount = inCorrectCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public ItemAds getItemAds() {
        return itemAds;
    }

    public void setItemAds(ItemAds itemAds) {
        this.itemAds = itemAds;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public int getRetryCountSound() {
        return retryCountSound;
    }

    public void setRetryCountSound(int retryCountSound) {
        this.retryCountSound = retryCountSound;
    }

    public int getRetryCountSoundMore() {
        return retryCountSoundMore;
    }

    public void setRetryCountSoundMore(int retryCountSoundMore) {
        this.retryCountSoundMore = retryCountSoundMore;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DoLessonsStatus getDoLessonsStatus() {
        return doLessonsStatus;
    }

    public void setDoLessonsStatus(DoLessonsStatus doLessonsStatus) {
        this.doLessonsStatus = doLessonsStatus;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getSoundMore() {
        return soundMore;
    }

    public void setSoundMore(String soundMore) {
        this.soundMore = soundMore;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public int getRetryDownloadImage() {
        return retryDownloadImage;
    }

    public void setRetryDownloadImage(int retryDownloadImage) {
        this.retryDownloadImage = retryDownloadImage;
    }

    public int getRetryDownloadSound() {
        return retryDownloadSound;
    }

    public void setRetryDownloadSound(int retryDownloadSound) {
        this.retryDownloadSound = retryDownloadSound;
    }

    /**
     * No check against the size of itemImageList is made here, so the caller must keep any index
     * read from this in range.
     */
    public int getCurrentPositionImage() {
        return currentPositionImage;
    }

    public void setCurrentPositionImage(int currentPositionImage) {
        this.currentPositionImage = currentPositionImage;
    }

    public List<ItemImage> getItemImageList() {
        return itemImageList;
    }

    /**
     * Stores the given list by reference, null included.
     */
    public void setItemImageList(List<ItemImage> itemImageList) {
        this.itemImageList = itemImageList;
    }

    /**
     * The parameter order puts sound before video, unlike the field order. cardNameLocal,
     * itemPhrase, the counters and the flags are left at their defaults.
     */
    public ItemCard(int cardId, String cardName, String cardPronounce, String sound, String video, List<ItemImage> listImage
            , String gif, String soundMore, String desc, String usage, int retryCountSound, int retryCountSoundMore, boolean correct
            , DoLessonsStatus doLessonsStatus, int currentPositionImage, int retryDownloadSound, int retryDownloadImage) {
        this.cardId = cardId;
        this.cardName = cardName;
        this.cardPronounce = cardPronounce;
        this.sound = sound;
        this.video = video;
        this.itemImageList = listImage;
        this.gif = gif;
        this.soundMore = soundMore;
        this.desc = desc;
        this.usage = usage;
        this.retryCountSound = retryCountSound;
        this.retryCountSoundMore = retryCountSoundMore;
        this.correct = correct;
        this.doLessonsStatus = doLessonsStatus;
        this.currentPositionImage = currentPositionImage;
        this.retryDownloadSound = retryDownloadSound;
        this.retryDownloadImage = retryDownloadImage;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardPronounce() {
        return cardPronounce;
    }

    public void setCardPronounce(String cardPronounce) {
        this.cardPronounce = cardPronounce;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Makes a shallow copy, and a null argument throws NullPointerException. The copy shares the
     * image list and the ItemPhrase with the original, so changing either through the copy changes
     * the source.
     */
    public static ItemCard clone(ItemCard itemCard) {
        ItemCard result = new ItemCard();
        result.cardId = itemCard.cardId;
        result.cardName = itemCard.cardName;
        result.cardPronounce = itemCard.cardPronounce;
        result.sound = itemCard.sound;
        result.video = itemCard.video;
        result.itemImageList = itemCard.itemImageList;
        result.gif =itemCard.gif;
        result.soundMore = itemCard.soundMore;
        result.desc = itemCard.desc;
        result.usage = itemCard.usage;
        result.retryCountSound = itemCard.retryCountSound;
        result.retryCountSoundMore = itemCard.retryCountSoundMore;
        result.correct = itemCard.correct;
        result.doLessonsStatus = itemCard.doLessonsStatus;
        result.currentPositionImage = itemCard.currentPositionImage;
        result.retryDownloadSound = itemCard.retryDownloadSound;
        result.retryDownloadImage = itemCard.retryDownloadImage;
        result.cardNameLocal = itemCard.cardNameLocal;
        result.itemPhrase =itemCard.itemPhrase;
        return result;
    }

}
