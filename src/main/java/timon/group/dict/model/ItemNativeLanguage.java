package timon.group.dict.model;

/**
 * The learner's native language. Saved as Gson JSON in PREF_ITEM_NATIVE_LANGUAGE; flag is a
 * drawable resource id, 0 when none.
 */
public class ItemNativeLanguage {
    private String code;
    private String name;
    private int flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
