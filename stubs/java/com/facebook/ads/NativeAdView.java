package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's native ad template: a plain view of the given height
 * showing the ad's title and body.
 */
public class NativeAdView {

    /** Template heights in dp. */
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    private NativeAdView() {
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (type.height * context.getResources().getDisplayMetrics().density)));
        TextView title = new TextView(context);
        title.setText(nativeAd.title);
        view.addView(title);
        TextView body = new TextView(context);
        body.setText(nativeAd.body);
        view.addView(body);
        return view;
    }
}
