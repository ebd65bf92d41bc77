package timon.group.dict.model;

/**
 * EventBus message. type is a MessageTypeEvent value; for ITEMCARD, itemCard is the card whose
 * correct count changed.
 */
public class MessageEvent {
    private int type;
    private ItemCard itemCard;

    public void setType(int type) {
        this.type = type;
    }

    public ItemCard getItemCard() {
        return itemCard;
    }

    public void setItemCard(ItemCard itemCard) {
        this.itemCard = itemCard;
    }
}
