/*
 * Binds the image-choice tile holder's image, root layout, title, state icon and card container
 * from an inflated tile, and nulls them once on unbind. Every lookup checks the view's class, so
 * the tile layout must use exactly these types at these ids.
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

public class SoundImageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SoundImageAdapter.ViewHolder target;

    public SoundImageAdapter$ViewHolder_ViewBinding(SoundImageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
        // The root must be a RelativeLayout; the adapter attaches the tap listener to this view,
        // so changing the root type in the layout breaks binding here first.
        target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        SoundImageAdapter.ViewHolder target = this.target;
        // Nulling target before the fields makes a second unbind throw rather than repeat the
        // clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgImage = null;
        target.lnlRoot = null;
        target.tvTitle = null;
        target.imgState = null;
        target.cardView = null;
    }
}
