package timon.group.dict.model.eventbus;

public enum MessageTypeEvent  {
    ITEMCARD(1);
    private final int values;

    public int getValues() {
        return values;
    }

    MessageTypeEvent(int values) {
        this.values = values;
    }
}
