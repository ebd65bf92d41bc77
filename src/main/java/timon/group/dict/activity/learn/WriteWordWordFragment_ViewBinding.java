/*
 * Connects WriteWordWordFragment's view fields to the views of its layout by id, and clears those
 * fields again on unbind.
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

public class WriteWordWordFragment_ViewBinding implements Unbinder {
  private WriteWordWordFragment target;

  public WriteWordWordFragment_ViewBinding(WriteWordWordFragment target, View source) {
    this.target = target;

    // Each lookup throws when the view is missing or has another type, and the exception message
    // names the field.
    target.recyclerOutput = Utils.findRequiredViewAsType(source, R.id.recyclerOutput, "field 'recyclerOutput'", RecyclerView.class);
    target.recyclerInput = Utils.findRequiredViewAsType(source, R.id.recyclerInput, "field 'recyclerInput'", RecyclerView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
    target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
    target.checkResultView = Utils.findRequiredViewAsType(source, R.id.checkResultView, "field 'checkResultView'", CheckResultView.class);
  }

  @Override
  public void unbind() {
    WriteWordWordFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment with no references to the views of its layout.
    target.recyclerOutput = null;
    target.recyclerInput = null;
    target.tvQuestion = null;
    target.imgSound = null;
    target.imgSoundSlow = null;
    target.checkResultView = null;
  }
}
