/*
 * The two pager modes, dictionary and translate, with int codes 1 and 2.
 */
package timon.group.dict.model;

public enum TranslatePagerType {

    DICTIONARY(1), TRANSLATE(2);

    private int values;

    TranslatePagerType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
