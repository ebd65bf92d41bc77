package timon.group.dict.network.phrase;

import timon.group.dict.network.BaseRequest;

/**
 * Asks for one page of phrases containing word; page 0 is the first page.
 */
public class ItemWordRequest extends BaseRequest {
    String word;
    String inputLanguage;
    String outputLanguage;
    int page;

    public void setWord(String word) {
        this.word = word;
    }

    public void setInputLanguage(String inputLanguage) {
        this.inputLanguage = inputLanguage;
    }

    public void setOutputLanguage(String outputLanguage) {
        this.outputLanguage = outputLanguage;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
