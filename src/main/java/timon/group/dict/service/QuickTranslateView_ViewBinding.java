/*
 * Wires the views of a QuickTranslateView layout into that view's fields through ButterKnife. The
 * constructor looks up each id in source and assigns the result to target, and unbind later clears
 * the same fields.
 */
package timon.group.dict.service;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import timon.group.learnenglish.R;

public class QuickTranslateView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private QuickTranslateView target;

  public QuickTranslateView_ViewBinding(QuickTranslateView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view is not of the given class, so a layout change fails here
    // instead of as a later null.
    target.lnlAdContain = Utils.findRequiredViewAsType(source, R.id.lnlAdContain, "field 'lnlAdContain'", LinearLayout.class);
    target.imgMove = Utils.findRequiredViewAsType(source, R.id.imgMove, "field 'imgMove'", ImageView.class);
    // imgSetting, imgSupportLanguage and viewAnchor use findRequiredView, which checks presence
    // but not type.
    target.imgSetting = Utils.findRequiredView(source, R.id.imgSetting, "field 'imgSetting'");
    target.segmentedTab = Utils.findRequiredViewAsType(source, R.id.segmentedTab, "field 'segmentedTab'", SegmentedGroup.class);
    target.imgTranslateCopy = Utils.findRequiredViewAsType(source, R.id.imgTranslateCopy, "field 'imgTranslateCopy'", ImageView.class);
    target.radioDict = Utils.findRequiredViewAsType(source, R.id.radioDict, "field 'radioDict'", RadioButton.class);
    target.radioTrans = Utils.findRequiredViewAsType(source, R.id.radioTrans, "field 'radioTrans'", RadioButton.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgForward = Utils.findRequiredViewAsType(source, R.id.imgForward, "field 'imgForward'", ImageView.class);
    target.imgScale = Utils.findRequiredViewAsType(source, R.id.imgScale, "field 'imgScale'", ImageView.class);
    target.imgFull = Utils.findRequiredViewAsType(source, R.id.imgFull, "field 'imgFull'", ImageView.class);
    target.imgChangeLanguage = Utils.findRequiredViewAsType(source, R.id.imgChangeLanguage, "field 'imgChangeLanguage'", ImageView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tvDestination, "field 'tvDestination'", TextView.class);
    target.imgSupportLanguage = Utils.findRequiredView(source, R.id.imgSupportLanguage, "field 'imgSupportLanguage'");
    target.viewAnchor = Utils.findRequiredView(source, R.id.viewAnchor, "field 'viewAnchor'");
    // The field viewPager is bound from the id viewpager, so renaming either side must keep this
    // pair in step.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    QuickTranslateView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the view references, so target no longer keeps the view hierarchy
    // reachable.
    target.lnlAdContain = null;
    target.imgMove = null;
    target.imgSetting = null;
    target.segmentedTab = null;
    target.imgTranslateCopy = null;
    target.radioDict = null;
    target.radioTrans = null;
    target.imgBack = null;
    target.imgForward = null;
    target.imgScale = null;
    target.imgFull = null;
    target.imgChangeLanguage = null;
    target.tvSource = null;
    target.tvDestination = null;
    target.imgSupportLanguage = null;
    target.viewAnchor = null;
    target.viewPager = null;
  }
}
