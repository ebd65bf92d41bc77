/*
 * Asks the billing service which products the user owns and reports through OnExpireTime whether
 * premium access has lapsed. checkExpireTime builds an IabHelper and starts its setup. Once setup
 * succeeds, it queries inventory for one in-app product and two subscriptions.
 * mGotInventoryListener then records the first owned product in PrefsHelper and calls
 * onExpire(false), or calls onExpire(true) when none is owned. If setup or the query fails, no
 * callback fires at all.
 */
package timon.group.dict.activity.billing.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import timon.group.dict.activity.billing.PremiumActivity;
import timon.group.dict.utils.PrefsHelper;

public class BillingStatusUtils {
    Context activity;
    OnExpireTime onExpireTime;

    public void setOnExpireTime(OnExpireTime onExpireTime) {
        this.onExpireTime = onExpireTime;
    }

    /**
     * Receives true when none of the three products is owned and false when any of them is.
     */
    public interface OnExpireTime{
        void onExpire(boolean isExpire);
    }
    // The helper object
    IabHelper mHelper;

    /**
     * Each call builds a new helper; the context is kept for the error toast.
     */
    public void checkExpireTime(final Context activity) {
        this.activity = activity;
        mHelper = new IabHelper(activity, PremiumActivity.base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A failed setup ends here silently, without calling onExpire.
                if (!result.isSuccess()) {
                    return;
                }
                if (mHelper == null) {
                    Toast.makeText(activity, "Error launching purchase flow, Check Your Connection and Try Again", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    List<String> inAppsAdditionalSkuList = new ArrayList<String>();
                    inAppsAdditionalSkuList.add("life_time");
                    List<String> subsAdditionalSkuList = new ArrayList<String>();
                    subsAdditionalSkuList.add("monthly_pro");
                    subsAdditionalSkuList.add("quarter_pro");
                    // The true flag asks for product details as well as owned purchases for the
                    // listed SKUs.
                    mHelper.queryInventoryAsync(true, inAppsAdditionalSkuList, subsAdditionalSkuList, mGotInventoryListener);


                } catch (IabHelper.IabAsyncInProgressException e) {
                    // another async operation is already running; the query is skipped
                }

            }
        });
    }
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }
            // Checked in the order lifetime, monthly, quarter. If several are owned, only the
            // first found is recorded, and the other flags are left as they were.
            Purchase lifeTime = inventory.getPurchase("life_time");
            Purchase monthlyPurchase = inventory.getPurchase("monthly_pro");
            Purchase monthly3Month = inventory.getPurchase("quarter_pro");
            if (lifeTime != null) {
                PrefsHelper.putBoolean("BILLING_LIFETIME", true);
                if (onExpireTime != null) {
                    onExpireTime.onExpire(false);
                }
            } else if (monthlyPurchase != null) {
                PrefsHelper.putBoolean("BILLING_MONTHLY", true);
                // Both subscription branches share this start-time key. Dividing by 1000 turns a
                // purchase time of 1500000000123 into 1500000000.
                PrefsHelper.putLong("BILLING_MONTHLY_START_TIME", monthlyPurchase.getPurchaseTime() / 1000);
                if (onExpireTime != null) {
                    onExpireTime.onExpire(false);
                }
            } else if (monthly3Month != null) {
                PrefsHelper.putBoolean("BILLING_3MONTHS", true);
                PrefsHelper.putLong("BILLING_MONTHLY_START_TIME", monthly3Month.getPurchaseTime() / 1000);
                if (onExpireTime != null) {
                    onExpireTime.onExpire(false);
                }
            } else {
                // Flags are only ever written as true in this listener, so an expired result does
                // not clear any flag stored earlier.
                if (onExpireTime != null) {
                    onExpireTime.onExpire(true);
                }
            }
        }
    };
}
