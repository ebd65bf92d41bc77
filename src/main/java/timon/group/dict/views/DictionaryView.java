/*
 * Builds a dictionary panel from a search box, a WebView that shows the entry, UK and US
 * pronunciation rows, and one RecyclerView list that holds suggestions, phrases and image strips.
 * Typing while the box is focused fills that list from DictionaryDatabase suggestions. Picking a
 * suggestion, or pressing enter on an exact match, runs search, a background lookup with suffix
 * fallbacks whose result fills the page and the history. Other input goes to translateInput, which
 * asks a third-party translator and, for English input, also clicks read more and runs searchLocal
 * for pronunciations. Read more drives DictPresenter, which calls back onImages and onResult;
 * scrolling to the bottom asks for further pages, and an empty first page falls back to
 * getDataFromThirdParty. All of these paths clear or extend the same suggestItems list, and search
 * and searchLocal share and cancel one searchTask, so the list and the last task always reflect
 * the latest action.
 */
package timon.group.dict.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timon.group.dict.image.ImageCallback;
import timon.group.dict.database.BasicDictionaryDatabase;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.database.DictionaryDatabase;
import timon.group.dict.search.DictPresenter;
import timon.group.dict.search.SearchCallback;
import timon.group.dict.adapter.WordSuggestAdapter;
import timon.group.dict.globle.GlobleUtils;
import timon.group.dict.globle.ItemImage;
import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.globle.ItemSentence;
import timon.group.dict.model.DictionaryType;
import timon.group.dict.model.ItemDict;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.model.WrapItemImage;
import timon.group.dict.network.ItemError;
import timon.group.dict.network.translate.ItemTranslate;
import timon.group.dict.network.phrase.ItemContextRequest;
import timon.group.dict.service.BubbleService;
import timon.group.dict.utils.AesCrypto;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.StringUtils;
import timon.group.dict.utils.ToastUtils;
import timon.group.dict.utils.translate.TranslateThirdPartiesUtils;
import timon.group.learnenglish.R;

/**
 * Serves as its own click listener, presenter search callback and image callback, so every result
 * from DictPresenter lands in the methods at the end of this class.
 */
public class DictionaryView extends AbstractDictItemView implements View.OnClickListener, SearchCallback, ImageCallback {
    /**
     * Backs the suggestion adapter directly, so every add or clear here must be followed by a
     * notify call on suggestAdapter. It holds ItemDict suggestions, ItemPhrase results and
     * WrapItemImage strips mixed together.
     */
    public List<Object> suggestItems;
    @BindView(R.id.edtInput)
    WindowsEditText edtInput;
    @BindView(R.id.webviewDict)
    WebView webviewDict;
    @BindView(R.id.imgFavorite)
    ImageView imgFavorite;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.recyclerViewWords)
    RecyclerView recyclerViewWords;
    @BindView(R.id.lnlDict)
    LinearLayout lnlDict;
    @BindView(R.id.tvWordType)
    TextView tvWordType;
    @BindView(R.id.tvPronounceUK)
    TextView tvPronounceUK;
    @BindView(R.id.tvPronounceUS)
    TextView tvPronounceUS;
    @BindView(R.id.viewDict)
    NestedScrollView viewDict;
    @BindView(R.id.lnlUS)
    View lnlUS;
    @BindView(R.id.lnlUK)
    View lnlUK;
    @BindView(R.id.imgClearSearchBox)
    ImageView imgClearSearchBox;
    public BubbleService bubbleService;
    WordSuggestAdapter suggestAdapter;
    /**
     * The entry shown in the WebView. Search writes it from a background thread, and onPostExecute
     * reads it. translateInput sets it to null, which makes the favorite button a no-op and makes
     * read more use the typed text instead.
     */
    ItemDict currentDict;
    private TextToSpeech tts;
    /**
     * True from a touch on the box until back, enter or hideKeyboard. Live suggestions run only
     * while it is true, and onTypingPause translates only while it is false.
     */
    private boolean searchFocused = false;
    DictPresenter dictPresenter;
    Context context;
    /**
     * Text of the last lookup or translation. onTypingPause stops counting once the box matches
     * it, and translation replies are shown only when their input matches it.
     */
    String lastQuery = "";
    /**
     * Lets onTextChanged skip repeat calls whose text differs from the previous one only in letter
     * case.
     */
    String lastTypedText = "";
    /**
     * Shared by search and searchLocal. Starting either one cancels an unfinished task from the
     * other, so only the newest query reaches onPostExecute.
     */
    AsyncTask<String, String, String> searchTask;
    AsyncTask<ItemDict, Void, ItemSentence> readMoreTask;
    /**
     * Entry from the basic database found by searchLocal. onClick uses it for audio when the full
     * local database is absent.
     */
    ItemDict localDict;
    TranslateThirdPartiesUtils translator;
    List<ItemTranslate> translateSettings;
    /**
     * Translator settings older than this many milliseconds are reloaded. 3600000 ms is one hour.
     */
    long translateIntervalMs = 3600000L;
    /**
     * Read only in checkLocalDatabase, so the pronunciation rows use the network state from that
     * call, not the current one.
     */
    private boolean networkAvailable;

    /**
     * Must run before searchLocal can use the basic database: hasLocalDatabase starts false, and
     * searchLocal then takes its fallback branch. The file counts only if it is larger than
     * 1,000,000 bytes, so a truncated or partial download is treated as absent. The static fields
     * are set before the instance is created.
     */
    public void checkLocalDatabase() {
        networkAvailable = NetworkUtils.isNetworkAvailable(context);
        File file = new File(AppConstants.filesDirPath + "/en_en.db");
        if (file.exists() && file.length() > 1000000L) {
            hasLocalDatabase = true;
            BasicDictionaryDatabase.appContext = context;
            BasicDictionaryDatabase.textCipher = AesCrypto.getInstance();
            BasicDictionaryDatabase.instance = new BasicDictionaryDatabase(context);
        } else {
            hasLocalDatabase = false;
        }
    }

    /**
     * Set only by checkLocalDatabase. search checks the base class listener's isExistLocalDatabase
     * instead, so the two lookup paths can disagree.
     */
    boolean hasLocalDatabase;
    /**
     * Counts half-second steps in onTypingPause. Only search resets it to zero.
     */
    double idleSeconds = 0;

    public DictionaryView(Context context) {
        super(context);
        init(context);
    }

    public DictionaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DictionaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor funnels here. The layout must be inflated and bound before any of the bound
     * views below are touched. The TextToSpeech engine starts here and reports back later through
     * onInit.
     */
    void init(Context context) {
        this.context = context;
        inflate(context, R.layout.include_dict, this);
        ButterKnife.bind(this);
        lnlUK.setVisibility(GONE);
        lnlUS.setVisibility(GONE);
        tvWordType.setVisibility(GONE);
        // onInit arrives asynchronously. Until it does, the row tags are GONE. Each row's tag then
        // records whether its locale can be spoken: VISIBLE or GONE.
        lnlUS.setTag(View.GONE);
        lnlUK.setTag(View.GONE);
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                try {
                    if (status == TextToSpeech.SUCCESS) {
                        // The US and UK checks reuse one engine, so the language left active after
                        // init is UK. Each speak call therefore sets its locale first.
                        int result = tts.setLanguage(Locale.US);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Logger.debug("TTS", "This Language is not supported");
                            lnlUS.setTag(View.GONE);
                        } else {
                            lnlUS.setTag(View.VISIBLE);
                        }
                        result = tts.setLanguage(Locale.UK);
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Logger.debug("TTS", "This Language is not supported");
                            lnlUK.setTag(View.GONE);
                        } else {
                            lnlUK.setTag(View.VISIBLE);
                        }
                    } else {
                        Logger.debug("TTS", "Initilization Failed!");
                        lnlUS.setTag(View.GONE);
                        lnlUK.setTag(View.GONE);
                    }
                } catch (Exception e) {
                    AnalyticsLogger.logException(e);
                    lnlUS.setTag(View.GONE);
                    lnlUK.setTag(View.GONE);
                }
            }
        });
        lnlUS.setOnClickListener(this);
        lnlUK.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);
        imgClearSearchBox.setOnClickListener(this);
        suggestItems = new ArrayList<>();
        suggestAdapter = new WordSuggestAdapter(context, suggestItems);
        recyclerViewWords.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewWords.setAdapter(suggestAdapter);
        recyclerViewWords.setNestedScrollingEnabled(false);
        suggestAdapter.setOnSuggestClickListener(new WordSuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onLookupClick(int pos, ItemDict item) {
                hideKeyboard();
                search(item.getName() + "'", false, item);
                suggestItems.clear();
                suggestAdapter.notifyDataSetChanged();
                lnlDict.setVisibility(View.VISIBLE);
            }

            @Override
            public void onImageClick(int pos, WrapItemImage item) {
                // Passes -1 where the clear button passes the edit box id, which lets the listener
                // tell an image tap from a clear.
                dataChangeListener.onDismissTranslateBox(-1);
            }

            @Override
            public void onPhraseCopy(String trans) {
                if (bubbleService != null) {
                    // The flag is set before the clipboard write, so the service can see that this
                    // copy came from the panel itself.
                    bubbleService.ignoreClipChange = true;
                    ClipboardManager clipboard = (ClipboardManager) bubbleService
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(bubbleService.getResources().getString(R.string.trans), trans);
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showToast(bubbleService, bubbleService.getString(R.string.copied_to_clipboard));
                }
            }
        });
        webviewDict.setWebChromeClient(new WebChromeClient());
        webviewDict.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the entry scheme are looked up as a new word in this panel. Returning
                // true for every URL keeps the WebView from navigating anywhere.
                if (url.startsWith("entry://")) {
                    setTextFromClipboard(url.replace("entry://", ""));
                }
                Logger.info("TAG", url);
                return true;
            }
        });
        edtInput.setOnBackListener(new WindowsEditText.BackListener() {
            @Override
            public void onBack() {
                Logger.debug("TAG", "KeyBackListener");
                releaseEditFocus();
                searchFocused = false;
            }
        });
        edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener reacts only to a hardware-style enter or search key-down that the
                // keyboard reports with IME_NULL. Other editor actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN && (
                        event.getKeyCode() == KeyEvent.KEYCODE_SEARCH ||
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    releaseEditFocus();
                    searchFocused = false;
                    boolean isExactMatch = false;
                    // An exact, case-insensitive match against a shown suggestion opens that
                    // entry. Without one, the text goes to online translation.
                    for (int i = 0; i < suggestItems.size(); i++) {
                        Object object = suggestItems.get(i);
                        if (object instanceof ItemDict) {
                            String input = edtInput.getText().toString().trim().toLowerCase();
                            ItemDict current = (ItemDict) object;
                            if (input.equalsIgnoreCase(current.getName())) {
                                isExactMatch = true;
                                setTextFromClipboard(current.getName() + "'");
                                hideKeyboard();
                                suggestItems.clear();
                                suggestAdapter.notifyDataSetChanged();
                                lnlDict.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                    }
                    if (!isExactMatch) {
                        translateInput();
                    }
                    return true;
                }
                return false;
            }
        });

        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the box text in search fires this watcher twice, once for the clear and
                // once for the append. This guard and searchFocused keep those programmatic
                // changes from starting a suggestion run.
                if (lastTypedText.equalsIgnoreCase(s.toString())) {
                    return;
                }
                lastTypedText = s.toString();
                if (searchFocused && dataChangeListener.isExistLocalDatabase()) {
                    lnlDict.setVisibility(View.GONE);
                    suggestItems.clear();
                    // The list is cleared before the asynchronous suggestions arrive. The callback
                    // only appends, so a slow reply can add to whatever the list holds by then.
                    DictionaryDatabase.instance.suggest(edtInput.getText().toString().trim().toLowerCase(), new DictionaryDatabase.SuggestionListener() {
                        @Override
                        public void onSuggestions(List<ItemDict> items) {
                            suggestItems.addAll(items);
                            suggestAdapter.notifyDataSetChanged();
                            if (viewDict.getScrollY() != 0) {
                                viewDict.scrollTo(0, 0);
                            }
                        }
                    });
                } else {
                    lnlDict.setVisibility(View.VISIBLE);
                }
                // An empty box turns the clear button into a microphone icon. The same button then
                // dismisses the panel in onClick.
                if (edtInput.getText().toString().trim().isEmpty()) {
                    imgClearSearchBox.setImageResource(R.mipmap.ic_microphone);
                } else {
                    imgClearSearchBox.setVisibility(VISIBLE);
                    imgClearSearchBox.setImageResource(R.mipmap.ic_close_search_box);
                }
            }
        });
        edtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only the touch-down marks the box as focused. Returning false lets the
                    // EditText still handle the touch and place the cursor.
                    requestEditFocus();
                    searchFocused = true;
                }
                return false;
            }
        });
        tvReadMore.setOnClickListener(this);
        viewDict.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page of phrases once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // An INVISIBLE read-more button means read more was clicked and the presenter
                    // is paging. endReached stops requests once the presenter has no further page.
                    // Here the first argument to searchWord is false, which asks for a following
                    // page.
                    if (dictPresenter != null && !dictPresenter.endReached && lnlDict.getVisibility() == View.VISIBLE
                            && tvReadMore.getVisibility() == View.INVISIBLE && currentDict != null
                            && currentDict.getName() != null) {
                        dictPresenter.searchWord(false, currentDict.getName(), PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"), PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"));
                    }
                }
            }
        });
    }

    /**
     * Despite the name, this is a plain lookup without a parent. The link handler and the
     * exact-match enter path call it too.
     */
    public void setTextFromClipboard(String text) {
        search(text, false, null);
    }

    /**
     * With isEditBox true the argument is ignored and the box text is used. With it false, text
     * that matches the box (ignoring case and spaces) returns at once. parent, when given, narrows
     * the database lookup to its id.
     */
    public void search(String text, boolean isEditBox, final ItemDict parent) {
        if (isEditBox) {
            text = edtInput.getText().toString();
        }
        if (!isEditBox && edtInput.getText().toString().trim().toLowerCase().equalsIgnoreCase(text.trim().toLowerCase())) {
            return;
        }
        if (edtInput.getText().toString().trim().isEmpty()) {
            lnlDict.setVisibility(View.VISIBLE);
        }
        text = StringUtils.cleanWord(text);
        // Clearing and then appending replaces the box content with the cleaned word.
        edtInput.setText("");
        edtInput.append(text);

        // Without the full local database, nothing is looked up here. The progress bar is shown
        // and idleSeconds restarts, so later onTypingPause calls lead to translateInput. lastQuery
        // is left as it was, so the pause count can proceed.
        if (!dataChangeListener.isExistLocalDatabase()) {
            progressLoading.setVisibility(VISIBLE);
            idleSeconds = 0;

            suggestItems.clear();
            suggestAdapter.notifyDataSetChanged();
            return;
        }
        requestEditFocus();
        Logger.debug("TAG", "text searching =  " + text);
        if (searchTask != null) {
            if (searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                // A cancelled AsyncTask does not get onPostExecute, so an older lookup cannot
                // overwrite the page shown for this one.
                searchTask.cancel(true);
                Logger.debug("TAG", "cancel asyncTaskGetText = " + lastQuery);
            }
        }
        searchTask = new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... params) {
                String word = params[0].trim().toLowerCase();
                // A parent id of 0 means no parent. Each fallback runs only if the one before
                // found nothing. For example, "studies" tries "study"; "boxes" tries "box"; "used"
                // tries "us" and then "use"; "cats" tries "cat".
                currentDict = DictionaryDatabase.findItem(word, parent == null ? 0 : parent.getId());
                // Fall back to simple base forms of the word
                if (currentDict == null && word.endsWith("ies")) {
                    // replace changes every "ies" in the word, not only the ending.
                    currentDict = DictionaryDatabase.findItem(word.replace("ies", "y"), parent == null ? 0 : parent.getId());
                }
                if (currentDict == null && (word.endsWith("ed") || word.endsWith("es"))) {
                    currentDict = DictionaryDatabase.findItem(word.substring(0, word.length() - 2), parent == null ? 0 : parent.getId());
                }
                if (currentDict == null && (word.endsWith("s") || word.endsWith("ed"))) {
                    currentDict = DictionaryDatabase.findItem(word.substring(0, word.length() - 1), parent == null ? 0 : parent.getId());
                }
                return null;
            }

            @Override
            protected void onPostExecute(String item) {
                super.onPostExecute(item);
                progressLoading.setVisibility(View.GONE);
                if (currentDict != null) {
                    try {
                        // An entry whose id is -2 is not displayed; the typed text is sent to
                        // online translation instead.
                        if (currentDict.getId() == -2) {
                            translateInput();
                            return;
                        }
                        tvReadMore.setVisibility(VISIBLE);
                        // These tags hold a View visibility constant, GONE until the TTS init
                        // callback writes its own.
                        lnlUK.setVisibility((int) lnlUK.getTag());
                        lnlUS.setVisibility((int) lnlUS.getTag());
                        webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(currentDict.getText()), "text/html", "UTF-8", "about:blank");
                        imgFavorite.setImageResource(R.mipmap.ic_favorite_search_box_normal);
                        // A translation before this entry hid the button
                        imgFavorite.setVisibility(View.VISIBLE);
                        // The entry is marked as history type before onAddHistory stores it.
                        currentDict.setType(DictionaryType.HISTORY.getValues());
                        if (currentDict.getPronounceUK() == null || currentDict.getPronounceUK().isEmpty()) {
                            tvPronounceUK.setText("UK");
                        } else {
                            tvPronounceUK.setText("UK /" + currentDict.getPronounceUK() + "/");
                            // A known pronunciation shows its row only if the network was up at
                            // checkLocalDatabase, since playing it needs an online sound URL.
                            if (networkAvailable) {
                                lnlUK.setVisibility(VISIBLE);
                            }
                        }
                        if (currentDict.getPronounceUS() == null || currentDict.getPronounceUS().isEmpty()) {
                            tvPronounceUS.setText("US");
                        } else {
                            tvPronounceUS.setText("US /" + currentDict.getPronounceUS() + "/");
                            if (networkAvailable) {
                                lnlUS.setVisibility(VISIBLE);
                            }
                        }
                        if (currentDict.getWordType() == null || currentDict.getWordType().isEmpty()) {
                            tvWordType.setVisibility(GONE);
                        } else {
                            tvWordType.setText(currentDict.getWordType());
                            // A word type without a mapped icon keeps whatever background the
                            // label last had.
                            if (AppConstants.wordTypeIcons.containsKey(currentDict.getWordType())) {
                                tvWordType.setBackgroundResource(AppConstants.wordTypeIcons.get(currentDict.getWordType()));
                            }
                            tvWordType.setVisibility(VISIBLE);
                        }
                        currentDict.setTabPosition(0);
                        if (dataChangeListener != null) {
                            dataChangeListener.onAddHistory(currentDict);
                        }
                        viewDict.scrollTo(0, 0);
                        suggestItems.clear();
                        suggestAdapter.notifyDataSetChanged();
                        // These lines set the final state of both rows and override the tag and
                        // network choices above. The rows end VISIBLE only when the active
                        // dictionary preference starts with "en".
                        lnlUS.setVisibility(VISIBLE);
                        lnlUK.setVisibility(VISIBLE);
                        if (!PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", "").startsWith("en")) {
                            lnlUS.setVisibility(GONE);
                            lnlUK.setVisibility(GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (webviewDict != null) {
                    webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(context.getString(R.string.no_result_word)), "text/html", "UTF-8", "about:blank");
                    if (tvReadMore != null) {
                        tvReadMore.setVisibility(View.INVISIBLE);
                    }
                    suggestItems.clear();
                    DictionaryDatabase.instance.suggest(edtInput.getText().toString().trim().toLowerCase(), new DictionaryDatabase.SuggestionListener() {
                        @Override
                        public void onSuggestions(List<ItemDict> items) {
                            suggestItems.addAll(items);
                            suggestAdapter.notifyDataSetChanged();
                            viewDict.scrollTo(0, 0);
                            lnlUS.setVisibility(GONE);
                            lnlUK.setVisibility(GONE);
                            tvWordType.setVisibility(GONE);
                        }
                    });

                }
            }
        };
        searchTask.execute(text);
        lastQuery = text;
    }

    /**
     * Hiding the keyboard also ends the focused state, so the next text change does not fetch
     * suggestions until the box is touched again.
     */
    public void hideKeyboard() {
        if (edtInput != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
            searchFocused = false;
        }
    }

    /**
     * Passes true to the base class focus listener. Does nothing if no listener is set.
     */
    private void releaseEditFocus() {
        if (editTextFocusListener != null) {
            editTextFocusListener.onEditTextDontReceiveFocus(true);
        }
    }

    private void requestEditFocus() {
        if (editTextFocusListener != null) {
            editTextFocusListener.onEditTextReceiveFocus();
        }
    }

    /**
     * Shows an entry given from outside without a database lookup. It clears the list and shows
     * read more, but leaves the pronunciation rows, word type and favorite icon as they were.
     */
    @Override
    public void bind(ItemDict item) {
        super.bind(item);
        currentDict = item;
        edtInput.setText("");
        edtInput.append(item.getName());
        webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(item.getText()), "text/html", "UTF-8", "about:blank");
        suggestItems.clear();
        suggestAdapter.notifyDataSetChanged();
        tvReadMore.setVisibility(VISIBLE);
    }

    /**
     * After shutdown the engine cannot speak again, so this belongs at the end of the view's life.
     */
    public void releaseTts() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onClick(View v) {
        ItemDict phoneticDict;
        switch (v.getId()) {
            case R.id.lnlUS:
                // With only the basic database, the entry found by searchLocal supplies the audio
                // URL. The false flag picks the US sound; the UK branch passes true. The name plus
                // "_us" is the key given to the player.
                if (!dataChangeListener.isExistLocalDatabase() && localDict != null) {
                    AudioPlayer.getInstance().playSound(context, localDict.getName() + "_us", BasicDictionaryDatabase.getWebUrl(localDict, false), new AudioPlayer.PlaybackCallback() {
                        @Override
                        public void onFailed() {
                            tts.setLanguage(Locale.US);
                            // The four-argument speak overload exists from API 21, and older
                            // devices get the three-argument one. Both speak the trimmed box text
                            // and flush any queued speech.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }

                        @Override
                        public void onPrepared() {

                        }
                    });
                    return;
                }
                phoneticDict = currentDict;
                // Recorded audio is tried only for an entry with a US transcription while online.
                // Otherwise speech synthesis reads the box text at once.
                if (phoneticDict != null && phoneticDict.getPronounceUS() != null && !phoneticDict.getPronounceUS().isEmpty() && NetworkUtils.isNetworkAvailable(context)) {
                    AudioPlayer.getInstance().playSound(context, phoneticDict.getName() + "_us", DictionaryDatabase.getWebUrl(phoneticDict, false), new AudioPlayer.PlaybackCallback() {
                        @Override
                        public void onFailed() {
                            tts.setLanguage(Locale.US);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }

                        @Override
                        public void onPrepared() {

                        }
                    });
                } else {
                    tts.setLanguage(Locale.US);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                break;
            case R.id.lnlUK:
                // This is the UK mirror of the US case: the flag true picks the UK URL, with the
                // "_uk" suffix and the UK locale for the speech fallback.
                if (!dataChangeListener.isExistLocalDatabase() && localDict != null) {
                    AudioPlayer.getInstance().playSound(context, localDict.getName() + "_uk", BasicDictionaryDatabase.getWebUrl(localDict, true), new AudioPlayer.PlaybackCallback() {
                        @Override
                        public void onFailed() {
                            tts.setLanguage(Locale.UK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }

                        @Override
                        public void onPrepared() {

                        }
                    });
                    return;
                }
                phoneticDict = currentDict;
                if (phoneticDict != null && phoneticDict.getPronounceUK() != null && !phoneticDict.getPronounceUK().isEmpty() && NetworkUtils.isNetworkAvailable(context)) {
                    AudioPlayer.getInstance().playSound(context, phoneticDict.getName() + "_uk", DictionaryDatabase.getWebUrl(phoneticDict, true), new AudioPlayer.PlaybackCallback() {
                        @Override
                        public void onFailed() {
                            tts.setLanguage(Locale.UK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null, null);
                            } else {
                                tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
                            }
                        }

                        @Override
                        public void onPrepared() {

                        }
                    });
                } else {
                    tts.setLanguage(Locale.UK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        tts.speak(edtInput.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
                break;
            case R.id.tvReadMore:
                // After translateInput, currentDict is null, so the typed text is used.
                String word = currentDict == null ? edtInput.getText().toString().trim() : currentDict.getName();
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.no_network));
                    return;
                }
                // INVISIBLE is also the state the scroll listener needs before it asks for further
                // pages.
                tvReadMore.setVisibility(View.INVISIBLE);
                if (dictPresenter == null) {
                    // The presenter is created on first use and reused for later words and pages.
                    dictPresenter = new DictPresenter(this, this);
                }
                // Images and the first page of words are requested together. onImages inserts its
                // strip at the top, so its place does not depend on which reply comes first.
                dictPresenter.searchImages(word);
                suggestItems.clear();
                suggestAdapter.notifyDataSetChanged();
                dictPresenter.searchWord(true, word, PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"), PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"));
                break;
            case R.id.imgFavorite:
                if (currentDict != null) {
                    // Only the icon changes here. A new lookup resets it to the normal icon.
                    DictDatabase.insertFavorite(currentDict);
                    imgFavorite.setImageResource(R.mipmap.ic_favorite_search_box_selected);
                }
                break;
            case R.id.imgClearSearchBox:
                // An empty box turns the button into a dismiss action that passes the box id.
                // Otherwise it only clears the text.
                if (edtInput.getText().toString().trim().isEmpty()) {
                    dataChangeListener.onDismissTranslateBox(edtInput.getId());
                } else {
                    edtInput.setText("");
                }
                break;
        }
    }

    @Override
    public void onResult(boolean firstPage, final List<ItemPhrase> phrases) {
        if (firstPage) {
            if (phrases.size() > 0) {
                suggestItems.addAll(phrases);
                suggestAdapter.notifyDataSetChanged();
            } else {
                getDataFromThirdParty();
            }
        } else {
            suggestItems.addAll(phrases);
            suggestAdapter.notifyItemRangeInserted(suggestItems.size() - phrases.size(), phrases.size());
        }
    }

    /**
     * Fetches phrases for currentDict on a background thread, shows them, hands them to the
     * presenter to insert, and reloads the entry text in the WebView. It does nothing when no
     * entry is shown.
     */
    void getDataFromThirdParty() {
        if (currentDict == null) {
            return;
        }
        if (readMoreTask != null) {
            if (readMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
                readMoreTask.cancel(true);
                // The field is nulled right after cancel and then replaced below, so only the
                // newest task is kept.
                readMoreTask = null;
                Logger.debug("TAG", "cancel asyncTaskReadmore = ");
            }
        }
        readMoreTask = new AsyncTask<ItemDict, Void, ItemSentence>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected ItemSentence doInBackground(ItemDict... params) {
                // The execute call below passes currentDict, so the array always has one element,
                // which is null only if currentDict changes in between.
                if (params.length == 0) {
                    return null;
                }
                if (params[0] != null) {
                    return GlobleUtils.parserDataFromPhrase(params[0].getName(),
                            PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"),
                            PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"));
                }
                return null;
            }

            @Override
            protected void onPostExecute(ItemSentence sentence) {
                super.onPostExecute(sentence);
                progressLoading.setVisibility(View.GONE);
                if (sentence == null) {
                    return;
                }
                if (sentence != null && sentence.getListPhrase() != null && !sentence.getListPhrase().isEmpty()) {
                    suggestItems.addAll(sentence.getListPhrase());
                    suggestAdapter.notifyDataSetChanged();
                    // The request carries the languages the parser reported and the shown word.
                    ItemContextRequest request = new ItemContextRequest();
                    request.setInputLanguage(sentence.getInputLanguage());
                    request.setOutputLanguage(sentence.getOutputLanguage());
                    request.setWord(currentDict.getName());
                    request.setListPhrase(sentence.getListPhrase());
                    dictPresenter.insertPhrase(request);
                }
                if (currentDict != null) {
                    webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(currentDict.getText() + ""), "text/html", "UTF-8", "about:blank");
                }
            }
        };
        readMoreTask.execute(currentDict);
    }

    public void onDestroyed() {

    }

    @Override
    public void onImageError(ItemError error) {
    }

    @Override
    public void onSearchError(ItemError error) {
        progressLoading.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(boolean loading) {

    }

    @Override
    public void onLoadingChanged(boolean started) {
        if (progressLoading == null) {
            return;
        }
        if (started) {
            progressLoading.setVisibility(View.VISIBLE);
        } else {
            progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImages(List<ItemImage> itemImages) {
        WrapItemImage image = new WrapItemImage();
        image.setItemImages(itemImages);


        if (suggestItems.isEmpty()) {
            suggestItems.add(image);
            suggestAdapter.notifyItemInserted(0);
        } else {
            suggestItems.add(0, image);
            suggestAdapter.notifyItemInserted(0);
        }


    }

    /**
     * Nothing happens offline or with a blank box. Otherwise the WebView gets a machine
     * translation, and the entry, favorite button and pronunciation rows are changed to match.
     */
    public void translateInput() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (translator == null) {
            translator = new TranslateThirdPartiesUtils();
        }
        if (edtInput.getText().toString().trim().isEmpty()) {
            return;
        }
        // currentDict is cleared before performClick so read more looks up the typed text, not the
        // previous entry.
        currentDict = null;
        lnlDict.setVisibility(View.VISIBLE);
        imgFavorite.setVisibility(View.GONE);

        lastQuery = edtInput.getText().toString();
        // English input also gets the read-more phrases and a basic lookup for pronunciations.
        // Other input languages hide the rows and the word type.
        if (PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "").equalsIgnoreCase("en")) {
            tvReadMore.performClick();
            searchLocal(edtInput.getText().toString().toLowerCase().trim());
        } else {
            lnlUK.setVisibility(View.GONE);
            lnlUS.setVisibility(View.GONE);
            tvWordType.setVisibility(View.GONE);

        }
        // This clear runs right after read more started its presenter requests, and their results
        // are added after it.
        suggestItems.clear();
        suggestAdapter.notifyDataSetChanged();
        translateSettings = ItemTranslateSetting.getInstance().getListTranslate();
        if (translateSettings.isEmpty()
                || System.currentTimeMillis() - PrefsHelper.getLong("PREF_LAST_UPDATE_TRANSLATE_KEY", System.currentTimeMillis()) > translateIntervalMs) {
            PrefsHelper.init(context);
            ItemTranslateSetting.reset();
        }
        if (translateSettings.isEmpty()) {
            // Without any translator settings the page shows the error text and no request is
            // made.
            webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(getContext().getString(R.string.translate_error)), "text/html", "UTF-8", "about:blank");
            return;
        }
        translator.translate(edtInput.getText().toString().trim(), translateSettings, new TranslateThirdPartiesUtils.OnTranslateListener() {
            @Override
            public void isLoading(boolean loading) {
                if (loading) {
                    progressLoading.setVisibility(View.VISIBLE);
                } else {
                    progressLoading.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(String input, String meaning) {
                // Only a result for the latest query is shown, so a slow reply for earlier text is
                // dropped. The comparison ignores case, and the spaces around the query that the
                // request left out.
                if (input.equalsIgnoreCase(lastQuery.trim())) {
                    webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(meaning), "text/html", "UTF-8", "about:blank");
                }
            }

            @Override
            public void onError(String input, String message) {
                // Unlike onSuccess, any error is shown whatever input it belongs to.
                webviewDict.loadDataWithBaseURL(null, StringUtils.wrapHtml(getContext().getString(R.string.translate_error)), "text/html", "UTF-8", "about:blank");
            }

        });
    }

    /**
     * Each call counts half a second of idle time. Starting from 0 the totals are 0.5, 1.0, 1.5
     * and 2.0, so the fourth call passes the 1.5 check and every later call does too, until search
     * resets the count. Once the box matches lastQuery (ignoring case), counting stops;
     * translateInput sets lastQuery, which ends the repeat.
     */
    public void onTypingPause() {
        if (lastQuery.equalsIgnoreCase(edtInput.getText().toString())) {
            return;
        }
        idleSeconds = idleSeconds + .5;
        if (idleSeconds > 1.5) {
            if (!searchFocused) {
                translateInput();
            }
        }
    }

    /**
     * Finds pronunciations and the word type in the basic database. Without it, both rows show
     * plain labels and stay visible so speech synthesis can still read the word.
     */
    public void searchLocal(String text) {
        if (!hasLocalDatabase) {
            tvPronounceUS.setText("US");
            tvPronounceUK.setText("UK");
            lnlUS.setVisibility(VISIBLE);
            lnlUK.setVisibility(VISIBLE);
            tvWordType.setVisibility(GONE);
            return;
        }
        // Shares searchTask with search, so a pending full lookup is cancelled here and its
        // onPostExecute does not run.
        if (searchTask != null) {
            if (searchTask.getStatus() != AsyncTask.Status.FINISHED) {
                searchTask.cancel(true);
                searchTask = null;
                Logger.debug("TAG", "cancel asyncTaskGetText = " + lastQuery);
            }
        }
        searchTask = new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing the entry before the lookup keeps onClick from playing audio for the
                // previous word while this one runs.
                localDict = null;
            }

            @Override
            protected String doInBackground(String... params) {
                if (params.length == 0) {
                    return null;
                }
                String word = params[0].trim().toLowerCase();
                // These are the same suffix fallbacks as in search, without a parent id.
                localDict = BasicDictionaryDatabase.findItem(word);
                if (localDict == null && word.endsWith("ies")) {
                    localDict = BasicDictionaryDatabase.findItem(word.replace("ies", "y"));
                }
                if (localDict == null && (word.endsWith("ed") || word.endsWith("es"))) {
                    localDict = BasicDictionaryDatabase.findItem(word.substring(0, word.length() - 2));
                }
                if (localDict == null && (word.endsWith("s") || word.endsWith("ed"))) {
                    localDict = BasicDictionaryDatabase.findItem(word.substring(0, word.length() - 1));
                }
                return null;
            }

            @Override
            protected void onPostExecute(String item) {
                super.onPostExecute(item);
                if (localDict != null) {
                    try {
                        // Here an id of -2 only hides the word type and leaves the rows as they
                        // were.
                        if (localDict.getId() == -2) {
                            tvWordType.setVisibility(GONE);
                            return;
                        }
                        lnlUK.setVisibility((int) lnlUK.getTag());
                        lnlUS.setVisibility((int) lnlUS.getTag());

                        if (localDict.getPronounceUK() == null || localDict.getPronounceUK().isEmpty()) {
                            tvPronounceUK.setText("UK");
                        } else {
                            tvPronounceUK.setText("UK /" + localDict.getPronounceUK() + "/");
                            if (networkAvailable) {
                                lnlUK.setVisibility(VISIBLE);
                            }
                        }
                        if (localDict.getPronounceUS() == null || localDict.getPronounceUS().isEmpty()) {
                            tvPronounceUS.setText("US");
                        } else {
                            tvPronounceUS.setText("US /" + localDict.getPronounceUS() + "/");
                            if (networkAvailable) {
                                lnlUS.setVisibility(VISIBLE);
                            }
                        }
                        if (localDict.getWordType() == null || localDict.getWordType().isEmpty()) {
                            tvWordType.setVisibility(GONE);
                        } else {
                            tvWordType.setText(localDict.getWordType());
                            if (AppConstants.wordTypeIcons.containsKey(localDict.getWordType())) {
                                tvWordType.setBackgroundResource(AppConstants.wordTypeIcons.get(localDict.getWordType()));
                            }
                            tvWordType.setVisibility(VISIBLE);
                        }

                        // These lines decide the final state: after a successful lookup both rows
                        // and the word type end up VISIBLE, even when the word type was empty.
                        lnlUS.setVisibility(VISIBLE);
                        lnlUK.setVisibility(VISIBLE);
                        tvWordType.setVisibility(VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // No entry was found, so the labels go back to plain UK and US while the rows
                    // keep their current visibility.
                    tvWordType.setVisibility(GONE);
                    tvPronounceUK.setText("UK");
                    tvPronounceUS.setText("US");
                }
            }
        };
        searchTask.execute(text);
    }
}
