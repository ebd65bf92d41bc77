/*
 * Fills the card adapter's six view fields from one page's root view and nulls them again on
 * unbind. Each page bound through the adapter creates a new binding that overwrites the same
 * fields.
 */
package timon.group.dict.activity.flashcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class FlashCardsAdapter_ViewBinding implements Unbinder {
  private FlashCardsAdapter target;

  public FlashCardsAdapter_ViewBinding(FlashCardsAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the page layout lacks that id or the view has another type.
    target.imgSoundNormal = Utils.findRequiredViewAsType(source, R.id.imgSoundNormal, "field 'imgSoundNormal'", ImageView.class);
    target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.tvUsage = Utils.findRequiredViewAsType(source, R.id.tvUsage, "field 'tvUsage'", TextView.class);
  }

  @Override
  public void unbind() {
    FlashCardsAdapter target = this.target;
    // A second unbind of this binding throws. A first unbind nulls the fields even if a later
    // page's binding has set them since.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSoundNormal = null;
    target.imgSoundSlow = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.imgImage = null;
    target.tvUsage = null;
  }
}
