/*
 * Supplies one zoomable PhotoView page per ItemImage for a ViewPager, each with its own progress
 * bar that is hidden once Glide finishes or fails. The pro flag is read once at construction, so a
 * change in billing status only shows up in a newly built adapter. Pages are added to the
 * container in instantiateItem and removed in destroyItem. The inflated page itself is the key
 * object, which is why isViewFromObject compares by identity.
 */
package timon.group.dict.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.globle.ItemImage;
import timon.group.learnenglish.R;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ItemImage> images;

    /**
     * When true, instantiateItem loads the original URL instead of the thumbnail.
     */
    boolean proVersion = false;

    public ImagePagerAdapter(Context context, List<ItemImage> images) {
        this.context = context;
        this.images = images;

        proVersion = ItemBillingStatus.getInstance(context).isProVersion();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false so it can be added explicitly below and returned as the
        // page key.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_image_viewer,
                container, false);

        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressLoading);

        final ItemImage image = images.get(position);
        // Any item with an origin URL takes this branch, even for non-pro users, so the thumbnail
        // fallback applies. When both URLs are null no request is made and nothing hides the
        // progress bar.
        if (image.getOriginUrl() != null) {
            // Pro users get the original image, others the thumbnail; on failure fall back to the thumbnail
            Glide.with(context)
                    .load(proVersion ? image.getOriginUrl() : image.getThumbnailUrl())
                    .fitCenter()
                    .placeholder(R.drawable.ic_launcher_background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves Glide to apply its own error handling to
                            // photoView. The second request then loads the thumbnail into the same
                            // view with no listener. For a non-pro user the first request already
                            // used the thumbnail URL, so this requests the same URL again.
                            progress.setVisibility(View.GONE);
                            Glide.with(context).load(image.getThumbnailUrl()).fitCenter().placeholder(R.drawable.ic_launcher_background).into(photoView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false leaves Glide to set the drawable on photoView
                            // itself.
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
        } else if (image.getThumbnailUrl() != null){
            // Thumbnail only, with no fallback: the progress bar is hidden on success or on
            // failure.
            Glide.with(context)
                    .load(image.getThumbnailUrl())
                    .fitCenter()
                    .placeholder(R.drawable.ic_launcher_background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoView);
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
