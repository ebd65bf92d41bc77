/*
 * Fills the review row holder's two name labels, root view and image from an inflated row, and on
 * unbind sets them back to null so the holder no longer refers to the row's views. The constructor
 * runs once per holder, right after the row is inflated.
 */
package timon.group.dict.activity.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class ListReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListReviewAdapter.ViewHolder target;

    public ListReviewAdapter$ViewHolder_ViewBinding(ListReviewAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
        target.tvCardNameLocal = Utils.findRequiredViewAsType(source, R.id.tvCardNameLocal, "field 'tvCardNameLocal'", TextView.class);
        // The root is fetched as a plain View with no class check, which matches the holder's View
        // field; any view with this id is accepted.
        target.lnlRoot = Utils.findRequiredView(source, R.id.lnlRoot, "field 'lnlRoot'");
        target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ListReviewAdapter.ViewHolder target = this.target;
        // Because target is nulled before the fields are cleared, a repeated unbind fails fast
        // with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCardName = null;
        target.tvCardNameLocal = null;
        target.lnlRoot = null;
        target.imgImage = null;
    }
}
