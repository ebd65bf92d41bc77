/*
 * Fills the view fields of a DictionaryView from its inflated layout by id and clears them again
 * in unbind. Each lookup is required, so a missing id or a view of the wrong class throws during
 * binding instead of leaving a null field. No click listeners are attached here, so unbind only
 * has fields to clear.
 */
package timon.group.dict.views;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class DictionaryView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds it null and throws.
     */
    private DictionaryView target;

    public DictionaryView_ViewBinding(DictionaryView target, View source) {
        this.target = target;

        // The layout must declare this input as a WindowsEditText, because the type check rejects
        // a plain EditText.
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.edtInput, "field 'edtInput'", WindowsEditText.class);
        // These two are bound as plain View with no type check, so any widget class with these ids
        // is accepted.
        target.lnlUS = Utils.findRequiredView(source, R.id.lnlUS, "field 'lnlUS'");
        target.lnlUK = Utils.findRequiredView(source, R.id.lnlUK, "field 'lnlUK'");
        target.imgFavorite = Utils.findRequiredViewAsType(source, R.id.imgFavorite, "field 'imgFavorite'", ImageView.class);
        // The field name differs from the id: the view with id webview fills webviewDict, so a
        // renamed layout id must be changed here as well.
        target.webviewDict = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webviewDict'", WebView.class);
        target.viewDict = Utils.findRequiredViewAsType(source, R.id.viewDict, "field 'viewDict'", NestedScrollView.class);
        target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
        target.tvPronounceUS = Utils.findRequiredViewAsType(source, R.id.tvPronounceUS, "field 'tvPronounceUS'", TextView.class);
        target.tvPronounceUK = Utils.findRequiredViewAsType(source, R.id.tvPronounceUK, "field 'tvPronounceUK'", TextView.class);
        target.tvWordType = Utils.findRequiredViewAsType(source, R.id.tvWordType, "field 'tvWordType'", TextView.class);
        target.imgClearSearchBox = Utils.findRequiredViewAsType(source, R.id.imgClearSearchBox, "field 'imgClearSearchBox'", ImageView.class);
        target.recyclerViewWords = Utils.findRequiredViewAsType(source, R.id.recyclerViewWords, "field 'recyclerViewWords'", RecyclerView.class);
        target.lnlDict = Utils.findRequiredViewAsType(source, R.id.lnlDict, "field 'lnlDict'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DictionaryView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means the fields below are nulled at most once per binding
        // instance.
        this.target = null;

        target.edtInput = null;
        target.lnlUS = null;
        target.lnlUK = null;
        target.imgFavorite = null;
        target.webviewDict = null;
        target.viewDict = null;
        target.tvReadMore = null;
        target.progressLoading = null;
        target.tvPronounceUS = null;
        target.tvPronounceUK = null;
        target.tvWordType = null;
        target.imgClearSearchBox = null;
        target.recyclerViewWords = null;
        target.lnlDict = null;
    }
}
