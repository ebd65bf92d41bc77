/*
 * Presents the settings screen. It has help and legal rows that open a web view, a contact email,
 * sharing, rating, the native-language picker, and three switches saved in preferences.
 * onViewCreated binds the views, then setupListeners makes this fragment the click handler for
 * each text row, so onClick dispatches on the view id. Each switch reads its preference with a
 * default of true, shows it, and writes any change back under the same key. A banner ad is
 * requested only when a network is available.
 */
package timon.group.dict.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import timon.group.dict.activity.language.NativeLanguageActivity;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.utils.AdLoader;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.DialogUtils;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.TextViewUtils;
import timon.group.dict.web.ActivityCommonWebview;
import timon.group.learnenglish.R;

public class SettingFragment extends Fragment implements View.OnClickListener {

  /**
   * Set in onAttach and used as the context for intents, the network check, the ad load and the
   * rate dialog.
   */
  Activity activity;
  @BindView(R.id.lnlAdContain)         LinearLayout lnlAdContain;
  @BindView(R.id.tvGettingStarted)     TextView     tvGettingStarted;
  @BindView(R.id.tvContactUs)          TextView     tvContactUs;
  @BindView(R.id.tvFAQ)                TextView     tvFAQ;
  @BindView(R.id.tvPrivacy)            TextView     tvPrivacy;
  @BindView(R.id.tvTermsOfUse)         TextView     tvTermsOfUse;
  @BindView(R.id.tvMobileLicense)      TextView     tvMobileLicense;
  @BindView(R.id.tvShareApp)           TextView     tvShareApp;
  @BindView(R.id.tvRate)               TextView     tvRate;
  @BindView(R.id.tvNativeLanguage)     TextView     tvNativeLanguage;
  @BindView(R.id.checkboxDismissOutside) Switch       checkboxDismissOutside;
  @BindView(R.id.tvAlwayNotification) TextView tvAlwayNotification;
  @BindView(R.id.checkboxNotification) Switch checkboxNotification;
  @BindView(R.id.checkboxAutoMoveBall) Switch checkboxAutoMoveBall;

  public SettingFragment() {
  }

  public static SettingFragment newInstance() {
    SettingFragment fragment = new SettingFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_setting, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // setupListeners must follow binding, since it uses every bound view.
    setupListeners();
  }

  private void setupListeners() {
    tvGettingStarted.setOnClickListener(this);
    tvContactUs.setOnClickListener(this);
    tvFAQ.setOnClickListener(this);
    tvPrivacy.setOnClickListener(this);
    tvTermsOfUse.setOnClickListener(this);
    tvShareApp.setOnClickListener(this);
    tvMobileLicense.setOnClickListener(this);
    tvRate.setOnClickListener(this);
    tvNativeLanguage.setOnClickListener(this);
    //setup on/off check box
    boolean isDismissOutside = PrefsHelper.getBoolean("PREF_DISMISS_TOUCH_OUTSIDE", true);
    // The saved state is applied before the listener is attached, so showing it does not write the
    // preference back.
    checkboxDismissOutside.setChecked(isDismissOutside);
    checkboxDismissOutside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean("PREF_DISMISS_TOUCH_OUTSIDE", isChecked);
      }
    });
    boolean isShowNotification = PrefsHelper.getBoolean("PREF_SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", true);
    checkboxNotification.setChecked(isShowNotification);
    checkboxNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean("PREF_SHOW_TRANSLATE_BOX_FROM_NOTIFICATION", isChecked);
      }
    });
    boolean isAutoMoveBallToEdge = PrefsHelper.getBoolean("PREF_AUTO_MOVE_BALL_TO_EDGE", true);
    checkboxAutoMoveBall.setChecked(isAutoMoveBallToEdge);
    checkboxAutoMoveBall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsHelper.putBoolean("PREF_AUTO_MOVE_BALL_TO_EDGE", isChecked);
      }
    });
    TextViewUtils.setHtmlText(tvAlwayNotification, getString(R.string.display_the_search_box_in_notification_bar));
    // Without a network connection, no banner is requested and lnlAdContain is left as laid out.
    if (NetworkUtils.isNetworkAvailable(activity)) {
      AdLoader.loadBanner(activity, 3, "", "", lnlAdContain, new LoadAdsListener() {
        @Override
        public void onClick() {
          super.onClick();
        }
      });
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    // Dispatches on the clicked view's id. The switches are not registered here, and any id
    // without a case does nothing.
    switch (v.getId()) {
      case R.id.tvGettingStarted:
        // Each web-view row passes a TITLE taken from a string resource and a URL extra to
        // ActivityCommonWebview, then logs a HELP event named after the row.
        intent = new Intent(activity, ActivityCommonWebview.class);
        intent.putExtra("TITLE", getString(R.string.getting_started));
        intent.putExtra("URL", "http://dictionary.example/getting.html");
        startActivity(intent);
        AnalyticsLogger.logEvent("HELP", "GettingStarted");
        break;
      case R.id.tvContactUs:
        // ACTION_SEND with the message/rfc822 type narrows the chooser to email-capable apps. The
        // subject joins the app name and the version name from NetworkUtils.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@dictionary.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + NetworkUtils.getAppVersionName(activity));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "...");
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.chooser_email)));
        AnalyticsLogger.logEvent("HELP", "ContactUs");
        break;
      // Opens the language picker and, unlike the other help rows, logs no event.
      case R.id.tvNativeLanguage:
        intent = new Intent(activity, NativeLanguageActivity.class);
        startActivity(intent);
        break;
      case R.id.tvFAQ:
        intent = new Intent(activity, ActivityCommonWebview.class);
        intent.putExtra("TITLE", getString(R.string.faq));
        intent.putExtra("URL", "http://dictionary.example/faq.html");
        startActivity(intent);
        AnalyticsLogger.logEvent("HELP", "FAQ");
        break;
      case R.id.tvPrivacy:
        intent = new Intent(activity, ActivityCommonWebview.class);
        intent.putExtra("TITLE", getString(R.string.privacy));
        intent.putExtra("URL", "http://dictionary.example/privacy.html");
        startActivity(intent);
        AnalyticsLogger.logEvent("HELP", "Privacy");
        break;

      case R.id.tvTermsOfUse:
        intent = new Intent(activity, ActivityCommonWebview.class);
        intent.putExtra("TITLE", getString(R.string.term_of_use));
        intent.putExtra("URL", "http://dictionary.example/term.html");
        startActivity(intent);
        AnalyticsLogger.logEvent("HELP", "TermsOfUse");
        break;

      case R.id.tvMobileLicense:
        intent = new Intent(activity, ActivityCommonWebview.class);
        intent.putExtra("TITLE", getString(R.string.mobile_licenses));
        intent.putExtra("URL", "http://dictionary.example/licenses.html");
        startActivity(intent);
        AnalyticsLogger.logEvent("HELP", "MobileLicense");
        break;
      // The share event is logged before the attempt, so it is counted even if starting the share
      // activity throws. The message is a string resource followed by a store link built from this
      // app's package name.
      case R.id.tvShareApp:
        AnalyticsLogger.logEvent("HELPFRAGMENT", "Share");
        try {
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
          sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_share_mes_via_app) + "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName() + " \n\n");
          this.startActivity(sharingIntent);
        } catch (Exception e) {
        }
        break;
      case R.id.tvRate:
        AnalyticsLogger.logEvent("HELPFRAGMENT", "Rate");
        // Rating is handled entirely by DialogUtils.showRateDialog, with the activity as its
        // context.
        DialogUtils.showRateDialog(activity);
        break;
    }
  }
}
