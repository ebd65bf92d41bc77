/*
 * Looks up the ten views the premium screen uses, stores them in that activity's fields, and
 * clears those fields again on unbind. A binding can take its views from the activity's window
 * decor view or from a given root view. Each lookup fails with an exception naming the field if
 * the id is missing or the view has another type.
 */
package timon.group.dict.activity.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, this binding is spent.
   */
  private PremiumActivity target;

  /**
   * Searches the whole window decor view, so it must run after the activity's content view is set.
   */
  public PremiumActivity_ViewBinding(PremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.imgClose, "field 'imgClose'", ImageView.class);
    target.tvBillTerm = Utils.findRequiredViewAsType(source, R.id.tvBillTerm, "field 'tvBillTerm'", TextView.class);
    target.tvTermOfUse = Utils.findRequiredViewAsType(source, R.id.tvTermIfUse, "field 'tvTermOfUse'", TextView.class);
    target.lnlLifeTime = Utils.findRequiredViewAsType(source, R.id.lnlLifeTime, "field 'lnlLifeTime'", LinearLayout.class);
    target.lnlMonthly = Utils.findRequiredViewAsType(source, R.id.lnlMonthly, "field 'lnlMonthly'", LinearLayout.class);
    target.lnlSixMonths = Utils.findRequiredViewAsType(source, R.id.lnlSixMonths, "field 'lnlSixMonths'", LinearLayout.class);
    target.tvRestore = Utils.findRequiredViewAsType(source, R.id.tvRestore, "field 'tvRestore'", TextView.class);
    target.tvPrice3Months = Utils.findRequiredViewAsType(source, R.id.tvPrice3Months, "field 'tvPrice3Months'", TextView.class);
    target.tvPriceMonthly = Utils.findRequiredViewAsType(source, R.id.tvPriceMonthly, "field 'tvPriceMonthly'", TextView.class);
    target.tvPriceLifeTime = Utils.findRequiredViewAsType(source, R.id.tvPriceLifeTime, "field 'tvPriceLifeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PremiumActivity target = this.target;
    // A second unbind fails here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvBillTerm = null;
    target.tvTermOfUse = null;
    target.lnlLifeTime = null;
    target.lnlMonthly = null;
    target.lnlSixMonths = null;
    target.tvRestore = null;
    target.tvPrice3Months = null;
    target.tvPriceMonthly = null;
    target.tvPriceLifeTime = null;
  }
}
