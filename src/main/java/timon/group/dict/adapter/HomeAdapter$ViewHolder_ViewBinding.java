/*
 * Links HomeAdapter.ViewHolder's annotated fields to the views of its row. The constructor looks
 * up each id in source and type-checks the views that have a class given. unbind releases the
 * holder and then sets all seven fields to null, so unbinding twice throws.
 */
package timon.group.dict.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class HomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeAdapter.ViewHolder target;

  public HomeAdapter$ViewHolder_ViewBinding(HomeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvLearningLanguage = Utils.findRequiredViewAsType(source, R.id.tvLearningLanguage, "field 'tvLearningLanguage'", TextView.class);
    target.tvNativeLanguage = Utils.findRequiredViewAsType(source, R.id.tvNativeLanguage, "field 'tvNativeLanguage'", TextView.class);
    // lnlRoot, viewDim and click are bound as plain Views, so only their presence is checked;
    // lnlRoot maps to the id root.
    target.lnlRoot = Utils.findRequiredView(source, R.id.root, "field 'lnlRoot'");
    target.progressBarPercent = Utils.findRequiredViewAsType(source, R.id.progressBarPercent, "field 'progressBarPercent'", ProgressBar.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.viewDim = Utils.findRequiredView(source, R.id.viewDim, "field 'viewDim'");
    target.click = Utils.findRequiredView(source, R.id.click, "field 'click'");
  }

  @Override
  public void unbind() {
    HomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearningLanguage = null;
    target.tvNativeLanguage = null;
    target.lnlRoot = null;
    target.progressBarPercent = null;
    target.imgImage = null;
    target.viewDim = null;
    target.click = null;
  }
}
