/*
 * Tests the lesson flow under Robolectric. openSubTopic installs French, taps the home grid and
 * builds LessonActivity from the intent it started, and startLesson does the same from a lesson
 * card to DoLessonsActivity. current() finds the shown exercise fragment by its pager tag, card()
 * reads its card, and answer() plays the page as a user would and moves on. Sounds go through
 * ShadowMediaPlayer, and every player created is collected in players. settle() advances the main
 * looper 300 ms after each tap so posted work and playback finish.
 */
package timon.group.dict.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import timon.group.dict.AppRun;
import timon.group.dict.ApplicationController;
import timon.group.dict.HomeActivity;
import timon.group.dict.activity.flashcard.FlashCardActivity;
import timon.group.dict.activity.prepare.LessonActivity;
import timon.group.dict.activity.prepare.LessonCardAdapter;
import timon.group.dict.activity.result.DoneActivity;
import timon.group.dict.database.DictDatabase;
import timon.group.dict.model.ItemCard;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

/**
 * Lessons from the home grid on the sample content (French): the lesson list, flash cards, the
 * exercises, the result screen and the saved progress. Sub-topic grid positions: 1 Fruit (8 cards),
 * 4 Weather (3 cards).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LessonsTest.ShadowSpeedMediaPlayer.class)
public class LessonsTest {
    static final int FRUIT = 1;
    static final int WEATHER = 4;

    /**
     * Every MediaPlayer shadow created in the test, in creation order; player() returns the last,
     * the one the latest tap made. It is static, so setUp clears it.
     */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Clearing the AudioPlayer singleton keeps a player from an earlier test from being
        // reused, so the create listener sees the players this test makes.
        AudioPlayer.instance = null;
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // every sound plays for a tenth of a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100, 0));
        // RECORD_AUDIO is granted so speaking pages can start recognition without asking.
        shadowOf(ApplicationController.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void theLessonListShowsTheOverviewThenLessonsWithTheirCards() {
        LessonActivity lesson = openSubTopic(FRUIT).get();
        // Fruit shows two cards: the overview at 0 and one lesson at 1.
        assertEquals(2, lessonCards(lesson).getCount());
        View overview = lessonCard(lesson, 0);
        assertEquals("Overview", text(overview, R.id.tvLesson));
        assertEquals(lesson.getString(R.string.title_start_lessons, "Fruit"), text(overview, R.id.contentTextView));
        assertEquals(View.GONE, overview.findViewById(R.id.ratingBar).getVisibility());
        // the two cards left over after six join the lesson
        View first = lessonCard(lesson, 1);
        assertEquals("1/1", text(first, R.id.titleTextView));
        assertEquals("apple, banana, orange, grape, lemon, cherry, pear, strawberry", text(first, R.id.contentTextView));
        assertEquals(View.GONE, first.findViewById(R.id.ratingBar).getVisibility());
        // Index 2 of the compound drawables is the right-hand one; it stays null until the lesson
        // is finished, as the later tests show.
        assertNull(((TextView) first.findViewById(R.id.titleTextView)).getCompoundDrawables()[2]);
    }

    @Test
    public void aSubTopicShorterThanOneLessonOpensWithOneLessonOfItsCards() {
        LessonActivity lesson = openSubTopic(WEATHER).get();
        assertEquals(2, lessonCards(lesson).getCount());
        assertEquals("sun, rain, wind", text(lessonCard(lesson, 1), R.id.contentTextView));
        DoLessonsActivity run = startLesson(lesson, 1);
        assertEquals(3, run.subTopic.getItemCardList().size());
        // One review page plus five exercises for each of the three cards gives 16 pages.
        assertEquals(1 + 3 * 5, run.pagerAdapter.getCount());
    }

    @Test
    public void overviewStartShowsAFlashCardPageACardWithSoundsAndSavesTheFinishedMark() {
        ActivityController<LessonActivity> lesson = openSubTopic(FRUIT);
        lessonCard(lesson.get(), 0).findViewById(R.id.btnStart).performClick();
        FlashCardActivity flash = Robolectric.buildActivity(FlashCardActivity.class, handedOn(lesson.get())).setup().get();
        ViewPager pager = flash.findViewById(R.id.viewPager);
        assertEquals(8, pager.getAdapter().getCount());
        View apple = flashPage(pager, "apple - pomme");
        assertEquals("/ˈæp.əl/", text(apple, R.id.tvSubTitle));
        assertEquals("a round fruit with red or green skin and white flesh\nAn apple a day keeps the doctor away.", text(apple, R.id.tvUsage));
        ImageView picture = apple.findViewById(R.id.imgImage);
        // The picture loads through Glide, so the test polls until the drawable is the bitmap
        // Glide sets.
        AppRun.waitFor(() -> picture.getDrawable() instanceof GlideBitmapDrawable);
        apple.findViewById(R.id.imgSoundNormal).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        apple.findViewById(R.id.imgSoundSlow).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        // The slow button plays with speed 0.5, which ShadowSpeedMediaPlayer keeps so it can be
        // read back.
        assertEquals(0.5f, ((ShadowSpeedMediaPlayer) player()).params.getSpeed(), 0f);

        ProgressBar progress = flash.findViewById(R.id.progressBar);
        tap(flash.findViewById(R.id.imgNext));
        // After one Next the progress is 2 of 8; it counts the page shown, starting from 1.
        assertEquals(2, progress.getProgress());
        assertNotNull(flashPage(pager, "banana - banane"));
        assertEquals(View.VISIBLE, flash.findViewById(R.id.imgPrev).getVisibility());
        tap(flash.findViewById(R.id.imgPrev));
        assertEquals(View.GONE, flash.findViewById(R.id.imgPrev).getVisibility());
        assertFalse(PrefsHelper.getBoolean("PREF_FINISH_CARD1", false));
        // Back on the first card after Prev, seven Nexts reach card 8: progress 8, Next hidden and
        // PREF_FINISH_CARD1 saved.
        for (int i = 0; i < 7; i++) {
            tap(flash.findViewById(R.id.imgNext));
        }
        assertEquals(8, progress.getProgress());
        assertEquals(View.GONE, flash.findViewById(R.id.imgNext).getVisibility());
        assertTrue(PrefsHelper.getBoolean("PREF_FINISH_CARD1", false));

        // Taking the lesson list through stop and restart makes it read the mark again; the
        // overview card then shows its check.
        lesson.pause().stop().restart().start().resume();
        assertNotNull(((TextView) lessonCard(lesson.get(), 0).findViewById(R.id.titleTextView)).getCompoundDrawables()[2]);
    }

    @Test
    public void aLessonRunsTheReviewThenEveryExerciseCheckedThroughTheResultPanel() {
        DoLessonsActivity run = startLesson(openSubTopic(FRUIT).get(), 1);
        // eight cards, five exercises each, and a sentence for each card's phrase
        assertEquals(1 + 8 * 5 + 8, run.pagerAdapter.getCount());
        for (Class<?> type : Arrays.asList(SoundWordFragment.class, SoundImageFragment.class, SpeakingFragment.class,
                WordWordFragment.class, WriteWordWordFragment.class, WriteSentenceFragment.class)) {
            int n = 0;
            for (Fragment page : run.pagerAdapter.getFragments()) {
                n += type.isInstance(page) ? 1 : 0;
            }
            // Six page types, eight of each, make the 48 exercise pages.
            assertEquals(type.getSimpleName(), 8, n);
        }
        RecyclerView review = current(run).getView().findViewById(R.id.recyclerCard);
        assertEquals("pomme", text(review.getChildAt(0), R.id.tvCardNameLocal));
        // The pager intercepts no touch on the review page, so only its Next button moves on.
        assertFalse(run.viewPager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        tap(current(run).getView().findViewById(R.id.btnNext));
        assertEquals(1, run.viewPager.getCurrentItem());

        int right = 0;
        while (!run.isFinishing()) {
            View page = current(run).getView();
            // Submitting with nothing chosen shows the select_answer toast and stays on the page.
            tap(page.findViewById(R.id.tvSubmit));
            assertEquals(run.getString(R.string.select_answer), ShadowToast.getTextOfLatestToast());
            // Answers alternate by position: even pages are answered right, odd pages wrong.
            boolean answerRight = run.viewPager.getCurrentItem() % 2 == 0;
            answer(run, answerRight, page.findViewById(answerRight ? R.id.lnlCorrect : R.id.lnlInCorrect));
            right += answerRight ? 1 : 0;
        }
        DoneActivity done = AppRun.startNext(run, DoneActivity.class);
        assertEquals(right + " correct answers", text(done.getWindow().getDecorView(), R.id.tvCorrectCount));
        // Every one of the 48 exercise pages is answered once, so wrong = 48 - right.
        assertEquals((48 - right) + " wrong answers", text(done.getWindow().getDecorView(), R.id.tvIncorrectCount));
    }

    @Test
    public void aCorrectAnswerSavesTheCardsProgressAndTheLessonListShowsIt() {
        ActivityController<LessonActivity> lesson = openSubTopic(WEATHER);
        DoLessonsActivity run = startLesson(lesson.get(), 1);
        // The list is stopped so the restart below reloads it and shows the saved progress.
        lesson.pause().stop();
        tap(current(run).getView().findViewById(R.id.btnNext));
        ItemCard card = card(current(run));
        answer(run, true, null);

        // Only the answered card has a stored correct count of 1; the other Weather cards stay at
        // 0.
        for (ItemCard saved : DictDatabase.getCards("fr", 4, false)) {
            assertEquals(saved.getCardName(), saved.getCardId() == card.getCardId() ? 1 : 0, saved.getCorrectCountInDB());
        }
        lesson.restart().start().resume();
        View first = lessonCard(lesson.get(), 1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ratingBar).getVisibility());
        assertEquals(0.5f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void aPerfectLessonCountsEveryAnswerNoneWrongMarksTheLessonDoneAndRetryStartsItAgain() {
        ActivityController<LessonActivity> lesson = openSubTopic(WEATHER);
        DoLessonsActivity run = startLesson(lesson.get(), 1);
        tap(current(run).getView().findViewById(R.id.btnNext));
        while (!run.isFinishing()) {
            answer(run, true, null);
        }
        DoneActivity done = AppRun.startNext(run, DoneActivity.class);
        // 15 = 3 cards × 5 exercises.
        assertEquals("15 correct answers", text(done.getWindow().getDecorView(), R.id.tvCorrectCount));
        assertEquals("0 wrong answers", text(done.getWindow().getDecorView(), R.id.tvIncorrectCount));
        done.findViewById(R.id.tvRetry).performClick();
        assertTrue(done.isFinishing());
        DoLessonsActivity again = AppRun.startNext(done, DoLessonsActivity.class);
        // Retry starts a new run with the same 16 pages from position 0.
        assertEquals(16, again.pagerAdapter.getCount());
        assertEquals(0, again.viewPager.getCurrentItem());
        // five correct answers for each of the three cards: the lesson shows its check
        lesson.pause().resume();
        assertNotNull(((TextView) lessonCard(lesson.get(), 1).findViewById(R.id.titleTextView)).getCompoundDrawables()[2]);
        // started again from the list, a first right answer keeps the five stored for its card
        DoLessonsActivity next = startLesson(lesson.get(), 1);
        tap(current(next).getView().findViewById(R.id.btnNext));
        answer(next, true, null);
        for (ItemCard saved : DictDatabase.getCards("fr", 4, false)) {
            assertEquals(saved.getCardName(), 5, saved.getCorrectCountInDB());
        }
    }

    @Test
    public void speakingChecksTheHeardWordOffersRetryAndSkipAfterAWrongOnePassesOnePage() {
        DoLessonsActivity run = startLesson(openSubTopic(WEATHER).get(), 1);
        tap(current(run).getView().findViewById(R.id.btnNext));
        while (!(current(run) instanceof SpeakingFragment)) {
            answer(run, true, null);
        }
        // the first of the three speaking pages: wrong, Retry, then right
        SpeakingFragment speaking = (SpeakingFragment) current(run);
        View page = speaking.getView();
        // A wrong word shows the incorrect panel with the heard word and Retry; tapping Retry
        // hides the panel.
        speak(speaking, "Pineapple");
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnlInCorrect).getVisibility());
        assertEquals("Pineapple", text(page, R.id.tvNameInCorrect));
        assertEquals("Retry", text(page, R.id.tvNextInCorrect));
        tap(page.findViewById(R.id.tvNextInCorrect));
        assertEquals(View.GONE, page.findViewById(R.id.lnlInCorrect).getVisibility());
        int correct = run.correctCount;
        // The check accepts the card name in capitals, so case is ignored.
        speak(speaking, speaking.card.getCardName().toUpperCase());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnlCorrect).getVisibility());
        int at = run.viewPager.getCurrentItem();
        tap(page.findViewById(R.id.tvNextCorrect));
        assertEquals(at + 1, run.viewPager.getCurrentItem());
        assertEquals(correct + 1, run.correctCount);

        while (!(current(run) instanceof SpeakingFragment)) {
            answer(run, true, null);
        }
        // On the second speaking page a wrong word followed by Skip moves on exactly one page.
        speak((SpeakingFragment) current(run), "Nothing");
        at = run.viewPager.getCurrentItem();
        tap(current(run).getView().findViewById(R.id.tvSkip));
        assertEquals(at + 1, run.viewPager.getCurrentItem());
    }

    @Test
    public void aSoundThatFailsWhilePlayingReportsTheAnswerOnce() {
        // Each sound is 1000 ms long with an error scheduled at 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            MediaInfo failing = new MediaInfo(1000, 0);
            failing.scheduleErrorAtOffset(100, 1, 0);
            return failing;
        });
        DoLessonsActivity run = startLesson(openSubTopic(WEATHER).get(), 1);
        tap(current(run).getView().findViewById(R.id.btnNext));
        // Moves off any speaking page, so the answer below goes through a page that plays sound.
        while (current(run) instanceof SpeakingFragment) {
            answer(run, true, null);
        }
        int at = run.viewPager.getCurrentItem();
        int correct = run.correctCount;
        answer(run, true, null);
        // Two seconds of looper time cover the error at 100 ms; the page must move on exactly once
        // and count one correct answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(at + 1, run.viewPager.getCurrentItem());
        assertEquals(correct + 1, run.correctCount);
    }

    @Test
    public void anExercisePageWhoseViewIsMadeAgainShowsEachTileOnce() {
        DoLessonsActivity run = startLesson(openSubTopic(FRUIT).get(), 1);
        int pages = run.pagerAdapter.getCount();
        // Walking forward past the pager's offscreen limit destroys earlier pages' views; walking
        // back makes them again.
        for (int i = 1; i < pages; i++) {
            run.viewPager.setCurrentItem(i, false);
            settle();
        }
        // back over the pages: the pager makes the views of those left behind again
        for (int i = pages - 1; i > 0; i--) {
            run.viewPager.setCurrentItem(i, false);
            settle();
            Fragment page = current(run);
            View view = page.getView();
            String name = card(page).getCardName();
            if (page instanceof WriteWordWordFragment || page instanceof WriteSentenceFragment) {
                // Sentence pages have one tile per word and word pages one per letter; the input
                // holds each once and the output none after the view is made again.
                int tiles = page instanceof WriteSentenceFragment ? name.split(" ").length : name.length();
                assertEquals(name, tiles, ((RecyclerView) view.findViewById(R.id.recyclerInput)).getAdapter().getItemCount());
                assertEquals(name, 0, ((RecyclerView) view.findViewById(R.id.recyclerOutput)).getAdapter().getItemCount());
            } else if (!(page instanceof SpeakingFragment)) {
                // Choice pages show four options.
                assertEquals(page.getClass().getSimpleName(), 4, ((RecyclerView) view.findViewById(R.id.recyclerGame)).getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void aLessonThatTheSystemRecreatesShowsEveryPageKeepsItsCountReleasesTheRecognizersAndGoesOn() {
        ActivityController<LessonActivity> lesson = openSubTopic(FRUIT);
        lessonCard(lesson.get(), 1).findViewById(R.id.btnStart).performClick();
        ActivityController<DoLessonsActivity> controller = Robolectric.buildActivity(DoLessonsActivity.class, handedOn(lesson.get())).setup();
        DoLessonsActivity run = controller.get();
        tap(current(run).getView().findViewById(R.id.btnNext));
        answer(run, true, null);
        int pages = run.pagerAdapter.getCount();
        List<SpeechRecognizer> recognizers = new ArrayList<>();
        // Visits every page from 3 onward, so the speaking pages create their recognizers before
        // the recreation.
        for (int i = 3; i < pages; i++) {
            run.viewPager.setCurrentItem(i, false);
            settle();
            if (current(run) instanceof SpeakingFragment) {
                recognizers.add(((SpeakingFragment) current(run)).speechRecognizer);
            }
        }

        // recreate() destroys the activity and builds a new one from its saved state: the old
        // recognizers must be destroyed and correctCount restored to 1.
        run = controller.recreate().get();
        for (SpeechRecognizer recognizer : recognizers) {
            assertTrue(shadowOf(recognizer).isDestroyed());
        }
        assertEquals(1, run.correctCount);
        // each page the system made again shows its view
        for (int i = 0; i < pages; i++) {
            run.viewPager.setCurrentItem(i, false);
            settle();
            assertNotNull(current(run).getView());
        }
        // One more answer gives 2 correct, so the run goes on from the saved page and count.
        answer(run, true, null);
        DoneActivity done = AppRun.startNext(run, DoneActivity.class);
        assertEquals("2 correct answers", text(done.getWindow().getDecorView(), R.id.tvCorrectCount));
    }

    @Test
    public void theAnswerPanelWorksAgainAfterItsViewIsDetachedAndAttachedAgain() {
        DoLessonsActivity run = startLesson(openSubTopic(WEATHER).get(), 1);
        tap(current(run).getView().findViewById(R.id.btnNext));
        View page = current(run).getView();
        View panel = page.findViewById(R.id.checkResultView);
        ViewGroup parent = (ViewGroup) panel.getParent();
        int index = parent.indexOfChild(panel);
        // Removing the panel and adding it back at its index detaches and reattaches it; the
        // answer must still show lnlCorrect.
        parent.removeView(panel);
        parent.addView(panel, index);
        answer(run, true, page.findViewById(R.id.lnlCorrect));
        parent.removeView(panel);
    }

    /** From a fresh install in French, taps the home grid's sub-topic at position as a user does. */
    static ActivityController<LessonActivity> openSubTopic(int position) {
        HomeActivity home = AppRun.installWithLanguage("Français");
        RecyclerView grid = home.findViewById(R.id.recyclerViewCategory);
        AppRun.waitFor(() -> grid.getAdapter().getItemCount() > 4);
        // A 720 by 4000 layout gives every grid item a view holder;
        // findViewHolderForAdapterPosition returns null for items not laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.click).performClick();
        // The click may start the activity only after other work, so the test waits for a started
        // intent without taking it off the queue.
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LessonActivity.class, handedOn(home)).setup();
    }

    /** The intent that from started last, as the started activity gets it: through a Parcel, extras copied. */
    static Intent handedOn(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // handed on only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        // The position is rewound to 0 so the copy is read from the start of the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static LessonCardAdapter lessonCards(LessonActivity lesson) {
        return (LessonCardAdapter) ((ViewPager) lesson.findViewById(R.id.viewPager)).getAdapter();
    }

    static View lessonCard(LessonActivity lesson, int position) {
        return lessonCards(lesson).getCardView(position);
    }

    static DoLessonsActivity startLesson(LessonActivity lesson, int position) {
        lessonCard(lesson, position).findViewById(R.id.btnStart).performClick();
        return Robolectric.buildActivity(DoLessonsActivity.class, handedOn(lesson)).setup().get();
    }

    /** The page shown: the pager's fragment at its position, after a recreation the system's copy. */
    static Fragment current(DoLessonsActivity run) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", where
        // the item id is the position by default; after a recreation the tag finds the fragment
        // the system restored.
        return run.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + run.viewPager.getCurrentItem());
    }

    /**
     * Each page type keeps its card in a differently named field; any other type fails the cast in
     * the last line.
     */
    static ItemCard card(Fragment page) {
        if (page instanceof SoundWordFragment) return ((SoundWordFragment) page).card;
        if (page instanceof SoundImageFragment) return ((SoundImageFragment) page).currentCard;
        if (page instanceof SpeakingFragment) return ((SpeakingFragment) page).card;
        if (page instanceof WordWordFragment) return ((WordWordFragment) page).questionCard;
        if (page instanceof WriteWordWordFragment) return ((WriteWordWordFragment) page).card;
        return ((WriteSentenceFragment) page).questionCard;
    }

    /**
     * Answers the exercise shown, right or wrong, as a user would (choice, letters or words, or
     * speech), checks that the panel expected shows, and goes on (Skip after a wrong spoken word)
     * to the next page or the end.
     */
    static void answer(DoLessonsActivity run, boolean right, View panel) {
        int at = run.viewPager.getCurrentItem();
        Fragment page = current(run);
        View view = page.getView();
        ItemCard card = card(page);
        if (page instanceof SpeakingFragment) {
            speak((SpeakingFragment) page, right ? card.getCardName() : "pineapple");
        } else if (page instanceof WriteWordWordFragment || page instanceof WriteSentenceFragment) {
            // Splitting on "" gives one tile per letter, and on " " one per word; a wrong answer
            // enters the same tiles in reverse order.
            List<String> tiles = new ArrayList<>(Arrays.asList(card.getCardName().split(page instanceof WriteSentenceFragment ? " " : "")));
            if (!right) {
                Collections.reverse(tiles);
            }
            RecyclerView input = view.findViewById(R.id.recyclerInput);
            // Tile views already tapped are skipped, so a repeated letter, as the two p's in
            // "apple", takes a second tile.
            Set<View> used = new HashSet<>();
            for (String tile : tiles) {
                View word = null;
                for (int i = 0; i < input.getChildCount() && word == null; i++) {
                    View candidate = input.getChildAt(i).findViewById(R.id.tvWord);
                    if (!used.contains(candidate) && ((TextView) candidate).getText().toString().trim().equals(tile)) {
                        word = candidate;
                    }
                }
                used.add(word);
                word.performClick();
            }
            tap(view.findViewById(R.id.tvSubmit));
        } else {
            // Sound-image pages show the card name and the other choice pages the local name. A
            // right answer picks the tile equal to that text; a wrong answer picks the first tile
            // that differs.
            String shown = page instanceof SoundImageFragment ? card.getCardName() : card.getCardNameLocal();
            RecyclerView grid = view.findViewById(R.id.recyclerGame);
            View choice = null;
            for (int i = 0; i < grid.getChildCount() && choice == null; i++) {
                if (text(grid.getChildAt(i), R.id.tvTitle).equals(shown) == right) {
                    choice = grid.getChildAt(i).findViewById(R.id.lnlRoot);
                }
            }
            choice.performClick();
            tap(view.findViewById(R.id.tvSubmit));
        }
        if (panel != null) {
            assertEquals(View.VISIBLE, panel.getVisibility());
        }
        // A wrong spoken word goes on by Skip; otherwise Next on the correct or incorrect panel.
        tap(view.findViewById(page instanceof SpeakingFragment && !right ? R.id.tvSkip : right ? R.id.tvNextCorrect : R.id.tvNextInCorrect));
        // After the tap the run has either finished or moved on exactly one page.
        assertTrue(page.getClass().getSimpleName() + " " + at + " -> " + run.viewPager.getCurrentItem(), run.isFinishing() || run.viewPager.getCurrentItem() == at + 1);
    }

    /** Taps the record button and lets the page's recognizer hear the text. */
    static void speak(SpeakingFragment page, String heard) {
        page.getView().findViewById(R.id.imgRecord).performClick();
        // Lets the record tap start listening before results are fed to the recognizer.
        settle();
        assertNotNull(shadowOf(page.speechRecognizer).getLastRecognizerIntent());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(heard)));
        shadowOf(page.speechRecognizer).triggerOnResults(results);
    }

    /** The flash card page (inflated pages only) whose title is the text. */
    static View flashPage(ViewPager pager, String title) {
        // Only pages the pager has already inflated as children are searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tvTitle).equals(title)) {
                return pager.getChildAt(i);
            }
        }
        fail("no page " + title);
        return null;
    }

    static ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /** Robolectric's MediaPlayer with the playback speed, which its own shadow leaves to native code. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Holds whatever the app last set, so the test can read back the speed the slow button
         * chose.
         */
        PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * 300 ms of looper time covers posted work and a whole 100 ms sound as set in setUp.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
