/*
 * Request body carrying a word, its language pair and a list of phrases. Fields are
 * package-private with setters only, and any field not set stays null when the body is built.
 */
package timon.group.dict.network.phrase;

import java.util.List;

import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.network.BaseRequest;

public class ItemContextRequest extends BaseRequest {
    String inputLanguage;
    String outputLanguage;
    String word;
    List<ItemPhrase> listPhrase;

    public void setInputLanguage(String inputLanguage) {
        this.inputLanguage = inputLanguage;
    }

    public void setOutputLanguage(String outputLanguage) {
        this.outputLanguage = outputLanguage;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setListPhrase(List<ItemPhrase> listPhrase) {
        this.listPhrase = listPhrase;
    }
}
