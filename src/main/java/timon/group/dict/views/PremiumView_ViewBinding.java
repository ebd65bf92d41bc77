/*
 * Binds the single viewRoot field of PremiumView by id and nulls it in unbind, which throws if
 * called twice on one instance.
 */
package timon.group.dict.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class PremiumView_ViewBinding implements Unbinder {
    private PremiumView target;

    public PremiumView_ViewBinding(PremiumView target, View source) {
        this.target = target;

        // Untyped lookup, so any view class with this id is accepted.
        target.viewRoot = Utils.findRequiredView(source, R.id.viewRoot, "field 'viewRoot'");
    }

    @Override
    public void unbind() {
        PremiumView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
    }
}
