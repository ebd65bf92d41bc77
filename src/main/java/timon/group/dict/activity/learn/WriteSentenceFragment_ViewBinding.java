/*
 * Connects the six view fields of WriteSentenceFragment, including both tile rows, to the views
 * with matching ids in its layout, and later disconnects them. The constructor fills each field,
 * and a missing id raises an error instead of leaving a null. unbind clears the stored fragment
 * and then every field, so the fragment no longer holds those views.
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

public class WriteSentenceFragment_ViewBinding implements Unbinder {
  private WriteSentenceFragment target;

  public WriteSentenceFragment_ViewBinding(WriteSentenceFragment target, View source) {
    this.target = target;

    target.recyclerOutput = Utils.findRequiredViewAsType(source, R.id.recyclerOutput, "field 'recyclerOutput'", RecyclerView.class);
    target.recyclerInput = Utils.findRequiredViewAsType(source, R.id.recyclerInput, "field 'recyclerInput'", RecyclerView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
    target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
    target.checkResultView = Utils.findRequiredViewAsType(source, R.id.checkResultView, "field 'checkResultView'", CheckResultView.class);
  }

  @Override
  public void unbind() {
    WriteSentenceFragment target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are cleared.
    this.target = null;

    target.recyclerOutput = null;
    target.recyclerInput = null;
    target.tvQuestion = null;
    target.imgSound = null;
    target.imgSoundSlow = null;
    target.checkResultView = null;
  }
}
