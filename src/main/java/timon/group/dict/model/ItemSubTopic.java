/*
 * Serializable holder for one subtopic: its id, parent topic, names, image, card list, progress
 * percent, selection flag, and card and correct-answer totals. All of it is set and read through
 * plain getters and setters, with no logic of its own.
 */
package timon.group.dict.model;

import java.io.Serializable;
import java.util.List;

public class ItemSubTopic implements Serializable {

    private int subTopicId;
    /**
     * Java serialization also writes this topic and the cards in itemCardList, so those types must
     * be serializable whenever the fields are non-null.
     */
    private ItemTopic  itemTopic;
    private String name;
    private String nameLocal;
    private String image;
    /**
     * The getter returns this same list, not a copy, so changes made through it show up in this
     * object.
     */
    List<ItemCard> itemCardList;
    /**
     * Stored independently of totalCard and totalCorrect; nothing here derives it from them, so
     * whoever updates the totals must also set this value.
     */
    private int percent=0;
    boolean selected;
    int totalCard;
    int totalCorrect;

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public int getTotalCard() {
        return totalCard;
    }

    public void setTotalCard(int totalCard) {
        this.totalCard = totalCard;
    }

    public String getNameLocal() {
        return nameLocal;
    }

    public void setNameLocal(String nameLocal) {
        this.nameLocal = nameLocal;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public List<ItemCard> getItemCardList() {
        return itemCardList;
    }

    public void setItemCardList(List<ItemCard> itemCardList) {
        this.itemCardList = itemCardList;
    }

    public int getSubTopicId() {
        return subTopicId;
    }

    public void setSubTopicId(int subTopicId) {
        this.subTopicId = subTopicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ItemTopic getItemTopic() {
        return itemTopic;
    }

    public void setItemTopic(ItemTopic itemTopic) {
        this.itemTopic = itemTopic;
    }
}
