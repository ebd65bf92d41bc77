/*
 * Lists the stored favorite dictionary entries. Tapping one starts the floating bubble service to
 * search that word, or first asks for the draw-over-other-apps permission. The host activity is
 * captured in onAttach and is used by every later step. setupRecyclerView hands the adapter the
 * items list itself. onResume refills that same list in place from the database and notifies the
 * adapter, so favorites changed elsewhere appear when the screen returns.
 */
package timon.group.dict.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import timon.group.dict.adapter.FavoriteDictionaryAdapter;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.model.ItemDict;
import timon.group.dict.service.BubbleService;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.DialogClickListener;
import timon.group.dict.utils.DialogUtils;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.SystemUtils;
import timon.group.learnenglish.R;

public class FavoriteFragment extends Fragment {
  Activity              activity;
  FavoriteDictionaryAdapter adapter;
  /**
   * Shared with the adapter, so it must be changed in place rather than replaced, or the adapter
   * keeps showing the old list.
   */
  List<ItemDict>        items;
  @BindView(R.id.recyclerViewFavorite) FamiliarRecyclerView recyclerViewFavorite;
  @BindView(R.id.tvNoData)             TextView             tvNoData;

  public FavoriteFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_history, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before setupRecyclerView, which uses recyclerViewFavorite and tvNoData.
    ButterKnife.bind(this, view);
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    items = DictDatabase.getFavorites();
    recyclerViewFavorite.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new FavoriteDictionaryAdapter(activity, items);
    recyclerViewFavorite.setAdapter(adapter);
    adapter.setOnItemClickListener(new FavoriteDictionaryAdapter.FavoriteItemClickListener() {
      @Override
      public void onItemClick(int position, ItemDict itemDict) {
        // With overlay permission, the tapped entry's name goes to BubbleService under the
        // SEARCH_WORD extra. Without it, a confirm dialog offers to open the system permission
        // screen, and only its other button leads there.
        if (SystemUtils.canDrawOverlays(activity)) {
          Intent intent = new Intent(activity, BubbleService.class);
          intent.putExtra("SEARCH_WORD", itemDict.getName());
          activity.startService(intent);
        } else {
          DialogUtils.showConfirmDialog(activity, false,
              getString(R.string.floating_windows_management),
              getString(R.string.msg_log_draw_overlay),
              getString(R.string.allow), getString(R.string.cancel), new DialogClickListener() {
                @Override
                public void onClickOther() {
                  requestOverlayPermission();
                }

                @Override
                public void onClickCancel() {
                  super.onClickCancel();
                }
              });
        }
      }
    });
    // The empty-state text shows only when the list has no entries: zero favorites gives VISIBLE,
    // one or more gives GONE.
    if (items.isEmpty()) {
      tvNoData.setVisibility(View.VISIBLE);
    } else {
      tvNoData.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the system overlay-permission screen for this package. Because it is started on the
   * activity, the result with request code 4304 goes to the activity's onActivityResult, not this
   * fragment's.
   */
  void requestOverlayPermission() {
    try {
      Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + activity.getPackageName()));
      activity.startActivityForResult(intent, 4304);
    } catch (Exception e) {
      DialogUtils.showConfirmDialog(activity, false, getString(R.string.floating_windows_management),
          getString(R.string.special_device_note),
          getString(R.string.ok), "", new DialogClickListener() {
            @Override
            public void onClickOther() {
            }

            @Override
            public void onClickCancel() {
              super.onClickCancel();
            }
          });
      Crashlytics.log(NetworkUtils.getStackTrace());
      AnalyticsLogger.logException(e);
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // The null check skips the refill when setupRecyclerView has not run. Otherwise the list is
    // cleared and refilled in place, and the no-data text is toggled the same way as at setup.
    if (items != null) {
      items.clear();
      items.addAll(DictDatabase.getFavorites());
      if (items.isEmpty()) {
        tvNoData.setVisibility(View.VISIBLE);
      } else {
        tvNoData.setVisibility(View.GONE);
      }
    }
    if (adapter != null) adapter.notifyDataSetChanged();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
  }
}
