/*
 * Runs one listen-and-pick exercise: the learner hears a card's word and picks its picture from a
 * two-column grid of up to four choices. newInstance sets the card and a cloned pool, onCreate
 * restores them after recreation, and onViewCreated binds views and calls setupGame, which builds,
 * marks and shuffles the choices and wires the adapter, sound buttons and result view. A tile tap
 * selects one choice and records whether it is the current card. The result view then calls
 * onNextCorrect or onNextIncorrect, which report the selected card to the LearnCardListener, after
 * its sound where it has one.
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
import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class SoundImageFragment extends Fragment implements View.OnClickListener, CheckResultView.ResultListener {
    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    @BindView(R.id.checkResultView)
    CheckResultView checkResultView;

    /**
     * Set by setListener or taken from the host in onAttach, and cleared in onDetach, so a result
     * that arrives after detach, such as a delayed post, is dropped.
     */
    private LearnCardListener listener;

    Activity activity;
    SoundImageAdapter adapter;

    /**
     * Pool from which the other choices are drawn; prepareChoices shuffles it in place and resets
     * the status of each card it visits.
     */
    List<ItemCard> allCards = new ArrayList<>();
    /**
     * Must be non-null before onViewCreated, because setupGame reads it there; onCreate takes it
     * from the arguments when the system created the fragment again.
     */
    public ItemCard currentCard;
    /**
     * Reflects only the last tile tap; tapping another tile overwrites it, and it is false before
     * any tap.
     */
    private boolean answeredCorrectly = false;
    /**
     * Current card plus up to three others. The adapter gets a copy of this list holding the same
     * card objects, so selection set on these cards shows on the tiles.
     */
    List<ItemCard> choices = new ArrayList<>();

    /**
     * As in the sibling exercises, the pool cards are clones and the current card is kept as
     * passed.
     */
    public static SoundImageFragment newInstance(ItemCard card, List<ItemCard> cards) {
        SoundImageFragment fragment = new SoundImageFragment();
        for (ItemCard itemCard : cards) {
            fragment.allCards.add(ItemCard.clone(itemCard));
        }
        fragment.currentCard = card;
        // Kept in the arguments too, for the fragment that the system creates again
        Bundle args = new Bundle();
        args.putSerializable("CARD", card);
        // The cast holds because allCards starts as an ArrayList, which putSerializable needs as a
        // Serializable.
        args.putSerializable("CARDS", (ArrayList<ItemCard>) fragment.allCards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments that newInstance set; a fragment built without them would fail
        // here.
        if (currentCard == null) {
            currentCard = (ItemCard) getArguments().getSerializable("CARD");
            allCards = (List<ItemCard>) getArguments().getSerializable("CARDS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupGame, which writes to the bound text views and recycler.
        ButterKnife.bind(this, view);
        setupGame();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void prepareChoices() {
        // A view created again starts from no choices
        choices.clear();
        Collections.shuffle(allCards);
        // Added first so the current card is always a choice whatever the shuffle; setupGame
        // shuffles choices again so its tile position varies.
        choices.add(currentCard);
        for(ItemCard card: allCards) {
            card.setDoLessonsStatus(DoLessonsStatus.DEFAULT);
            // Example: current id 7, pool shuffled to ids 3, 7, 9, 2, 5. Choices become 7, then 3;
            // the pool's 7 is skipped; then 9 and 2 reach four and the loop stops, so 5 keeps its
            // old status. A pool with fewer than three other cards gives fewer tiles.
            if (card.getCardId() != currentCard.getCardId())
                choices.add(card);
            if (choices.size() == 4) {
                break;
            }
        }
    }

    private void setupGame() {
        prepareChoices();
        for(ItemCard card: choices) {
            // Exactly the choices with the current card's id are marked correct, so the current
            // card itself is always marked.
            if (card.getCardId() == currentCard.getCardId()) {
                card.setCorrect(true);
            } else {
                card.setCorrect(false);
            }
            // Also resets the current card, which is passed separately from the cloned pool and so
            // is not reset by the pool loop.
            card.setDoLessonsStatus(DoLessonsStatus.DEFAULT);
        }
        Collections.shuffle(choices);
        tvCardName.setText(currentCard.getCardName());
        tvPronounce.setText(currentCard.getCardPronounce());

        // Uses the activity set in onAttach as the context, and hands the adapter a copy of the
        // list rather than choices itself.
        adapter = new SoundImageAdapter(activity, new ArrayList<>(choices), Glide.with(this));
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ItemCard>() {
            @Override
            public void onItemClick(int position, ItemCard card) {
                selectCard(position, card);
            }

            // Clears every choice first, so at most one card is selected. It then passes the card
            // to the result view and redraws all tiles so the state icons follow.
            public void selectCard(int index, ItemCard card) {
                for(ItemCard itemCard: choices) {
                    itemCard.setSelected(false);
                }
                card.setSelected(true);
                if (card.getCardId() == currentCard.getCardId()) {
                    card.setDoLessonsStatus(DoLessonsStatus.CORRECT);
                    answeredCorrectly = true;
                } else {
                    answeredCorrectly = false;
                    card.setDoLessonsStatus(DoLessonsStatus.WRONG);
                }
                checkResultView.enableSubmit(card);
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
        if (context instanceof Activity) {
            // The context for the adapter, layout manager and sound playback; set only when the
            // attached context is an Activity.
            activity = (Activity) context;
        }
        // A fragment that the system created again reports to its host
        if (listener == null && context instanceof LearnCardListener) {
            listener = (LearnCardListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setListener(LearnCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSound:
                // Stops any sound already playing so taps do not overlap; the completion callback
                // does nothing here.
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCard(activity, currentCard, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
                break;
            case R.id.imgSoundSlow:
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCardSlow(activity, currentCard, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                    }
                });
                break;
            default:
                break;
        }
    }
    @Override
    public void onRetry() {
    }

    @Override
    public void onNextCorrect() {
        // With no tile selected nothing is reported.
        final ItemCard selectedCard = findSelectedCard();
        if (selectedCard == null) {
            return;
        }
        // A card without sound is reported after 100 ms; otherwise its sound plays and the report
        // follows 100 ms after it ends. In both paths onCorrect or onWrong is chosen from
        // answeredCorrectly when the post runs.
        if (selectedCard.getSound() == null || selectedCard.getSound() == null || selectedCard.getSound().isEmpty()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        if (answeredCorrectly) {
                            listener.onCorrect(selectedCard);
                        } else {
                            listener.onWrong(selectedCard);
                        }
                    }
                }
            }, 100);
            return;
        }
        AudioPlayer.getInstance().stopPlayback();
        AudioPlayer.getInstance().playCard(activity, selectedCard, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (answeredCorrectly) {
                                listener.onCorrect(selectedCard);
                            } else {
                                listener.onWrong(selectedCard);
                            }
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onNextIncorrect() {
        // Reports onWrong at once, with no sound and no delay, whatever answeredCorrectly holds.
        ItemCard selectedCard = findSelectedCard();
        if (selectedCard == null) {
            return;
        }
        if (listener != null) {
            listener.onWrong(selectedCard);
        }
    }

    @Override
    public boolean isCorrect() {
        return answeredCorrectly;
    }

    @Override
    public String getAnswer() {
        // The expected answer is the current card's name, not the name of the selected card.
        return getCurrentCard().getCardName();
    }

    /**
     * Returns the first selected choice, or null before any tap.
     */
    public ItemCard findSelectedCard() {
        for(ItemCard card: choices) {
            if (card.isSelected()) {
                return card;
            }
        }
        return null;
    }

    public ItemCard getCurrentCard() {
        return currentCard;
    }
}
