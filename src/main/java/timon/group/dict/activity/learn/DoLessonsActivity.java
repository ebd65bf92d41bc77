/*
 * Runs one lesson for a sub-topic as a sequence of exercise pages. setupLessons reads the
 * ItemSubTopic extra, builds five exercise fragments per card plus optional sentence-writing pages
 * from phrases in the native language, shuffles them, and puts a review page first. Each fragment
 * reports back through LearnCardListener. Every outcome advances the pager through moveToNextCard,
 * and a correct answer also bumps the counters, saves the card and posts an EventBus event. After
 * the last page, DoneActivity receives the sub-topic with the correct and incorrect counts, and
 * correctCount survives recreation through the saved-instance Bundle.
 */
package timon.group.dict.activity.learn;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timon.group.dict.activity.ProgressActivity;
import timon.group.dict.activity.result.DoneActivity;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.globle.ItemPhrase;
import timon.group.dict.model.ItemAppSetting;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.model.MessageEvent;
import timon.group.dict.model.MessageTypeEvent;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.Logger;
import timon.group.dict.views.MyViewPager;
import timon.group.learnenglish.R;

public class DoLessonsActivity extends ProgressActivity implements LearnCardListener {


    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitleLocal)
    TextView tvTitleLocal;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    LearnPagerAdapter pagerAdapter;
    /**
     * Starts as an empty object so that a missing extra falls through to the getItemCardList null
     * check, while a null extra value is caught by the check before that.
     */
    ItemSubTopic subTopic = new ItemSubTopic();
    /**
     * Counts correct answers across all pages of this lesson, not per card.
     */
    int correctCount;
    List<ItemPhrase> phrases = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_lessons);
        ButterKnife.bind(this);
        // Only the counter is restored; the pager is rebuilt and reshuffled by setupLessons on
        // every onCreate.
        if (savedInstanceState != null) {
            correctCount = savedInstanceState.getInt("CORRECT_COUNT");
        }
        setupLessons();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CORRECT_COUNT", correctCount);
    }

    /**
     * Below Android M, permissions are granted at install time, so true is returned; on M and
     * above, checkPermission may also open the system request dialog as a side effect.
     */
    public boolean hasAudioPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission(Manifest.permission.RECORD_AUDIO)) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant is logged; a denial has no effect here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.e("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    /**
     * Returns false right after starting a request with code 1, so a later grant is learned only
     * through onRequestPermissionsResult.
     */
    public boolean checkPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(permission);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    private void setupLessons() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getIntent() != null && getIntent().hasExtra("ITEM_GROUP")) {
            subTopic = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
        }
        if (subTopic == null) {
            finish();
            return;
        }
        if (subTopic.getItemCardList() == null) {
            finish();
            return;
        }
        pagerAdapter = new LearnPagerAdapter(getSupportFragmentManager());
        // This list of copies of all the cards is passed to every exercise fragment along with
        // that fragment's own copy of its card.
        List<ItemCard> listItemCard = new ArrayList<>();
        for (ItemCard card : subTopic.getItemCardList()) {
            listItemCard.add(ItemCard.clone(card));
        }
        // Every card gets five exercises: sound, sound to image, speaking, word match and writing
        for (int i = 0; i < subTopic.getItemCardList().size(); i++) {
            // With 3 cards the loop adds 15 exercise pages.
            ItemCard card = subTopic.getItemCardList().get(i);

            SoundWordFragment soundWordFragment = SoundWordFragment.newInstance(ItemCard.clone(card), listItemCard);
            soundWordFragment.setListener(this);
            pagerAdapter.addFragment(soundWordFragment, "");

            SoundImageFragment soundImageFragment = SoundImageFragment.newInstance(ItemCard.clone(card), listItemCard);
            soundImageFragment.setListener(this);
            pagerAdapter.addFragment(soundImageFragment, "");

            SpeakingFragment speakingFragment = SpeakingFragment.newInstance(ItemCard.clone(card), listItemCard);
            speakingFragment.setListener(this);
            pagerAdapter.addFragment(speakingFragment, "");

            WordWordFragment wordWordFragment = WordWordFragment.newInstance(ItemCard.clone(card), listItemCard);
            wordWordFragment.setListener(this);
            pagerAdapter.addFragment(wordWordFragment, "");

            WriteWordWordFragment writeWordWordFragment = WriteWordWordFragment.newInstance(ItemCard.clone(card), listItemCard);
            writeWordWordFragment.setListener(this);
            pagerAdapter.addFragment(writeWordWordFragment, "");

            // Phrases are collected only when the native language code is not "en"; any exception
            // here is swallowed, and that card then adds no phrases.
            try {
                if (!ItemAppSetting.getInstance(activity).getItemNativeLanguage().getCode().equalsIgnoreCase("en")) {
                    List<ItemPhrase> itemPhrases = DictDatabase.getPhrases(ItemAppSetting.getInstance(activity).getItemNativeLanguage().getCode(), card.getCardName().toLowerCase());
                    phrases.addAll(itemPhrases);
                }
            } catch (Exception ex) {
            }
        }
        try {
            // At most 8 random sentence exercises
            if (phrases.size() > 8) {
                Collections.shuffle(phrases);
                phrases = phrases.subList(0, 8);
            }
            for (ItemPhrase phrase : phrases) {
                // setItemPhrase is called on the list's own first card before it is cloned, so
                // that card keeps the last phrase set on it.
                ItemCard card = subTopic.getItemCardList().get(0);
                card.setItemPhrase(phrase);
                WriteSentenceFragment writeSentenceFragment = WriteSentenceFragment.newInstance(ItemCard.clone(card), listItemCard);
                writeSentenceFragment.setListener(this);
                pagerAdapter.addFragment(writeSentenceFragment, "");
            }
        } catch (Exception ex) {
            Logger.log(ex.toString());
        }
        // The shuffle mixes the exercise pages of all cards; the review page is inserted
        // afterwards so it is always first. Example: 3 cards and 8 phrases give 15 + 8 + 1 = 24
        // pages.
        Collections.shuffle(pagerAdapter.getFragments());
        pagerAdapter.insertFragment(0, FirstReviewFragment.newInstance(subTopic.getItemCardList()), "");
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setPagingEnabled(false);
        // The maximum is the full page count, including the review page, and progress starts at 1
        // for the review page; with 24 pages the bar reads 1 of 24 at first and 24 of 24 on the
        // last page.
        progressBar.setMax(pagerAdapter.getCount());
        progressBar.setProgress(1);
        tvTitle.setText(subTopic.getName());
        tvTitleLocal.setText(subTopic.getNameLocal());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Matches by card id against subTopic's list, so the update lands on the lesson's own card
     * objects and not on the copy the fragment holds. The in-memory count is raised and written
     * through updateCard before correctCountInDB is lifted to it, so that field keeps the highest
     * count seen: count 2 with inDB 3 gives count 3 and inDB 3, and count 3 with inDB 2 gives inDB
     * 4.
     */
    @Override
    public void onCorrect(ItemCard card) {
        correctCount++;
        for (ItemCard c : subTopic.getItemCardList()) {
            if (c.getCardId() == card.getCardId()) {
                c.setCorrectCount(c.getCorrectCount() + 1);
                DictDatabase.updateCard(c);
                if (c.getCorrectCountInDB() < c.getCorrectCount()) {
                    c.setCorrectCountInDB(c.getCorrectCount());
                }
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setType(MessageTypeEvent.ITEMCARD.getValues());
                messageEvent.setItemCard(c);
                // The event carries the updated card with type ITEMCARD for any EventBus
                // subscriber.
                EventBus.getDefault().post(messageEvent);
            }
        }
        moveToNextCard();
    }


    @Override
    public void onSkipped(ItemCard card) {
        moveToNextCard();
    }

    @Override
    public void onWrong(ItemCard card) {
        moveToNextCard();
    }

    void moveToNextCard() {
        // On any page but the last, the pager moves forward one step; on the last page the lesson
        // ends instead.
        if (viewPager.getCurrentItem() != pagerAdapter.getFragments().size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // Progress is the 1-based index of the new page, so moving from index 4 to index 5
            // shows 6.
            progressBar.setProgress(viewPager.getCurrentItem() + 1);
            // Auto-play the card sound once the next page has settled
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only SoundImageFragment pages trigger playback, and only when the card has a
                    // non-empty sound; any current playback is stopped first.
                    if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof SoundImageFragment) {
                        ItemCard currentCard = ((SoundImageFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).currentCard;
                        if (currentCard.getSound() != null && currentCard.getSound() != null && !currentCard.getSound().isEmpty()) {
                            AudioPlayer.getInstance().stopPlayback();
                            AudioPlayer.getInstance().playCard(activity, currentCard, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                        }
                    }
                }
            }, 400);

        } else {
            // The lesson is finished before the result screen starts, so leaving DoneActivity does
            // not return to this lesson.
            finish();
            Intent resultActivity = new Intent(activity, DoneActivity.class);
            resultActivity.putExtra("ITEM_GROUP", subTopic);
            resultActivity.putExtra("CORRECT_COUNT", correctCount);
            // Incorrect is the exercise pages (all but the review page) minus correct answers, so
            // skipped pages count as incorrect. Example: 24 pages with 15 correct gives 8.
            resultActivity.putExtra("INCORRECT_COUNT", pagerAdapter.getCount() - 1 - correctCount);
            startActivity(resultActivity);
        }

    }
}
