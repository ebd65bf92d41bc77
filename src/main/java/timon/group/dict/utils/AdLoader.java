/*
 * Fills a LinearLayout with a banner, a medium rectangle or a native ad from the Facebook or
 * Google ad library, and most paths fall back to the other library when the first one reports an
 * error. Each of the three entry points returns at once when there is no network or
 * ItemBillingStatus reports the pro version. Otherwise it branches on typeAds: loadBanner and
 * loadSmartBanner use 1 for Google first and 2 for Facebook first, loadNativeAd compares against
 * AdsType values, and 3 shows a PremiumView. Requests are asynchronous, so views placed or the
 * container hidden inside callbacks happen after the call has returned. The caller's
 * LoadAdsListener hears about clicks, and in one path about a successful load.
 */
package timon.group.dict.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;

import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.model.AdsType;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.views.PremiumView;

public class AdLoader {

    /**
     * Places a 50-tall banner. With typeAds 2 it tries Facebook first and falls back to a Google
     * BANNER. With typeAds 1 it loads a Google banner sized to the container. With typeAds 3 it
     * shows a PremiumView, as loadSmartBanner does. Any other value does nothing. listener.onClick
     * fires when an ad is clicked or opened.
     */
    public static void loadBanner(final Context context,
                                  int typeAds,
                                  final String google,
                                  final String fb,
                                  final LinearLayout container,
                                  final LoadAdsListener listener) {

        // Without a connection nothing is requested and the container keeps whatever it showed
        // before.
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        // For pro users the method also returns before touching the container; existing children
        // are not cleared here.
        final boolean proVersion = ItemBillingStatus.getInstance(context).isProVersion();
        if (proVersion)
            return;

        if (typeAds == 2) {

            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, fb, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // The Facebook banner goes into the container before it has loaded and replaces
            // whatever was there. The slot is therefore occupied even while the request is still
            // pending.
            container.removeAllViews();
            container.addView(adView);
            adView.loadAd();

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // On a Facebook error, a new Google AdView with the fixed 320x50 BANNER size
                    // is built. This local shadows the outer Facebook adView, which stays in the
                    // container until the Google ad loads.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);

                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(google);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("")
                            .build();
                    adView.loadAd(adRequest);

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            // Any exception while swapping views inside the ad callback is
                            // reported to analytics and the log rather than propagating into the
                            // ad library.
                            try {
                                container.removeAllViews();
                                container.addView(adView);
                            } catch (Exception ex) {
                                AnalyticsLogger.logException(ex);
                                Logger.log(ex.toString());
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Both libraries failed, so the whole container is hidden. None of the
                            // methods here sets it visible again, so later loads into the same
                            // container stay invisible unless the caller resets visibility.
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdOpened() {
                            // For Google ads, opening the ad is what reaches listener.onClick;
                            // onAdClicked below only defers to the superclass.
                            listener.onClick();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // A Facebook banner click is forwarded straight to the listener.
                    listener.onClick();
                }
            });

        } else if (typeAds == 1) {
            Logger.log("Google LoadAds");

            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);

            // The requested width comes from the container's current width. Before layout has run
            // getWidth is 0, which falls below the 150 floor, so nothing is requested.
            int pixels = container.getWidth();
            int sized = (int) NetworkUtils.convertPxToDp(pixels, context);

            Logger.log("Google LoadAds size = " + sized);

            // Example: if convertPxToDp yields 120, the method returns without a request; if it
            // yields 500, sized is capped to 320; 200 is used as is.
            if (sized < 150)
                return;
            if (sized > 320)
                sized = 320;

            // The height is fixed at 50 to match the 50-tall formats used in the other branches.
            adView.setAdSize(new com.google.android.gms.ads.AdSize(sized, 50));
            adView.setAdUnitId(google);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("")
                    .build();
            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    try {
                        container.removeAllViews();
                        container.addView(adView);
                    } catch (Exception ex) {
                        AnalyticsLogger.logException(ex);
                        Logger.log(ex.toString());
                    }
                    Logger.log("Google onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // This branch has no fallback, so a failed Google request only logs and leaves
                    // the container as it was.
                    Logger.log("Google onAdFailedToLoad + errorCode = " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    listener.onClick();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else if (typeAds == 3) {
            // typeAds 3 is handed to loadSmartBanner, which runs the network and pro checks a
            // second time before placing the PremiumView.
            loadSmartBanner(context, typeAds, google, fb, container, listener);
        }
    }

    /**
     * Same contract as loadBanner except for typeAds 1, which requests an adaptive SMART_BANNER
     * from Google first and, if that fails, falls back to a 50-tall Facebook banner instead of
     * giving up.
     */
    public static void loadSmartBanner(final Context context,
                                       int typeAds,
                                       final String google,
                                       final String fb,
                                       final LinearLayout container,
                                       final LoadAdsListener listener) {

        if (!NetworkUtils.isNetworkAvailable(context)) return;
        final boolean proVersion = ItemBillingStatus.getInstance(context).isProVersion();
        if (proVersion) return;

        // typeAds 2 behaves as in loadBanner: the Facebook banner is placed first and a fixed-size
        // Google BANNER is the fallback.
        if (typeAds == 2) {

            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, fb, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            container.removeAllViews();
            container.addView(adView);
            adView.loadAd();

            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);

                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(google);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("")
                            .build();
                    adView.loadAd(adRequest);

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            try {
                                container.removeAllViews();
                                container.addView(adView);
                            } catch (Exception ex) {
                                AnalyticsLogger.logException(ex);
                                Logger.log(ex.toString());
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdOpened() {
                            listener.onClick();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onClick();
                }
            });

        } else if (typeAds == 1) {
            Logger.log("Google LoadAds");

            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
            // SMART_BANNER lets the Google library size the ad from the screen width. Unlike
            // loadBanner, no container measurement is needed, and a zero-width container does not
            // stop the request.
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(google);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("")
                    .build();
            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    try {
                        container.removeAllViews();
                        container.addView(adView);
                    } catch (Exception ex) {
                        AnalyticsLogger.logException(ex);
                        Logger.log(ex.toString());
                    }
                    Logger.log("Google onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.log("Google onAdFailedToLoad + errorCode = " + errorCode);

                    // The Facebook fallback is added to the container before it loads, replacing
                    // anything there; this local shadows the failed Google adView.
                    final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, fb, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    container.removeAllViews();
                    container.addView(adView);
                    adView.loadAd();

                    adView.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Logger.debug("dictapp", "err = " + adError.toString());
                            // Both libraries failed here too, so the error is logged and the
                            // container is hidden.
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        // Clicks on this fallback banner are not forwarded to the listener, unlike
                        // the Facebook banners in the other branches.
                        @Override
                        public void onAdClicked(Ad ad) {
                        }
                    });
                }

                @Override
                public void onAdOpened() {
                    listener.onClick();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });

        } else if (typeAds == 3) {
            if (!ItemBillingStatus.getInstance(context).isProVersion()) {
                // The previous content is removed first so that the PremiumView is the container's
                // only child.
                container.removeAllViews();
                container.addView(new PremiumView(context));
            } else {
                container.removeAllViews();
            }
        }
    }

    /**
     * Loads a larger ad: a Facebook native ad rendered 300 tall, or a Google MEDIUM_RECTANGLE,
     * which is 300x250. Each falls back to the other library, and the AdsType constants choose
     * which one goes first.
     */
    public static void loadNativeAd(final Context context,
                                    int typeAds,
                                    final String google,
                                    final String fb,
                                    final LinearLayout container,
                                    final LoadAdsListener listener) {

        if (!NetworkUtils.isNetworkAvailable(context)) return;

        final boolean proVersion = ItemBillingStatus.getInstance(context).isProVersion();
        if (proVersion) return;

        if (typeAds == AdsType.FACEBOOK.getValues()) {
            // The native ad reaches the container only in onAdLoaded, so the old content stays in
            // place until a render succeeds.
            final NativeAd nativeAd = new NativeAd(context, fb);

            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);

                    // The fallback uses the same MEDIUM_RECTANGLE size as the Google-first branch,
                    // so both paths fill a similar area.
                    adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(google);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("")
                            .build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdLoaded() {
                            try {
                                container.removeAllViews();
                                container.addView(adView);
                            } catch (Exception ex) {
                                AnalyticsLogger.logException(ex);
                                Logger.log(ex.toString());
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdOpened() {
                            listener.onClick();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClosed() {
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    container.removeAllViews();

                    // NativeAdView.render builds the library's stock template for the loaded ad at
                    // the HEIGHT_300 size.
                    View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);

                    container.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listener.onClick();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // The listener is registered before loadAd starts the request, so every callback above
            // is in place when results arrive.
            nativeAd.loadAd();

        } else if (typeAds == AdsType.GOOGLE.getValues()) {

            Logger.log("Google LoadAds");

            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);

            adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(google);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("")
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    try {
                        container.removeAllViews();
                        container.addView(adView);
                    } catch (Exception ex) {
                        // Unlike the other branches, this catch only logs and skips analytics, and
                        // onLoaded below still fires even if adding the view threw.
                        Logger.log(ex.toString());
                    }
                    Logger.log("Google onAdLoaded");
                    // This is the only call to listener.onLoaded in the file. The Facebook-first
                    // branch and the Facebook fallback below never report a load.
                    listener.onLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    // After a Google failure a Facebook native ad is tried, and its load, click
                    // and impression events are also sent to analytics under the NativeAd
                    // category.
                    final NativeAd nativeAd = new NativeAd(context, fb);

                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Both libraries failed, so the container is hidden and is not made
                            // visible again by any method here.
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            container.removeAllViews();
                            AnalyticsLogger.logEvent("NativeAd", "onAdLoaded");

                            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
                            container.addView(adView);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            AnalyticsLogger.logEvent("NativeAd", "onAdClicked");
                            listener.onClick();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            AnalyticsLogger.logEvent("NativeAd", "onLoggingImpression");
                        }
                    });

                    nativeAd.loadAd();

                }

                @Override
                public void onAdOpened() {
                    listener.onClick();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }

            });

        } else if (typeAds == 3) {
            if (!ItemBillingStatus.getInstance(context).isProVersion()) {
                // As in loadSmartBanner, any ad is cleared and a PremiumView is shown in its
                // place.
                container.removeAllViews();
                container.addView(new PremiumView(context));
            } else {
                container.removeAllViews();
            }
        }
    }
}
