/*
 * Shows the home screen: a two-column staggered grid of sub-topics under a header that holds a
 * native ad. Tapping a sub-topic opens a lesson. If no native language is saved in preferences,
 * the user is sent to the language picker and no topics load. Topics and cards are read from the
 * database on AsyncTask background threads, wrapped by the inherited showLoading and hideLoading.
 * Their results are applied on the main thread only while the fragment is still added.
 */
package timon.group.dict.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.activity.language.NativeLanguageActivity;
import timon.group.dict.activity.prepare.LessonActivity;
import timon.group.dict.adapter.HomeAdapter;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.model.AdsType;
import timon.group.dict.model.ItemAppSetting;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.ItemNativeLanguage;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.utils.AdLoader;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

public class HomeFragment extends LoadingFragment {
  Activity              activity;
  @BindView(R.id.recyclerViewCategory) FamiliarRecyclerView recyclerViewCategory;
  /**
   * Passed to the adapter as its backing list, so it is cleared and refilled rather than
   * reassigned.
   */
  List<ItemSubTopic>    subTopics = new ArrayList<>();
  HomeAdapter           adapter;
  LinearLayout          adContainer;

  public HomeFragment() {
  }

  public static HomeFragment newInstance() {
    HomeFragment fragment = new HomeFragment();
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
    return inflater.inflate(R.layout.fragment_home, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    setupContent();
  }

  private void setupContent() {
    // Header and ad failures are caught and logged, so the grid below is still set up.
    try {
      View headerView = LayoutInflater.from(activity).inflate(R.layout.include_header_home, null, false);
      adContainer = (LinearLayout) headerView.findViewById(R.id.adViewContainer);
      AdLoader.loadNativeAd(activity, AdsType.GOOGLE.getValues(), "YOUR_ADMOB_NATIVE_AD_UNIT_ID",
          "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", adContainer, new LoadAdsListener() {
            @Override
            public void onClick() {
              super.onClick();
            }
          });
      recyclerViewCategory.addHeaderView(headerView);
    } catch (Exception e) {
      Logger.log(e.toString());
      AnalyticsLogger.logException(e);
    }
    // The adapter holds subTopics itself, so the background load's result goes into that list on
    // the main thread, which then only notifies.
    adapter = new HomeAdapter(activity, subTopics);
    recyclerViewCategory.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    recyclerViewCategory.setAdapter(adapter);
    adapter.setOnItemClickListener((position, subTopic) -> openTopic(position, subTopic));
    // With nothing saved under PREF_ITEM_NATIVE_LANGUAGE, the language picker opens and no topic
    // load is started.
    if (PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", "").isEmpty()) {
      Intent intent = new Intent(activity, NativeLanguageActivity.class);
      activity.startActivity(intent);
    } else {
      try {
        // If the saved JSON cannot be parsed into ItemNativeLanguage, Gson throws and the catch
        // below opens the language picker instead.
        ItemNativeLanguage itemNativeLanguage = new Gson().fromJson(PrefsHelper.getString("PREF_ITEM_NATIVE_LANGUAGE", ""), ItemNativeLanguage.class);
        new AsyncTask<Void, Void, List<ItemSubTopic>>() {

          @Override
          protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
          }

          @Override
          protected List<ItemSubTopic> doInBackground(Void... voids) {
            // Runs off the main thread and reads topics for the language code held by
            // ItemAppSetting. The returned list is handed to onPostExecute.
            return DictDatabase.getSubTopics(ItemAppSetting.getInstance(activity).getItemNativeLanguage().getCode(), null);
          }

          @Override
          protected void onPostExecute(List<ItemSubTopic> topics) {
            super.onPostExecute(topics);
            hideLoading();
            // hideLoading runs before this check, so the spinner clears even when the result is
            // dropped because the fragment is detached or the activity is finishing.
            if (!isAdded() || activity.isFinishing()) {
              return;
            }
            // A view made again shows the topics once
            subTopics.clear();
            subTopics.addAll(topics);
            adapter.notifyDataSetChanged();
          }
        }.execute();
      } catch (Exception e) {
        Intent intent = new Intent(activity, NativeLanguageActivity.class);
        activity.startActivity(intent);
      }
    }
  }

  private void openTopic(int position, ItemSubTopic subTopic) {
    new AsyncTask<Void, Void, List<ItemCard>>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showLoading();
      }

      @Override
      protected List<ItemCard> doInBackground(Void... voids) {
        // Cards are queried only when the sub-topic has none yet. Returning null means the
        // existing list is reused. onPostExecute stores a fetched list on the sub-topic, so a
        // second tap on it skips the query.
        if (subTopic.getItemCardList().size() == 0) {
          return DictDatabase.getCards(ItemAppSetting.getInstance(
              activity).getItemNativeLanguage().getCode(), subTopic.getSubTopicId(), false);
        }
        return null;
      }

      @Override
      protected void onPostExecute(List<ItemCard> itemCards) {
        hideLoading();
        if (itemCards != null) {
          subTopic.setItemCardList(itemCards);
        }
        // No lesson opens once the user has left the screen
        if (!isAdded() || activity.isFinishing()) {
          return;
        }
        // The sub-topic, with its card list, is passed to LessonActivity as the ITEM_GROUP extra.
        Intent intent = new Intent(activity, LessonActivity.class);
        intent.putExtra("ITEM_GROUP", subTopic);
        startActivity(intent);
        super.onPostExecute(itemCards);
      }
    }.execute();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
  }
}
