package timon.group.dict.activity.billing.util;

/**
 * Stand-in for an owned Play billing item. The billing stand-in never owns one, so nothing in the
 * app makes a Purchase.
 */
public class Purchase {
    long mPurchaseTime;

    /** Milliseconds since the epoch. */
    public long getPurchaseTime() {
        return mPurchaseTime;
    }
}
