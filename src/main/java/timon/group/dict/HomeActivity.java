/*
 * Main screen that hosts five fragments in a ViewPager behind a custom bottom tab bar, built only
 * once the dictionary database file exists. On first run it downloads and unzips the database,
 * showing progress in the inherited progressDialog. It retries once from a second URL if the first
 * fails, and shows an offline dialog when there is no network. It also starts speech recognition
 * when TranslateFragment calls onClear, puts the result into that fragment's input box, and shows
 * an interstitial ad and an exit confirmation on back.
 */
package timon.group.dict;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timon.group.dict.activity.ProgressActivity;
import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.activity.loader.DownloadHelper;
import timon.group.dict.activity.loader.FragmentListAdapter;
import timon.group.dict.activity.loader.StatusCallback;
import timon.group.dict.fragment.DatabaseSettingFragment;
import timon.group.dict.fragment.FavoriteFragment;
import timon.group.dict.fragment.HomeFragment;
import timon.group.dict.fragment.SettingFragment;
import timon.group.dict.fragment.TranslateFragment;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.service.KeyProvider;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.DialogClickListener;
import timon.group.dict.utils.DialogUtils;
import timon.group.dict.utils.InterstitialAdManager;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity, progressDialog and started fields used throughout are not declared here and come
 * from the superclass chain; ClearListener lets TranslateFragment trigger voice input.
 */
public class HomeActivity extends ProgressActivity implements View.OnClickListener, TranslateFragment.ClearListener {
    FragmentListAdapter pagerAdapter;
    /**
     * Stays null until setupViewPager runs; onActivityResult writes recognised speech into its
     * input box.
     */
    TranslateFragment translateFragment;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.lnlFavorite)
    View lnlFavorite;
    @BindView(R.id.tvTabFavorite)
    TextView tvTabFavorite;
    @BindView(R.id.imgTabFavorite)
    ImageView imgTabFavorite;
    @BindView(R.id.lnlSetting)
    View lnlSetting;
    @BindView(R.id.tvTabHome)
    TextView tvTabHome;
    @BindView(R.id.imgTabHome)
    ImageView imgTabHome;
    @BindView(R.id.lnlHelp)
    View lnlHelp;
    @BindView(R.id.tvTabHelp)
    TextView tvTabHelp;
    @BindView(R.id.imgTabHelp)
    ImageView imgTabHelp;
    @BindView(R.id.lnlTranslate)
    View lnlTranslate;
    @BindView(R.id.tvTabTranslate)
    TextView tvTabTranslate;
    @BindView(R.id.imgTabTranslate)
    ImageView imgTabTranslate;
    @BindView(R.id.lnlDictionary)
    View lnlDictionary;
    @BindView(R.id.tvTabDictionary)
    TextView tvTabDictionary;
    @BindView(R.id.imgTabDictionary)
    ImageView imgTabDictionary;
    String packageName = "";
    /**
     * Used only as a preference key in onCreate.
     */
    String storageKey = "B2188z.java";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Crashlytics.log("Activity created");
        packageName = getApplicationContext().getPackageName(); //package name;
        // The package name is stored under two different keys in this method, here and again after
        // the download branch.
        PrefsHelper.putString("r86734asdf", packageName);
        PrefsHelper.putString(storageKey, "f8cdc9db6fc382f74927f7cf48ba6fed68dbf98880878".concat("378"));
        File dictionary = new File(AppConstants.dictionaryDbPath);
        // The pager is built right away only when the database file is already on disk; otherwise
        // it is built from the download callback once unzipping reports success.
        if (dictionary.exists()) {
            setupViewPager();
        } else {
            if (NetworkUtils.isOnline(this)) {
                // The callback reports values that this code handles as follows: 101 means
                // success, -1 means failure, 100 means unzipping has started, and other values are
                // shown as the download percent, so 42 displays the downloading text followed by
                // 42% and an arrow.
                DownloadHelper.downloadAndUnzip(activity, new StatusCallback() {
                    @Override
                    public void setLoading(boolean loading) {
                        super.setLoading(loading);
                        if (loading) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getString(R.string.downloading) + " ↓");
                        }
                    }

                    @Override
                    public void setProgress(final int percent) {
                        super.setProgress(percent);
                        // Updates are dropped when started is false and the activity is finishing,
                        // so a closing screen does not reopen the dialog.
                        if (!started && isFinishing()) {
                            return;
                        }
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        progressDialog.setMessage(getString(R.string.downloading) + " " + percent + "% ↓");
                        // At 100 the percent message set just above is immediately replaced with
                        // the unzipping message.
                        if (percent == 100) {
                            progressDialog.setMessage(getString(R.string.unzipping) + " ...");
                        }
                        // 101 means the archive is unpacked, so the dialog is dismissed and the
                        // pager is built from here instead of from the file check.
                        if (percent == 101) {
                            progressDialog.setMessage(getString(R.string.successful));
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            setupViewPager();
                        } else if (percent == -1) {
                            // First source failed: retry from the backup source
                            DownloadHelper.downloadAndUnzip(activity, new StatusCallback() {
                                @Override
                                public void setLoading(boolean loading) {
                                    super.setLoading(loading);
                                    if (loading) {
                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                        progressDialog.setCancelable(false);
                                        progressDialog.setMessage(getString(R.string.downloading) + " ↓");
                                    }
                                }

                                @Override
                                public void setProgress(final int percent) {
                                    super.setProgress(percent);
                                    if (!started && isFinishing()) {
                                        return;
                                    }
                                    if (!progressDialog.isShowing()) {
                                        progressDialog.show();
                                    }
                                    progressDialog.setMessage(getString(R.string.downloading) + " " + percent + "% ↓");
                                    if (percent == 100) {
                                        progressDialog.setMessage(getString(R.string.unzipping) + " ...");
                                    }
                                    if (percent == 101) {
                                        progressDialog.setMessage(getString(R.string.successful));
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        setupViewPager();
                                    } else if (percent == -1) {
                                        // A second failure only shows the offline dialog; its OK
                                        // handler is empty and no further retry is made.
                                        DialogUtils.showConfirmDialog(activity, false, getString(R.string.offline_title), getString(R.string.offline_msg), getString(R.string.ok), "", new DialogClickListener() {
                                            @Override
                                            public void onClickOther() {
                                            }
                                        });
                                    }
                                }
                            }, AppConstants.sourceZipPath, "https://static.vocabapp.example/englishvocabulary/source.zip");
                        }
                    }
                }, AppConstants.sourceZipPath, "https://dl.dropboxusercontent.com/s/162b3q1bj1qhbjk/source.zip?dl=0");
            } else {
                // With no network, confirming the dialog restarts this activity, so the file and
                // network checks run again from the start.
                DialogUtils.showConfirmDialog(this, false, getString(R.string.offline_title), getString(R.string.offline_msg), getString(R.string.ok), "", new DialogClickListener() {
                    @Override
                    public void onClickOther() {
                        activity.finish();
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                    }
                });

            }
        }
        // These writes and singleton setups run whether or not the database exists and before any
        // download has finished.
        PrefsHelper.putString("rDtfBasewZ4", new KeyProvider().getKey());
        PrefsHelper.putString("t2345fdfcfmasdf", packageName);
        ItemTranslateSetting.getInstance();
        ItemBillingStatus.getInstance(activity);
        InterstitialAdManager.getInstance(activity).showFacebookFirst();
    }

    private void setupViewPager() {
        // The order of these pages sets the indexes used by selectTab and onClick: 0 home, 1
        // translate, 2 setting, 3 favorite, 4 database setting.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        translateFragment = TranslateFragment.newInstance(this);
        fragments.add(translateFragment);
        fragments.add(SettingFragment.newInstance());
        fragments.add(new FavoriteFragment());
        fragments.add(new DatabaseSettingFragment());

        // A limit of 5 covers the other four pages, so every fragment stays alive once it has
        // been created.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes, not only when a tab is tapped.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        lnlFavorite.setOnClickListener(this);
        lnlSetting.setOnClickListener(this);
        lnlHelp.setOnClickListener(this);
        lnlDictionary.setOnClickListener(this);
        lnlTranslate.setOnClickListener(this);


        // The rate dialog is offered until PREF_RATINGBAR is true. The counter starts at 1 and
        // grows by one on each build of the pager, so the dialog shows when the stored count is 2
        // and then at 6, 12, 18 and so on.
        if (!PrefsHelper.getBoolean("PREF_RATINGBAR", false)) {
            if (PrefsHelper.getInt("PREF_RATINGBAR_COUNT", 1) == 2 || PrefsHelper.getInt("PREF_RATINGBAR_COUNT", 1) % 6 == 0) {
                DialogUtils.showRateDialog(this);
            }
            PrefsHelper.putInt("PREF_RATINGBAR_COUNT", PrefsHelper.getInt("PREF_RATINGBAR_COUNT", 1) + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recognised speech goes into the translate box.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            // Only the first entry of the result list is used; translateFragment is set by then,
            // because onClear, which starts recognition, is only called by that fragment.
            translateFragment.edtInputTranslate.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /**
     * Resets every tab to unselected, then highlights the tab for position. 4 selects the
     * dictionary tab, and any other unknown value leaves every tab unselected.
     */
    void selectTab(int position) {
        tvTabHome.setTextColor(getResources().getColor(R.color.tab_unselected));
        tvTabFavorite.setTextColor(getResources().getColor(R.color.tab_unselected));
        tvTabHelp.setTextColor(getResources().getColor(R.color.tab_unselected));
        tvTabDictionary.setTextColor(getResources().getColor(R.color.tab_unselected));
        tvTabTranslate.setTextColor(getResources().getColor(R.color.tab_unselected));
        imgTabFavorite.setImageResource(R.mipmap.ic_tab_favorite_normal);
        imgTabHome.setImageResource(R.mipmap.ic_tab_home_normal);
        imgTabHelp.setImageResource(R.mipmap.ic_tab_question_normal);
        imgTabDictionary.setImageResource(R.mipmap.ic_tab_dictionary_normal);
        imgTabTranslate.setImageResource(R.mipmap.ic_tab_translate_normal);
        // Each case matches a page index from setupViewPager; for example, position 2
        // (SettingFragment) highlights the Help tab.
        switch (position) {
            case 4:
                tvTabDictionary.setTextColor(getResources().getColor(R.color.tab_selected));
                imgTabDictionary.setImageResource(R.mipmap.ic_tab_dictionary_selected);
                break;

            case 0:
                tvTabHome.setTextColor(getResources().getColor(R.color.tab_selected));
                imgTabHome.setImageResource(R.mipmap.ic_tab_home_selected);
                break;

            case 1:
                tvTabTranslate.setTextColor(getResources().getColor(R.color.tab_selected));
                imgTabTranslate.setImageResource(R.mipmap.ic_tab_translate_selected);
                break;

            case 2:
                tvTabHelp.setTextColor(getResources().getColor(R.color.tab_selected));
                imgTabHelp.setImageResource(R.mipmap.ic_tab_question_selected);
                break;

            case 3:
                tvTabFavorite.setTextColor(getResources().getColor(R.color.tab_selected));
                imgTabFavorite.setImageResource(R.mipmap.ic_tab_favorite_selected);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Maps each tab view to its pager page; lnlSetting is the home tab.
        switch (v.getId()) {
            case R.id.lnlFavorite:
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.lnlSetting:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.lnlHelp:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.lnlDictionary:
                viewPager.setCurrentItem(4, true);
                break;
            case R.id.lnlTranslate:
                viewPager.setCurrentItem(1, true);
                break;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font configured in
        // ApplicationController to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Request code matched in onActivityResult to pick out the speech recognition result.
     */
    private final int speechRequestCode = 100;

    @Override
    public void onClear() {
        // The translate fragment's clear callback is used here as the trigger for voice input.
        startSpeechRecognition();
    }

    private void startSpeechRecognition() {
        Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.listening));
        try {
            startActivityForResult(recognizerIntent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is requested first, and the exit confirmation appears 500 ms later; if the
        // activity is already finishing by then, it simply finishes.
        InterstitialAdManager.getInstance(activity).showAdMobFirst();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    DialogUtils.showConfirmDialog(activity, true, "Exit App", "Do you want to exit App?", "OK", "Cancel", new DialogClickListener() {
                        @Override
                        public void onClickOther() {
                            // OK finishes the activity, while Cancel only runs the default
                            // listener handling and leaves it open.
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            super.onClickCancel();
                        }
                    });
                } else {
                    finish();
                }
            }
        }, 500);
    }
}
