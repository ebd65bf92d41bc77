/*
 * Forms the first page of a lesson: it lists every card of the sub-topic so the user can tap each
 * one to hear its sound, and a Next button advances the lesson. It relies on its host being
 * DoLessonsActivity, which is captured in onAttach and used both as the context and to call
 * moveToNextCard. The card list comes straight from newInstance or, after the system recreates the
 * fragment, from the arguments Bundle in onCreate.
 */
package timon.group.dict.activity.learn;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

import timon.group.dict.model.ItemCard;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.AudioPlayer;
import timon.group.dict.utils.InterstitialAdManager;
import timon.group.learnenglish.R;

public class FirstReviewFragment extends Fragment {

    @BindView(R.id.recyclerCard)
    RecyclerView recyclerCard;
    @BindView(R.id.btnNext)
    Button btnNext;
    ListReviewAdapter adapter;
    /**
     * Set in onAttach and null until then; both the adapter and the Next button need it.
     */
    DoLessonsActivity activity;
    List<ItemCard> cards;

    /**
     * The card list is held in a field, and in the arguments Bundle for the fragment that the
     * system creates again.
     */
    public static FirstReviewFragment newInstance(List<ItemCard> data) {
        FirstReviewFragment firstReviewFragment = new FirstReviewFragment();
        firstReviewFragment.cards = data;
        Bundle args = new Bundle();
        // The cast requires the List passed in to be Serializable, such as an ArrayList; otherwise
        // it throws ClassCastException here.
        args.putSerializable("CARDS", (Serializable) data);
        firstReviewFragment.setArguments(args);
        return firstReviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system built the fragment through its no-arg
        // constructor, and in that case the Bundle copy is used.
        if (cards == null) {
            cards = (List<ItemCard>) getArguments().getSerializable("CARDS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The adapter gets the host activity as its context; the fragment lifecycle runs onAttach
        // before onViewCreated, so it is already set here.
        adapter = new ListReviewAdapter(activity, cards);
        recyclerCard.setLayoutManager(new LinearLayoutManager(activity));
        recyclerCard.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<ItemCard>() {
            @Override
            public void onItemClick(int position, ItemCard data) {
                onCardClicked(position, data);
            }

            public void onCardClicked(int position, final ItemCard itemCard) {
                // Cards with a null or empty sound stay silent on tap; otherwise any current sound
                // is stopped before the card plays.
                if (itemCard.getSound() != null && itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                    AudioPlayer.getInstance().stopPlayback();
                    AudioPlayer.getInstance().playCard(activity, itemCard, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAdMobFirst is called on the shared InterstitialAdManager before
                // moveToNextCard advances past this review page to the first exercise.
                InterstitialAdManager.getInstance(activity).showAdMobFirst();
                activity.moveToNextCard();
            }
        });
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host Activity that is not a DoLessonsActivity makes this cast throw
        // ClassCastException.
        if (context instanceof Activity) {
            activity = (DoLessonsActivity) context;
        }
    }
}
