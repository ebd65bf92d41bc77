/*
 * Lesson kinds with int codes 0, 1, 3 and 4, read through getValues.
 */
package timon.group.dict.model;

public enum LessonType {

    OVERVIEWS(0), LESSON(1), WRONG(3),ADVERTISMENT(4);

    private int values;

    public int getValues() {
        return values;
    }

    LessonType(int values) {
        this.values = values;
    }
}
