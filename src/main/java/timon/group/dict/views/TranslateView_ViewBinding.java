/*
 * Fills the eleven view fields of TranslateView from its inflated layout by id and nulls them in
 * unbind. Each lookup is required, so a missing id or a view of the wrong class throws at bind
 * time. No listeners are attached here: TranslateView sets its own in initView, and unbind leaves
 * them on the views.
 */
package timon.group.dict.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class TranslateView_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a second call on this instance throws.
     */
    private TranslateView target;

    public TranslateView_ViewBinding(TranslateView target, View source) {
        this.target = target;

        target.lnlNoInternet = Utils.findRequiredViewAsType(source, R.id.lnlNoInternet, "field 'lnlNoInternet'", LinearLayout.class);
        target.tvMessageTranslateInfo = Utils.findRequiredViewAsType(source, R.id.tvMessageTranslateInfo, "field 'tvMessageTranslateInfo'", TextView.class);
        target.tvActionTranslateInfo = Utils.findRequiredViewAsType(source, R.id.tvActionTranslateInfo, "field 'tvActionTranslateInfo'", TextView.class);
        target.imgClearTranslateSearchBox = Utils.findRequiredViewAsType(source, R.id.imgClearTranslateSearchBox, "field 'imgClearTranslateSearchBox'", ImageView.class);
        // Bound as a plain View, so the layout may use any widget class for the paste bar.
        target.lnlInstantPasteText = Utils.findRequiredView(source, R.id.lnlInstantPasteText, "field 'lnlInstantPasteText'");
        target.tvPasteTranslateBox = Utils.findRequiredViewAsType(source, R.id.tvPasteTranslateBox, "field 'tvPasteTranslateBox'", TextView.class);
        // The layout must declare the input as a WindowsEditText, because TranslateView calls its
        // setOnBackListener.
        target.edtInputTranslate = Utils.findRequiredViewAsType(source, R.id.edtInputTranslate, "field 'edtInputTranslate'", WindowsEditText.class);
        target.edtOutputTranslate = Utils.findRequiredViewAsType(source, R.id.edtOutputTranslate, "field 'edtOutputTranslate'", TextView.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
        target.tvLengthText = Utils.findRequiredViewAsType(source, R.id.tvLengthText, "field 'tvLengthText'", TextView.class);
        target.lnlAdContain = Utils.findRequiredViewAsType(source, R.id.lnlAdContain, "field 'lnlAdContain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TranslateView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnlNoInternet = null;
        target.tvMessageTranslateInfo = null;
        target.tvActionTranslateInfo = null;
        target.imgClearTranslateSearchBox = null;
        target.lnlInstantPasteText = null;
        target.tvPasteTranslateBox = null;
        target.edtInputTranslate = null;
        target.edtOutputTranslate = null;
        target.progressLoading = null;
        target.tvLengthText = null;
        target.lnlAdContain = null;
    }
}
