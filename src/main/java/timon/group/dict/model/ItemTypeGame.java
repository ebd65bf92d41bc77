/*
 * Wraps one private int typeId; no accessors are declared.
 */
package timon.group.dict.model;

public class ItemTypeGame {
    private int typeId;
}
