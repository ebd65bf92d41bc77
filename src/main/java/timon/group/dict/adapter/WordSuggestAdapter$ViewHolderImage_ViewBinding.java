/*
 * Assigns the RecyclerView with id recyclerViewImage to the recyclerImage field of a
 * WordSuggestAdapter.ViewHolderImage, throwing if that view is missing or of another type; unbind
 * releases it.
 */
package timon.group.dict.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class WordSuggestAdapter$ViewHolderImage_ViewBinding implements Unbinder {
  private WordSuggestAdapter.ViewHolderImage target;

  public WordSuggestAdapter$ViewHolderImage_ViewBinding(WordSuggestAdapter.ViewHolderImage target, View source) {
    this.target = target;

    target.recyclerImage = Utils.findRequiredViewAsType(source, R.id.recyclerViewImage, "field 'recyclerImage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WordSuggestAdapter.ViewHolderImage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind call throws the exception above.
    this.target = null;

    target.recyclerImage = null;
  }
}
