/*
 * Shows the result of a finished lesson run: the sub-topic's name and local name, the correct and
 * incorrect counts, a back button and a retry button, and then an interstitial ad. All of its
 * input comes from the launching intent's ITEM_GROUP, CORRECT_COUNT and INCORRECT_COUNT extras.
 */
package timon.group.dict.activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import timon.group.dict.activity.ProgressActivity;
import timon.group.dict.activity.learn.DoLessonsActivity;
import timon.group.dict.model.ItemSubTopic;
import timon.group.dict.utils.InterstitialAdManager;
import timon.group.learnenglish.R;

public class DoneActivity extends ProgressActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTitleLocal)
    TextView tvTitleLocal;
    @BindView(R.id.tvRetry)
    View retry;
    @BindView(R.id.tvCorrectCount)
    TextView tvCorrectCount;
    @BindView(R.id.tvIncorrectCount)
    TextView tvIncorrectCount;
    @BindView(R.id.adViewContainer)
    LinearLayout adViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        ButterKnife.bind(this);

        // Without a sub-topic there is nothing to show, so the screen goes back and onCreate
        // returns before any view is filled or the ad is requested.
        final ItemSubTopic subTopic = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
        if (subTopic == null) {
            onBackPressed();
            return;
        }

        tvTitle.setText(subTopic.getName());
        tvTitleLocal.setText(subTopic.getNameLocal());

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry closes this screen and starts a new lesson run for the same sub-topic,
                // passed under the same ITEM_GROUP key.
                finish();
                Intent intent = new Intent(activity, DoLessonsActivity.class);
                intent.putExtra("ITEM_GROUP", subTopic);
                startActivity(intent);
            }
        });

        // A missing count defaults to 0.
        int incorrect = getIntent().getIntExtra("INCORRECT_COUNT", 0);
        tvIncorrectCount.setText(incorrect + " " + getString(R.string.wrong_answer));
        int correct = getIntent().getIntExtra("CORRECT_COUNT", 0);
        tvCorrectCount.setText(correct + " " + getString(R.string.correct_answer));


        // The interstitial is requested only after every view has been set, and only on the path
        // where a sub-topic was found.
        InterstitialAdManager.getInstance(activity).showInterstitial();
    }
}
