/*
 * Binds SettingFragment's view fields to views found by id inside a root view, and clears them
 * again on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * checks both that the view exists and that it has the expected class. unbind nulls the same
 * fields, so the fragment no longer holds views from a layout that is gone. An instance can be
 * unbound once only.
 */
package timon.group.dict.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SettingFragment target;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is absent or the view has
    // another class.
    target.tvGettingStarted = Utils.findRequiredViewAsType(source, R.id.tvGettingStarted, "field 'tvGettingStarted'", TextView.class);
    target.tvContactUs = Utils.findRequiredViewAsType(source, R.id.tvContactUs, "field 'tvContactUs'", TextView.class);
    target.tvFAQ = Utils.findRequiredViewAsType(source, R.id.tvFAQ, "field 'tvFAQ'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tvPrivacy, "field 'tvPrivacy'", TextView.class);
    target.tvTermsOfUse = Utils.findRequiredViewAsType(source, R.id.tvTermsOfUse, "field 'tvTermsOfUse'", TextView.class);
    target.tvShareApp = Utils.findRequiredViewAsType(source, R.id.tvShareApp, "field 'tvShareApp'", TextView.class);
    target.tvMobileLicense = Utils.findRequiredViewAsType(source, R.id.tvMobileLicense, "field 'tvMobileLicense'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TextView.class);
    // These three ids are bound as Switch, so each view in the layout must be a Switch or a
    // subclass of it.
    target.checkboxDismissOutside = Utils.findRequiredViewAsType(source, R.id.checkboxDismissOutside, "field 'checkboxDismissOutside'", Switch.class);
    target.checkboxNotification = Utils.findRequiredViewAsType(source, R.id.checkboxNotification, "field 'checkboxNotification'", Switch.class);
    target.checkboxAutoMoveBall = Utils.findRequiredViewAsType(source, R.id.checkboxAutoMoveBall, "field 'checkboxAutoMoveBall'", Switch.class);
    target.tvAlwayNotification = Utils.findRequiredViewAsType(source, R.id.tvAlwayNotification, "field 'tvAlwayNotification'", TextView.class);
    target.tvNativeLanguage = Utils.findRequiredViewAsType(source, R.id.tvNativeLanguage, "field 'tvNativeLanguage'", TextView.class);
    target.lnlAdContain = Utils.findRequiredViewAsType(source, R.id.lnlAdContain, "field 'lnlAdContain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws here, so each binding pairs with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here; a field added above must also be cleared
    // here, or the fragment keeps a reference to the old view.
    target.tvGettingStarted = null;
    target.tvContactUs = null;
    target.tvFAQ = null;
    target.tvPrivacy = null;
    target.tvTermsOfUse = null;
    target.tvShareApp = null;
    target.tvMobileLicense = null;
    target.tvRate = null;
    target.checkboxDismissOutside = null;
    target.checkboxNotification = null;
    target.checkboxAutoMoveBall = null;
    target.tvAlwayNotification = null;
    target.tvNativeLanguage = null;
    target.lnlAdContain = null;
  }
}
