/*
 * Binds TranslateFragment's view fields to views found by id inside a root view, and clears them
 * again on unbind. The constructor fills all fifteen fields: most lookups also check the view's
 * class, while lnlInstantPasteText and viewAnchor are taken as plain View. No listeners are
 * attached here, since the fragment wires its own in setupViews. An instance can be unbound once
 * only.
 */
package timon.group.dict.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class TranslateFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private TranslateFragment target;

  public TranslateFragment_ViewBinding(TranslateFragment target, View source) {
    this.target = target;

    // Each id must be present in the inflated layout with the stated class, or the lookup throws
    // and names the field from the quoted text. This keeps setupViews from reading an unset field.
    target.tvMessageTranslateInfo = Utils.findRequiredViewAsType(source, R.id.tvMessageTranslateInfo, "field 'tvMessageTranslateInfo'", TextView.class);
    target.tvActionTranslateInfo = Utils.findRequiredViewAsType(source, R.id.tvActionTranslateInfo, "field 'tvActionTranslateInfo'", TextView.class);
    target.imgClearTranslateSearchBox = Utils.findRequiredViewAsType(source, R.id.imgClearTranslateSearchBox, "field 'imgClearTranslateSearchBox'", ImageView.class);
    // Bound as plain View, so any view class with this id is accepted.
    target.lnlInstantPasteText = Utils.findRequiredView(source, R.id.lnlInstantPasteText, "field 'lnlInstantPasteText'");
    target.tvPasteTranslateBox = Utils.findRequiredViewAsType(source, R.id.tvPasteTranslateBox, "field 'tvPasteTranslateBox'", TextView.class);
    target.edtInputTranslate = Utils.findRequiredViewAsType(source, R.id.edtInputTranslate, "field 'edtInputTranslate'", EditText.class);
    target.edtOutputTranslate = Utils.findRequiredViewAsType(source, R.id.edtOutputTranslate, "field 'edtOutputTranslate'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
    target.tvLengthText = Utils.findRequiredViewAsType(source, R.id.tvLengthText, "field 'tvLengthText'", TextView.class);
    target.lnlAdContain = Utils.findRequiredViewAsType(source, R.id.lnlAdContain, "field 'lnlAdContain'", LinearLayout.class);
    target.imgChangeLanguage = Utils.findRequiredViewAsType(source, R.id.imgChangeLanguage, "field 'imgChangeLanguage'", ImageView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tvDestination, "field 'tvDestination'", TextView.class);
    target.viewAnchor = Utils.findRequiredView(source, R.id.viewAnchor, "field 'viewAnchor'");
    target.imgCopyOutput = Utils.findRequiredViewAsType(source, R.id.imgCopyOutput, "field 'imgCopyOutput'", ImageView.class);
  }

  @Override
  public void unbind() {
    TranslateFragment target = this.target;
    // A second unbind call throws here, so each binding pairs with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so the instance already counts as
    // unbound when the loop of assignments below runs.
    this.target = null;

    // Nulls the same fifteen fields set in the constructor, so the fragment keeps no views from a
    // destroyed layout; a new field needs a line both here and in the constructor.
    target.tvMessageTranslateInfo = null;
    target.tvActionTranslateInfo = null;
    target.imgClearTranslateSearchBox = null;
    target.lnlInstantPasteText = null;
    target.tvPasteTranslateBox = null;
    target.edtInputTranslate = null;
    target.edtOutputTranslate = null;
    target.progressLoading = null;
    target.tvLengthText = null;
    target.lnlAdContain = null;
    target.imgChangeLanguage = null;
    target.tvSource = null;
    target.tvDestination = null;
    target.viewAnchor = null;
    target.imgCopyOutput = null;
  }
}
