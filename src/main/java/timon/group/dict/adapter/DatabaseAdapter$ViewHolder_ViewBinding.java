/*
 * Links the annotated view fields of a DatabaseAdapter.ViewHolder to the views in its row. The
 * constructor looks up each view by id in source, checks its class and stores it on the holder,
 * and unbind sets all six fields back to null. The holder reference is released before the fields
 * are cleared, so unbinding a second time throws.
 */
package timon.group.dict.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class DatabaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DatabaseAdapter.ViewHolder target;

  public DatabaseAdapter$ViewHolder_ViewBinding(DatabaseAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the lookup throw with the field named in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    // circleView must be an instance of the CircleProgressView library class, not just any View.
    target.circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field 'circleView'", CircleProgressView.class);
    target.progressUnzip = Utils.findRequiredViewAsType(source, R.id.progressUnzip, "field 'progressUnzip'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DatabaseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubTitle = null;
    target.lnlRoot = null;
    target.imgState = null;
    target.circleView = null;
    target.progressUnzip = null;
  }
}
