/*
 * Lazily created shared holder for the list of translate items fetched through ListPresenter.
 * getInstance returns at once, and the list starts empty until the load's onSuccess replaces it.
 * onSuccess then reverses the list and saves the current time under
 * "PREF_LAST_UPDATE_TRANSLATE_KEY". Loading and error callbacks do nothing, so after a failure the
 * list stays empty and the next getInstance call starts another load.
 */
package timon.group.dict.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timon.group.dict.network.ItemError;
import timon.group.dict.network.translate.ItemTranslate;
import timon.group.dict.translate.ListPresenter;
import timon.group.dict.translate.ResultListener;
import timon.group.dict.utils.PrefsHelper;

public class ItemTranslateSetting {

    private static ItemTranslateSetting itemTranslateSetting;
    List<ItemTranslate> listTranslate = new ArrayList<>();

    public static ItemTranslateSetting getInstance(){
        if(itemTranslateSetting==null){
            itemTranslateSetting = new ItemTranslateSetting();
            new ListPresenter(new ResultListener() {
                @Override
                public void onLoading(boolean isShow) {

                }

                @Override
                public void onSuccess(List<ItemTranslate> data) {
                    // Swaps in the received list and reverses it in place, so the list object
                    // passed by the presenter is itself reordered.
                    itemTranslateSetting.listTranslate = data;
                    Collections.reverse(itemTranslateSetting.listTranslate);
                    PrefsHelper.putLong("PREF_LAST_UPDATE_TRANSLATE_KEY", System.currentTimeMillis());
                }

                @Override
                public void onError(ItemError errors) {

                }
            }
            ).load();
        }else{
            // An empty list means no load has succeeded yet, or the result was empty; a call while
            // an earlier load is still pending also starts another one.
            if(itemTranslateSetting.listTranslate.isEmpty()){
                new ListPresenter(new ResultListener() {
                                      @Override
                                      public void onLoading(boolean isShow) {
                                      }

                                      @Override
                                      public void onSuccess(List<ItemTranslate> data) {
                                          itemTranslateSetting.listTranslate = data;
                                          Collections.reverse(itemTranslateSetting.listTranslate);
                                          PrefsHelper.putLong("PREF_LAST_UPDATE_TRANSLATE_KEY", System.currentTimeMillis());
                                      }

                                      @Override
                                      public void onError(ItemError errors) {
                                      }
                                  }
                ).load();
            }
        }
        return itemTranslateSetting;
    }
    /**
     * Drops the shared object and immediately builds a new one, which starts a fresh load with an
     * empty list until it succeeds.
     */
    public static void reset(){
        itemTranslateSetting = null;
        getInstance();
    }
    /**
     * Returns the live list, which may still be empty right after the first getInstance call.
     */
    public List<ItemTranslate> getListTranslate() {
        return listTranslate;
    }

    public void setListTranslate(List<ItemTranslate> listTranslate) {
        this.listTranslate = listTranslate;
    }

}
