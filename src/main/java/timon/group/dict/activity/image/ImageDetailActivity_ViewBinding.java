/*
 * Connects the four view fields of ImageDetailActivity to views found by id in a source view, and
 * clears them on unbind. The constructor fills the fields; unbind nulls the stored target first,
 * so a second call throws IllegalStateException instead of clearing twice.
 */
package timon.group.dict.activity.image;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class ImageDetailActivity_ViewBinding implements Unbinder {
    private ImageDetailActivity target;

    public ImageDetailActivity_ViewBinding(ImageDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field when the id is absent or the
        // view has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.lnlAdContain = Utils.findRequiredViewAsType(source, R.id.lnlAdContain, "field 'lnlAdContain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImageDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.lnlAdContain = null;
    }
}
