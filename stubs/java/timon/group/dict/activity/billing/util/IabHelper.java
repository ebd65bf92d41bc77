package timon.group.dict.activity.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Play billing helper: no billing service is served here, so it always answers
 * unpaid. Setup succeeds, every inventory owns nothing, and every purchase flow ends as cancelled
 * by the user. Results are reported on the main thread, as the real helper does.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Thrown when another asynchronous operation is still running. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /** The SKU lists name what to look up; the inventory returned owns none of them. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    /** Buys an in-app item: ends as cancelled, with no purchase. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        cancelPurchase(listener);
    }

    /** Buys a subscription: ends as cancelled, with no purchase. */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        cancelPurchase(listener);
    }

    private void cancelPurchase(final OnIabPurchaseFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            }
        });
    }

    /** No purchase screen is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
    }
}
