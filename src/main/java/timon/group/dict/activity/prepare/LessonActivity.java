/*
 * Shows a sub-topic's cards as a swipeable row of lesson pages: an overview page for the whole
 * sub-topic, followed by lessons of about six cards each. The sub-topic comes from the ITEM_GROUP
 * intent extra. Tapping a page opens the flash-card screen for the overview or the lesson screen
 * for a lesson, and remembers the page for when the user returns. The pages are rebuilt on every
 * resume, and EventBus MessageEvents update the correct-answer counts of matching cards while the
 * activity is registered, from onStart until onDestroy.
 */
package timon.group.dict.activity.prepare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timon.group.dict.activity.ProgressActivity;
import timon.group.dict.activity.flashcard.FlashCardActivity;
import timon.group.dict.activity.learn.DoLessonsActivity;
import timon.group.dict.model.AdsType;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.model.LessonType;
import timon.group.dict.model.LoadAdsListener;
import timon.group.dict.model.MessageEvent;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.AdLoader;
import timon.group.dict.utils.ImageLoader;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.ToastUtils;
import timon.group.learnenglish.R;

public class LessonActivity extends ProgressActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitleLocal)
    TextView tvTitleLocal;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgHeader)
    ImageView imgHeader;
    @BindView(R.id.adViewContainer)
    LinearLayout adViewContainer;

    private CardPagerAnimator pageAnimator;
    private LessonCardAdapter lessonAdapter;
    private ItemSubTopic subTopic;
    /**
     * Cards of the sub-topic from the intent; null when the intent has no ITEM_GROUP extra.
     */
    List<ItemCard> lessonCards;
    /**
     * Pager page saved on each tap and restored in onResume.
     */
    int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        MobileAds.initialize(this,
                "YOUR_ADMOB_APP_ID");
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.lessons_title));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadAds();
        setupLessons();
    }

    void loadAds() {
        AdLoader.loadNativeAd(activity, AdsType.FACEBOOK.getValues(), "YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID",
                adViewContainer
                , new LoadAdsListener() {
                    @Override
                    public void onClick() {
                        super.onClick();
                    }
                });
    }

    private void setupLessons() {
        lessonAdapter = new LessonCardAdapter(this);
        lessonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                onGroupClick(position, (LessonGroup) item);
            }

            public void onGroupClick(int position, LessonGroup lessonGroup) {
                // A group with no cards shows a coming-soon toast instead of opening a screen.
                if (lessonGroup.getSubTopic().getItemCardList().size() == 0) {
                    ToastUtils.showToast(activity, R.string.comingsoon);
                    return;
                }
                // The overview opens the flash cards for the whole sub-topic; a lesson passes its
                // own ItemSubTopic, which holds only its cards.
                if (lessonGroup.getType() == LessonType.OVERVIEWS) {
                    Intent intent = new Intent(activity, FlashCardActivity.class);
                    intent.putExtra("ITEM_GROUP", subTopic);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LessonActivity.this, DoLessonsActivity.class);
                    intent.putExtra("ITEM_GROUP", lessonGroup.getSubTopic());
                    startActivity(intent);
                }
                // Saved after the new screen is started, so onResume can return the rebuilt pager
                // to this page.
                currentPosition = viewPager.getCurrentItem();
            }
        });
        if (getIntent() != null && getIntent().hasExtra("ITEM_GROUP")) {
            subTopic = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
            lessonCards = subTopic.getItemCardList();
            tvTitle.setText(subTopic.getName());
            tvTitleLocal.setText(subTopic.getNameLocal());
            ImageLoader.loadImage(this, imgHeader, subTopic.getImage());

            // Cards gathered for the lesson being built; replaced by a new list each time a group
            // is made, since the old list becomes that group's card list.
            List<ItemCard> itemCards = new ArrayList<>();
            LessonGroup group = new LessonGroup();
            group.setType(LessonType.OVERVIEWS);
            group.setSubTopic(subTopic);
            lessonAdapter.addLesson(group);
            // i counts cards from 1. With 14 cards, groups close at cards 6 and 12, and cards 13
            // and 14 are merged into the second group, giving the pages overview, 6 cards and 8
            // cards. With 17 cards the last 5 form their own group.
            int i = 1;
            for (ItemCard card : lessonCards) {
                itemCards.add(card);
                if (i % 6 == 0 && i != 0) {
                    LessonGroup lessonGroup = new LessonGroup();
                    lessonGroup.setTitle(getString(R.string.lessons));
                    lessonGroup.getCards().addAll(itemCards);
                    // The subtitle lists the group's card names joined by a comma and a space.
                    String subtitle = "";
                    int j = 0;
                    for (ItemCard itemCard : itemCards) {
                        if (j == 0) {
                            subtitle = itemCard.getCardName();
                        } else {
                            subtitle += ", " + itemCard.getCardName();
                        }
                        j++;
                    }
                    lessonGroup.setSubtitle(subtitle);
                    // The new sub-topic copies the parent's id, image and names but carries only
                    // this group's cards, so the lesson screen sees just those.
                    ItemSubTopic itemSubTopic = new ItemSubTopic();
                    itemSubTopic.setSubTopicId(subTopic.getSubTopicId());
                    itemSubTopic.setImage(subTopic.getImage());
                    itemSubTopic.setName(subTopic.getName());
                    itemSubTopic.setNameLocal(subTopic.getNameLocal());
                    itemSubTopic.setItemCardList(itemCards);
                    lessonGroup.setSubTopic(itemSubTopic);
                    lessonAdapter.addLesson(lessonGroup);
                    itemCards = new ArrayList<>();
                } else if (i == lessonCards.size() && itemCards.size() <= 6) {
                    // One to three leftover cards are added to the last lesson group added. Four or
                    // five leftover cards, or a sub-topic too short for any lesson group (only the
                    // overview so far), get their own group.
                    if (itemCards.size() < 4 && lessonAdapter.getCount() > 1) {
                        // A short remainder is merged into the last group
                        LessonGroup lessonGroup = lessonAdapter.getLessons().get(lessonAdapter.getCount() - 1);
                        lessonGroup.getSubTopic().getItemCardList().addAll(itemCards);
                        lessonGroup.getCards().addAll(itemCards);
                        String subtitle = "";
                        for (ItemCard itemCard : itemCards) {
                            // Each appended name starts with a comma, which continues the existing
                            // subtitle.
                            subtitle += ", " + itemCard.getCardName();
                        }
                        lessonGroup.setSubtitle(lessonGroup.getSubtitle().concat(subtitle));
                        // This branch runs only on the last card, so the break simply ends the
                        // loop.
                        break;
                    } else {
                        LessonGroup lessonGroup = new LessonGroup();
                        lessonGroup.setTitle(getString(R.string.lessons));
                        lessonGroup.getCards().addAll(itemCards);
                        String subtitle = "";
                        int j = 0;
                        for (ItemCard itemCard : itemCards) {
                            if (j == 0) {
                                subtitle = itemCard.getCardName();
                            } else {
                                subtitle += ", " + itemCard.getCardName();
                            }
                            j++;
                        }
                        lessonGroup.setSubtitle(subtitle);
                        ItemSubTopic itemSubTopic = new ItemSubTopic();
                        itemSubTopic.setSubTopicId(subTopic.getSubTopicId());
                        itemSubTopic.setImage(subTopic.getImage());
                        itemSubTopic.setName(subTopic.getName());
                        itemSubTopic.setNameLocal(subTopic.getNameLocal());
                        itemSubTopic.setItemCardList(itemCards);
                        lessonGroup.setSubTopic(itemSubTopic);
                        lessonAdapter.addLesson(lessonGroup);
                        itemCards = new ArrayList<>();
                    }
                }
                i++;
            }
        }

        // The animator is created before the adapter is set; its constructor passes itself to
        // viewPager.addOnPageChangeListener.
        pageAnimator = new CardPagerAnimator(viewPager, lessonAdapter);
        viewPager.setAdapter(lessonAdapter);
        viewPager.setPageTransformer(false, pageAnimator);
        // Keeps up to 20 pages on each side of the current one in memory, instead of the default
        // single page.
        viewPager.setOffscreenPageLimit(20);
        // Scales the first card up right away, since a new animator starts out not enlarged.
        pageAnimator.setEnlarged(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Logger.log("onMessageEvent == ");
        for (ItemCard item : lessonCards) {
            if (item.getCardId() == event.getItemCard().getCardId()) {
                item.setCorrectCountInDB(event.getItemCard().getCorrectCountInDB());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already set lessonAdapter before the first resume, so every resume, the
        // first included, rebuilds the pages with a fresh adapter and animator.
        if (lessonAdapter != null) {
            setupLessons();
            viewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The check keeps repeated starts from registering twice; registration lasts until
            // onDestroy, so events also arrive while the activity is stopped.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            Logger.log("ex = " + ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters only when registered; any exception from EventBus is logged and not
            // rethrown.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
            Logger.log("ex = " + ex.toString());
        }
    }
}
