/*
 * Shows one-time Spotlight walkthroughs that circle a target view, with a title and a description
 * over an overlay. Each method returns early when the target is null or its preference flag is
 * already true, and sets that flag when the walkthrough ends, so each tutorial is normally seen
 * once. The flags go through PrefsHelper, which must therefore be initialized first. The download
 * tutorial can be forced to show again. The download and video variants pass the caller's listener
 * to Spotlight to receive start and end events.
 */
package timon.group.dict.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.spotlight.Circle;
import com.spotlight.OnSpotlightStateChangedListener;
import com.spotlight.OnTargetStateChangedListener;
import com.spotlight.SimpleTarget;
import com.spotlight.Spotlight;

import timon.group.learnenglish.R;

public class TutorialHelper {

    public static void showBallTutorial(Activity activity, View target) {
        if (target == null) return;
        if (PrefsHelper.getBoolean("PREF_TUT_BALL", false)) {
            return;
        }
        // Both target callbacks are empty here, so this variant records completion through the
        // Spotlight listener instead.
        SimpleTarget tutorialShowcase = new SimpleTarget.Builder(activity)
                .setPoint(target)
                .setShape(new Circle(200.0F))
                .setTitle(activity.getString(R.string.translate_box))
                .setDescription(activity.getString(R.string.translate_box_tut))
                .setOnTargetStateChangedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                    @Override
                    public void onStarted(SimpleTarget tutorialShowcase) {

                    }

                    @Override
                    public void onEnded(SimpleTarget tutorialShowcase) {

                    }
                })
                .build();
        // Each setter returns the Spotlight, and reassigning the result keeps the configured
        // object.
        Spotlight tutorialView = Spotlight.with(activity);
        tutorialView = tutorialView.setOverlayColor(R.color.background);
        // Uses a 500 ms animation duration with a decelerating interpolator.
        tutorialView = tutorialView.setDuration(500L);
        tutorialView = tutorialView.setAnimation(new DecelerateInterpolator(1.0f));
        tutorialView = tutorialView.setTargets(new SimpleTarget[]{tutorialShowcase});
        tutorialView = tutorialView.setClosedOnTouchedOutside(true);
        tutorialView = tutorialView.setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onEnded() {
                // Marks the ball tutorial as seen when the whole Spotlight ends.
                PrefsHelper.putBoolean("PREF_TUT_BALL", true);
            }
        });
        tutorialView.start();
    }

    /**
     * forcedShow skips only the seen-flag check; a null target still returns early.
     */
    public static void showDownloadTutorial(Activity activity, View target, boolean forcedShow, OnSpotlightStateChangedListener listener) {
        if (target == null) return;
        if (!forcedShow && PrefsHelper.getBoolean("PREF_TUT_DOWNLOAD", false)) {
            return;
        }
        SimpleTarget tutorialShowcase = new SimpleTarget.Builder(activity)
                .setPoint(target)
                .setShape(new Circle(200.0F))
                .setTitle(activity.getString(R.string.offline_use_data))
                .setDescription(activity.getString(R.string.download_update_database))
                .setOnTargetStateChangedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                    @Override
                    public void onStarted(SimpleTarget tutorialShowcase) {

                    }

                    @Override
                    public void onEnded(SimpleTarget tutorialShowcase) {
                        // Setting the flag on the target, not the Spotlight, leaves the Spotlight
                        // listener free for the caller.
                        PrefsHelper.putBoolean("PREF_TUT_DOWNLOAD", true);
                    }
                })
                .build();
        Spotlight tutorialView = Spotlight.with(activity);
        tutorialView = tutorialView.setOverlayColor(R.color.background);
        tutorialView = tutorialView.setDuration(500L);
        tutorialView = tutorialView.setAnimation(new DecelerateInterpolator(1.0f));
        tutorialView = tutorialView.setTargets(new SimpleTarget[]{tutorialShowcase});
        tutorialView = tutorialView.setClosedOnTouchedOutside(true);
        // The caller's listener is the only Spotlight-level handler, so setting the flag depends
        // on the target callback above.
        tutorialView = tutorialView.setOnSpotlightStateListener(listener);
        tutorialView.start();
    }

    /**
     * There is no force option, so once its flag is set this method never shows the walkthrough
     * again.
     */
    public static void showVideoGuideTutorial(Activity activity, View target, OnSpotlightStateChangedListener listener) {
        if (target == null) return;
        if (PrefsHelper.getBoolean("PREF_TUT_VIDEO_GUIDE", false)) {
            return;
        }
        SimpleTarget tutorialShowcase = new SimpleTarget.Builder(activity)
                .setPoint(target)
                .setShape(new Circle(200.0F))
                .setTitle(activity.getString(R.string.vide_guide))
                .setDescription(activity.getString(R.string.vide_guide_sub))
                .setOnTargetStateChangedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                    @Override
                    public void onStarted(SimpleTarget tutorialShowcase) {

                    }

                    @Override
                    public void onEnded(SimpleTarget tutorialShowcase) {
                        // Sets the video-guide flag when the single target ends.
                        PrefsHelper.putBoolean("PREF_TUT_VIDEO_GUIDE", true);
                    }
                })
                .build();
        Spotlight tutorialView = Spotlight.with(activity);
        tutorialView = tutorialView.setOverlayColor(R.color.background);
        tutorialView = tutorialView.setDuration(500L);
        tutorialView = tutorialView.setAnimation(new DecelerateInterpolator(1.0f));
        tutorialView = tutorialView.setTargets(new SimpleTarget[]{tutorialShowcase});
        tutorialView = tutorialView.setClosedOnTouchedOutside(true);
        tutorialView = tutorialView.setOnSpotlightStateListener(listener);
        tutorialView.start();
    }

}
