/*
 * Connects LessonActivity's view fields to the views of its layout by id, and clears those fields
 * again on unbind.
 */
package timon.group.dict.activity.prepare;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class LessonActivity_ViewBinding implements Unbinder {
  private LessonActivity target;

  public LessonActivity_ViewBinding(LessonActivity target, View source) {
    this.target = target;

    // Each lookup throws when the view is missing or has another type, and the exception message
    // names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleLocal = Utils.findRequiredViewAsType(source, R.id.tvTitleLocal, "field 'tvTitleLocal'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", ImageView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LessonActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity with no references to the views of its layout.
    target.viewPager = null;
    target.tvTitle = null;
    target.tvTitleLocal = null;
    target.imgBack = null;
    target.imgHeader = null;
    target.adViewContainer = null;
  }
}
