/*
 * Purchase screen for the pro plans. onCreate binds the views, sends every tap to onClick and
 * starts IabHelper setup, which runs asynchronously and sets setupDone. A plan tap calls purchase,
 * which launches the store flow. The store's answer comes back through onActivityResult into
 * mHelper, which calls purchaseFinishedListener. On success that listener runs restore, the same
 * step the Restore button uses. onDestroy disposes of the helper and sets mHelper to null, and the
 * listener and onActivityResult both check for that.
 */
package timon.group.dict.activity.billing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import timon.group.dict.activity.billing.util.BillingStatusUtils;
import timon.group.dict.activity.billing.util.IabHelper;
import timon.group.dict.activity.billing.util.IabResult;
import timon.group.dict.activity.billing.util.Purchase;
import timon.group.dict.web.ActivityCommonWebview;
import timon.group.learnenglish.R;

/**
 * Offers the three plans: life_time as an in-app item, monthly_pro and quarter_pro as
 * subscriptions. A finished purchase or a restore is recorded through
 * BillingStatusUtils.checkExpireTime.
 */
public class PremiumActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The store's licence key for this app. Placeholder: no key is kept in the source.
     */
    public static String base64EncodedPublicKey = "";
    /**
     * The same request code is passed to both launch calls in purchase, so the returning result
     * can be matched to them.
     */
    static final int RC_REQUEST = 10001;

    @BindView(R.id.imgClose)
    ImageView imgClose;
    @BindView(R.id.tvBillTerm)
    TextView tvBillTerm;
    @BindView(R.id.tvTermIfUse)
    TextView tvTermOfUse;
    @BindView(R.id.lnlLifeTime)
    LinearLayout lnlLifeTime;
    @BindView(R.id.lnlMonthly)
    LinearLayout lnlMonthly;
    /**
     * In onClick this view starts the quarter_pro subscription.
     */
    @BindView(R.id.lnlSixMonths)
    LinearLayout lnlSixMonths;
    @BindView(R.id.tvRestore)
    TextView tvRestore;
    @BindView(R.id.tvPrice3Months)
    TextView tvPrice3Months;
    @BindView(R.id.tvPriceMonthly)
    TextView tvPriceMonthly;
    @BindView(R.id.tvPriceLifeTime)
    TextView tvPriceLifeTime;

    /**
     * Set in onCreate and null after onDestroy; the null checks in the purchase listener and
     * onActivityResult cover calls that arrive after that.
     */
    IabHelper mHelper;
    /**
     * Stays false while setup is pending and after a failed setup, so purchase refuses to start in
     * both cases.
     */
    boolean setupDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);
        imgClose.setOnClickListener(this);
        tvBillTerm.setOnClickListener(this);
        tvTermOfUse.setOnClickListener(this);
        lnlLifeTime.setOnClickListener(this);
        lnlMonthly.setOnClickListener(this);
        lnlSixMonths.setOnClickListener(this);
        tvRestore.setOnClickListener(this);

        // Setup finishes later; a tap that comes first is stopped by the setupDone guard in
        // purchase.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                setupDone = result.isSuccess();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                finish();
                break;
            // Both terms views open the same page in the in-app web view, passing its title and
            // address as the TITLE and URL extras.
            case R.id.tvBillTerm:
            case R.id.tvTermIfUse:
                Intent intent = new Intent(this, ActivityCommonWebview.class);
                intent.putExtra("TITLE", getString(R.string.term_of_use));
                intent.putExtra("URL", "http://dictionary.example/term.html");
                startActivity(intent);
                break;
            case R.id.lnlLifeTime:
                // life_time is bought as a one-time in-app item (false); the two other plans are
                // subscriptions (true).
                purchase("life_time", false);
                break;
            case R.id.lnlMonthly:
                purchase("monthly_pro", true);
                break;
            case R.id.lnlSixMonths:
                purchase("quarter_pro", true);
                break;
            case R.id.tvRestore:
                restore();
                break;
        }
    }

    /**
     * Starts the store's purchase flow for sku; nothing happens before billing setup succeeded.
     */
    void purchase(String sku, boolean subscription) {
        if (!setupDone) {
            Toast.makeText(this, "Error launching purchase flow, Check Your Connection and Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (subscription) {
                // Subscriptions and one-time items use different launch calls, but both report to
                // purchaseFinishedListener.
                mHelper.launchSubscriptionPurchaseFlow(this, sku, RC_REQUEST, purchaseFinishedListener, "");
            } else {
                mHelper.launchPurchaseFlow(this, sku, RC_REQUEST, purchaseFinishedListener, "");
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            // another purchase flow is still running; this tap is ignored
        }
    }

    /**
     * A field rather than a local, so both launch calls share one listener; it is built with the
     * activity, before onCreate runs.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A cancelled or failed purchase leaves the screen open.
            if (mHelper == null || result.isFailure()) {
                return;
            }
            // The purchase argument is not read; restore asks BillingStatusUtils to check
            // ownership again, so buying and the Restore button take the same path.
            restore();
        }
    };

    /**
     * Records the owned plan in preferences. The screen closes once a plan is found.
     */
    void restore() {
        // A new BillingStatusUtils is made on each call, each with its own callback.
        BillingStatusUtils billingStatusUtils = new BillingStatusUtils();
        billingStatusUtils.setOnExpireTime(new BillingStatusUtils.OnExpireTime() {
            @Override
            public void onExpire(boolean isExpire) {
                // isExpire true means no current plan was found; the user sees a toast and the
                // screen stays open.
                if (isExpire) {
                    Toast.makeText(PremiumActivity.this, "No purchase found", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
        // This activity is passed as the context, whereas ItemBillingStatus passes the application
        // context.
        billingStatusUtils.checkExpireTime(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper handles its own purchase result; anything else goes to the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            // After this, setting mHelper to null makes the listener and onActivityResult ignore
            // any later callbacks.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }
}
