/*
 * Connects SpeakingFragment's seven view fields to the views with matching ids in source, throwing
 * if a view is missing or has another type, and clears them on unbind. The recognitionProgressView
 * field is looked up under the id recognition_view, not under its own name.
 */
package timon.group.dict.activity.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;

import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class SpeakingFragment_ViewBinding implements Unbinder {
  private SpeakingFragment target;

  public SpeakingFragment_ViewBinding(SpeakingFragment target, View source) {
    this.target = target;

    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.imgRecord, "field 'imgRecord'", ImageView.class);
    target.tvVocabulary = Utils.findRequiredViewAsType(source, R.id.tvVocabulary, "field 'tvVocabulary'", TextView.class);
    target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
    target.recognitionProgressView = Utils.findRequiredViewAsType(source, R.id.recognition_view, "field 'recognitionProgressView'", RecognitionProgressView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    target.checkResultView = Utils.findRequiredViewAsType(source, R.id.checkResultView, "field 'checkResultView'", CheckResultView.class);
  }

  @Override
  public void unbind() {
    SpeakingFragment target = this.target;
    // unbind works only once: the target reference is dropped first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRecord = null;
    target.tvVocabulary = null;
    target.tvPronounce = null;
    target.recognitionProgressView = null;
    target.tvStatus = null;
    target.tvSkip = null;
    target.checkResultView = null;
  }
}
