/*
 * Inflates the premium banner into this frame and makes its root open PremiumActivity when
 * clicked.
 */
package timon.group.dict.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import timon.group.dict.activity.billing.PremiumActivity;
import timon.group.learnenglish.R;

public class PremiumView extends FrameLayout {
    Context context;

    @BindView(R.id.viewRoot)
    View viewRoot;

    public PremiumView(Context context) {
        super(context);
        initView(context);
    }

    void initView(Context context) {
        this.context = getContext();
        inflate(context, R.layout.include_premium, this);
        // bind must follow inflate so viewRoot can be found among the inflated children.
        ButterKnife.bind(this);
        viewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PremiumActivity.class);
                // The context passed in need not be an Activity, and Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
