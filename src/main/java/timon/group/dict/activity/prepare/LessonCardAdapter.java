/*
 * Supplies the swipeable lesson cards of a ViewPager. Each LessonGroup added through addLesson
 * becomes one page, inflated from item_lesson and filled in by bindLesson with its title, a
 * completion check mark and a rating. The lessons and cardViews lists stay index-aligned, so
 * cardViews holds the CardView of each page that is currently instantiated and null for every
 * other page. getCardView and getBaseElevation expose these views through CardProvider. Pressing a
 * card's start button reports its position and group to the listener set with
 * setOnItemClickListener.
 */
package timon.group.dict.activity.prepare;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.model.ItemCard;
import timon.group.dict.model.LessonType;
import timon.group.dict.model.OnItemClickListener;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

public class LessonCardAdapter extends PagerAdapter implements CardProvider {

    private List<LessonGroup> lessons;
    private List<CardView> cardViews;
    /**
     * Resting card elevation, read from the first card inflated; it stays 0 until a page has been
     * instantiated.
     */
    private float elevation;
    Context context;
    OnItemClickListener<LessonGroup> itemClickListener;

    public List<LessonGroup> getLessons() {
        return lessons;
    }

    public LessonCardAdapter(Context context) {
        this.context = context;
        lessons = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    public void addLesson(LessonGroup group) {
        // A null slot is added with each lesson so cardViews keeps the same indices as lessons
        // before the page exists.
        cardViews.add(null);
        lessons.add(group);
    }

    @Override
    public float getBaseElevation() {
        return elevation;
    }

    @Override
    public CardView getCardView(int position) {
        // Returns null for a page that has not been instantiated yet or has been destroyed.
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_lesson, container, false);
        container.addView(v);
        bindLesson(lessons.get(position), v, position);
        CardView cardView = v.findViewById(R.id.cardView);
        // Only the first inflated card sets the cached elevation, and later cards reuse that
        // value.
        if (elevation == 0) {
            elevation = cardView.getCardElevation();
        }
        // The maximum elevation is eight times the base, so a base of 2 gives 16.
        cardView.setMaxCardElevation(elevation * 8);
        cardViews.set(position, cardView);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so that getCardView no longer returns a view that has been removed from
        // the pager.
        cardViews.set(position, null);
    }

    private void bindLesson(final LessonGroup group, View v, int position) {
        TextView titleTextView = v.findViewById(R.id.titleTextView);
        TextView subtitleTextView = v.findViewById(R.id.contentTextView);
        TextView tvLesson = v.findViewById(R.id.tvLesson);
        RatingBar ratingBar = v.findViewById(R.id.ratingBar);
        Button btnStart = v.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, group);
                }
            }
        });
        // Shows the position over the last index, so the third of five lessons reads 2/4.
        titleTextView.setText(position + "/" + (lessons.size() - 1));
        subtitleTextView.setText(group.getSubtitle());
        tvLesson.setText(group.getTitle());

        // This is the default check mark, set when the sub-topic is at 100 percent; the overview
        // branch below replaces it.
        if (group.getSubTopic().getPercent() == 100) {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        } else {
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Overview cards replace the title, subtitle and check mark set above, and they hide the
        // rating.
        if (group.getType() == LessonType.OVERVIEWS) {
            tvLesson.setText(context.getString(R.string.overviews));
            titleTextView.setText("");
            subtitleTextView.setText(context.getString(R.string.title_start_lessons, group.getSubTopic().getName()));

            // The overview card's completion is read from a boolean preference whose key ends with
            // the sub-topic id.
            if (PrefsHelper.getBoolean("PREF_FINISH_CARD" + group.getSubTopic().getSubTopicId(), false)) {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            } else {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            ratingBar.setVisibility(View.GONE);
        } else {
            int correctCount = 0;
            // Adds up the stored correct counts of every card in the group.
            for (ItemCard card : group.getCards()) {
                correctCount += card.getCorrectCountInDB();
            }

            // progress is measured against four fifths of the card count (integer division)
            if (((float) correctCount / (group.getCards().size() * 4 / 5)) > 3) {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            } else {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The rating bar stays hidden until at least one correct answer has been recorded.
            if (correctCount == 0) {
                ratingBar.setVisibility(View.GONE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
            }
            // The rating uses the same ratio as the check mark. With 10 cards the divisor is
            // 10*4/5 = 8, so 30 correct answers give a rating of 3.75, which is also above 3 and
            // earns the check.
            ratingBar.setRating((float) correctCount / (group.getCards().size() * 4 / 5));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<LessonGroup> listener) {
        this.itemClickListener = listener;
    }

}
