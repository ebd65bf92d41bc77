/*
 * Links DoneActivity's annotated view fields to the views of its layout. The constructor finds
 * each required view by id in source and stores it on the target, and unbind sets those fields
 * back to null. The target reference is cleared before the fields are, so a binding can be unbound
 * only once.
 */
package timon.group.dict.activity.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class DoneActivity_ViewBinding implements Unbinder {
    private DoneActivity target;

    public DoneActivity_ViewBinding(DoneActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, and the string names the field in that message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTitleLocal = Utils.findRequiredViewAsType(source, R.id.tvTitleLocal, "field 'tvTitleLocal'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        // retry is bound as a plain View, so only the view's presence is checked, not its type.
        target.retry = Utils.findRequiredView(source, R.id.tvRetry, "field 'retry'");
        target.tvCorrectCount = Utils.findRequiredViewAsType(source, R.id.tvCorrectCount, "field 'tvCorrectCount'", TextView.class);
        target.tvIncorrectCount = Utils.findRequiredViewAsType(source, R.id.tvIncorrectCount, "field 'tvIncorrectCount'", TextView.class);
        target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DoneActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTitleLocal = null;
        target.imgBack = null;
        target.retry = null;
        target.tvCorrectCount = null;
        target.tvIncorrectCount = null;
        target.adViewContainer = null;
    }
}
