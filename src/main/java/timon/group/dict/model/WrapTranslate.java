package timon.group.dict.model;

import timon.group.dict.views.DictionaryView;
import timon.group.dict.views.TranslateView;

/**
 * One page of the translate box. type is a TranslatePagerType value; the pager adapter stores the
 * view it creates for the page here.
 */
public class WrapTranslate {
    private int type;
    private String title;
    private DictionaryView dictionaryView;
    private TranslateView translateView;

    public WrapTranslate(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public DictionaryView getDictionaryView() {
        return dictionaryView;
    }

    public void setDictionaryView(DictionaryView dictionaryView) {
        this.dictionaryView = dictionaryView;
    }

    public TranslateView getTranslateView() {
        return translateView;
    }

    public void setTranslateView(TranslateView translateView) {
        this.translateView = translateView;
    }
}
