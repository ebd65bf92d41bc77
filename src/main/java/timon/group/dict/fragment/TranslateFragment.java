/*
 * Screen that translates typed or pasted text and shows the result, with source and target
 * language pickers whose codes are stored in PrefsHelper. After ButterKnife binds the views,
 * setupViews sets the input limit, wires click and text listeners, builds the language menu and
 * loads a native ad. Tapping the translate action checks the network, disables the action and
 * calls translateInput. That call sends the trimmed input through TranslateThirdPartiesUtils,
 * using either one request built here or the list from ItemTranslateSetting; its callbacks fill
 * the output, re-enable the action and toggle the progress bar. The activity captured in onAttach
 * serves as context throughout.
 */
package timon.group.dict.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.model.AdsType;
import timon.group.dict.model.DictionaryType;
import timon.group.dict.model.ItemDict;
import timon.group.dict.model.ItemLanguage;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.network.translate.ItemTranslate;
import timon.group.dict.utils.AdLoader;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.ToastUtils;
import timon.group.dict.utils.translate.TranslateThirdPartiesUtils;
import timon.group.learnenglish.R;

public class TranslateFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned from activity in setupViews and null before that; the network check and message
     * lookups read it.
     */
    Context context;
    public @BindView(R.id.edtInputTranslate)
    EditText edtInputTranslate;
    @BindView(R.id.tvMessageTranslateInfo)
    TextView tvMessageTranslateInfo;
    public @BindView(R.id.edtOutputTranslate)
    TextView edtOutputTranslate;
    @BindView(R.id.tvActionTranslateInfo)
    TextView tvActionTranslateInfo;
    @BindView(R.id.lnlInstantPasteText)
    public View lnlInstantPasteText;
    @BindView(R.id.imgClearTranslateSearchBox)
    ImageView imgClearTranslateSearchBox;
    @BindView(R.id.tvPasteTranslateBox)
    TextView tvPasteTranslateBox;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.tvLengthText)
    TextView tvLengthText;
    @BindView(R.id.lnlAdContain)
    LinearLayout lnlAdContain;
    @BindView(R.id.imgChangeLanguage)
    ImageView imgChangeLanguage;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.tvDestination)
    TextView tvDestination;
    @BindView(R.id.viewAnchor)
    public View viewAnchor;
    /**
     * One menu shared by the source and target labels; the tag on imgChangeLanguage records which
     * label opened it.
     */
    PopupMenu popupMenu;

    TranslateThirdPartiesUtils translateUtils;

    /**
     * Trimmed input of the last successful translation, written by both success callbacks.
     */
    String lastTranslatedText = "";

    /**
     * Read again on every translateInput call; an empty list selects the single-request path.
     */
    List<ItemTranslate> translateRequests;
    Activity activity;

    /**
     * Set only through newInstance, not through the arguments Bundle, so a fragment built with the
     * empty constructor has a null listener, which onClick checks.
     */
    ClearListener listener;
    /**
     * Character limit shared by the input filter and the counter; setupViews raises it to 50000
     * for pro users.
     */
    int maxLength = 2000;
    @BindView(R.id.imgCopyOutput)
    ImageView imgCopyOutput;

    public TranslateFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle stays empty; the listener is passed only as a field.
     */
    public static TranslateFragment newInstance(ClearListener listener) {
        TranslateFragment fragment = new TranslateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_translate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setupViews, which reads every bound field.
        ButterKnife.bind(this, view);
        setupViews();
    }

    void setupViews() {
        // Uses the activity stored in onAttach; if the host context was not an Activity, context
        // is null from here on.
        context = activity;
        // Pro users get the larger limit and a hidden counter; the counter text is still set below
        // while it is hidden.
        if (ItemBillingStatus.getInstance(context).isProVersion()) {
            maxLength = 50000;
            tvLengthText.setVisibility(View.GONE);
        }
        // For a free user this shows 0/2000.
        tvLengthText.setText("0/" + maxLength);
        // LengthFilter cuts typed or pasted text beyond maxLength, so the counter never goes over
        // the limit.
        edtInputTranslate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        tvActionTranslateInfo.setOnClickListener(this);
        imgClearTranslateSearchBox.setOnClickListener(this);
        tvPasteTranslateBox.setOnClickListener(this);
        imgCopyOutput.setOnClickListener(this);
        edtInputTranslate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole EditText rather than s. Non-empty text shows the close icon and
                // hides the paste shortcut, and empty text brings back the microphone icon and the
                // shortcut. Typing "hello" as a free user sets the counter to 5/2000.
                if (edtInputTranslate.getText().toString().length() > 0) {
                    imgClearTranslateSearchBox.setImageResource(R.mipmap.ic_close_search_box);
                    lnlInstantPasteText.setVisibility(View.GONE);
                } else {
                    imgClearTranslateSearchBox.setImageResource(R.mipmap.ic_microphone);
                    lnlInstantPasteText.setVisibility(View.VISIBLE);
                }
                tvLengthText.setText(edtInputTranslate.getText().toString().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        updateNetworkMessage();
        setupLanguageMenu();
        tvDestination.setOnClickListener(this);
        tvSource.setOnClickListener(this);
        imgChangeLanguage.setOnClickListener(this);
        // Both labels come from the stored language codes, with en and vi as defaults, turned into
        // display names by ItemLanguage.
        tvSource.setText(ItemLanguage.getInstance().getNameFromCode(PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en")));
        tvDestination.setText(ItemLanguage.getInstance().getNameFromCode(PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi")));
        // Loads a native ad into lnlAdContain; the click callback only defers to the base
        // listener.
        AdLoader.loadNativeAd(activity, AdsType.GOOGLE.getValues(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "YOUR_FACEBOOK_PLACEMENT_ID", lnlAdContain, new LoadAdsListener() {@Override
            public void onClick() {
                super.onClick();
            }});
    }

    void updateNetworkMessage() {
        // Shows the no_network text when no network is available and hides the info line
        // otherwise.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            tvMessageTranslateInfo.setText(context.getResources().getString(R.string.no_network));
            tvMessageTranslateInfo.setVisibility(View.VISIBLE);
        } else
            tvMessageTranslateInfo.setVisibility(View.GONE);
    }

    void setupLanguageMenu() {
        // The themed wrapper gives the popup the MyPopupMenu style; the menu is anchored to
        // viewAnchor.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
        popupMenu = new PopupMenu(contextThemeWrapper, viewAnchor);
        // Each item carries only the language name as its title, and the click handler maps that
        // title back to a code, so two languages with the same name could not be told apart.
        for (ItemLanguage language : ItemLanguage.getInstance().getLanguageList()) {
            popupMenu.getMenu().add(language.getName());
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String code = ItemLanguage.getInstance().getCodeFromName(item.getTitle() + "");
                // onClick sets the tag before the menu can be used, because only the source and
                // target clicks open it; tag 1 updates the source, and any other value updates the
                // target.
                if ((Integer) imgChangeLanguage.getTag() == 1) {
                    tvSource.setText(item.getTitle());
                    PrefsHelper.putString("PREF_DICTIONARY_INPUT_ACTIVED", code);
                } else {
                    tvDestination.setText(item.getTitle());
                    PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", code);
                }
                // Joins the two stored codes with an underscore, so source en and target fr give
                // en_fr.
                PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "") + "_" + PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", ""));
                onLanguageChanged();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDestination:
                // Showing the menu and setting the tag happen in the same click, before any item
                // can be picked, so the item handler always sees the new tag.
                popupMenu.show();
                imgChangeLanguage.setTag(2);
                break;
            case R.id.tvSource:
                popupMenu.show();
                imgChangeLanguage.setTag(1);
                break;
            case R.id.imgChangeLanguage:
                // Labels and codes are swapped together. inputCode holds the input code before it
                // is overwritten, so en/vi becomes vi/en and the combined key becomes "vi_en".
                String sourceName = tvSource.getText().toString().trim();
                tvSource.setText(tvDestination.getText().toString().trim());
                tvDestination.setText(sourceName);
                String inputCode = PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en");
                PrefsHelper.putString("PREF_DICTIONARY_INPUT_ACTIVED", PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"));
                PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", inputCode);
                PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "") + "_" + PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", ""));
                onLanguageChanged();
                break;
            case R.id.tvActionTranslateInfo:
                // Disabling the action blocks a second request until a callback enables it again.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    tvMessageTranslateInfo.setVisibility(View.GONE);
                    tvActionTranslateInfo.setEnabled(false);
                    translateInput();
                } else {
                    tvMessageTranslateInfo.setVisibility(View.VISIBLE);
                    tvMessageTranslateInfo.setText(context.getResources().getString(R.string.no_network));
                }
                break;
            case R.id.imgClearTranslateSearchBox:
                // With empty or whitespace-only input the host is told to clear; otherwise the box
                // is emptied, and the text watcher then brings back the microphone icon and the
                // paste shortcut.
                if (edtInputTranslate.getText().toString().trim().isEmpty()) {
                    if (listener != null)
                        listener.onClear();
                } else
                    edtInputTranslate.setText("");
                break;
            case R.id.tvPasteTranslateBox:
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the first clip item is used. The box is emptied first so that append
                    // replaces the text, and the length filter still cuts pasted text beyond
                    // maxLength. Any exception is logged and no text is pasted.
                    if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0) {
                        edtInputTranslate.setText("");
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                        edtInputTranslate.append(item.getText());
                    }
                } catch (Exception ex) {
                    AnalyticsLogger.logException(ex);
                }
                break;
            case R.id.imgCopyOutput:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed output as plain text, labelled with the trans string, then
                // confirms with a toast.
                ClipData clip = ClipData.newPlainText(activity.getResources().getString(R.string.trans), edtOutputTranslate.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast(activity, activity.getString(R.string.copied_to_clipboard));
                break;
        }
    }


    /**
     * One hour in milliseconds (60 × 60 × 1000 = 3,600,000), compared against the stored
     * last-update time in translateInput.
     */
    long updateInterval = 3600000;

    void translateInput() {
        // Created on the first translation and reused after that.
        if (translateUtils == null) {
            translateUtils = new TranslateThirdPartiesUtils();
        }
        translateRequests = ItemTranslateSetting.getInstance().getListTranslate();
        // Resets the translate settings when the list is empty or more than an hour has passed
        // since the stored update time. If the key is absent, the default is the current time, so
        // the difference is about zero and only the empty check applies. A time stored 90 minutes
        // ago gives 5,400,000 > 3,600,000, so the reset runs.
        if (translateRequests.isEmpty() || System.currentTimeMillis() - PrefsHelper.getLong("PREF_LAST_UPDATE_TRANSLATE_KEY", System.currentTimeMillis()) > updateInterval) {
            PrefsHelper.init(context);
            ItemTranslateSetting.reset();
            tvActionTranslateInfo.setEnabled(true);
        }
        // An empty list means no configured requests, so one request is built here and sent with
        // the stored source and target codes.
        if (translateRequests.isEmpty()) {
            tvMessageTranslateInfo.setVisibility(View.GONE);
            ItemTranslate request = new ItemTranslate();
            // Request template with three %s slots; in query order they fill sl, tl and q.
            request.setMessage("https://translate.googleapis.com/translate_a/single?client=gtx&sl=%s&tl=%s&dt=t&ie=UTF-8&oe=UTF-8&q=%s");
            translateUtils.translateTextTimon(edtInputTranslate.getText().toString().trim(), PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en"), PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"),
                    request,
                    new TranslateThirdPartiesUtils.OnTranslateListener() {
                        @Override
                        public void onSuccess(String input, String output) {
                            edtOutputTranslate.setText(output);
                            tvActionTranslateInfo.setEnabled(true);
                            // Reads the input when the callback runs, so it can differ from the
                            // sent text if the user typed in the meantime.
                            lastTranslatedText = edtInputTranslate.getText().toString().trim();
                            ItemDict dict = new ItemDict();
                            dict.setType(DictionaryType.TRANSLATE.getValues());
                            dict.setName(edtInputTranslate.getText().toString().trim());
                            dict.setText(output);
                            dict.setId(0);
                            dict.setTabPosition(1);
                            // The copy button stays unusable until a first successful translation
                            // makes it visible.
                            imgCopyOutput.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(String input, String error) {
                            // Shows the translate_error text in the info line.
                            tvMessageTranslateInfo.setText(context.getString(R.string.translate_error));
                            tvMessageTranslateInfo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void isLoading(boolean isLoading) {
                            // INVISIBLE rather than GONE keeps the bar's space in the layout, so
                            // nearby views do not shift while loading.
                            if (isLoading) {
                                progressLoading.setVisibility(View.VISIBLE);
                            } else {
                                progressLoading.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        } else {
            tvMessageTranslateInfo.setVisibility(View.GONE);
            // With configured requests, the whole list is passed to translate together with the
            // trimmed input.
            translateUtils.translate(edtInputTranslate.getText().toString().trim(), translateRequests, new TranslateThirdPartiesUtils.OnTranslateListener() {
                @Override
                public void onSuccess(String input, String output) {
                    edtOutputTranslate.setText(output);
                    tvActionTranslateInfo.setEnabled(true);
                    lastTranslatedText = edtInputTranslate.getText().toString().trim();
                    ItemDict dict = new ItemDict();
                    dict.setType(DictionaryType.TRANSLATE.getValues());
                    dict.setName(edtInputTranslate.getText().toString().trim());
                    dict.setText(output);
                    dict.setId(0);
                    dict.setTabPosition(1);
                    imgCopyOutput.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String input, String error) {
                    // Enables the action again so the user can retry after an error.
                    tvActionTranslateInfo.setEnabled(true);
                    tvMessageTranslateInfo.setVisibility(View.VISIBLE);
                    tvMessageTranslateInfo.setText(context.getString(R.string.translate_error));
                }

                @Override
                public void isLoading(boolean isLoading) {
                    if (isLoading) {
                        progressLoading.setVisibility(View.VISIBLE);
                    } else {
                        progressLoading.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    void onLanguageChanged() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is not an Activity, yet setupViews and the click
        // handlers call it directly.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Callback for a tap on the clear button while the input is empty, so the host can react.
     */
    public interface ClearListener {
        void onClear();
    }
}
