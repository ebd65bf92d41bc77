package timon.group.dict.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import timon.group.learnenglish.R;

public class TutorialHelper {

    public static void showBallTutorial(Activity activity, View v) {
        if (v == null) return;
        if (PrefsHelper.getBoolean("PREF_TUT_BALL", false)) {
            return;
        }
        com.a.a.b.b tutorialShowcase = new com.a.a.b.b.a_2(activity)
                .a(v)
                .a(new com.a.a.a.a_2(200.0F))
                .a(activity.getString(R.string.translate_box))
                .b(activity.getString(R.string.translate_box_tut))
                .a(new com.a.a.d<com.a.a.b.b>() {
                    @Override
                    public void a(com.a.a.b.b tutorialShowcase) {

                    }

                    @Override
                    public void b(com.a.a.b.b tutorialShowcase) {

                    }
                })
                .d();
        com.a.a.f tutorialView = com.a.a.f.a(activity);
        tutorialView = tutorialView.a(R.color.background);
        tutorialView = tutorialView.a(500L);
        tutorialView = tutorialView.a(new DecelerateInterpolator(1.0f));
        tutorialView = tutorialView.a(new com.a.a.b.b[]{tutorialShowcase});
        tutorialView = tutorialView.a(true);
        tutorialView = tutorialView.a(new com.a.a.c() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                PrefsHelper.putBoolean("PREF_TUT_BALL", true);
            }
        });
        tutorialView.a();
    }

    public static void showDownloadTutorial(Activity activity, View v, boolean forcedShow, com.a.a.c listener) {
        if (v == null) return;
        if (!forcedShow && PrefsHelper.getBoolean("PREF_TUT_DOWNLOAD", false)) {
            return;
        }
        com.a.a.b.b tutorialShowcase = new com.a.a.b.b.a_2(activity)
                .a(v)
                .a(new com.a.a.a.a_2(200.0F))
                .a(activity.getString(R.string.offline_use_data))
                .b(activity.getString(R.string.download_update_database))
                .a(new com.a.a.d<com.a.a.b.b>() {
                    @Override
                    public void a(com.a.a.b.b tutorialShowcase) {

                    }

                    @Override
                    public void b(com.a.a.b.b tutorialShowcase) {
                        PrefsHelper.putBoolean("PREF_TUT_DOWNLOAD", true);
                    }
                })
                .d();
        com.a.a.f tutorialView = com.a.a.f.a(activity);
        tutorialView = tutorialView.a(R.color.background);
        tutorialView = tutorialView.a(500L);
        tutorialView = tutorialView.a(new DecelerateInterpolator(1.0f));
        tutorialView = tutorialView.a(new com.a.a.b.b[]{tutorialShowcase});
        tutorialView = tutorialView.a(true);
        tutorialView = tutorialView.a(listener);
        tutorialView.a();
    }

    public static void showVideoGuideTutorial(Activity activity, View v, com.a.a.c listener) {
        if (v == null) return;
        if (PrefsHelper.getBoolean("PREF_TUT_VIDEO_GUIDE", false)) {
            return;
        }
        com.a.a.b.b tutorialShowcase = new com.a.a.b.b.a_2(activity)
                .a(v)
                .a(new com.a.a.a.a_2(200.0F))
                .a(activity.getString(R.string.vide_guide))
                .b(activity.getString(R.string.vide_guide_sub))
                .a(new com.a.a.d<com.a.a.b.b>() {
                    @Override
                    public void a(com.a.a.b.b tutorialShowcase) {

                    }

                    @Override
                    public void b(com.a.a.b.b tutorialShowcase) {
                        PrefsHelper.putBoolean("PREF_TUT_VIDEO_GUIDE", true);
                    }
                })
                .d();
        com.a.a.f tutorialView = com.a.a.f.a(activity);
        tutorialView = tutorialView.a(R.color.background);
        tutorialView = tutorialView.a(500L);
        tutorialView = tutorialView.a(new DecelerateInterpolator(1.0f));
        tutorialView = tutorialView.a(new com.a.a.b.b[]{tutorialShowcase});
        tutorialView = tutorialView.a(true);
        tutorialView = tutorialView.a(listener);
        tutorialView.a();
    }

}
