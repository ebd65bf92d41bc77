/*
 * Binds a WordFlowAdapter row's tvWord field to the tvWord view in source and clears it on unbind;
 * a second unbind throws because the first one drops the target.
 */
package timon.group.dict.activity.learn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class WordFlowAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordFlowAdapter.ViewHolder target;

  public WordFlowAdapter$ViewHolder_ViewBinding(WordFlowAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tvWord, "field 'tvWord'", TextView.class);
  }

  @Override
  public void unbind() {
    WordFlowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
  }
}
