/*
 * Links FavoriteDictionaryAdapter.ViewHolder's annotated fields to the views of its row. The
 * constructor finds and type-checks each one by id in source. unbind drops the holder and then
 * sets the fields to null, so a second unbind throws.
 */
package timon.group.dict.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class FavoriteDictionaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteDictionaryAdapter.ViewHolder target;

  public FavoriteDictionaryAdapter$ViewHolder_ViewBinding(FavoriteDictionaryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The lnlRoot field is bound to the view with id root, not to an id named after the field.
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'lnlRoot'", LinearLayout.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavoriteDictionaryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lnlRoot = null;
    target.imgState = null;
  }
}
