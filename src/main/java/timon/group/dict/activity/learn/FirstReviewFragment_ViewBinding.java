/*
 * Wires the review fragment's card list and next button to the views with those ids in an inflated
 * layout, and clears both fields again on unbind.
 */
package timon.group.dict.activity.learn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class FirstReviewFragment_ViewBinding implements Unbinder {
    private FirstReviewFragment target;

    public FirstReviewFragment_ViewBinding(FirstReviewFragment target, View source) {
        this.target = target;

        // Each lookup is required and also checks the view's class, so a missing id or a view of
        // another type makes this constructor fail at once.
        target.recyclerCard = Utils.findRequiredViewAsType(source, R.id.recyclerCard, "field 'recyclerCard'", RecyclerView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    }

    @Override
    public void unbind() {
        FirstReviewFragment target = this.target;
        // Clearing target before the fields means a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerCard = null;
        target.btnNext = null;
    }
}
