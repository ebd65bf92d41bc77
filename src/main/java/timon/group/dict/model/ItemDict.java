/*
 * Plain data holder with no logic or checks: values are stored as given, ints start at 0 and
 * strings at null until set. Each field has a setter and most have a getter, but favorite_id has
 * only a setter, so it can be written here and not read back through this class.
 */
package timon.group.dict.model;

/**
 * One dictionary entry, favorite row or history item. type holds a DictionaryType value and
 * tabPosition the translate-box page it belongs to (0 dictionary, 1 translate).
 */
public class ItemDict {
    private int id;
    private int favorite_id;
    private String name;
    private String text;
    /**
     * Stored as a raw int, so nothing here stops a value outside the DictionaryType set.
     */
    private int type;
    private String wordType;
    private String pronounceUK;
    private String pronounceUS;
    /**
     * Not bounded to 0 or 1 by this class; the setter takes any int.
     */
    private int tabPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFavorite_id(int favorite_id) {
        this.favorite_id = favorite_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWordType() {
        return wordType;
    }

    public void setWordType(String wordType) {
        this.wordType = wordType;
    }

    public String getPronounceUK() {
        return pronounceUK;
    }

    public void setPronounceUK(String pronounceUK) {
        this.pronounceUK = pronounceUK;
    }

    public String getPronounceUS() {
        return pronounceUS;
    }

    public void setPronounceUS(String pronounceUS) {
        this.pronounceUS = pronounceUS;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
