/*
 * Fills a NativeLanguageAdapter row holder's title, clickable root and flag image from the row
 * view by id, and clears them on unbind. NativeLanguageAdapter.createHolder calls ButterKnife.bind
 * on each new holder, which uses this class to set the fields.
 */
package timon.group.dict.activity.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class NativeLanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NativeLanguageAdapter.ViewHolder target;

    public NativeLanguageAdapter$ViewHolder_ViewBinding(NativeLanguageAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.lnlRoot = Utils.findRequiredViewAsType(source, R.id.lnlRoot, "field 'lnlRoot'", LinearLayout.class);
        target.imgFlag = Utils.findRequiredViewAsType(source, R.id.imgFlag, "field 'imgFlag'", ImageView.class);
    }

    @Override
    public void unbind() {
        NativeLanguageAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes a repeated unbind reach the
        // exception above rather than touching the fields again.
        this.target = null;

        target.tvTitle = null;
        target.lnlRoot = null;
        target.imgFlag = null;
    }
}
