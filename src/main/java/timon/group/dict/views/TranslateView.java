/*
 * Runs the text-translation panel: an input box with a character limit and a live counter, an
 * output box, clear and paste controls, and a translate action. The action sends the trimmed input
 * through TranslateThirdPartiesUtils with the stored list of translation settings. A click on the
 * action checks the network and disables the action, then translateInput either shows an error or
 * starts a request. The request's callbacks fill the output, enable the action again, toggle the
 * progress bar and pass the result to the data-change listener as a history entry. bind and the
 * clipboard method fill the boxes ahead of time.
 */
package timon.group.dict.views;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import timon.group.dict.activity.billing.ItemBillingStatus;
import timon.group.dict.model.DictionaryType;
import timon.group.dict.model.ItemDict;
import timon.group.dict.model.ItemTranslateSetting;
import timon.group.dict.network.translate.ItemTranslate;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.translate.TranslateThirdPartiesUtils;
import timon.group.learnenglish.R;

public class TranslateView extends AbstractDictItemView implements OnClickListener {
    Context context;

    @BindView(R.id.lnlNoInternet)
    LinearLayout lnlNoInternet;
    @BindView(R.id.tvMessageTranslateInfo)
    TextView tvMessageTranslateInfo;
    @BindView(R.id.tvActionTranslateInfo)
    TextView tvActionTranslateInfo;
    @BindView(R.id.imgClearTranslateSearchBox)
    ImageView imgClearTranslateSearchBox;
    @BindView(R.id.lnlInstantPasteText)
    public View lnlInstantPasteText;
    @BindView(R.id.tvPasteTranslateBox)
    TextView tvPasteTranslateBox;
    @BindView(R.id.edtInputTranslate)
    public WindowsEditText edtInputTranslate;
    @BindView(R.id.edtOutputTranslate)
    public TextView edtOutputTranslate;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.tvLengthText)
    TextView tvLengthText;
    @BindView(R.id.lnlAdContain)
    LinearLayout lnlAdContain;

    public TranslateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TranslateView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Removes every child of the ad container and leaves the container itself in place.
     */
    public void clearAdContainer() {
        lnlAdContain.removeAllViews();
    }

    /**
     * Holds the text of the last successful translation; only onSuccess sets it.
     */
    String lastQuery = "";
    /**
     * Still 2000 when initView runs, because field initializers run before the constructor body;
     * initView raises it to 50000 for a pro user before the filter or counter uses it.
     */
    int maxLength = 2000;
    TranslateThirdPartiesUtils translator;
    List<ItemTranslate> translations;
    /**
     * One hour in milliseconds: 3600 × 1000 = 3,600,000.
     */
    long updateInterval = 3600 * 1000L;

    void initView(Context context) {
        this.context = getContext();
        inflate(context, R.layout.include_translate, this);
        ButterKnife.bind(this);
        // For a pro user the limit rises and the counter is hidden, though its text is still set
        // below.
        if (ItemBillingStatus.getInstance(context).isProVersion()) {
            maxLength = 50000;
            tvLengthText.setVisibility(GONE);
        }
        tvLengthText.setText("0/" + maxLength);
        // The length filter cuts typed, pasted or appended text at the limit, so over-long
        // clipboard or bound text is truncated.
        edtInputTranslate.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        tvActionTranslateInfo.setOnClickListener(this);
        imgClearTranslateSearchBox.setOnClickListener(this);
        tvPasteTranslateBox.setOnClickListener(this);
        // The input box consumes the back key itself, so this callback is how a back press reaches
        // the focus listener.
        edtInputTranslate.setOnBackListener(new WindowsEditText.BackListener() {
            @Override
            public void onBack() {
                Logger.d("TAG", "KeyBackListener");
                if (editTextFocusListener != null) editTextFocusListener.onEditTextDontReceiveFocus(true);
            }
        });
        edtInputTranslate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, even a space, shows the clear icon and hides the paste bar; an
                // empty box brings back the microphone icon and the paste bar. The counter then
                // reads, for example, 12/2000 after twelve characters.
                if (edtInputTranslate.getText().toString().length() > 0) {
                    imgClearTranslateSearchBox.setImageResource(R.mipmap.ic_close_search_box);
                    lnlInstantPasteText.setVisibility(GONE);
                } else {
                    imgClearTranslateSearchBox.setImageResource(R.mipmap.ic_microphone);
                    lnlInstantPasteText.setVisibility(VISIBLE);
                }
                tvLengthText.setText(edtInputTranslate.getText().toString().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtInputTranslate.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText so it handles it as usual; the
                // listener only hears of the press.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (editTextFocusListener != null) editTextFocusListener.onEditTextReceiveFocus();
                    return false;
                }
                return false;
            }
        });
        updateNetworkStatus();
    }

    void updateNetworkStatus() {
        // Called from initView and after a clipboard fill; only the message line shows the network
        // state here.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            tvMessageTranslateInfo.setText(context.getResources().getString(R.string.no_network));
            tvMessageTranslateInfo.setVisibility(VISIBLE);
        } else {
            tvMessageTranslateInfo.setVisibility(GONE);
        }
    }

    public void setTextFromClipboardTranslate(String text) {
        edtInputTranslate.setText("");
        // Newlines become spaces, so a multi-line clip arrives as one line; clearing first makes
        // append replace the old input.
        edtInputTranslate.append(text.replace("\n", " "));
        if (editTextFocusListener != null) editTextFocusListener.onEditTextReceiveFocus();
        updateNetworkStatus();
        edtOutputTranslate.setText("");
    }

    /**
     * Loads a saved entry: the name goes to the input and the text to the output, each cleared
     * first so nothing is added to old content.
     */
    @Override
    public void bind(ItemDict item) {
        super.bind(item);
        edtInputTranslate.setText("");
        edtInputTranslate.append(item.getName());
        edtOutputTranslate.setText("");
        edtOutputTranslate.append(item.getText());
    }

    public void onHide() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActionTranslateInfo:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    tvMessageTranslateInfo.setVisibility(GONE);
                    // Disabled here and enabled again by onSuccess, onError or the reload branch
                    // in translateInput, so a tap cannot start a second request while one runs.
                    tvActionTranslateInfo.setEnabled(false);
                    translateInput();
                } else {
                    tvMessageTranslateInfo.setVisibility(VISIBLE);
                    tvMessageTranslateInfo.setText(context.getResources().getString(R.string.no_network));
                }
                break;
            case R.id.imgClearTranslateSearchBox:
                // Trimming means input of only spaces counts as empty: the clear icon shows, yet
                // the tap asks the listener to dismiss the box instead of clearing it.
                if (edtInputTranslate.getText().toString().trim().isEmpty()) {
                    dataChangeListener.onDismissTranslateBox(edtInputTranslate.getId());
                } else {
                    edtInputTranslate.setText("");
                }
                break;
            case R.id.tvPasteTranslateBox:
                try {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService
                            (Context.CLIPBOARD_SERVICE);
                    if (clipboardManager.hasPrimaryClip()) {
                        // Only the first item of the primary clip is used; a clip with no items
                        // leaves the input unchanged.
                        if (clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                            edtInputTranslate.setText("");
                            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                            edtInputTranslate.append(item.getText());
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the clipboard steps is logged instead of leaving the
                    // click handler.
                    AnalyticsLogger.logException(e);
                }
                break;
        }
    }

    void translateInput() {
        // Created on first use and reused for every later request.
        if (translator == null) translator = new TranslateThirdPartiesUtils();
        // If no timestamp is stored, the default is the current time, so the age is about zero and
        // only an empty list forces a reload. A timestamp stored 4,000,000 ms ago exceeds the
        // 3,600,000 ms interval and forces one too.
        translations = ItemTranslateSetting.getInstance().getListTranslate();
        // reload the translate settings when none are available or they are older than the update interval
        if (translations.isEmpty() || System.currentTimeMillis() - PrefsHelper.getLong("PREF_LAST_UPDATE_TRANSLATE_KEY",
                System.currentTimeMillis()) > updateInterval) {
            PrefsHelper.init(context);
            ItemTranslateSetting.reset();
            // This matters when the list is empty: no request is sent below, so nothing else would
            // enable the action again.
            tvActionTranslateInfo.setEnabled(true);
        }
        if (translations.isEmpty()) {
            tvMessageTranslateInfo.setVisibility(VISIBLE);
            tvMessageTranslateInfo.setText(getContext().getString(R.string.translate_error));
        } else {
            tvMessageTranslateInfo.setVisibility(GONE);
            // Leading and trailing spaces are dropped before the text is sent.
            translator.translate(edtInputTranslate.getText().toString().trim(), translations, new TranslateThirdPartiesUtils.OnTranslateListener() {
                @Override
                public void onSuccess(String input, String output) {
                    edtOutputTranslate.setText(output);
                    tvActionTranslateInfo.setEnabled(true);
                    // Uses the text that was sent (the first argument), not the input the user may
                    // have edited meanwhile.
                    lastQuery = input;
                    // The history entry is marked as a translation with id 0 and tab position 1,
                    // and it is passed on only when a data-change listener is set.
                    ItemDict itemDict = new ItemDict();
                    itemDict.setType(DictionaryType.TRANSLATE.getValues());
                    itemDict.setName(input);
                    itemDict.setText(output);
                    itemDict.setId(0);
                    itemDict.setTabPosition(1);
                    if (dataChangeListener != null) dataChangeListener.onAddHistory(itemDict);
                }

                @Override
                public void onError(String query, String errorString) {
                    tvActionTranslateInfo.setEnabled(true);
                    tvMessageTranslateInfo.setVisibility(VISIBLE);
                    tvMessageTranslateInfo.setText(getContext().getString(R.string.translate_error));
                }

                @Override
                public void isLoading(boolean loading) {
                    // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it
                    // does not move the views around it.
                    if (loading) progressLoading.setVisibility(VISIBLE);
                    else progressLoading.setVisibility(INVISIBLE);
                }
            });
        }
    }
}
