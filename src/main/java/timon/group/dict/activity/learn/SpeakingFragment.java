/*
 * Runs a speaking exercise: the learner taps the record button, the platform speech recognizer
 * listens, and the first recognized phrase is compared with the card's name without regard to
 * case. setUpViews runs once the views are bound. It creates the recognizer only if the host
 * DoLessonsActivity reports audio permission, and it wires the progress animation, the record,
 * word and skip taps and the result view. Each recognition result sets wrongAnswer and shows the
 * heard text in tvStatus and in the CheckResultView, whose callbacks then report the card to the
 * LearnCardListener. The recognizer is destroyed along with the view.
 */
package timon.group.dict.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;

import java.util.List;

import timon.group.dict.model.ItemCard;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.ToastUtils;
import timon.group.dict.views.CheckResultView;
import timon.group.learnenglish.R;

public class SpeakingFragment extends Fragment implements View.OnClickListener, CheckResultView.ResultListener {

    @BindView(R.id.imgRecord)
    ImageView imgRecord;
    @BindView(R.id.tvVocabulary)
    TextView tvVocabulary;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.recognition_view)
    RecognitionProgressView recognitionProgressView;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.checkResultView)
    CheckResultView checkResultView;

    /**
     * The card to say; set by newInstance or read from the "CARD" argument in onCreate.
     */
    ItemCard card;

    /**
     * Set in onAttach only if the host is a DoLessonsActivity; setUpViews uses it for the colors,
     * the permission check and the recognizer, so the host must be of that type.
     */
    DoLessonsActivity activity;

    /**
     * Stays null unless audio permission was granted when setUpViews ran; startListening retries
     * the setup when it is null.
     */
    SpeechRecognizer speechRecognizer;

    private LearnCardListener listener;


    /**
     * True after a result that did not match or came back empty. It starts false, so isCorrect
     * returns true until a wrong result arrives.
     */
    boolean wrongAnswer;

    /**
     * cards is not used; only the target card is stored.
     */
    public static SpeakingFragment newInstance(ItemCard card, List<ItemCard> cards) {
        SpeakingFragment fragment = new SpeakingFragment();
        fragment.card = card;
        // Kept in the arguments too, for the fragment that the system creates again
        Bundle args = new Bundle();
        args.putSerializable("CARD", card);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (card == null) {
            card = (ItemCard) getArguments().getSerializable("CARD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speaking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setUpViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setUpViews creates a new recognizer with the next view
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
    }

    private void setUpViews() {
        // Starts the idle animation; after each result, end of speech or error, the callbacks stop
        // it and play it again.
        recognitionProgressView.play();
        int[] colors = {
                ContextCompat.getColor(activity, R.color.pink),
                ContextCompat.getColor(activity, R.color.orange),
                ContextCompat.getColor(activity, R.color.tab_selected),
                ContextCompat.getColor(activity, R.color.purple),
                ContextCompat.getColor(activity, R.color.green)
        };
        recognitionProgressView.setColors(colors);

        if (activity.hasAudioPermission()) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
            recognitionProgressView.setSpeechRecognizer(speechRecognizer);
            recognitionProgressView.setRecognitionListener(new RecognitionListenerAdapter() {
                @Override
                public void onResults(Bundle results) {
                    // Callbacks can arrive after the fragment has left its host, so they act only
                    // while it is still added.
                    if (isAdded() && activity != null) {
                        handleResults(results);
                        recognitionProgressView.stop();
                        recognitionProgressView.play();
                    }
                }

                @Override
                public void onEndOfSpeech() {
                    super.onEndOfSpeech();
                    if (isAdded() && activity != null) {
                        recognitionProgressView.stop();
                        recognitionProgressView.play();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    super.onError(errorCode);
                    if (isAdded() && activity != null) {
                        recognitionProgressView.stop();
                        recognitionProgressView.play();
                        Logger.log("SpeechRecognizer error = " + errorCode);
                        // Only a no-match error asks the learner to try again; other codes are
                        // only logged.
                        if (errorCode == SpeechRecognizer.ERROR_NO_MATCH) {
                            ToastUtils.showToast(activity, getResources().getString(R.string.retry_speech));
                        }
                    }
                }

                @Override
                public void onBeginningOfSpeech() {
                    super.onBeginningOfSpeech();
                }

                @Override
                public void onReadyForSpeech(Bundle params) {
                    super.onReadyForSpeech(params);
                }
            });
        }

        imgRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous result, then starts listening at once and a second time 50
                // ms later.
                checkResultView.reset();
                if (activity.hasAudioPermission()) {
                    startListening();
                    recognitionProgressView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startListening();
                        }
                    }, 50);
                }
            }
        });

        tvVocabulary.setText(card.getCardName());

        tvPronounce.setText("" + card.getCardPronounce());

        tvVocabulary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioPlayer.getInstance().stopPlayback();
                AudioPlayer.getInstance().playCard(activity, card, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping after a wrong attempt reports onWrong instead of onSkipped. listener
                // must be set before this tap.
                if (wrongAnswer) {
                    // Reports the card as wrong even after a later matching result, if the last
                    // result was wrong.
                    listener.onWrong(card);
                } else {
                    listener.onSkipped(card);
                }
            }
        });

        checkResultView.setResultListener(this);
    }

    /**
     * Only the first entry of the result list is compared. E.g. hearing "Apple" for the card
     * "apple" shows it on the success background and clears wrongAnswer. An empty list counts as
     * wrong and shows the something_wrong text. In every case the shown text is passed on to the
     * result view.
     */
    private void handleResults(final Bundle results) {
        List<String> resultStrings = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (resultStrings.size() > 0) {
            if (resultStrings.get(0).toLowerCase().equalsIgnoreCase(card.getCardName().toLowerCase())) {
                tvStatus.setText(resultStrings.get(0));
                tvStatus.setBackgroundResource(R.drawable.bg_success);
                wrongAnswer = false;
            } else {
                tvStatus.setText(resultStrings.get(0));
                tvStatus.setBackgroundResource(R.drawable.bg_incorrect);
                wrongAnswer = true;
            }
        } else {
            tvStatus.setText(getString(R.string.something_wrong));
            tvStatus.setBackgroundResource(R.drawable.bg_incorrect);
            wrongAnswer = true;
        }
        tvStatus.setVisibility(View.VISIBLE);
        checkResultView.showResult(tvStatus.getText().toString(), true);
    }

    /**
     * Builds a free-form recognition intent. Hiding and clearing tvStatus when listening starts
     * keeps the old result out of view until handleResults shows the next one.
     */
    private void startListening() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "timon.group.learnenglish");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        if (speechRecognizer != null) {
            speechRecognizer.startListening(intent);
            tvStatus.setVisibility(View.GONE);
            tvStatus.setText("");
        } else {
            // Try to create the recognizer again before giving up
            setUpViews();
            // setUpViews also sets every click listener and view again. If permission is still
            // missing, the recognizer stays null and a toast says that speech is not supported.
            if (speechRecognizer != null) {
                speechRecognizer.startListening(intent);
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("");
            } else {
                ToastUtils.showToast(activity, getString(R.string.speech_not_supported));
            }

            Logger.log("speechRecognizer = null");
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DoLessonsActivity) {
            this.activity = (DoLessonsActivity) context;
        }
        // A fragment that the system created again reports to its host
        if (listener == null && context instanceof LearnCardListener) {
            listener = (LearnCardListener) context;
        }
    }

    public void setListener(LearnCardListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the card as correct without looking at wrongAnswer; listener must already be set.
     */
    @Override
    public void onNextCorrect() {
        listener.onCorrect(card);
    }

    /**
     * Moving on after an incorrect result counts as a skip, while the skip button after a wrong
     * attempt reports onWrong.
     */
    @Override
    public void onNextIncorrect() {
        listener.onSkipped(card);
    }

    @Override
    public boolean isCorrect() {
        return !wrongAnswer;
    }

    /**
     * A retry repeats a record-button tap, which resets the result view and listens again.
     */
    @Override
    public void onRetry() {
        imgRecord.performClick();
    }

    @Override
    public String getAnswer() {
        // The answer is the card's own name, which is also what the spoken text is compared with.
        return getCard().getCardName();
    }

    public ItemCard getCard() {
        return card;
    }
}
