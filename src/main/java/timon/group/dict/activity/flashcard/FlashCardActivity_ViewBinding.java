/*
 * Connects the flash card screen's seven view fields to a root view and routes clicks on the back,
 * next and previous views to the activity's onClick. unbind undoes both. The three clickable views
 * are also kept here, because unbind needs them to remove their listeners after the activity's
 * fields are nulled.
 */
package timon.group.dict.activity.flashcard;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class FlashCardActivity_ViewBinding implements Unbinder {
  private FlashCardActivity target;

  private View imgBackView;

  private View imgNextView;

  private View imgPrevView;

  public FlashCardActivity_ViewBinding(final FlashCardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast for its field and given its
    // listener.
    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleLocal = Utils.findRequiredViewAsType(source, R.id.tvTitleLocal, "field 'tvTitleLocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops clicks that come too quickly after one another, so a fast
    // double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.imgNext, "field 'imgNext' and method 'onClick'");
    // The field is a plain View, so no cast is needed, unlike imgBack.
    target.imgNext = view;
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPrev, "field 'imgPrev' and method 'onClick'");
    target.imgPrev = view;
    imgPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FlashCardActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvTitle = null;
    target.tvTitleLocal = null;
    target.imgBack = null;
    target.progressBar = null;
    target.imgNext = null;
    target.imgPrev = null;

    // Removing the listeners stops later clicks from reaching the unbound activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    imgPrevView.setOnClickListener(null);
    imgPrevView = null;
  }
}
