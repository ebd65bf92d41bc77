package timon.group.dict.model;

/**
 * Codes start at 1 and differ from ordinal(), so use getValues when storing or comparing.
 */
public enum DictViewType {
    LOOKUP(1), //tra từ
    CONTEXT(2), //hội thoại
    IMAGE(3); //hình ảnh
    private int values;

    DictViewType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
