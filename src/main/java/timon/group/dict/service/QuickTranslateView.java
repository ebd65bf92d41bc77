/*
 * Shows a floating dictionary-and-translation box as a system overlay window owned by a
 * BubbleService, with two pager pages kept in step with a segmented tab control. The constructor
 * inflates the layout, sizes it from saved preferences and adds it to the WindowManager. bindViews
 * must then run before show, tab changes or any click handling, because it binds the views, builds
 * the pager and installs the tab, touch and click listeners. The pager adapter reports the
 * DictionaryView and TranslateView it creates, and each new history entry, back through callbacks;
 * these feed a back/forward history list and the focus flags of the window. Language choices live
 * in preferences, and loadLanguages re-sorts the language list in the background, refills the
 * language popup and shows a warning icon when no local database file of more than 1,000,000 bytes
 * exists for the active pair; while that icon is visible, a repeating handler task keeps prompting
 * the dictionary view.
 */
package timon.group.dict.service;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timon.group.dict.HomeActivity;
import timon.group.dict.activity.speech.SpeechActivity;
import timon.group.dict.adapter.TranslatePagerAdapter;
import timon.group.dict.database.DictionaryDatabase;
import timon.group.dict.model.DictionaryType;
import timon.group.dict.model.ItemDict;
import timon.group.dict.model.ItemLanguage;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.model.OnDataChangeListener;
import timon.group.dict.model.OnEditTextFocusListener;
import timon.group.dict.model.TranslatePagerType;
import timon.group.dict.model.WrapTranslate;
import timon.group.dict.utils.AdLoader;
import timon.group.dict.utils.AnalyticsLogger;
import timon.group.dict.utils.AppConstants;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.PrefsHelper;
import timon.group.dict.utils.SystemUtils;
import timon.group.dict.utils.ToastUtils;
import timon.group.dict.views.DictionaryView;
import timon.group.dict.views.TranslateView;
import timon.group.learnenglish.R;

/**
 * Serves as the click listener for most header controls and as the adapter's data and focus
 * listener, so state changes from the pager pages arrive through the overridden callbacks below.
 */
public class QuickTranslateView implements View.OnClickListener, OnDataChangeListener,
        OnEditTextFocusListener {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgForward)
    ImageView imgForward;
    @BindView(R.id.segmentedTab)
    SegmentedGroup segmentedTab;
    @BindView(R.id.radioDict)
    RadioButton radioDict;
    @BindView(R.id.radioTrans)
    RadioButton radioTrans;
    @BindView(R.id.lnlAdContain)
    LinearLayout lnlAdContain;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Query history for the back and forward buttons; historyIndex points at the entry last shown.
     * Entries are only ever appended, in onAddHistory.
     */
    List<ItemDict> history = new ArrayList<>();
    Gson gson = new Gson();
    TranslatePagerAdapter pagerAdapter;
    /**
     * Index 0 wraps the dictionary page and index 1 the translate page, matching both the pager
     * positions and the values of tabPosition.
     */
    List<WrapTranslate> wrapTranslates;
    /**
     * Screen-coordinate rectangle of the box, refreshed by updateBounds and isTouchInside after
     * moves, resizes and animations.
     */
    public Rect visibleRect;
    /**
     * 0 selects the dictionary tab, 1 the translate tab; show uses it to restore the tab after the
     * box was hidden.
     */
    int tabPosition = 0;
    int historyIndex = 0;
    /**
     * Counts attaches done by show. The check happens before the increment, so the first two shows
     * load no banner and ads start with the third (showCount 2).
     */
    int showCount = 0;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.tvDestination)
    TextView tvDestination;
    TranslateBoxCallback listener;
    /**
     * Blocks a second slide animation from starting while one runs; cleared by the running
     * animation when it reaches its end value.
     */
    boolean animating = false;
    @BindView(R.id.imgChangeLanguage)
    ImageView imgChangeLanguage;
    @BindView(R.id.viewAnchor)
    public View viewAnchor;
    @BindView(R.id.imgMove)
    ImageView imgMove;
    @BindView(R.id.imgScale)
    ImageView imgScale;
    @BindView(R.id.imgSetting)
    View imgSetting;
    @BindView(R.id.imgSupportLanguage)
    public View imgSupportLanguage;
    @BindView(R.id.imgFull)
    ImageView imgFull;
    @BindView(R.id.imgTranslateCopy)
    ImageView imgTranslateCopy;

    /**
     * Full display size in pixels, read once in the constructor and used as the limit for sizing
     * and sliding.
     */
    int screenWidth, screenHeight;
    TranslateView translateView;

    View rootView;
    BubbleService context;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    PopupMenu popupMenu;
    DictionaryView dictionaryView;
    /**
     * View id of the input that asked for speech input, stored by onDismissTranslateBox and used
     * by setClipboardText to decide which page receives the returned text.
     */
    private int focusedField;

    public QuickTranslateView(BubbleService service) {
        int layoutFlag;
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps; older releases use the deprecated TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            //noinspection deprecation
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Inflated without a parent because the WindowManager becomes the parent when the view is
        // added.
        rootView = LayoutInflater.from(service).inflate(R.layout.windows_translate_view, null);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the box reach the apps below, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them to the root view. FLAG_NOT_FOCUSABLE is left
        // off, so the box can take keyboard focus until onEditTextDontReceiveFocus adds it.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                layoutFlag,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // The default width divides as integers before scaling: for a 1080 px screen, 1080 / 3 =
        // 360, and 360 * 2.2 = 792. Without a saved height, the height equals the width.
        params.width = PrefsHelper.getInt("PREF_WIDTH_BOX", (int) (screenWidth / 3 * 2.2));
        params.height = PrefsHelper.getInt("PREF_HEIGTH_BOX", params.width);
        // A saved width that is not below the screen width or is under 100 px is replaced by the
        // full screen width.
        if (params.width >= screenWidth || params.width < 100) {
            params.width = screenWidth;
        }
        // Height is kept at least 100 px below the screen height; on a 1920 px screen an
        // out-of-range saved height becomes 1820.
        if (params.height >= screenHeight - 100 || params.height < 100) {
            params.height = screenHeight - 100;
        }

        // With top-left gravity, x and y are plain offsets from the screen's top-left corner; the
        // box starts at the left edge, 100 px down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        // The window is attached here, so the box is on screen as soon as it is constructed; show
        // only re-adds it after hide.
        windowManager.addView(rootView, params);
        context = service;
        layoutParams = params;
        updateBounds();
    }

    /**
     * performClick on the radio button fires the segmented group's change listener, which moves
     * the pager; positions other than 0 and 1 are stored but select nothing.
     */
    public void selectTab(int position) {
        tabPosition = position;
        if (position == 0) {
            radioDict.performClick();
        }
        if (position == 1) {
            radioTrans.performClick();
        }
    }

    public void setListener(TranslateBoxCallback listener) {
        this.listener = listener;
    }

    /**
     * The adapter receives this object both as a constructor argument and as its data-change
     * listener, so its onInitDictionaryView, onInitTranslateView and onAddHistory calls land in
     * this class.
     */
    void setupPager() {
        wrapTranslates = new ArrayList<>();
        wrapTranslates.add(new WrapTranslate(TranslatePagerType.DICTIONARY.getValues(), "Tu dien"));
        wrapTranslates.add(new WrapTranslate(TranslatePagerType.TRANSLATE.getValues(), "Dich"));
        pagerAdapter = new TranslatePagerAdapter(context, wrapTranslates, this);
        pagerAdapter.setOnDataChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    void setupViews() {
        refreshLanguages();
        // The copy button starts hidden because the dictionary tab is the default; the tab
        // listener and onAddHistory show it for the translate tab.
        imgTranslateCopy.setVisibility(View.GONE);
        imgTranslateCopy.setOnClickListener(this);
        imgSupportLanguage.setOnClickListener(this);
        tvDestination.setOnClickListener(this);
        tvSource.setOnClickListener(this);
        imgChangeLanguage.setOnClickListener(this);
        tvSource.setText(ItemLanguage.getInstance().getNameFromCode(PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en")));
        tvDestination.setText(ItemLanguage.getInstance().getNameFromCode(PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi")));
    }

    /**
     * Public so callers can re-read the active language pair from preferences after it changes
     * elsewhere.
     */
    public void refreshLanguages() {
        tvSource.setText(ItemLanguage.getInstance().getNameFromCode(PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en")));
        tvDestination.setText(ItemLanguage.getInstance().getNameFromCode(PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi")));
        // loadLanguages fills popupMenu when it is done, so the menu must exist before it runs.
        if (popupMenu == null) {
            createPopupMenu();
        }
        loadLanguages();
    }

    /**
     * Does nothing until the adapter has reported the dictionary view through
     * onInitDictionaryView.
     */
    public void setDictionaryText(String txt) {
        if (dictionaryView != null)
            dictionaryView.setTextFromClipboard(txt);
    }

    /**
     * Routes returned text by the field that started speech input. Any other id, including the
     * initial 0, drops the text.
     */
    public void setClipboardText(String textFromClipboard) {
        switch (focusedField) {
            case R.id.edtInputTranslate:
                if (translateView != null) {
                    translateView.setTextFromClipboardTranslate(textFromClipboard);
                }
                break;
            case R.id.edtInput:
                if (dictionaryView != null) {
                    dictionaryView.setTextFromClipboard(textFromClipboard);
                }
                break;
        }
    }

    public void setTranslateText(String txt) {
        if (translateView != null) {
            translateView.setTextFromClipboardTranslate(txt);
        }
    }

    /**
     * True until release clears windowManager; whether the box is actually on screen is what
     * isShowing reports.
     */
    public boolean isAttached() {
        return windowManager != null;
    }

    public void show() {
        // The parent check keeps show from adding a view that is already attached, which
        // WindowManager.addView rejects with an exception.
        if (isAttached() && rootView.getParent() == null) {
            windowManager.addView(rootView, layoutParams);
            // Clicking the radio again restores the pager page, and on the dictionary tab the
            // dictionary view re-checks its local database.
            if (tabPosition == 0) {
                radioDict.performClick();
                if (dictionaryView != null) {
                    dictionaryView.checkLocalDatabase();
                }
            }
            if (tabPosition == 1) {
                radioTrans.performClick();
            }
            if (showCount > 1) {
                // Every fifth count (5, 10, 15 …) asks for banner size 3, the others for size 1.
                boolean optimalSize = ((showCount % 5) == 0) ? true : false;
                AdLoader.loadBanner(context, optimalSize ? 3 : 1, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "YOUR_FACEBOOK_PLACEMENT_ID", lnlAdContain, new LoadAdsListener() {
                    @Override
                    public void onClick() {
                        super.onClick();
                        // Clicking the banner hides the box so it does not cover whatever the ad
                        // opens.
                        hide();
                    }
                });
            }
            showCount++;
            // Restarts the repeating language check, which stops itself once the box is hidden.
            scheduleLanguageCheck();
        }

    }


    /**
     * Only detaches the window; all objects stay in place, so a later show can re-add the same
     * view.
     */
    public void hide() {
        if (isAttached() && rootView.getParent() != null) {
            windowManager.removeView(rootView);
            if (translateView != null) {
                translateView.clearAdContainer();
            }
            if (dictionaryView != null) {
                dictionaryView.onDestroyed();
            }
            // Ad views are dropped on every hide; show loads a fresh banner into the empty
            // container.
            lnlAdContain.removeAllViews();
        }
    }

    boolean isShowing() {
        return isAttached() && rootView.getParent() != null;
    }

    public void bindViews() {
        // Binding must come first because setupViews and setupPager use the bound fields.
        ButterKnife.bind(this, rootView);
        setupViews();
        setupPager();
        // Kept final so the page-change listener below can read the clipboard state when the
        // translate page is selected.
        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        imgBack.setOnClickListener(this);
        imgForward.setOnClickListener(this);
        imgFull.setOnClickListener(this);

        // Handles taps on the segmented tabs; the pager's own listener handles swipes, and the two
        // keep each other in step.
        segmentedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioDict:
                        tabPosition = 0;
                        imgTranslateCopy.setVisibility(View.GONE);
                        viewPager.setCurrentItem(tabPosition, true);
                        break;
                    case R.id.radioTrans:
                        tabPosition = 1;
                        imgTranslateCopy.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(tabPosition, true);
                        // On the translate tab the copy button is shown only when a translate view
                        // exists and its output holds non-blank text.
                        if (translateView != null && translateView.edtOutputTranslate.getText().toString().trim().length() > 0) {
                            imgTranslateCopy.setVisibility(View.VISIBLE);
                        } else {
                            imgTranslateCopy.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // A swipe checks the matching radio button and picks up the page's view from its
        // WrapTranslate, so swiping also sets dictionaryView or translateView.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    segmentedTab.check(R.id.radioDict);
                    dictionaryView = wrapTranslates.get(0).getDictionaryView();
                } else {
                    segmentedTab.check(R.id.radioTrans);
                    translateView = wrapTranslates.get(1).getTranslateView();
                    // Three cases set the input hint: no clip gives the plain hint and hides the
                    // paste strip; a clip with items gives the alternative hint and shows the
                    // paste strip only while the input is empty; anything else falls back to the
                    // plain hint. Exceptions are logged so a clipboard error does not stop the
                    // page change.
                    try {
                        if (!clipboardManager.hasPrimaryClip()) {
                            Logger.e("TAG", "clipboard emplty");
                            translateView.edtInputTranslate.setHint(R.string.enter_text_here);
                            translateView.lnlInstantPasteText.setVisibility(View.GONE);
                        } else if (clipboardManager.getPrimaryClip() != null
                                && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                            translateView.edtInputTranslate.setHint(R.string.enter_text_or);
                            if (translateView.edtInputTranslate.getText().toString().isEmpty()) {
                                translateView.lnlInstantPasteText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            translateView.edtInputTranslate.setHint(R.string.enter_text_here);
                            translateView.lnlInstantPasteText.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        AnalyticsLogger.logException(ex);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        final ImageView imgClose = rootView.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is hidden before the callback runs, so the listener sees it already off
                // screen.
                hide();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // Drags the whole box by its move handle; the start position and start finger position are
        // recorded on ACTION_DOWN and all moves are measured from them.
        final View.OnTouchListener moveTouchListener = new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float startRawX;
            private float startRawY;
            boolean moved;
            long createdAt = System.currentTimeMillis();

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // createdAt is set once when the listener is built, so this only ignores touches
                // in the first 300 ms after bindViews, not the start of every gesture.
                if ((System.currentTimeMillis() - createdAt) <= 300) {
                    return false;
                }
                switch (event.getAction()) {
                    // Returning true from ACTION_DOWN is what makes the view deliver the following
                    // MOVE and UP events to this listener.
                    case MotionEvent.ACTION_DOWN:
                        imgMove.setBackgroundResource(R.drawable.bg_move_translate_box);
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        moved = false;

                        return true;
                    case MotionEvent.ACTION_UP:
                        imgMove.setBackgroundColor(Color.TRANSPARENT);
                        // Bounds are recomputed only after a real drag, so a tap on the handle
                        // leaves visibleRect unchanged.
                        if (moved) {
                            updateBounds();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dX = (int) (event.getRawX() - startRawX);
                        int dY = (int) (event.getRawY() - startRawY);
                        // A drag counts as a move once the finger travels more than 20 px on
                        // either axis, yet the window follows the finger from the first pixel.
                        if (Math.abs(dX) > 20 || Math.abs(dY) > 20) {
                            moved = true;
                        }
                        // Position is start plus finger travel: a box at x 0 whose finger goes
                        // from raw x 500 to 560 lands at x 60.
                        layoutParams.x = startX + (int) (event.getRawX() - startRawX);
                        layoutParams.y = startY + (int) (event.getRawY() - startRawY);
                        windowManager.updateViewLayout(rootView, layoutParams);
                        return true;
                }
                return false;
            }
        };
        // Resizes the box from its scale handle; sizes are measured from the width and height
        // recorded on ACTION_DOWN.
        imgScale.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float startRawX;
            private float startRawY;
            boolean moved;
            long createdAt = System.currentTimeMillis();

            int startWidth = layoutParams.width;
            int startHeight = layoutParams.height;

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if ((System.currentTimeMillis() - createdAt) <= 300) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startWidth = layoutParams.width;
                        startHeight = layoutParams.height;
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        moved = false;
                        // With more than 40 suggestions, the dictionary view is hidden for the
                        // whole resize gesture and made visible again on ACTION_UP.
                        if (dictionaryView != null && dictionaryView.suggestItems.size() > 40) {
                            dictionaryView.setVisibility(View.GONE);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (dictionaryView != null && dictionaryView.getVisibility() == View.GONE) {
                            dictionaryView.setVisibility(View.VISIBLE);
                        }

                        // After a real resize the size is clamped to the screen limits and saved,
                        // so the constructor and the full-size toggle reuse it. The clamps catch a
                        // width or height that reached the limit outside this gesture, such as
                        // through the full-size toggle.
                        if (moved) {
                            if (layoutParams.width >= screenWidth) {
                                layoutParams.width = screenWidth;
                                windowManager.updateViewLayout(rootView, layoutParams);
                            }
                            if (layoutParams.height >= (screenHeight - 100)) {
                                layoutParams.height = screenHeight - 100;
                                windowManager.updateViewLayout(rootView, layoutParams);
                            }
                            PrefsHelper.putInt("PREF_HEIGTH_BOX", layoutParams.height);
                            PrefsHelper.putInt("PREF_WIDTH_BOX", layoutParams.width);
                            updateBounds();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dX = (int) (event.getRawX() - startRawX);
                        int dY = (int) (event.getRawY() - startRawY);
                        if (Math.abs(dX) > 20 || Math.abs(dY) > 20) {
                            moved = true;
                        }
                        // Each dimension changes only while the new value stays strictly inside
                        // its range, otherwise it keeps its last value. On a 1080 px screen the
                        // width stays between 135 and 1080; a start width of 800 dragged by 300
                        // gives 1100 and is ignored.
                        if (moved) {
                            if ((startWidth + dX < screenWidth && startWidth + dX > screenWidth / 8))
                                layoutParams.width = startWidth + dX;
                            if (startHeight + dY < screenHeight - 100 && startHeight + dY > screenHeight / 8) {
                                layoutParams.height = startHeight + dY;
                            }
                            windowManager.updateViewLayout(rootView, layoutParams);
                        }
                        return true;
                }
                return false;
            }
        });

        imgMove.setOnTouchListener(moveTouchListener);
        // A touch inside the box makes the window focusable, one outside makes it non-focusable
        // and hides the keyboard. Returning false leaves the event unconsumed by this listener.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTouchInside(rootView, (int) event.getRawX(), (int) event.getRawY())) {
                    onEditTextReceiveFocus();
                } else {
                    onEditTextDontReceiveFocus(false);
                }
                return false;
            }
        });
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                Intent intent = new Intent(context, HomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // Service context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds the view's rectangle in screen coordinates and, as a side effect, refreshes
     * visibleRect; a null view counts as outside.
     */
    private boolean isTouchInside(View v, int xTouch, int yTouch) {
        Rect rect = new Rect();
        int[] coordinate = new int[2];
        if (v == null) return false;
        v.getDrawingRect(rect);
        v.getLocationOnScreen(coordinate);
        rect.offset(coordinate[0], coordinate[1]);
        visibleRect = rect;
        return rect.contains(xTouch, yTouch);
    }

    /**
     * getDrawingRect gives a rectangle in the view's own coordinates, and offsetting it by
     * getLocationOnScreen turns it into the screen rectangle kept in visibleRect.
     */
    public void updateBounds() {
        Rect rect = new Rect();
        int[] coordinate = new int[2];
        rootView.getDrawingRect(rect);
        rootView.getLocationOnScreen(coordinate);
        rect.offset(coordinate[0], coordinate[1]);
        visibleRect = rect;
    }

    public void hideKeyboard() {
        if (rootView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the root view identifies which window's keyboard to close.
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * After release, isAttached is false, so show and hide become no-ops; the object is not meant
     * to be bound or shown again. The dictionary view's speech engine is released and the
     * translate view is notified before the references are dropped.
     */
    public void release() {
        hide();
        windowManager = null;
        layoutParams = null;
        rootView = null;
        imgMove = null;
        imgSetting = null;
        if (dictionaryView != null) {
            dictionaryView.releaseTts();
            dictionaryView = null;
        }
        if (translateView != null) {
            translateView.onHide();
            translateView = null;
        }
    }

    /**
     * The menu is anchored to viewAnchor and styled through the theme wrapper; one menu serves
     * both the source and target choices.
     */
    void createPopupMenu() {
        Context wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
        popupMenu = new PopupMenu(wrapper, viewAnchor);
        loadLanguages();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu only holds language names, so the chosen title is turned back into its
                // code for the preferences.
                String code = ItemLanguage.getInstance().getCodeFromName("" + item.getTitle());
                // The tag, set by the tvSource (1) or tvDestination (2) click that opened the
                // menu, says which side of the pair this choice replaces.
                if ((int) imgChangeLanguage.getTag() == 1) {
                    tvSource.setText(item.getTitle());
                    PrefsHelper.putString("PREF_DICTIONARY_INPUT_ACTIVED", code);
                } else {
                    tvDestination.setText(item.getTitle());
                    PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", code);
                }
                // The combined key joins input and output codes, for example en and vi into en_vi,
                // which names the database file that loadLanguages checks.
                PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "") + "_" + PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", ""));
                loadLanguages();
                return true;
            }
        });
    }

    /**
     * Runs on an AsyncTask: the background step sorts languages by use and checks the database
     * file, the main-thread step rebuilds the menu and updates the warning icon and dictionary
     * view.
     */
    void loadLanguages() {
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // A sorted copy replaces the list, so a list that the main thread is iterating
                    // is never changed under it.
                    List<ItemLanguage> languages = new ArrayList<>(ItemLanguage.getInstance().getLanguageList());
                    Collections.sort(languages, new Comparator<ItemLanguage>() {
                        @Override
                        public int compare(ItemLanguage o1, ItemLanguage o2) {
                            return compareByUsage(o1, o2);
                        }

                        public int compareByUsage(ItemLanguage language1, ItemLanguage language2) {
                            // Arguments are reversed to sort by use count in descending order:
                            // counts 5, 2, 9 come out as 9, 5, 2.
                            return ((Integer) language2.getCountUsed()).compareTo((Integer) language1.getCountUsed());
                        }
                    });
                    ItemLanguage.getInstance().setLanguageList(languages);
                } catch (Exception ex) {
                    AnalyticsLogger.logException(ex);
                }
                // The file is filesDirPath/<pair>.db, for example en_vi.db; a file of 1,000,000
                // bytes or less counts as missing.
                File file = new File(AppConstants.filesDirPath + "/" + PrefsHelper.getString("PREF_DICTIONARY_ACTIVED", "en_en") + ".db");
                boolean exist = file.exists() && file.length() > 1000000L;
                if (exist) {
                    // The database is opened on the background thread, only when the file passed
                    // the size check.
                    DictionaryDatabase.init(context);
                }
                // True means no usable local database for the active pair.
                return !exist;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                try {
                    // The menu is cleared first so each run, however runs overlap, leaves every
                    // language once.
                    popupMenu.getMenu().clear();
                    for (ItemLanguage item : ItemLanguage.getInstance().getLanguageList()) {
                        popupMenu.getMenu().add(item.getName());
                    }
                    // With no database the warning icon appears, the repeating check starts and
                    // the dictionary tab re-runs its input. With one, the icon becomes INVISIBLE,
                    // keeping its layout space, and the dictionary view runs an empty search.
                    // isExistLocalDatabase later reads this visibility.
                    if (aBoolean) {
                        imgSupportLanguage.setVisibility(View.VISIBLE);
                        scheduleLanguageCheck();//Kiem tra lai ngon ngu hop le
                        if (tabPosition == 0 && dictionaryView != null) {
                            dictionaryView.translateInput();
                        }
                    } else {
                        imgSupportLanguage.setVisibility(View.INVISIBLE);
                        if (dictionaryView != null) {
                            dictionaryView.search("", true, null);
                        }
                    }
                } catch (Exception ex) {
                    AnalyticsLogger.logException(ex);
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // The index is lowered first and put back if it falls out of range. With three
                // entries at index 2, back shows entry 1; from index 1 it shows entry 0 and greys
                // the back icon; at index 0 the index briefly becomes -1, fails the check and
                // returns to 0.
                try {
                    historyIndex--;
                    if (historyIndex >= 0 && history.size() > historyIndex) {
                        ItemDict query = history.get(historyIndex);
                        if (query.getTabPosition() == 0) {
                            if (dictionaryView != null) {
                                dictionaryView.bind(query);
                            }
                        } else if (query.getTabPosition() == 1) {
                            if (translateView != null) {
                                translateView.bind(query);
                            }
                        }
                        // The entry is bound before its tab is selected, so the page is already
                        // filled when it comes into view.
                        selectTab(query.getTabPosition());
                        imgForward.setImageResource(R.mipmap.ic_nex_translate_view_forward);
                        imgBack.setImageResource(R.mipmap.ic_back_translate_view_back);
                        if (historyIndex == 0) {
                            imgBack.setImageResource(R.mipmap.ic_back_translate_view);
                        }
                    } else {
                        historyIndex++;
                        imgBack.setImageResource(R.mipmap.ic_back_translate_view);
                    }
                } catch (Exception ex) {
                    AnalyticsLogger.logException(ex);
                    ex.printStackTrace();
                }
                break;

            // Swaps the shown names, swaps both stored codes, rebuilds the combined key and
            // reloads, so the database check runs for the reversed pair.
            case R.id.imgChangeLanguage:
                String languageIn = tvSource.getText().toString().trim();
                tvSource.setText(tvDestination.getText().toString().trim());
                tvDestination.setText(languageIn);
                String inputCode = PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "en");
                PrefsHelper.putString("PREF_DICTIONARY_INPUT_ACTIVED", PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", "vi"));
                PrefsHelper.putString("PREF_DICTIONARY_OUTPUT_ACTIVED", inputCode);
                PrefsHelper.putString("PREF_DICTIONARY_ACTIVED", PrefsHelper.getString("PREF_DICTIONARY_INPUT_ACTIVED", "") + "_" + PrefsHelper.getString("PREF_DICTIONARY_OUTPUT_ACTIVED", ""));
                loadLanguages();
                break;

            case R.id.imgForward:
                try {
                    // Mirrors the back button: with three entries at index 1, forward shows entry
                    // 2 and greys the forward icon because 2 is the last index; past the end the
                    // index is put back.
                    historyIndex++;
                    if (historyIndex < (history.size())) {
                        ItemDict query = history.get(historyIndex);
                        if (query.getTabPosition() == 0) {
                            if (dictionaryView != null) {
                                dictionaryView.bind(query);
                            }
                        } else if (query.getTabPosition() == 1) {
                            if (translateView != null) {
                                translateView.bind(query);
                            }
                        }
                        selectTab(query.getTabPosition());
                        imgBack.setImageResource(R.mipmap.ic_back_translate_view_back);
                        imgForward.setImageResource(R.mipmap.ic_nex_translate_view_forward);
                        if (historyIndex >= (history.size() - 1)) {
                            imgForward.setImageResource(R.mipmap.ic_nex_translate_view);
                        }
                    } else {
                        historyIndex--;
                        imgForward.setImageResource(R.mipmap.ic_nex_translate_view);
                    }
                } catch (Exception ex) {
                    AnalyticsLogger.logException(ex);
                    ex.printStackTrace();
                }
                break;

            case R.id.imgFull:
                // The saved status-bar height wins over the measured one.
                int statusBarHeight = PrefsHelper.getInt("PREF_STATUS_BAR_HEIGHT", SystemUtils.getStatusBarHeight(context));
                // Matching either full width or full height counts as full size, so the button
                // restores the saved size; otherwise it fills the screen below the status bar.
                // Without a saved height the restored height uses the width formula, giving a
                // square box.
                if (layoutParams.width == screenWidth || layoutParams.height == screenHeight - statusBarHeight) {
                    layoutParams.width = PrefsHelper.getInt("PREF_WIDTH_BOX", (int) (screenWidth / 3 * 2.2));
                    layoutParams.height = PrefsHelper.getInt("PREF_HEIGTH_BOX", (int) (screenWidth / 3 * 2.2));
                } else {
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenHeight - statusBarHeight;
                }
                windowManager.updateViewLayout(rootView, layoutParams);
                break;

            case R.id.imgSupportLanguage:
                Toast toast = Toast.makeText(context, context.getString(R.string.language_not_support, tvSource.getText().toString(), tvDestination.getText().toString()), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
                break;

            case R.id.tvDestination:
                // The tag is set right after showing the menu, still before the user can pick an
                // item, so the item listener sees the right side.
                popupMenu.show();
                imgChangeLanguage.setTag(2);
                break;
            case R.id.tvSource:
                popupMenu.show();
                imgChangeLanguage.setTag(1);
                break;

            case R.id.imgTranslateCopy:
                if (translateView != null) {
                    // The flag is raised before the clip is written so it is already set when any
                    // clipboard-change callback of the service runs.
                    context.ignoreClipChange = true;
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.trans), translateView.edtOutputTranslate.getText().toString().trim());
                    clipboard.setPrimaryClip(clip);
                    ToastUtils.showToast(context, context.getString(R.string.copied_to_clipboard));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Exceptions are logged rather than thrown, so an animation frame that arrives after the view
     * is detached does not crash.
     */
    public void updateLayout() {
        try {
            windowManager.updateViewLayout(rootView, layoutParams);
        } catch (Exception ex) {
            AnalyticsLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Slides the box to y 0 over 200 ms. The last frame gives exactly the end value, so the
     * equality check clears the flag and refreshes the bounds.
     */
    public void animateToTop() {
        if (animating) return;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(layoutParams.y, 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.y = (int) value;
                if (layoutParams.y == 0) {
                    animating = false;
                    updateBounds();
                }
                updateLayout();
            }
        });
        animator.start();
    }

    public void animateToBottom() {
        if (animating) return;
        animating = true;
        int height = rootView.getHeight();
        // The height is read once at start: on a 1920 px screen a box 800 px tall slides to y
        // 1120.
        ValueAnimator animator = ValueAnimator.ofFloat(layoutParams.y, screenHeight - height);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                layoutParams.y = (int) value;
                if (layoutParams.y == (screenHeight - height)) {
                    animating = false;
                    updateBounds();
                }
                updateLayout();
            }
        });
        animator.start();
    }

    @Override
    public void onEditTextReceiveFocus() {
        try {
            // Flags are only updated while the view is attached, because updateViewLayout fails on
            // a detached view. Dropping FLAG_NOT_FOCUSABLE lets the keyboard attach to the box.
            if (rootView.getParent() != null) {
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                windowManager.updateViewLayout(rootView, layoutParams);
            }
            Logger.d("TAG", "editTextReceiveFocus = ");
        } catch (Exception ex) {
            AnalyticsLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onEditTextDontReceiveFocus(boolean silent) {
        try {
            // silent skips only the callback; the window still becomes non-focusable and the
            // keyboard still closes.
            if (listener != null && !silent) {
                listener.onFocusReleased();
            }
            // FLAG_NOT_FOCUSABLE returns key input to the app below, and since it implies
            // FLAG_NOT_TOUCH_MODAL, outside touches keep passing through.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            windowManager.updateViewLayout(rootView, layoutParams);
            hideKeyboard();
            Logger.d("TAG", "editTextDontReceiveFocus = ");
        } catch (Exception ex) {
            AnalyticsLogger.logException(ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void onAddHistory(ItemDict itemHistory) {
        // Entries not belonging to the visible page are ignored: dictionary-history entries while
        // the translate page is shown and translate entries while the dictionary page is shown.
        if (itemHistory.getType() == DictionaryType.HISTORY.getValues() && viewPager.getCurrentItem() == 1)
            return;
        if (itemHistory.getType() == DictionaryType.TRANSLATE.getValues() && viewPager.getCurrentItem() == 0)
            return;
        history.add(itemHistory);
        // Moving the index to the newest entry makes forward unavailable, so its icon is greyed
        // below.
        historyIndex = history.size() - 1;
        if (history.size() > 0) {
            imgBack.setImageResource(R.mipmap.ic_back_translate_view_back);
        } else {
            imgBack.setImageResource(R.mipmap.ic_back_translate_view);
        }

        imgForward.setImageResource(R.mipmap.ic_nex_translate_view);
        if(itemHistory.getType() == DictionaryType.TRANSLATE.getValues()){
            imgTranslateCopy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitDictionaryView(DictionaryView dictionaryView) {
        this.dictionaryView = dictionaryView;
        // Gives the dictionary view a reference to the owning service.
        this.dictionaryView.bubbleService = context;
    }

    @Override
    public void onInitTranslateView(TranslateView translateView) {
        this.translateView = translateView;
    }

    @Override
    public void onDismissTranslateBox(int id) {
        hide();
        // An id of -1 only hides the box; any other id is remembered so setClipboardText can route
        // the speech result, and the speech screen is opened.
        if (id == -1) {
            return;
        }
        focusedField = id;
        Intent intent = new Intent(context, SpeechActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the support-language icon is exposed by id; any other id returns null.
     */
    @Override
    public View getViewById(int id) {
        switch (id) {
            case R.id.imgSupportLanguage:
                return imgSupportLanguage;
            default:
                return null;
        }
    }

    @Override
    public boolean isExistLocalDatabase() {
        // Database presence is read from the warning icon that loadLanguages sets, so it reflects
        // the last finished load.
        return (imgSupportLanguage.getVisibility() != View.VISIBLE);
    }

    /**
     * onFocusReleased is called when a touch lands outside the box and the release is not silent;
     * onClose when the close button is tapped.
     */
    public interface TranslateBoxCallback {
        void onFocusReleased();

        void onClose();
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing this object, so the
     * posted checks run on that thread.
     */
    final Handler handler = new Handler();

    void scheduleLanguageCheck() {
        // Clearing pending callbacks first keeps at most one check chain alive however often this
        // is called.
        handler.removeCallbacksAndMessages(null);
        if (isShowing() && imgSupportLanguage.getVisibility() == View.VISIBLE) {
            // The first run comes after 500 ms and each run re-posts itself every 500 ms while the
            // box is showing and the warning icon stays visible, calling onTypingPause each time;
            // once either condition fails the chain ends.
            handler.postDelayed(new Runnable() {
                private long elapsed = 0;
                final long interval = 500;

                public void run() {
                    elapsed += interval;
                    if (isShowing() && imgSupportLanguage.getVisibility() == View.VISIBLE) {
                        handler.postDelayed(this, interval);
                        dictionaryView.onTypingPause();
                    }
                }
            }, 500L);
        }
    }
}
