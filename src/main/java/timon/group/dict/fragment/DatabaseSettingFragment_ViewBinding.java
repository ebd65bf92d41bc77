/*
 * Looks up each view that DatabaseSettingFragment needs in the given root view, stores it in the
 * fragment's fields, and clears those same fields when unbind is called. The constructor must run
 * for an inflated view before the fragment touches any of these fields. unbind may run only once,
 * because target is set to null and a second call throws IllegalStateException.
 */
package timon.group.dict.fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import timon.group.learnenglish.R;

public class DatabaseSettingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private DatabaseSettingFragment target;

  public DatabaseSettingFragment_ViewBinding(DatabaseSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing from the
    // layout or the view is not of the stated class. A layout change therefore fails here instead
    // of showing up later as a null field.
    target.recyclerViewDatabase = Utils.findRequiredViewAsType(source, R.id.recyclerViewDatabase, "field 'recyclerViewDatabase'", FamiliarRecyclerView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.cardActive = Utils.findRequiredViewAsType(source, R.id.cardActive, "field 'cardActive'", CardView.class);
    target.tvActiveDict = Utils.findRequiredViewAsType(source, R.id.tvActiveDict, "field 'tvActiveDict'", TextView.class);
    target.lnlAdContain = Utils.findRequiredViewAsType(source, R.id.lnlAdContain, "field 'lnlAdContain'", LinearLayout.class);
    // These two are looked up without a type check and stay plain View references.
    target.imgGuide = Utils.findRequiredView(source, R.id.imgGuide, "field 'imgGuide'");
    target.viewBallTut = Utils.findRequiredView(source, R.id.viewBallTut, "field 'viewBallTut'");
  }

  @Override
  public void unbind() {
    DatabaseSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of nulling the fields
    // again.
    this.target = null;

    target.recyclerViewDatabase = null;
    target.progressLoading = null;
    target.searchView = null;
    target.cardActive = null;
    target.tvActiveDict = null;
    target.lnlAdContain = null;
    target.imgGuide = null;
    target.viewBallTut = null;
  }
}
