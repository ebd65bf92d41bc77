/*
 * Loads an image into an ImageView with Glide. It prefers a copy stored under the internal source
 * folder and otherwise fetches the image from the remote image path; either way the image is
 * scaled with fitCenter, shown without animation and given a circular placeholder.
 */
package timon.group.dict.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import timon.group.learnenglish.R;

public class ImageLoader {

    public static void loadImage(Context c, ImageView iv, String code) {
        loadImage(null, c, iv, code);
    }

    public static void loadImage(RequestManager requestManager, Context c, ImageView iv, String code) {
        File f = new File(AppConstants.internalDirPath + "/source/" + code);
        Logger.log(f.getName());
        // Without a RequestManager from the caller, the request is bound to the given Context's
        // lifecycle.
        if (requestManager == null) requestManager = Glide.with(c);
        if (!f.exists()) {
            requestManager.load("http://static.vocabapp.example/"
                    + "/image/" + code).fitCenter().dontAnimate().placeholder(R.drawable.bg_holder_circle).into(iv);
        } else {
            requestManager.load(Uri.fromFile(f)).fitCenter().dontAnimate().placeholder(R.drawable.bg_holder_circle).into(iv);
        }
    }

}
