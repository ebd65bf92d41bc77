/*
 * Callbacks a host implements to record dictionary history, look up views by id, receive the
 * translate and dictionary views, handle translate-box dismissal by an int type, and report
 * whether a local database exists.
 */
package timon.group.dict.model;

import android.view.View;

import timon.group.dict.views.DictionaryView;
import timon.group.dict.views.TranslateView;

public interface OnDataChangeListener {
    void onAddHistory(ItemDict itemDict);
    View getViewById(int id);
    void onInitTranslateView(TranslateView view);
    void onInitDictionaryView(DictionaryView view);
    void onDismissTranslateBox(int type);
    boolean isExistLocalDatabase();
}
