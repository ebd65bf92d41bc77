/*
 * Runs a sentence-building exercise: the player sees a phrase in its local form and rebuilds its
 * other form by tapping shuffled word tiles. The question card's name is split on spaces into
 * ItemWord tiles in an input row. A tap moves a tile into the answer row, and a tap there takes it
 * back out; both rows use WordFlowAdapter with a flow layout. After each change, the answer words
 * are joined and compared with the card's name, ignoring case and outer spaces, and the result is
 * kept in correct. The ResultListener methods report the question card to the LearnCardListener.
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
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.ToastUtils;
import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class WriteSentenceFragment extends Fragment implements View.OnClickListener, CheckResultView.ResultListener {
    @BindView(R.id.recyclerInput)
    RecyclerView recyclerInput;
    @BindView(R.id.recyclerOutput)
    RecyclerView recyclerOutput;

    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    @BindView(R.id.checkResultView)
    CheckResultView checkResultView;

    WordFlowAdapter inputAdapter;
    WordFlowAdapter outputAdapter;
    public ItemCard questionCard;
    List<ItemCard> cards = new ArrayList<>();
    Activity activity;

    /**
     * When the card carries a phrase, the caller's questionCard object is changed in place: its id
     * becomes -1, and its name, local name and sound are taken from the phrase. So the tiles,
     * question text and audio below all come from the phrase.
     */
    public static WriteSentenceFragment newInstance(ItemCard questionCard, List<ItemCard> cards) {
        WriteSentenceFragment fragment = new WriteSentenceFragment();
        for (ItemCard card : cards) {
            fragment.cards.add(ItemCard.clone(card));
        }
        if (questionCard.getItemPhrase() != null) {
            questionCard.setCardId(-1);
            questionCard.setCardName(questionCard.getItemPhrase().getInputPhrase());
            questionCard.setCardNameLocal(questionCard.getItemPhrase().getOutputPhrase());
            questionCard.setSound(questionCard.getItemPhrase().getSound());

        }
        fragment.questionCard = questionCard;
        // Kept in the arguments too, for the fragment that the system creates again
        Bundle args = new Bundle();
        args.putSerializable("QUESTION_CARD", questionCard);
        args.putSerializable("CARDS", (ArrayList<ItemCard>) fragment.cards);
        fragment.setArguments(args);
        return fragment;
    }

    public WriteSentenceFragment() {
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
     * Result of the latest checkAnswer: false until a tile is placed.
     */
    private boolean correct = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_write_sentence, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setUpQuestion, which uses every bound view.
        ButterKnife.bind(this, view);
        setUpQuestion();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * inputWords holds every tile of the sentence and stays whole. answerWords holds the same
     * ItemWord objects in tap order, and a tile's selected flag marks whether it is in the answer.
     */
    List<ItemWord> inputWords = new ArrayList<>();
    List<ItemWord> answerWords = new ArrayList<>();

    private void setUpQuestion() {
        imgSoundSlow.setOnClickListener(this);
        imgSound.setOnClickListener(this);
        checkResultView.setResultListener(this);

        // The prompt is followed by a line break and the local form in quotes, while the tiles
        // come from getCardName.
        tvQuestion.setText(getString(R.string.translate_this_sentence) + "\n\"" + questionCard.getCardNameLocal() + "\"");
        String[] words = questionCard.getCardName().split(" ");
        // A view created again starts from new tiles and an empty answer
        inputWords.clear();
        answerWords.clear();
        for (String word : words) {
            inputWords.add(new ItemWord(word));
        }

        Collections.shuffle(inputWords);
        // The input adapter is built first, but its click handler reaches outputAdapter only on a
        // tap, by which time both exist.
        setUpInputAdapter();
        setUpOutputAdapter();
    }

    private void setUpInputAdapter() {
        inputAdapter = new WordFlowAdapter(this.activity, inputWords, true);
        recyclerInput.setLayoutManager(new FlowLayoutManager());
        recyclerInput.setAdapter(inputAdapter);
        inputAdapter.setOnItemClickListener(new OnItemClickListener<ItemWord>() {
            @Override
            public void onItemClick(int position, ItemWord item) {
                selectWord(position, item);
            }

            public void selectWord(int position, ItemWord itemWord) {
                // Taps on tiles already in the answer are ignored, so each tile appears there at
                // most once.
                if (itemWord.isSelected()) {
                    return;
                }
                itemWord.setSelected(true);
                itemWord.setPosition(position);
                answerWords.add(itemWord);
                outputAdapter.notifyDataSetChanged();
                inputAdapter.notifyDataSetChanged();
                // enableSubmit gets the question card, since there is no single chosen card in
                // this exercise.
                checkResultView.enableSubmit(questionCard);
                checkAnswer();
            }
        });
    }

    void checkAnswer() {
        StringBuilder sb = new StringBuilder();
        for (ItemWord w : answerWords) {
            sb.append(" " + w.getWord());
        }
        String s = sb.toString().trim();
        Logger.log(s.trim() + " ==== = " + questionCard.getCardName().trim());

        if (s.trim().toLowerCase().equalsIgnoreCase(questionCard.getCardName().trim().toLowerCase())) {
            correct = true;
        } else {
            correct = false;
        }
    }

    private void setUpOutputAdapter() {
        // The click handlers change answerWords and then notify both adapters.
        outputAdapter = new WordFlowAdapter(this.activity, answerWords, false);
        recyclerOutput.setLayoutManager(new FlowLayoutManager());
        recyclerOutput.setAdapter(outputAdapter);
        outputAdapter.setOnItemClickListener(new OnItemClickListener<ItemWord>() {
            @Override
            public void onItemClick(int position, ItemWord item) {
                deselectWord(position, item);
            }

            public void deselectWord(int position, ItemWord itemWord) {
                itemWord.setSelected(false);
                // remove(Object) drops the first element equal to itemWord. Clearing selected
                // first makes the tile tappable again in the input row.
                answerWords.remove(itemWord);
                // Both rows are refreshed because the tile left the answer list and its flag
                // changed.
                outputAdapter.notifyDataSetChanged();
                inputAdapter.notifyDataSetChanged();
                // Taking a word out of a correct answer sets correct back to false.
                checkAnswer();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Reports the question card, playing its sound first when it has one; that is the phrase sound
     * when newInstance copied it. The report comes 100 ms after playback completes, or 100 ms
     * after the call when there is no sound, and correct picks onCorrect or onWrong.
     */
    @Override
    public void onNextCorrect() {
        final ItemCard card = getQuestionCard();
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
     * Reports onWrong at once with the question card, without reading correct.
     */
    @Override
    public void onNextIncorrect() {
        ItemCard selectedCard = getQuestionCard();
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


    public ItemCard getQuestionCard() {
        return questionCard;
    }

    /**
     * Returns the same object as getQuestionCard.
     */
    public ItemCard getSentenceCard() {
        return questionCard;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public String getAnswer() {
        // The expected answer is the name the tiles were built from, not the local form shown in
        // the question.
        return getSentenceCard().getCardName();
    }
}
