/*
 * Shows the list of dictionary databases and lets the user download, update or activate one,
 * search the list by name, and turn the floating translation ball on or off. setupViews requests
 * the list through DownloadHelper, falling back to the JSON cached from the last successful
 * response when the request fails. It marks each item from the file on disk and the stored
 * version, then fills allDatabases and displayedDatabases with the same ItemDatabase objects, so a
 * flag set through one list shows in the other. Taps start DownloadDatabaseService, whose
 * broadcasts update rows through downloadReceiver while the fragment is resumed. onAttach must run
 * before onViewCreated, because every view and service call goes through the stored activity.
 */
package timon.group.dict.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.spotlight.OnSpotlightStateChangedListener;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timon.group.dict.HomeActivity;
import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.activity.billing.PremiumActivity;
import timon.group.dict.activity.loader.DownloadHelper;
import timon.group.dict.activity.loader.StatusCallback;
import timon.group.dict.adapter.DatabaseAdapter;
import timon.group.dict.database.DictionaryDatabase;
import timon.group.dict.model.ItemDatabase;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.model.ResponseDatabase;
import timon.group.dict.service.BubbleService;
import timon.group.dict.service.DownloadDatabaseService;
import timon.group.dict.utils.AdLoader;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.DialogClickListener;
import timon.group.dict.utils.DialogUtils;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.SystemUtils;
import timon.group.dict.utils.TutorialHelper;
import timon.group.learnenglish.R;

public class DatabaseSettingFragment extends Fragment {
    /**
     * Set in onAttach only when the context is an Activity; otherwise it stays null.
     */
    Activity activity;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.recyclerViewDatabase)
    FamiliarRecyclerView recyclerViewDatabase;
    /**
     * Built over displayedDatabases itself, so the list on screen changes only when that list is
     * refilled and notifyDataSetChanged is called.
     */
    DatabaseAdapter databaseAdapter;
    /**
     * Rows that match the current search text. It holds the same objects as allDatabases, not
     * copies, and is the list the adapter shows.
     */
    List<ItemDatabase> displayedDatabases;
    /**
     * Every item from the last parsed response, whatever the search filter. The receiver, the
     * single-selection loops and the search rebuild all walk this list.
     */
    List<ItemDatabase> allDatabases;
    @BindView(R.id.cardActive)
    CardView cardActive;
    /**
     * Item whose download was started last. It stays null until the first download tap, and its
     * downloading flag is what refuses a second download while one is running.
     */
    ItemDatabase selectedDatabase;
    /**
     * Adapter position of the row whose download was started last, written on each download start.
     */
    int downloadingPosition;
    /**
     * Set only when a first-time download starts, not when an update starts.
     */
    boolean downloadStarted;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.tvActiveDict)
    TextView tvActiveDict;
    /**
     * The header views are looked up by hand in setupViews, because they live in the separately
     * inflated header layout rather than the fragment view. They are null until then, and
     * updateBallState depends on them.
     */
    Button btnOnOff;
    View viewOff;
    TextView tvBallState;
    @BindView(R.id.viewBallGuide)
    View imgGuide;
    @BindView(R.id.viewBallTut)
    View viewBallTut;
    @BindView(R.id.lnlAdBanner)
    LinearLayout lnlAdContain;
    /**
     * Shows DownloadDatabaseService's broadcasts on the row of the item they carry. The extra is a
     * copy, so the row is found by id. The percent (100 while unzipping) keeps the row downloading
     * until an error or success broadcast ends the download.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sent item is used only for its id.
            ItemDatabase sent = (ItemDatabase) intent.getSerializableExtra("ITEM_DATABASE");
            // Walks allDatabases rather than the displayed list, so a row hidden by the search
            // still has the right state when the filter is cleared.
            for (ItemDatabase item : allDatabases) {
                if (item.getId().equals(sent.getId())) {
                    // The percent defaults to 0 when the broadcast carries none.
                    item.setPercent(intent.getIntExtra("EXTRA_INTENT_SIZE", 0));
                    // Error is tested before success, so a broadcast carrying both flags ends as
                    // an error.
                    if (intent.getBooleanExtra("EXTRA_INTENT_SIZE_ERROR", false)) {
                        item.setDownloading(false);
                        item.setDownloadError(true);
                    } else if (intent.getBooleanExtra("EXTRA_INTENT_SIZE_SUCCESS", false)) {
                        item.setDownloading(false);
                        item.setDownloaded(true);
                        item.setNewVersion(false);
                    } else {
                        item.setDownloading(true);
                    }
                }
            }
            // One refresh after the loop covers every matching row.
            databaseAdapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered on every resume and paired with onPause. Any exception is swallowed, so a
            // failed registration just leaves the rows without progress updates.
            activity.registerReceiver(downloadReceiver, new IntentFilter("EXTRA_ACTION_DOWNLOAD_DATABASE"));
        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, and
            // the empty catch absorbs it, for example after a failed registration in onResume.
            activity.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
        super.onPause();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_database_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before setupViews, which uses every @BindView field.
        ButterKnife.bind(this, view);
        setupViews();
    }


    private void setupViews() {
        // The first tap, while the flag is false, plays the spotlight tutorial and opens the guide
        // page only when it ends. Later taps open the page straight away. Each path logs the same
        // analytics event.
        imgGuide.setOnClickListener(v -> {
            if (!PrefsHelper.getBoolean("PREF_TUT_VIDEO_GUIDE", false)) {
                TutorialHelper.showVideoGuideTutorial(activity, v, new OnSpotlightStateChangedListener() {
                    @Override
                    public void onEnded() {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://appvendor.example/getting.html"));
                        startActivity(intent);
                        AnalyticsLogger.logEvent("GUIDE", "VIEW VIDEO GUIDE");
                    }

                    @Override
                    public void onStarted() {

                    }
                });

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://appvendor.example/getting.html"));
                startActivity(intent);
                AnalyticsLogger.logEvent("GUIDE", "VIEW VIDEO GUIDE");

            }

        });

        // Loads the bottom banner into lnlAdContain. The download tutorial below may hide this
        // container.
        AdLoader.loadBanner(activity, 2, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "YOUR_PLACEMENT_ID", lnlAdContain, new LoadAdsListener() {
            @Override
            public void onClick() {
                super.onClick();
            }
        });

        recyclerViewDatabase.setLayoutManager(new LinearLayoutManager(activity));
        // The lists and adapter are created before the request and before onResume registers the
        // receiver, so the callbacks and broadcasts never see a null list.
        displayedDatabases = new ArrayList<>();
        allDatabases = new ArrayList<>();
        databaseAdapter = new DatabaseAdapter(activity, displayedDatabases);
        recyclerViewDatabase.setAdapter(databaseAdapter);
        // Hidden until activateDatabase shows it for a few seconds.
        cardActive.setVisibility(View.GONE);
        // Tapping the active card asks for overlay permission if it is missing; otherwise it
        // starts BubbleService with SHOW_TRANSLATE_BOX set.
        cardActive.setOnClickListener(v -> {
            if (!SystemUtils.canDrawOverlays(activity)) {
                DialogUtils.showConfirmDialog(activity, false,
                        getString(R.string.floating_windows_management), getString(R.string.msg_log_draw_overlay),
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
                return;
            }
            Intent serviceIntent = new Intent(activity, BubbleService.class);
            serviceIntent.putExtra("SHOW_TRANSLATE_BOX", true);
            activity.startService(serviceIntent);
        });
        // Read once here. Both request callbacks mark the selected row by this value, even if a
        // database is activated before they run.
        String dictionaryActivedId = PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", "");
        // On success, showMessage gets the JSON list. On failure, showError rebuilds the list from
        // the cached JSON or shows an offline dialog. setLoading drives the spinner.
        DownloadHelper.requestData(activity, new StatusCallback() {
            @Override
            public void showMessage(String message) {
                super.showMessage(message);
                // The raw response is cached before parsing, so showError can rebuild the list
                // later with no network.
                PrefsHelper.putString("PREF_LIST_DATABASE", message);
                try {
                    // Both lists are cleared first, so a repeated callback replaces rows instead
                    // of duplicating them.
                    displayedDatabases.clear();
                    allDatabases.clear();
                    Gson gson = new Gson();
                    ResponseDatabase responseDatabase = gson.fromJson(message, ResponseDatabase.class);
                    for (int i = 0; i < responseDatabase.getDatabase().size(); i++) {
                        ItemDatabase itemDatabase = responseDatabase.getDatabase().get(i);
                        // A database is stored locally as its id plus ".db" under filesDirPath.
                        File filePath = new File(AppConstants.filesDirPath + "/" + itemDatabase.getId() + ".db");
                        if (filePath.exists()) {
                            // Classifies each item. Example: server version 3 and stored version 2
                            // (1 when never stored) gives downloaded with a new version, so a tap
                            // offers the update. With equal versions, a file of at least getSize
                            // bytes counts as downloaded. Example: size 5000000 and file 4200000
                            // gives not downloaded, so a tap downloads it again.
                            if (itemDatabase.getVersion() > PrefsHelper.getInt("DATABASE_VERSION_" + itemDatabase.getId(), 1)) { //new version
                                itemDatabase.setNewVersion(true);
                                itemDatabase.setDownloaded(true);
                            } else {
                                if (filePath.length() >= itemDatabase.getSize()) {
                                    itemDatabase.setDownloaded(true);
                                } else {//error when download. Need download again
                                    itemDatabase.setDownloaded(false);
                                }
                            }
                        } else {
                            itemDatabase.setDownloaded(false);
                        }
                        // The id match ignores case. An empty stored id matches no row.
                        if (!dictionaryActivedId.isEmpty() && itemDatabase.getId().equalsIgnoreCase(dictionaryActivedId)) {
                            itemDatabase.setSelected(true);
                            // For the active row, the ball is started at once when overlays are
                            // allowed; otherwise the permission dialog is shown.
                            if (!SystemUtils.canDrawOverlays(activity)) {
                                DialogUtils.showConfirmDialog(activity, false,
                                        getString(R.string.floating_windows_management), getString(R.string.msg_log_draw_overlay),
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
                            } else {
                                Intent intent = new Intent(activity, BubbleService.class);
                                activity.startService(intent);
                                // The static flag is set right after startService, so
                                // updateBallState shows the on state at once.
                                BubbleService.serviceRunning = true;
                                updateBallState();
                            }

                        }
                        // The same object goes into both lists.
                        displayedDatabases.add(itemDatabase);
                        allDatabases.add(itemDatabase);
                    }
                    databaseAdapter.notifyDataSetChanged();
                    //guide
                    if (!PrefsHelper.getBoolean("PREF_TUT_DOWNLOAD", false)) {
                        lnlAdContain.setVisibility(View.GONE);
                    }
                    // The tutorial is anchored to databaseAdapter.firstItemIcon and runs one second
                    // after the list is refreshed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TutorialHelper.showDownloadTutorial(activity, databaseAdapter.firstItemIcon, false, new OnSpotlightStateChangedListener() {
                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onEnded() {
                                    lnlAdContain.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    }, 1000);

                } catch (Exception e) {
                    // Any parse failure, such as bad JSON or a response with no database list, is
                    // logged, and the list stays as cleared above.
                    AnalyticsLogger.logException(e);
                }
            }

            @Override
            public void showError(String errorType, String message) {
                super.showError(errorType, message);
                // Same classification and active-row handling as showMessage, but from the cached
                // JSON and without the tutorial step.
                if (!PrefsHelper.getString("PREF_LIST_DATABASE", "").isEmpty()) {
                    try {
                        displayedDatabases.clear();
                        allDatabases.clear();
                        Gson gson = new Gson();
                        ResponseDatabase responseDatabase = gson.fromJson(PrefsHelper.getString("PREF_LIST_DATABASE", ""), ResponseDatabase.class);
                        for (int i = 0; i < responseDatabase.getDatabase().size(); i++) {
                            ItemDatabase itemDatabase = responseDatabase.getDatabase().get(i);
                            File filePath = new File(AppConstants.filesDirPath + "/" + itemDatabase.getId() + ".db");
                            if (filePath.exists()) {
                                if (itemDatabase.getVersion() > PrefsHelper.getInt("DATABASE_VERSION_" + itemDatabase.getId(), 1)) { //new version
                                    itemDatabase.setNewVersion(true);
                                    itemDatabase.setDownloaded(true);
                                } else {
                                    if (filePath.length() >= itemDatabase.getSize()) {
                                        itemDatabase.setDownloaded(true);
                                    } else {//error when download. Need download again
                                        itemDatabase.setDownloaded(false);
                                    }
                                }
                            } else {
                                itemDatabase.setDownloaded(false);
                            }
                            if (!dictionaryActivedId.isEmpty() && itemDatabase.getId().equalsIgnoreCase(dictionaryActivedId)) {
                                itemDatabase.setSelected(true);
                                if (!SystemUtils.canDrawOverlays(activity)) {
                                    DialogUtils.showConfirmDialog(activity, false,
                                            getString(R.string.floating_windows_management), getString(R.string.msg_log_draw_overlay),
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
                                } else {
                                    Intent intent = new Intent(activity, BubbleService.class);
                                    activity.startService(intent);
                                    BubbleService.serviceRunning = true;
                                    updateBallState();
                                }

                            }
                            displayedDatabases.add(itemDatabase);
                            allDatabases.add(itemDatabase);
                        }
                        databaseAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AnalyticsLogger.logException(e);
                    }
                } else {//need show offline dialog
                    // With no cache there is nothing to show. The dialog has only an OK button
                    // (the cancel text is empty), and OK finishes the host activity and opens
                    // HomeActivity.
                    DialogUtils.showConfirmDialog(activity, false, getString(R.string.offline_title),
                            getString(R.string.offline_msg),
                            getString(R.string.ok),
                            "",
                            new DialogClickListener() {
                                @Override
                                public void onClickOther() {
                                    activity.finish();
                                    startActivity(new Intent(activity, HomeActivity.class));
                                }
                            });
                }
            }

            @Override
            public void setLoading(boolean isLoading) {
                super.setLoading(isLoading);
                // The spinner follows the loading state reported by DownloadHelper.
                if (isLoading) {
                    progressLoading.setVisibility(View.VISIBLE);
                } else {
                    progressLoading.setVisibility(View.GONE);
                }
            }
        });
        //item click listener
        databaseAdapter.setOnItemClickListener(new DatabaseAdapter.DatabaseItemClickListener() {
            @Override
            public void onItemClick(int position, ItemDatabase item) {
                // Three cases. A downloaded item with a new version offers the update, and
                // declining activates the old copy. A downloaded current item is activated. An
                // item not yet downloaded starts a download.
                if (item.isDownloaded()) {
                    if (item.isNewVersion()) {
                        DialogUtils.showConfirmDialog(activity, true, getString(R.string.update_database_title),
                                item.getDes(),
                                getString(R.string.yes),
                                getString(R.string.no),
                                new DialogClickListener() {
                                    @Override
                                    public void onClickOther() {
                                        // On the very first download tap there is no previous
                                        // item, so the tapped item becomes the one checked below.
                                        if (selectedDatabase == null) {
                                            selectedDatabase = item;
                                        }
                                        // Without network the tap is refused, and the downloading
                                        // flag of selectedDatabase is cleared before returning.
                                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                                            selectedDatabase.setDownloading(false);
                                            Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        // The check is on the previous selection, not the tapped
                                        // item. Example: while A is downloading, tapping B shows
                                        // "updating A" and starts nothing; once A's success or
                                        // error broadcast clears its flag, B can start.
                                        if (selectedDatabase.isDownloading()) {
                                            Toast.makeText(activity, getString(R.string.updating) + " " + selectedDatabase.getName(), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // The tapped item becomes the current download only after
                                        // both checks pass.
                                        selectedDatabase = item;
                                        downloadingPosition = position;
                                        selectedDatabase.setDownloading(true);
                                        selectedDatabase.setDownloadError(false);

                                        Intent downloadService = new Intent(activity, DownloadDatabaseService.class);
                                        // The item goes into the intent serialized, so the service
                                        // and the receiver identify it by id.
                                        downloadService.putExtra("ITEM_DATABASE", item);
                                        // From Android O, a service that may outlive the
                                        // foreground app has to be started with
                                        // startForegroundService. On older versions plain
                                        // startService is used.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                            activity.startForegroundService(downloadService);
                                        } else {
                                            activity.startService(downloadService);
                                        }

                                        databaseAdapter.notifyDataSetChanged();
                                        updateBallState();
                                    }

                                    @Override
                                    public void onClickCancel() {//skip update -> use old version
                                        super.onClickCancel();
                                        // Single selection: every row, shown or not, is cleared
                                        // before the tapped one is marked.
                                        for (ItemDatabase database : allDatabases) {
                                            database.setSelected(false);
                                        }
                                        item.setSelected(true);
                                        // isSelected was just set, so activateDatabase always runs
                                        // here.
                                        if (item.isSelected()) {
                                            activateDatabase(item);
                                        }
                                        databaseAdapter.notifyDataSetChanged();
                                    }
                                });
                    } else {
                        // Same single-selection step as declining the update: clear every row,
                        // mark this one, activate it.
                        for (ItemDatabase database : allDatabases) {
                            database.setSelected(false);
                        }
                        item.setSelected(true);
                        if (item.isSelected()) {
                            activateDatabase(item);
                        }
                        databaseAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (selectedDatabase == null) {
                        selectedDatabase = item;
                    }
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        selectedDatabase.setDownloading(false);
                        Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Same one-download-at-a-time rule as the update path, with the "downloading"
                    // message.
                    if (selectedDatabase.isDownloading()) {
                        Toast.makeText(activity, getString(R.string.downloading) + " " + selectedDatabase.getName(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedDatabase = item;
                    downloadingPosition = position;
                    selectedDatabase.setDownloading(true);
                    selectedDatabase.setDownloadError(false);
                    Intent downloadService = new Intent(activity, DownloadDatabaseService.class);
                    downloadService.putExtra("ITEM_DATABASE", item);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        activity.startForegroundService(downloadService);
                    } else {
                        activity.startService(downloadService);
                    }

                    databaseAdapter.notifyDataSetChanged();
                    // Only this first-time download path sets the flag.
                    downloadStarted = true;
                    updateBallState();

                }
            }

        });
        //=============search view
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Logger.d("TAG", "onClose");
                // Returning false keeps the SearchView's default close handling.
                return false;

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.d("TAG", "onQueryTextSubmit = " + query);
                // Returning false lets the SearchView do its default submit action; filtering
                // already happens as the user types.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter reycler view when text is changed
                Logger.d("TAG", newText);
                // The filter is rebuilt from allDatabases on every keystroke and matches name or
                // local name, ignoring case. An empty query matches every row, since contains("")
                // is true.
                String query = newText.toLowerCase();
                displayedDatabases.clear();
                for (ItemDatabase database : allDatabases) {
                    if (database.getName().toLowerCase().contains(query) || database.getLocalName().toLowerCase().contains(query)) {
                        displayedDatabases.add(database);
                    }
                }
                databaseAdapter.notifyDataSetChanged();
                // Returning true marks the change as handled.
                return true;
            }
        });
        //=============== add header
        try {
            // The header is inflated with no parent and added through addHeaderView, so it sits
            // above the data rows and is not one of the adapter's items. Any failure while
            // building it is only printed.
            LayoutInflater inflater = LayoutInflater.from(activity);
            View header = inflater.inflate(R.layout.include_header_on_off_bubble, null, false);
            btnOnOff = header.findViewById(R.id.btnSwitch);
            viewOff = header.findViewById(R.id.fmOff);
            tvBallState = header.findViewById(R.id.tvBallState);
            LinearLayout lnlPremium = header.findViewById(R.id.lnlPremium);
            // The premium banner in the header is loaded only when the network is up.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                AdLoader.loadBanner(activity, 3, "", "", lnlPremium, new LoadAdsListener() {
                    @Override
                    public void onClick() {
                        super.onClick();
                    }
                });
            }
            btnOnOff.setOnClickListener(v -> {
                // An empty output-language pref means no database has been activated yet. The tap
                // then replays the download tutorial on the first row instead of toggling.
                if (PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "").isEmpty()) {
                    TutorialHelper.showDownloadTutorial(activity, databaseAdapter.firstItemIcon, true, new OnSpotlightStateChangedListener() {
                        @Override
                        public void onStarted() {

                        }

                        @Override
                        public void onEnded() {

                        }
                    });
                    return;
                }
                // Toggling the ball needs overlay permission; without it the user is asked and
                // nothing is toggled.
                if (!SystemUtils.canDrawOverlays(activity)) {
                    DialogUtils.showConfirmDialog(activity, false,
                            getString(R.string.floating_windows_management), getString(R.string.msg_log_draw_overlay),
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
                    return;
                }
                // The visible off-overlay means the ball is off. The tap starts BubbleService and
                // shows the ball tutorial, or stops the service and shows the overlay again.
                if (viewOff.getVisibility() == View.VISIBLE) {
                    viewOff.setVisibility(View.GONE);
                    tvBallState.setText(getString(R.string.close_ball));
                    Intent intent = new Intent(activity, BubbleService.class);
                    activity.startService(intent);
                    TutorialHelper.showBallTutorial(activity, viewBallTut);
                } else {
                    viewOff.setVisibility(View.VISIBLE);
                    tvBallState.setText(getString(R.string.open_ball));
                    Intent bubble = new Intent(activity, BubbleService.class);
                    activity.stopService(bubble);
                }
            });
            recyclerViewDatabase.addHeaderView(header);
            // Brings the new header in line with the service's running flag.
            updateBallState();
            View footer = inflater.inflate(R.layout.include_footer_database, null, false);
            recyclerViewDatabase.addFooterView(footer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the header look from BubbleService.serviceRunning alone: a running service hides the
     * off-overlay and offers to close the ball; otherwise it offers to open it.
     */
    void updateBallState() {
        if (BubbleService.serviceRunning) {
            viewOff.setVisibility(View.GONE);
            tvBallState.setText(getString(R.string.close_ball));
        } else {
            viewOff.setVisibility(View.VISIBLE);
            tvBallState.setText(getString(R.string.open_ball));
        }
    }

    /**
     * Makes the item the active dictionary. Its id and its input and output languages are saved,
     * the confirmation card shows for three seconds, the ball reloads its language when allowed,
     * and every few activations a free user sees the premium screen.
     */
    void activateDatabase(ItemDatabase item) {
        PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", item.getId());
        // The hide is posted before the card is shown, and runs 3000 ms later on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardActive.setVisibility(View.GONE);
            }
        }, 3000);
        cardActive.setVisibility(View.VISIBLE);
        tvActiveDict.setText(((item.getName() + " " + getString(R.string.is_activated)).toUpperCase()));
        // The output pref written here is what the header switch checks before it allows toggling.
        PrefsHelper.putString("PREF_DICTIONARY_INPUT_ACTIVED", item.getInput());
        PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", item.getOutput());
        if (!SystemUtils.canDrawOverlays(activity)) {
            DialogUtils.showConfirmDialog(activity, false,
                    getString(R.string.floating_windows_management), getString(R.string.msg_log_draw_overlay),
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
        } else {
            // The bubble is told to reload its language only after the ball tutorial flag is set.
            if (PrefsHelper.getBoolean("PREF_TUT_BALL", false)) {
                Intent intent = new Intent(activity, BubbleService.class);
                intent.putExtra("RELOAD_LANGUAGE", true);
                activity.startService(intent);
            }
        }

        // Called after the prefs above are written.
        DictionaryDatabase.init(activity);
        updateBallState();
        // The check reads a default of -1 but the increment below a default of 0. Trace: the first
        // activation reads -1, and -1 % 5 is -1 in Java, so nothing is shown and 1 is stored. The
        // second to fifth read 1 to 4 and show nothing. The sixth reads 5 and opens the premium
        // screen for non-pro users. It shows again on the 11th, 16th and so on.
        if (PrefsHelper.getInt("PREF_COUNT_SHOW_PREMIUM", -1) % 5 == 0) {
            if (!ItemBillingStatus.getInstance(activity).isProVersion()) {
                Intent premiumScreen = new Intent(activity, PremiumActivity.class);
                // Starts the premium screen with FLAG_ACTIVITY_NEW_TASK set.
                premiumScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(premiumScreen);
            }
        }
        // Incremented on every activation, whether or not the screen was shown.
        PrefsHelper.putInt("PREF_COUNT_SHOW_PREMIUM", PrefsHelper.getInt("PREF_COUNT_SHOW_PREMIUM", 0) + 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity unset, and later calls through it would fail.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * The lint check for API level is suppressed; the overlay settings action exists from Android
     * M.
     */
    @SuppressLint("NewApi")
    void requestOverlayPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // Started through the host activity, so the result with this request code is delivered
            // to the activity rather than to this fragment.
            activity.startActivityForResult(intent, 4304);
        } catch (Exception e) {
            // If no settings screen can handle the intent, the user gets a device note with only
            // an OK button, and the device info and the exception are logged.
            DialogUtils.showConfirmDialog(activity, false,
                    getString(R.string.floating_windows_management), getString(R.string.special_device_note),
                    getString(R.string.ok), "", new DialogClickListener() {

                        @Override
                        public void onClickOther() {

                        }

                        @Override
                        public void onClickCancel() {
                            super.onClickCancel();

                        }
                    });
            Crashlytics.log(NetworkUtils.getDeviceInfo());
            AnalyticsLogger.logException(e);
        }
    }


}
