/*
 * Push notification kinds, each mapped to a distinct int code from 1 to 6, read through getValues.
 */
package timon.group.dict.model;

public enum PushType {

    INSTALL_APP(1),
    OPEN_APP(2),
    OPEN_WEB(3),
    UPDATE(4),
    NEW_POST(5),
    NEW_COMMENT(6);

    private int values;

    PushType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
