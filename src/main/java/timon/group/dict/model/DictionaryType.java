/*
 * Dictionary list kinds, each with a fixed integer code from 0 to 3.
 */
package timon.group.dict.model;

public enum DictionaryType {
    DEFAULT(0),
    FAVORITE(1),
    HISTORY(2),
    TRANSLATE(3);

    private int values;

    DictionaryType(int values){
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
