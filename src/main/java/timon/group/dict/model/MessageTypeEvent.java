/*
 * Message event kinds with an int code; ITEMCARD maps to 1.
 */
package timon.group.dict.model;

public enum MessageTypeEvent {

    ITEMCARD(1);

    private final int values;

    public int getValues() {
        return values;
    }

    MessageTypeEvent(int values) {
        this.values = values;
    }
}
