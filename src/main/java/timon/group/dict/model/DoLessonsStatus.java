/*
 * Lesson answer states with fixed codes: DEFAULT 0, CORRECT 1, WRONG 2.
 */
package timon.group.dict.model;

public enum  DoLessonsStatus {

    DEFAULT(0),
    CORRECT(1),
    WRONG(2);

    private final int values;

    DoLessonsStatus(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
