/*
 * Binds the word-choice tile holder's image, root layout, title, state icon and card container,
 * each checked against its expected class, and nulls them once on unbind. The ids and types match
 * the picture-tile binding, so the word tile layout must provide the same five views.
 */
package timon.group.dict.activity.learn;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class SoundWordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SoundWordAdapter.ViewHolder target;

    public SoundWordAdapter$ViewHolder_ViewBinding(SoundWordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
        // The root must be a RelativeLayout; the adapter attaches each tile's tap listener to it.
        target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        SoundWordAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw.
        this.target = null;

        target.imgImage = null;
        target.lnlRoot = null;
        target.tvTitle = null;
        target.imgState = null;
        target.cardView = null;
    }
}
