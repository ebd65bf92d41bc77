/*
 * Connects the five view fields of a WordWordAdapter.ViewHolder to the views with matching ids
 * inside one item layout, and later disconnects them. The constructor fills the fields from the
 * source view, and unbind clears the held holder and then each field. The required-view lookups
 * raise an error for an id that is missing from the layout, so the fields are never left null by a
 * successful constructor.
 */
package timon.group.dict.activity.learn;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class WordWordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordWordAdapter.ViewHolder target;

  public WordWordAdapter$ViewHolder_ViewBinding(WordWordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    WordWordAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are cleared.
    this.target = null;

    target.imgImage = null;
    target.lnlRoot = null;
    target.tvTitle = null;
    target.imgState = null;
    target.cardView = null;
  }
}
