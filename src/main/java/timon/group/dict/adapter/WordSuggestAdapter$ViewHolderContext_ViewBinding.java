/*
 * Looks up the two text views and two copy icons of a WordSuggestAdapter.ViewHolderContext row by
 * id and assigns them to its fields; unbind nulls them again. Each lookup throws if its id is
 * missing or the view has another type, so the item layout must contain all four views.
 */
package timon.group.dict.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class WordSuggestAdapter$ViewHolderContext_ViewBinding implements Unbinder {
  private WordSuggestAdapter.ViewHolderContext target;

  public WordSuggestAdapter$ViewHolderContext_ViewBinding(WordSuggestAdapter.ViewHolderContext target, View source) {
    this.target = target;

    target.tvInput = Utils.findRequiredViewAsType(source, R.id.tvInput, "field 'tvInput'", TextView.class);
    target.tvOuput = Utils.findRequiredViewAsType(source, R.id.tvOuput, "field 'tvOuput'", TextView.class);
    target.imgCopyInput = Utils.findRequiredViewAsType(source, R.id.imgCopyInput, "field 'imgCopyInput'", ImageView.class);
    target.imgCopyOutput = Utils.findRequiredViewAsType(source, R.id.imgCopyOutput, "field 'imgCopyOutput'", ImageView.class);
  }

  @Override
  public void unbind() {
    WordSuggestAdapter.ViewHolderContext target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.tvInput = null;
    target.tvOuput = null;
    target.imgCopyInput = null;
    target.imgCopyOutput = null;
  }
}
