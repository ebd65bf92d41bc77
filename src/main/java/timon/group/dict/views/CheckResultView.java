/*
 * Runs the answer-check panel of a quiz card. It has a submit button that stays half transparent
 * until enableSubmit makes it opaque, and two hidden result panels, one for a correct answer and
 * one for an incorrect one. A submit click asks the ResultListener whether the answer is correct,
 * then shows the matching panel with the listener's answer. showResult does the same with a title
 * the caller gives. The next buttons hand control back to the listener. Bound views are cleared on
 * detach and bound again on the next attach.
 */
package timon.group.dict.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import timon.group.dict.model.ItemCard;
import timon.group.dict.utils.ToastUtils;
import timon.group.learnenglish.R;

public class CheckResultView extends FrameLayout {
    Context context;
    private Unbinder unbinder;

    @BindView(R.id.tvSubmit)
    public TextView tvSubmit;
    @BindView(R.id.lnlCorrect)
    LinearLayout lnlCorrect;
    @BindView(R.id.tvNextCorrect)
    TextView tvNextCorrect;
    @BindView(R.id.tvNameCorrect)
    TextView tvNameCorrect;
    @BindView(R.id.lnlInCorrect)
    LinearLayout lnlInCorrect;
    @BindView(R.id.tvNextInCorrect)
    TextView tvNextInCorrect;
    @BindView(R.id.tvNameInCorrect)
    TextView tvNameInCorrect;
    @BindView(R.id.imgFakeElipse)
    View imgFakeElipse;

    /**
     * Gives the answer state and receives navigation; every click and every showResult call goes
     * through it, so it must be set before the view is used.
     */
    public interface ResultListener {
        void onNextCorrect();

        void onNextIncorrect();

        void onRetry();

        boolean isCorrect();

        String getAnswer();
    }

    ResultListener resultListener;

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public CheckResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CheckResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckResultView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflating must come before bind, because ButterKnife looks the bound views up among the
     * inflated children and throws on any that is missing.
     */
    void initView(Context context) {
        this.context = getContext();
        inflate(context, R.layout.include_check_result, this);
        unbinder = ButterKnife.bind(this);

    }

    @OnClick({R.id.imgFakeElipse, R.id.tvSubmit, R.id.tvNextCorrect, R.id.tvNextInCorrect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
            case R.id.imgFakeElipse:
                // a half-transparent submit button means no answer has been chosen yet
                if (tvSubmit.getAlpha() == 0.5f) {
                    ToastUtils.showToast(context, R.string.select_answer);
                } else if (resultListener.isCorrect()) {
                    lnlCorrect.setVisibility(View.VISIBLE);
                    tvNameCorrect.setText(resultListener.getAnswer());
                } else {
                    lnlInCorrect.setVisibility(View.VISIBLE);
                    tvNameInCorrect.setText(resultListener.getAnswer());
                }
                break;
            case R.id.tvNextCorrect:
                // Disabled before onNextCorrect is called, so a second tap cannot advance again.
                tvNextCorrect.setEnabled(false);
                resultListener.onNextCorrect();

                break;
            case R.id.tvNextInCorrect:
                // The label is the only retry state: showResult with canRetry sets it to the retry
                // string, and this case-insensitive match sends the click to onRetry instead of
                // onNextIncorrect.
                if (tvNextInCorrect.getText().toString().equalsIgnoreCase(getContext().getString(R.string.retry))) {
                    resultListener.onRetry();
                } else {
                    tvNextInCorrect.setEnabled(false);
                    resultListener.onNextIncorrect();
                }

                break;
        }
    }

    /**
     * Opacity 1.0 lifts the 0.5 gate checked in onClick, so the next submit shows a result.
     */
    public void enableSubmit(ItemCard itemCard) {
        tvSubmit.setAlpha(1.0f);
    }

    /**
     * Shows a result panel without a submit click; correctness still comes from the listener, and
     * only an incorrect result with canRetry relabels the next button.
     */
    public void showResult(String title, boolean canRetry) {
        if (resultListener.isCorrect()) {
            lnlCorrect.setVisibility(View.VISIBLE);
            tvNameCorrect.setText(title);
        } else {
            lnlInCorrect.setVisibility(View.VISIBLE);
            tvNameInCorrect.setText(title);
            if (canRetry) tvNextInCorrect.setText(getContext().getString(R.string.retry));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again when a detach has cleared the bindings
        if (tvSubmit == null) {
            // tvSubmit works as the marker because unbind nulls all bound fields at once; on the
            // first attach the constructor's binding is still live and is kept.
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls every bound field until the view is attached again, so reset or showResult while
        // detached would hit null views.
        unbinder.unbind();
    }

    /**
     * Back to the unanswered state: both panels hidden and submit at 0.5 alpha, so the next submit
     * click shows the select_answer toast.
     */
    public void reset() {
        lnlCorrect.setVisibility(View.GONE);
        lnlInCorrect.setVisibility(View.GONE);
        tvSubmit.setAlpha(0.5f);
    }
}
