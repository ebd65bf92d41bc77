/*
 * Runs a spelling exercise for one card. The card's name is split into single-letter tiles, which
 * are shuffled into an input row, and the learner taps tiles to build the word in an output row.
 * Both rows hold the same ItemWord objects, and each tap moves a tile between the two lists,
 * refreshes both adapters and rechecks the answer into the correct flag. A CheckResultView ends
 * the exercise through the ResultListener callbacks, which report onCorrect or onWrong to the
 * LearnCardListener. The question is built in onViewCreated, after the views are bound.
 */
package timon.group.dict.activity.learn;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.flowlayout.FlowLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timon.group.dict.model.ItemCard;
import timon.group.dict.model.ItemWord;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class WriteWordWordFragment extends Fragment implements View.OnClickListener, CheckResultView.ResultListener {
    /**
     * Host activity, set in onAttach only when the context is an Activity; adapters and audio
     * playback use it as their context.
     */
    Activity activity;

    @BindView(R.id.checkResultView)
    CheckResultView checkResultView;
    @BindView(R.id.recyclerOutput)
    RecyclerView recyclerOutput;
    @BindView(R.id.recyclerInput)
    RecyclerView recyclerInput;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;

    /**
     * Each tap handler refreshes both adapters, because one tap changes a tile's selected flag and
     * the output list at the same time.
     */
    WordFlowAdapter inputAdapter;
    WordFlowAdapter outputAdapter;

    private LearnCardListener listener;
    /**
     * Card being spelled; set directly by newInstance, or restored from the arguments in onCreate
     * when it is null.
     */
    public ItemCard card;
    /**
     * Copies of every card in the list given to newInstance, each made with ItemCard.clone.
     */
    List<ItemCard> cards=new ArrayList<>();
    /**
     * Result of the latest checkAnswer; false until the output row spells the card name.
     */
    private boolean correct = false;
    /**
     * inputWords holds every tile in shuffled order; outputWords holds the selected tiles in tap
     * order, and joining them gives the answer.
     */
    List<ItemWord> inputWords = new ArrayList<>();
    List<ItemWord> outputWords = new ArrayList<>();

    /**
     * Only the list is cloned; currentCard is stored as given.
     */
    public static WriteWordWordFragment newInstance(ItemCard currentCard, List<ItemCard> cardList) {
        WriteWordWordFragment fragment = new WriteWordWordFragment();
        for (ItemCard card : cardList) {
            fragment.cards.add(ItemCard.clone(card));
        }
        fragment.card = currentCard;
        // Kept in the arguments too, for the fragment that the system creates again
        Bundle args = new Bundle();
        args.putSerializable("CARD", currentCard);
        // The cast holds because cards starts as an ArrayList and newInstance adds to it in place.
        args.putSerializable("CARDS", (ArrayList<ItemCard>) fragment.cards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set by newInstance are lost when the system creates the fragment again, so a null
        // card means the state must come from the arguments.
        if (card == null) {
            card = (ItemCard) getArguments().getSerializable("CARD");
            cards = (List<ItemCard>) getArguments().getSerializable("CARDS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_write_word_word, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupQuestion, which uses the bound views.
        ButterKnife.bind(this, view);

        setupQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private void setupQuestion() {
        imgSoundSlow.setOnClickListener(this);
        imgSound.setOnClickListener(this);
        checkResultView.setResultListener(this);

        tvQuestion.setText(getString(R.string.complete_the_word) + "\n\"" + card.getCardNameLocal() + "\"");
        // A view created again starts from new tiles and an empty answer
        inputWords.clear();
        outputWords.clear();
        // One lowercased tile per character, with a space turned into a visible ␣ tile so it can
        // be tapped. For "Ice cream" this gives the nine tiles i, c, e, ␣, c, r, e, a, m before
        // shuffling.
        for (char c : card.getCardName().toCharArray()) {
            if (("" + c).equalsIgnoreCase(" ")) {
                inputWords.add(new ItemWord("␣"));
            } else {
                inputWords.add(new ItemWord(("" + c).toLowerCase()));
            }
        }
        // The shuffle happens before the adapter is built, so the input row starts in random
        // order.
        Collections.shuffle(inputWords);
        setupInputFlow();
        setupOutputFlow();
    }

    private void setupInputFlow() {
        inputAdapter = new WordFlowAdapter(activity, inputWords, true);
        recyclerInput.setLayoutManager(new FlowLayoutManager());
        recyclerInput.setAdapter(inputAdapter);
        inputAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                selectWord(position, (ItemWord) item);
            }

            public void selectWord(int position, ItemWord itemWord) {
                // A tile already in the output row ignores further taps, so it cannot be used
                // twice.
                if (itemWord.isSelected()) {
                    return;
                }
                itemWord.setSelected(true);
                // Records the tile's index in the input row at the time of the tap.
                itemWord.setPosition(position);
                outputWords.add(itemWord);
                outputAdapter.notifyDataSetChanged();
                inputAdapter.notifyDataSetChanged();
                // Called on every selection, before the answer is checked.
                checkResultView.enableSubmit(card);
                checkAnswer();
            }
        });
    }

    /**
     * Joins the output tiles in order, turns ␣ back into spaces, then trims and lowercases both
     * sides before comparing. Tapping i, c, e, ␣, c, r, e, a, m for "Ice cream" gives "ice cream",
     * which matches, so correct becomes true. Any other order or a missing tile sets it false,
     * while a stray ␣ at either end is removed by the trim.
     */
    void checkAnswer() {
        StringBuilder input = new StringBuilder();
        for (ItemWord itemWord : outputWords) {
            input.append(itemWord.getWord());
        }

        if (input.toString().replace("␣", " ").trim().toLowerCase().equalsIgnoreCase(card.getCardName().trim().toLowerCase())) {
            correct = true;
        } else {
            correct = false;
        }
    }

    private void setupOutputFlow() {
        outputAdapter = new WordFlowAdapter(activity, outputWords, false);
        recyclerOutput.setLayoutManager(new FlowLayoutManager());
        recyclerOutput.setAdapter(outputAdapter);
        outputAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                deselectWord(position, (ItemWord) item);
            }

            public void deselectWord(int position, ItemWord itemWord) {
                // Clearing the flag lets the tile be tapped again in the input row; the remaining
                // output tiles keep their order.
                itemWord.setSelected(false);
                outputWords.remove(itemWord);
                outputAdapter.notifyDataSetChanged();
                inputAdapter.notifyDataSetChanged();
                // Rechecking means that removing a tile from a complete answer turns correct back
                // to false.
                checkAnswer();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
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
        // Cleared so that the delayed callbacks in onNextCorrect, which check for null, report
        // nothing once the fragment has left its host.
        listener = null;
    }

    public void setListener(LearnCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons first stop any playback in progress, so the normal and slow recordings
        // never overlap.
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

    @Override
    public void onNextCorrect() {
        final ItemCard currentCard = getCurrentCard();
        if (currentCard == null) {
            return;
        }

        if (currentCard.getSound() != null && currentCard.getSound() != null && !currentCard.getSound().isEmpty()) {
            AudioPlayer.getInstance().stopPlayback();
            AudioPlayer.getInstance().playCard(activity, currentCard, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                if (correct) {
                                    listener.onCorrect(currentCard);
                                } else {
                                    listener.onWrong(currentCard);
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
                            listener.onCorrect(currentCard);
                        } else {
                            listener.onWrong(currentCard);
                        }
                    }
                }
            }, 100);

        }
    }

    @Override
    public void onNextIncorrect() {
        final ItemCard currentCard = getCurrentCard();
        if (currentCard == null) {
            return;
        }
        if (listener != null) {
            listener.onWrong(currentCard);
        }
    }

    /**
     * Leaves the tiles and the current answer as they are.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }

    public ItemCard getCurrentCard() {
        return card;
    }

    public ItemCard getCard() {
        return card;
    }

    /**
     * Returns the card name in its original case, with real spaces instead of ␣ tiles.
     */
    @Override
    public String getAnswer() {
        return getCard().getCardName();
    }

}
