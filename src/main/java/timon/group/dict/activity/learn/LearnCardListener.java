/*
 * Callbacks a learning page uses to report a card as answered correctly, answered wrongly or
 * skipped.
 */
package timon.group.dict.activity.learn;

import timon.group.dict.model.ItemCard;

public interface LearnCardListener {
    void onCorrect(ItemCard card);

    void onWrong(ItemCard card);

    void onSkipped(ItemCard card);
}
