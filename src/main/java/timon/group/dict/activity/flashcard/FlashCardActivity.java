/*
 * Shows the cards of one sub topic as swipeable pages, with previous and next arrows, a progress
 * bar and the sub topic's titles. onCreate binds the views, shows an interstitial ad and calls
 * setupViews. setupViews reads the sub topic from the "ITEM_GROUP" intent extra and wires a page
 * listener that keeps the arrows and progress in step with the current page. When the last card is
 * shown, a per-sub-topic finished flag is stored in PrefsHelper.
 */
package timon.group.dict.activity.flashcard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import timon.group.dict.activity.ProgressActivity;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.utils.InterstitialAdManager;
import timon.group.dict.utils.PrefsHelper;
import timon.group.learnenglish.R;

public class FlashCardActivity extends ProgressActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitleLocal)
    TextView tvTitleLocal;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imgNext)
    View imgNext;
    @BindView(R.id.imgPrev)
    View imgPrev;

    ItemSubTopic subTopic;
    FlashCardsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        // Must come before setupViews, which uses every bound field.
        ButterKnife.bind(this);
        InterstitialAdManager.getInstance(activity).showInterstitial();
        setupViews();
    }

    private void setupViews() {
        // The extra is required; without it subTopic is null and the next line throws.
        subTopic = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
        adapter = new FlashCardsAdapter(activity, subTopic.getItemCardList());
        viewPager.setAdapter(adapter);
        tvTitle.setText(subTopic.getName());
        tvTitleLocal.setText(subTopic.getNameLocal());
        imgPrev.setVisibility(View.GONE);
        progressBar.setProgress(0);
        // One progress step per card, so 5 cards give a maximum of 5.
        progressBar.setMax(subTopic.getItemCardList().size());
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Both arrows are shown first and then hidden at the ends; with a single card,
                // both end up hidden.
                imgPrev.setVisibility(View.VISIBLE);
                imgNext.setVisibility(View.VISIBLE);
                if (position == 0){
                    imgPrev.setVisibility(View.GONE);
                }
                if (position == subTopic.getItemCardList().size()-1){
                    imgNext.setVisibility(View.GONE);
                }
                // Progress is one ahead of the zero-based position. On position 4 of 5 cards it
                // becomes 5, equals the maximum, and the sub topic is marked finished.
                progressBar.setProgress(position+1);
                // reaching the last card marks this sub topic as finished
                if (progressBar.getProgress() == progressBar.getMax()){
                    PrefsHelper.putBoolean("PREF_FINISH_CARD" + subTopic.getSubTopicId(), true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageListener);
        // The pager selects its first page without telling the listener
        pageListener.onPageSelected(0);
    }

    @OnClick({R.id.imgBack, R.id.imgNext, R.id.imgPrev})
    void onClick(View view){
        switch (view.getId()){
            case R.id.imgNext:
                // The arrows are hidden on the first and last pages, so a click only arrives when
                // a neighbouring page exists.
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                break;
            case R.id.imgPrev:
                viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
