/*
 * Runs one multiple-choice word exercise. The question names a card, and the player picks the
 * matching card by its local name from a two-column grid of up to four cards. The fragment keeps
 * clones of the given cards. When its view is created, it draws the question card plus up to three
 * other cards, marks which one is correct, shuffles them and gives a copy of that list to
 * WordWordAdapter. A tap selects one choice, records in correct whether it was right and enables
 * submission on the CheckResultView. The ResultListener methods then report the selected card to
 * the LearnCardListener.
 */
package timon.group.dict.activity.learn;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timon.group.dict.model.DoLessonsStatus;
import timon.group.dict.model.ItemCard;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.ToastUtils;
import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class WordWordFragment extends Fragment implements View.OnClickListener, CheckResultView.ResultListener {
    /**
     * Set in onAttach and used as the context for the adapter, the grid and audio playback, so it
     * is null before attach.
     */
    Activity activity;

    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    @BindView(R.id.checkResultView)
    CheckResultView checkResultView;

    WordWordAdapter adapter;
    /**
     * The card to be found; choices are matched to it by card id only.
     */
    public ItemCard questionCard;
    List<ItemCard> cards = new ArrayList<>();

    /**
     * The argument cards must not be null; each element goes through ItemCard.clone before it is
     * kept. The cast to ArrayList holds because the field starts as an ArrayList.
     */
    public static WordWordFragment newInstance(ItemCard questionCard, List<ItemCard> cards) {
        WordWordFragment fragment = new WordWordFragment();
        for (ItemCard card : cards) {
            fragment.cards.add(ItemCard.clone(card));
        }
        fragment.questionCard = questionCard;
        // Kept in the arguments too, for the fragment that the system creates again
        Bundle args = new Bundle();
        args.putSerializable("QUESTION_CARD", questionCard);
        args.putSerializable("CARDS", (ArrayList<ItemCard>) fragment.cards);
        fragment.setArguments(args);
        return fragment;
    }

    public WordWordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When questionCard is still null, as in an instance the system made with the empty
        // constructor, both fields come back from the arguments; this needs setArguments to have
        // run.
        if (questionCard == null) {
            questionCard = (ItemCard) getArguments().getSerializable("QUESTION_CARD");
            cards = (List<ItemCard>) getArguments().getSerializable("CARDS");
        }
    }

    /**
     * Outcome of the latest tap: false until a choice is tapped, and overwritten on every tap.
     */
    private boolean correct = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_word_word, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setUpChoices, which uses tvQuestion, recyclerGame, the sound
        // views and checkResultView.
        ButterKnife.bind(this, view);
        setUpChoices();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The cards on screen. The adapter gets a copy of this list holding the same card objects, so
     * flags set on these cards show after notifyDataSetChanged.
     */
    List<ItemCard> choices = new ArrayList<>();

    private void shuffleChoices() {
        // A view created again starts from no choices
        choices.clear();
        // Shuffling cards first makes the distractors a random pick. The question card goes in
        // first, then cards with a different id are added until there are four. For example, five
        // cards that include the question give the question plus three others; two other cards
        // give a grid of three.
        Collections.shuffle(cards);
        // Any card in cards with the question's id is skipped below, so the question appears once.
        choices.add(questionCard);
        for (ItemCard card : cards) {
            card.setDoLessonsStatus(DoLessonsStatus.DEFAULT);
            if (card.getCardId() != questionCard.getCardId()) {
                choices.add(card);
            }
            if (choices.size() == 4) {
                break;
            }
        }
    }

    private void setUpChoices() {
        shuffleChoices();

        // Only the cards on screen get a correct flag, set true for the one whose id matches the
        // question.
        for (ItemCard card : choices) {
            if (card.getCardId() == questionCard.getCardId()) {
                card.setCorrect(true);
            } else {
                card.setCorrect(false);
            }
            card.setDoLessonsStatus(DoLessonsStatus.DEFAULT);
        }
        // This second shuffle moves the question card away from the first cell, where
        // shuffleChoices put it.
        Collections.shuffle(choices);

        // The question text uses getCardName, while the cells show getCardNameLocal.
        tvQuestion.setText(getString(R.string.which_of_these_is_, questionCard.getCardName()));
        // Glide.with(this) ties image requests to this fragment's lifecycle.
        adapter = new WordWordAdapter(this.activity, new ArrayList<>(choices), Glide.with(this));
        // Two columns, so four choices form a 2 by 2 grid.
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ItemCard>() {
            @Override
            public void onItemClick(int position, ItemCard item) {
                selectCard(position, item);
            }

            // Every choice is cleared first, so at most one card is selected, which
            // getSelectedCard relies on. Because correct is overwritten on each tap, a later wrong
            // tap cancels an earlier right one.
            public void selectCard(int position, ItemCard card) {
                for (ItemCard choice : choices) {
                    choice.setSelected(false);
                }
                card.setSelected(true);
                if (card.getCardId() == questionCard.getCardId()) {
                    card.setDoLessonsStatus(DoLessonsStatus.CORRECT);
                    correct = true;
                } else {
                    correct = false;
                    card.setDoLessonsStatus(DoLessonsStatus.WRONG);
                }
                checkResultView.enableSubmit(card);
                // The whole list is refreshed because the previously selected card's icon changes
                // too.
                adapter.notifyDataSetChanged();
            }

        });

        imgSoundSlow.setOnClickListener(this);
        imgSound.setOnClickListener(this);
        checkResultView.setResultListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the context is not an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // A fragment that the system created again reports to its host
        if (listener == null && context instanceof LearnCardListener) {
            // A listener given through setListener before attach is kept; the host is used only
            // when none is set.
            listener = (LearnCardListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Delayed reports posted by onNextCorrect check for null, so after detach they report
        // nothing.
        this.listener = null;
    }

    private LearnCardListener listener;

    public void setListener(LearnCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSound:
                // Stopping any current clip first keeps repeated taps from overlapping.
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCard(activity, questionCard, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
                break;
            case R.id.imgSoundSlow:
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCardSlow(activity, questionCard, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
                break;
            case R.id.tvPronounce:
                if (correct) {
                    ToastUtils.showToast(activity, "true");
                } else {
                    ToastUtils.showToast(activity, "false");
                }
                break;
        }
    }

    /**
     * Reports the selected card, not the question card, choosing onCorrect or onWrong from
     * correct. When the card has a sound, the report comes 100 ms after playback completes;
     * otherwise it is posted 100 ms later. With no selection, nothing is reported.
     */
    @Override
    public void onNextCorrect() {
        final ItemCard card = getSelectedCard();
        if (card == null) {
            return;
        }
        if (card.getSound() != null && card.getSound() != null && !card.getSound().isEmpty()) {
            AudioPlayer.getInstance().stopPlayback();
            AudioPlayer.getInstance().playCard(activity, card, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (correct) {
                                    listener.onCorrect(card);
                                } else {
                                    listener.onWrong(card);
                                }
                            }
                        }
                    }, 100);
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (correct) {
                            listener.onCorrect(card);
                        } else {
                            listener.onWrong(card);
                        }
                    }

                }
            }, 100);

        }
    }

    /**
     * Reports onWrong at once, with no sound and without reading correct.
     */
    @Override
    public void onNextIncorrect() {
        ItemCard selectedCard = getSelectedCard();
        if (selectedCard == null) {
            return;
        }
        if (null != listener) {
            listener.onWrong(selectedCard);
        }
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }


    /**
     * Returns the first selected choice, or null before any tap; selectCard keeps at most one
     * choice selected.
     */
    public ItemCard getSelectedCard() {
        for (ItemCard card : choices) {
            if (card.isSelected()) {
                return card;
            }
        }
        return null;
    }

    public ItemCard getQuestionCard() {
        return questionCard;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public String getAnswer() {
        // The expected answer is the local name shown on the cards, not the name in the question
        // text.
        return getQuestionCard().getCardNameLocal();
    }
}
