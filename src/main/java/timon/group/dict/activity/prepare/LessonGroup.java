/*
 * Holds one page of the lesson pager: its kind, title and subtitle, the cards it shows, and the
 * sub-topic handed on when the page is opened.
 */
package timon.group.dict.activity.prepare;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.model.ItemCard;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.model.LessonType;

public class LessonGroup {
    /**
     * Defaults to LESSON; the overview page sets OVERVIEWS.
     */
    private LessonType type = LessonType.LESSON;
    private ItemSubTopic subTopic;
    private String title;
    private String subtitle;
    /**
     * getCards returns this list itself, so callers fill it by adding to it.
     */
    private List<ItemCard> cards = new ArrayList<>();

    public LessonType getType() {
        return type;
    }

    public void setType(LessonType type) {
        this.type = type;
    }

    public ItemSubTopic getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(ItemSubTopic subTopic) {
        this.subTopic = subTopic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<ItemCard> getCards() {
        return cards;
    }
}
