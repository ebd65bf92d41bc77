/*
 * Fills FavoriteFragment's list and empty-state views from the inflated root view and nulls them
 * again on unbind. A second unbind throws.
 */
package timon.group.dict.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import timon.group.learnenglish.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    // Throws with the field name if either id is absent or belongs to another view type.
    target.recyclerViewFavorite = Utils.findRequiredViewAsType(source, R.id.recyclerViewFavorite, "field 'recyclerViewFavorite'", FamiliarRecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFavorite = null;
    target.tvNoData = null;
  }
}
