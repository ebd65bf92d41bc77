package timon.group.dict.model;

/**
 * One word tile. equals is not overridden, so two tiles with the same word stay distinct and a
 * list removes exactly the tile it is given.
 */
public class ItemWord {
    private String word;
    private boolean selected;
    private int position;

    public ItemWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
