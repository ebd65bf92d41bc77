/*
 * Assigns the title TextView and the LinearLayout with id root to a
 * WordSuggestAdapter.ViewHolderLookup. Each lookup carries a field name, so a missing or mistyped
 * view fails with a readable message. unbind clears both fields.
 */
package timon.group.dict.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class WordSuggestAdapter$ViewHolderLookup_ViewBinding implements Unbinder {
  private WordSuggestAdapter.ViewHolderLookup target;

  public WordSuggestAdapter$ViewHolderLookup_ViewBinding(WordSuggestAdapter.ViewHolderLookup target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'lnlRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WordSuggestAdapter.ViewHolderLookup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw.
    this.target = null;

    target.tvTitle = null;
    target.lnlRoot = null;
  }
}
