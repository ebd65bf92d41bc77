/*
 * Fills BubbleView's tvRAM and progress fields from the inflated layout, throwing if either id is
 * missing or has the wrong type. unbind sets both fields back to null.
 */
package timon.group.dict.service;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import timon.group.learnenglish.R;

public class BubbleView_ViewBinding implements Unbinder {
  private BubbleView target;

  public BubbleView_ViewBinding(BubbleView target, View source) {
    this.target = target;

    target.tvRAM = Utils.findRequiredViewAsType(source, R.id.tvRAM, "field 'tvRAM'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    BubbleView target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRAM = null;
    target.progress = null;
  }
}
