/*
 * Runs a listening exercise: the target card's name and pronunciation sit above a two-column grid
 * of up to four choices, one of which is the target. newInstance stores the target and cloned
 * copies of the lesson cards both in fields and in the arguments, and onCreate falls back to the
 * arguments when the fields are empty. onViewCreated binds the views and calls setUpGame, which
 * builds and shuffles the choices, marks the target as correct and wires the grid, the sound
 * buttons and the result view. A tap records whether the choice is right; the CheckResultView's
 * callbacks then report the selected choice to the LearnCardListener.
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

public class SoundWordFragment extends Fragment implements View.OnClickListener, CheckResultView.ResultListener {

    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    @BindView(R.id.checkResultView)
    CheckResultView checkResultView;

    @BindView(R.id.tvCardName)
    TextView tvCardName;

    /**
     * The target of this exercise; set by newInstance or read back from the "CARD" argument.
     */
    public ItemCard card;

    /**
     * Copies of the lesson's cards that supply the other choices; buildChoices shuffles this list
     * in place.
     */
    List<ItemCard> cards = new ArrayList<>();

    SoundWordAdapter adapter;

    /**
     * Host activity captured in onAttach; used as the context for the adapter, the grid layout and
     * audio playback.
     */
    Activity activity;
    /**
     * Receives the outcome; set by setListener or taken from the host in onAttach, and cleared in
     * onDetach.
     */
    private LearnCardListener listener;
    /**
     * Whether the most recently tapped choice has the target's id; read when reporting the outcome
     * and by isCorrect.
     */
    private boolean correct = false;

    /**
     * The choices shown in the grid; the adapter gets a copy of this list holding the same
     * objects, so flag changes made here show up in it.
     */
    List<ItemCard> choices = new ArrayList<>();

    /**
     * Each card in cards is copied with ItemCard.clone, so status and selection changes made here
     * stay off the caller's list; the target card is kept as given. The cast to ArrayList holds
     * because the field's initializer creates one.
     */
    public static SoundWordFragment newInstance(ItemCard card, List<ItemCard> cards) {
        SoundWordFragment fragment = new SoundWordFragment();

        for (ItemCard itemCard : cards) {
            fragment.cards.add(ItemCard.clone(itemCard));
        }

        fragment.card = card;
        // Kept in the arguments too, for the fragment that the system creates again
        Bundle args = new Bundle();
        args.putSerializable("CARD", card);
        args.putSerializable("CARDS", (ArrayList<ItemCard>) fragment.cards);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // card is null only for a fragment made through the empty constructor, so the cards list
        // is restored from the arguments along with it.
        if (card == null) {
            card = (ItemCard) getArguments().getSerializable("CARD");
            cards = (List<ItemCard>) getArguments().getSerializable("CARDS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sound_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setUpGame();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // The current card first, then up to three other cards as choices
    private void buildChoices() {
        // Shuffling first makes the up to three other choices a random pick from the list.
        Collections.shuffle(cards);
        // The target always goes in first, so it is always a choice. With fewer than three other
        // cards there are fewer than four choices, and an empty list leaves only the target. A view
        // created again starts from no choices.
        choices.clear();
        choices.add(card);

        for (ItemCard itemCard : cards) {
            // Status is reset on each card passed over, including cards that end up not chosen.
            itemCard.setDoLessonsStatus(DoLessonsStatus.DEFAULT);
            // The target is already in, so its clone from cards is skipped by id; e.g. with cards
            // of ids 5, 2, 9, 7 and target 2, the choices become 2, 5, 9, 7.
            if (itemCard.getCardId() != card.getCardId()) {
                choices.add(itemCard);
            }
            if (choices.size() == 4) {
                break;
            }
        }
    }

    /**
     * Must run after the views are bound, since it writes to the text views, the grid and the
     * result view.
     */
    private void setUpGame() {
        buildChoices();

        // buildChoices kept every other card with the target's id out, so exactly one choice is
        // marked correct.
        for (ItemCard itemCard : choices) {
            if (itemCard.getCardId() == card.getCardId()) {
                itemCard.setCorrect(true);
            } else {
                itemCard.setCorrect(false);
            }
            itemCard.setDoLessonsStatus(DoLessonsStatus.DEFAULT);
        }

        // This second shuffle moves the target away from the first slot.
        Collections.shuffle(choices);

        tvCardName.setText(card.getCardName());

        tvPronounce.setText(card.getCardPronounce());

        // The adapter gets a new list but the same card objects, so the flags set in selectItem
        // reach it and notifyDataSetChanged redraws them.
        adapter = new SoundWordAdapter(activity, new ArrayList<>(choices), Glide.with(this));
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ItemCard>() {
            @Override
            public void onItemClick(int position, ItemCard item) {
                selectItem(position, item);
            }

            // Clears the selection on every choice so that getSelectedCard finds this item first,
            // marks it CORRECT or WRONG by id, keeps the outcome in correct and lets the result
            // view enable submitting.
            public void selectItem(int position, ItemCard item) {
                for (ItemCard choice : choices) {
                    choice.setSelected(false);
                }
                item.setSelected(true);

                if (item.getCardId() == card.getCardId()) {
                    item.setDoLessonsStatus(DoLessonsStatus.CORRECT);
                    correct = true;
                } else {
                    correct = false;
                    item.setDoLessonsStatus(DoLessonsStatus.WRONG);
                }
                checkResultView.enableSubmit(item);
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
            this.activity = (Activity) context;
        }
        // A fragment that the system created again reports to its host
        if (listener == null && context instanceof LearnCardListener) {
            listener = (LearnCardListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that delayed reports from onNextCorrect find no listener after detaching and
        // send nothing.
        listener = null;
    }

    public void setListener(LearnCardListener listener) {
        this.listener = listener;
    }

    /**
     * Both sound buttons stop any current playback and then play the target card at normal or slow
     * speed; their completion callbacks do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSound:
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCard(activity, card, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                break;
            case R.id.imgSoundSlow:
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCardSlow(activity, card, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                break;
        }
    }

    /**
     * Reports the selected choice, not the target, as correct or wrong according to correct. If
     * the choice has a sound, it plays first and the report comes 100 ms after playback ends;
     * otherwise the report is posted 100 ms from now. Nothing happens when no choice is selected.
     */
    @Override
    public void onNextCorrect() {
        final ItemCard selected = getSelectedCard();
        if (selected == null) {
            return;
        }

        if (selected.getSound() != null && selected.getSound() != null && !selected.getSound().isEmpty()) {
            AudioPlayer.getInstance().stopPlayback();
            AudioPlayer.getInstance().playCard(activity, selected, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (correct) {
                                    listener.onCorrect(selected);
                                } else {
                                    listener.onWrong(selected);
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
                            listener.onCorrect(selected);
                        } else {
                            listener.onWrong(selected);
                        }
                    }
                }
            }, 100);
        }

    }

    /**
     * Reports the selected choice as wrong without looking at correct; does nothing when no choice
     * is selected or no listener is set.
     */
    @Override
    public void onNextIncorrect() {
        final ItemCard selected = getSelectedCard();
        if (selected == null) {
            return;
        }

        if (listener != null) {
            listener.onWrong(selected);
        }
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }

    /**
     * Returns the first choice flagged as selected, or null when none is.
     */
    public ItemCard getSelectedCard() {
        for (ItemCard itemCard : choices) {
            if (itemCard.isSelected()) {
                return itemCard;
            }
        }
        return null;
    }

    @Override
    public void onRetry() {

    }

    /**
     * The answer is the target's getCardNameLocal value, whichever choice was selected.
     */
    @Override
    public String getAnswer() {
        return getCard().getCardNameLocal();
    }

    public ItemCard getCard() {
        return card;
    }
}
