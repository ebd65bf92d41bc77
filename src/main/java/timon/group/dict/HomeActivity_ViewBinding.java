/*
 * ButterKnife binding for HomeActivity. The constructor looks up the view for each @BindView field
 * in source by id and assigns it to the target, and unbind sets those same fields back to null.
 * The quoted field name passed to each lookup is used to identify the field when a required view
 * is missing or has the wrong type.
 */
package timon.group.dict;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import timon.group.learnenglish.R;

/**
 * Each binder serves one target activity and holds a reference to it only until unbind is called.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        // The tab containers are bound as plain View because the activity only sets click
        // listeners on them.
        target.lnlFavorite = Utils.findRequiredView(source, R.id.lnlFavorite, "field 'lnlFavorite'");
        target.tvTabFavorite = Utils.findRequiredViewAsType(source, R.id.tvTabFavorite, "field 'tvTabFavorite'", TextView.class);
        target.imgTabFavorite = Utils.findRequiredViewAsType(source, R.id.imgTabFavorite, "field 'imgTabFavorite'", ImageView.class);
        target.lnlSetting = Utils.findRequiredView(source, R.id.lnlSetting, "field 'lnlSetting'");
        target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tvTabHome, "field 'tvTabHome'", TextView.class);
        target.imgTabHome = Utils.findRequiredViewAsType(source, R.id.imgTabHome, "field 'imgTabHome'", ImageView.class);
        target.lnlHelp = Utils.findRequiredView(source, R.id.lnlHelp, "field 'lnlHelp'");
        target.tvTabHelp = Utils.findRequiredViewAsType(source, R.id.tvTabHelp, "field 'tvTabHelp'", TextView.class);
        target.imgTabHelp = Utils.findRequiredViewAsType(source, R.id.imgTabHelp, "field 'imgTabHelp'", ImageView.class);
        target.lnlTranslate = Utils.findRequiredView(source, R.id.lnlTranslate, "field 'lnlTranslate'");
        target.tvTabTranslate = Utils.findRequiredViewAsType(source, R.id.tvTabTranslate, "field 'tvTabTranslate'", TextView.class);
        target.imgTabTranslate = Utils.findRequiredViewAsType(source, R.id.imgTabTranslate, "field 'imgTabTranslate'", ImageView.class);
        target.lnlDictionary = Utils.findRequiredView(source, R.id.lnlDictionary, "field 'lnlDictionary'");
        target.tvTabDictionary = Utils.findRequiredViewAsType(source, R.id.tvTabDictionary, "field 'tvTabDictionary'", TextView.class);
        target.imgTabDictionary = Utils.findRequiredViewAsType(source, R.id.imgTabDictionary, "field 'imgTabDictionary'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before nulling the fields limits unbind to a single use and
        // releases the activity.
        this.target = null;

        target.viewPager = null;
        target.lnlFavorite = null;
        target.tvTabFavorite = null;
        target.imgTabFavorite = null;
        target.lnlSetting = null;
        target.tvTabHome = null;
        target.imgTabHome = null;
        target.lnlHelp = null;
        target.tvTabHelp = null;
        target.imgTabHelp = null;
        target.lnlTranslate = null;
        target.tvTabTranslate = null;
        target.imgTabTranslate = null;
        target.lnlDictionary = null;
        target.tvTabDictionary = null;
        target.imgTabDictionary = null;
    }
}
