/*
 * Binds the back arrow, title and language list of NativeLanguageActivity by view id, and unbind
 * sets them to null. A second unbind throws IllegalStateException because the target reference is
 * cleared on the first call.
 */
package timon.group.dict.activity.language;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

public class NativeLanguageActivity_ViewBinding implements Unbinder {
    private NativeLanguageActivity target;

    public NativeLanguageActivity_ViewBinding(NativeLanguageActivity target, View source) {
        this.target = target;

        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The field name recyclerLanguage differs from its id recyclerNativeLanguage; the string
        // passed here is the field name used in the error message.
        target.recyclerLanguage = Utils.findRequiredViewAsType(source, R.id.recyclerNativeLanguage, "field 'recyclerLanguage'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NativeLanguageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBack = null;
        target.tvTitle = null;
        target.recyclerLanguage = null;
    }
}
