/*
 * Binds the six views of the sound-picture exercise into the fragment's fields and clears them on
 * unbind. The fragment's setupGame reads these fields, so this binding must run first; a missing
 * id or a view of the wrong class makes the constructor fail at once.
 */
package timon.group.dict.activity.learn;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class SoundImageFragment_ViewBinding implements Unbinder {
    private SoundImageFragment target;

    public SoundImageFragment_ViewBinding(SoundImageFragment target, View source) {
        this.target = target;

        target.recyclerGame = Utils.findRequiredViewAsType(source, R.id.recyclerGame, "field 'recyclerGame'", RecyclerView.class);
        target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
        target.tvPronounce = Utils.findRequiredViewAsType(source, R.id.tvPronounce, "field 'tvPronounce'", TextView.class);
        target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
        target.imgSoundSlow = Utils.findRequiredViewAsType(source, R.id.imgSoundSlow, "field 'imgSoundSlow'", ImageView.class);
        // Must be the app's CheckResultView at this id, since the fragment registers itself as its
        // result listener and hands it the selected card.
        target.checkResultView = Utils.findRequiredViewAsType(source, R.id.checkResultView, "field 'checkResultView'", CheckResultView.class);
    }

    @Override
    public void unbind() {
        SoundImageFragment target = this.target;
        // Nulling target first makes a repeated unbind throw; after unbind all six fragment fields
        // are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerGame = null;
        target.tvCardName = null;
        target.tvPronounce = null;
        target.imgSound = null;
        target.imgSoundSlow = null;
        target.checkResultView = null;
    }
}
