/*
 * Builds ViewPager pages from WrapTranslate entries, each becoming either a DictionaryView page or
 * a TranslateView page, chosen by its type value. Each created view is stored back into its
 * WrapTranslate, wired to the shared focus and data-change listeners, and announced through the
 * data-change listener's init callback. setOnDataChangeListener must be called before pages are
 * instantiated, because the listener is handed to views only when they are created.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import timon.group.dict.model.OnDataChangeListener;
import timon.group.dict.model.OnEditTextFocusListener;
import timon.group.dict.model.TranslatePagerType;
import timon.group.dict.model.WrapTranslate;
import timon.group.dict.views.DictionaryView;
import timon.group.dict.views.TranslateView;
import timon.group.learnenglish.R;

public class TranslatePagerAdapter extends PagerAdapter {

    /**
     * Set after construction. While it is null, new views get a null listener and no init callback
     * runs.
     */
    OnDataChangeListener dataChangeListener;
    OnEditTextFocusListener focusListener;

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    private Context context;
    private List<WrapTranslate> translates;

    public TranslatePagerAdapter(Context context, List<WrapTranslate> translates,
                                 OnEditTextFocusListener focusListener) {
        this.context = context;
        this.translates = translates;
        this.focusListener = focusListener;
    }

    @Override
    public int getCount() {
        return translates.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Any type other than DICTIONARY's value, including unknown values, falls through to the
        // translate layout.
        if (translates.get(position).getType() == TranslatePagerType.DICTIONARY.getValues()) {
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.wrap_dictionary,
                    container, false);

            DictionaryView dictView = (DictionaryView) view.findViewById(R.id.dictionaryView);

            // Stores the view on the entry; a recreated page replaces the earlier reference.
            translates.get(position).setDictionaryView(dictView);
            dictView.setOnEditTextFocusListener(focusListener);
            dictView.setOnDataChangeListener(dataChangeListener);

            // Runs after both listeners are attached, so the callback receives a fully wired view.
            if (dataChangeListener != null) {
                dataChangeListener.onInitDictionaryView(dictView);
            }

            container.addView(view);
            return view;
        }

        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.wrap_translate,
                container, false);

        TranslateView translateView = (TranslateView) view.findViewById(R.id.translateView);

        translates.get(position).setTranslateView(translateView);
        translateView.setOnEditTextFocusListener(focusListener);
        translateView.setOnDataChangeListener(dataChangeListener);

        if (dataChangeListener != null) {
            dataChangeListener.onInitTranslateView(translateView);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view returned by instantiateItem; the view reference kept in the
        // WrapTranslate is not cleared.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
