/*
 * Connects CheckResultView to its inflated layout. The constructor looks up each view by id,
 * stores it in the target's fields with a type check, and routes the four clickable views to the
 * target's onClick through debouncing listeners. unbind undoes this: it nulls the fields and
 * removes the listeners, and it may run only once per instance.
 */
package timon.group.dict.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class CheckResultView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CheckResultView target;

    /**
     * Kept apart from the target's fields so unbind can still reach these views and remove their
     * listeners after those fields are nulled.
     */
    private View viewSubmit;
    private View viewNextCorrect;
    private View viewNextInCorrect;
    private View viewFakeElipse;

    public CheckResultView_ViewBinding(final CheckResultView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and castView throws if the view is
        // not a TextView, so a layout mismatch fails at bind time rather than later as a null
        // field.
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        viewSubmit = view;
        // DebouncingOnClickListener drops clicks that arrive before its shared flag is re-enabled
        // on the main thread, so a quick double tap on any of these views reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lnlCorrect = Utils.findRequiredViewAsType(source, R.id.lnlCorrect, "field 'lnlCorrect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvNextCorrect, "field 'tvNextCorrect' and method 'onClick'");
        target.tvNextCorrect = Utils.castView(view, R.id.tvNextCorrect, "field 'tvNextCorrect'", TextView.class);
        viewNextCorrect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNameCorrect = Utils.findRequiredViewAsType(source, R.id.tvNameCorrect, "field 'tvNameCorrect'", TextView.class);
        target.lnlInCorrect = Utils.findRequiredViewAsType(source, R.id.lnlInCorrect, "field 'lnlInCorrect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvNextInCorrect, "field 'tvNextInCorrect' and method 'onClick'");
        target.tvNextInCorrect = Utils.castView(view, R.id.tvNextInCorrect, "field 'tvNextInCorrect'", TextView.class);
        viewNextInCorrect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNameInCorrect = Utils.findRequiredViewAsType(source, R.id.tvNameInCorrect, "field 'tvNameInCorrect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgFakeElipse, "field 'imgFakeElipse' and method 'onClick'");
        // No cast is needed because the field is declared as a plain View.
        target.imgFakeElipse = view;
        viewFakeElipse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CheckResultView target = this.target;
        // Clearing target first makes any second call on this instance throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSubmit = null;
        target.lnlCorrect = null;
        target.tvNextCorrect = null;
        target.tvNameCorrect = null;
        target.lnlInCorrect = null;
        target.tvNextInCorrect = null;
        target.tvNameInCorrect = null;
        target.imgFakeElipse = null;

        // Removing the listeners drops the anonymous classes that hold the target, so a click on
        // these views can no longer reach it.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewNextCorrect.setOnClickListener(null);
        viewNextCorrect = null;
        viewNextInCorrect.setOnClickListener(null);
        viewNextInCorrect = null;
        viewFakeElipse.setOnClickListener(null);
        viewFakeElipse = null;
    }
}
