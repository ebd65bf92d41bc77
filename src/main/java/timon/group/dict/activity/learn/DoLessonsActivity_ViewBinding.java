/*
 * Assigns the five bound views of DoLessonsActivity, including the MyViewPager pager and the
 * progress bar, from a source view by id, and clears them on unbind. The first unbind nulls the
 * stored target, so calling it again throws IllegalStateException instead of clearing twice.
 */
package timon.group.dict.activity.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.dict.views.MyViewPager;
import timon.group.learnenglish.R;

public class DoLessonsActivity_ViewBinding implements Unbinder {
    private DoLessonsActivity target;

    public DoLessonsActivity_ViewBinding(DoLessonsActivity target, View source) {
        this.target = target;

        // The pager is looked up by R.id.viewPager, unlike ImageDetailActivity's R.id.viewpager,
        // so each activity's layout must carry its own id.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTitleLocal = Utils.findRequiredViewAsType(source, R.id.tvTitleLocal, "field 'tvTitleLocal'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DoLessonsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.tvTitleLocal = null;
        target.progressBar = null;
    }
}
