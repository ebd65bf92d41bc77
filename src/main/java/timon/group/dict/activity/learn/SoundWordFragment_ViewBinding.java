/*
 * Connects SoundWordFragment's six view fields to the views with the matching ids in source, and
 * clears them again. The constructor throws if a view is missing or has another type. unbind sets
 * the same fields to null.
 */
package timon.group.dict.activity.learn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class SoundWordFragment_ViewBinding implements Unbinder {
  private SoundWordFragment target;

  public SoundWordFragment_ViewBinding(SoundWordFragment target, View source) {
    this.target = target;

    target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", RecyclerView.class);
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
    target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
    target.checkResultView = Utils.findRequiredViewAsType(source, R.id.checkResultView, "field 'checkResultView'", CheckResultView.class);
  }

  @Override
  public void unbind() {
    SoundWordFragment target = this.target;
    // unbind works only once: the first call drops the target reference, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerGame = null;
    target.tvCardName = null;
    target.tvPronounce = null;
    target.imgSound = null;
    target.imgSoundSlow = null;
    target.checkResultView = null;
  }
}
